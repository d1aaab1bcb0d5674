/*
 * Lays goods out two per list row: row p shows item 2p on the left and item 2p+1 on the right. A
 * tap on either half opens that goods' detail page in WebViewActivity. getCount sizes the list
 * from the pair count, getView fills each half, and refreshData swaps the backing list and
 * notifies the ListView.
 */
package cn.norrezo.view.business.main.fragment.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.entity.search.SearchDetailEntity;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.imageload.ImageLoadFactory;
import cn.norrezo.view.business.webview.WebViewActivity;

import java.util.List;

public class ShopAdapter extends BaseAdapter{
    /**
     * Can be null; getCount then reports zero rows, so getView is never asked for one.
     */
    private List<SearchDetailEntity> dataList;
    private final Context mContext;
    public ShopAdapter(Context context,List<SearchDetailEntity> data) {
        this.mContext = context;
        this.dataList=data;
    }

    @Override
    public int getCount() {
        if(dataList==null||dataList.size()==0){
            return 0;
        }
        // Rounds the pair count up: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows, and 4 items give 2.
        return dataList.size()/2+dataList.size()%2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself, not an entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int left = position * 2;
        final int right = left + 1;
        // convertView is not reused; every call inflates a fresh row layout.
        View item = View.inflate(mContext, R.layout.item_shop, null);
        ImageView ivLeft = item.findViewById(R.id.ivLeft);
        ImageView ivRight = item.findViewById(R.id.ivRight);
        TextView tvLeftName = item.findViewById(R.id.tvLeftName);
        TextView tvLeftHashrate = item.findViewById(R.id.tvLeftHashrate);
        TextView tvRightName = item.findViewById(R.id.tvRightName);
        TextView tvLeftMoney = item.findViewById(R.id.tvLeftMoney);
        TextView tvRightMoney = item.findViewById(R.id.tvRightMoney);
        TextView tvRightHashrate = item.findViewById(R.id.tvRightHashrate);
        View llRight = item.findViewById(R.id.llRight);
        View llLeft = item.findViewById(R.id.llLeft);

        // The left slot always exists, because position < getCount keeps 2p below the list size.
        final SearchDetailEntity leftEntity = dataList.get(left);
        ImageLoadFactory.getInstance().loadImage(leftEntity.getPic_url(), ivLeft);
        tvLeftName.setText(leftEntity.getName());
        tvLeftMoney.setText("￥"+leftEntity.getMin_price());
        tvLeftHashrate.setText("+"+leftEntity.getHashrate()+"精力");
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startThisActivity(
                        mContext,
                        "",
                        NetApi.H5.DETAIL + "?goodsId=" + leftEntity.getId());
            }
        });
        // Fills the right half only when item 2p+1 exists; for 5 items, row 2 has left 4 and right
        // 5, which is out of range.
        if (right < dataList.size()) {
            final SearchDetailEntity rightEntity = dataList.get(right);
            ImageLoadFactory.getInstance().loadImage(rightEntity.getPic_url(), ivRight);
            tvRightName.setText(rightEntity.getName());
            tvRightMoney.setText("￥"+rightEntity.getMin_price());
            tvRightHashrate.setText("+"+rightEntity.getHashrate()+"精力");
            llRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.startThisActivity(
                            mContext,
                            "",
                            NetApi.H5.DETAIL+"?goodsId="+rightEntity.getId());
                }
            });
        }
        // Hides the right half only on the last row of an odd-sized list. For 5 items, position 2
        // equals 5/2 and 5%2 is 1, so the half is INVISIBLE and keeps its space.
        llRight.setVisibility((position==dataList.size()/2)&&dataList.size()%2!=0? View.INVISIBLE:View.VISIBLE);
        return item;
    }

    public void refreshData(List<SearchDetailEntity> data) {
        this.dataList=data;
        this.notifyDataSetChanged();
    }

    public List<SearchDetailEntity> getList() {
        return dataList;
    }
}
