/*
 * Adapter for the grid of phone-credit options. Each cell shows the amount with the 元 suffix and
 * the token cost, and draws as selected when the entity's select flag is set. The flag lives on
 * the entities themselves: the fragment toggles it and then redraws through notifyDataSetChanged.
 */
package cn.norrezo.view.business.main.fragment.exchange.phone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.entity.PhoneRechargeConfigEntity;

import java.util.List;

public class PhoneChangeAdapter extends BaseAdapter {

    private Context mContext;
    private List<PhoneRechargeConfigEntity> dataList;

    public PhoneChangeAdapter(Context mContext, List<PhoneRechargeConfigEntity> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final PhoneRechargeConfigEntity bean = dataList.get(i);

        View v = View.inflate(mContext, R.layout.item_phone_change, null);

        TextView tvPrice = v.findViewById(R.id.tvPrice);
        TextView tvDesc = v.findViewById(R.id.tvDesc);
        View llBg = v.findViewById(R.id.llBg);


        // The values are concatenated as-is; for example, amount 50 shows "50元".
        tvPrice.setText(bean.getAmount() + "元");
        tvDesc.setText("精华液：" + bean.getToken());

        // The background and both texts read the same flag, so their selected states always switch
        // together.
        llBg.setSelected(bean.isSelect());
        tvPrice.setSelected(bean.isSelect());
        tvDesc.setSelected(bean.isSelect());
        return v;
    }

    /**
     * Replaces the list by reference. The fragment reads it back through getDataList to change the
     * selection flags.
     */
    public void refreshData(List<PhoneRechargeConfigEntity> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<PhoneRechargeConfigEntity> getDataList() {
        return dataList;
    }
}
