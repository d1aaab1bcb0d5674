/*
 * Shows goods in a two-column list, where each ListView row pairs the entries at indexes 2n and
 * 2n+1 of the backing list. getCount halves the list size, rounding up. getView fills the left
 * cell and, if one exists, the right cell with image, name and oil price, and a tap on a cell
 * opens the goods detail web page. refreshData swaps in a new list and notifies the ListView.
 * getList hands back that same list object, which the presenter appends later pages to.
 */
package cn.norrezo.view.business.main.fragment.exchange;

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

public class ExchangeAdapter extends BaseAdapter {
    private final Context mContext;
    private List<SearchDetailEntity> dataList;


    public ExchangeAdapter(Context mContext, List<SearchDetailEntity> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        if (dataList == null || dataList.size() == 0) {
            return 0;
        }
        // Rows are half the entry count, rounded up: 5 entries give 5/2 + 5%2 = 2 + 1 = 3 rows,
        // and 4 entries give 2 rows.
        return dataList.size() / 2 + dataList.size() % 2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row 2 shows entries 4 and 5. Because position is below getCount, leftPos always indexes
        // an existing entry.
        final int leftPos = position * 2;
        final int rightPos = position * 2 + 1;

        // A fresh row view is inflated on every call, and convertView is not used.
        View view = View.inflate(mContext, R.layout.item_exchange, null);
        final ImageView ivLeft = view.findViewById(R.id.ivLeft);
        View llLeft = view.findViewById(R.id.llLeft);
        View llRight = view.findViewById(R.id.llRight);
        final ImageView ivRight = view.findViewById(R.id.ivRight);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView tvLeftName = view.findViewById(R.id.tvLeftName);
        TextView tvRightName = view.findViewById(R.id.tvRightName);
        TextView tvLeftToken = view.findViewById(R.id.tvLeftToken);
        TextView tvRightToken = view.findViewById(R.id.tvRightToken);

        final SearchDetailEntity leftEntity = dataList.get(leftPos);
        ImageLoadFactory.getInstance().loadImage(leftEntity.getPic_url(), ivLeft);
        tvLeftName.setText(leftEntity.getName());
        tvLeftToken.setText(leftEntity.getOil_price() + "");


        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail URL carries the entity id as goodsId plus exflag=1, and the page
                // title is passed as an empty string.
                WebViewActivity.startThisActivity(mContext, "", NetApi.H5.DETAIL + "?goodsId=" + leftEntity.getId()+"&exflag=1");
            }
        });

        // With an odd entry count, the last row has no right partner: with 5 entries, row 2 gives
        // rightPos 5, which is not below 5, so the right cell is left unfilled and has no click
        // listener.
        if (rightPos < dataList.size()) {
            final SearchDetailEntity rightEntity = dataList.get(rightPos);
            ImageLoadFactory.getInstance().loadImage(rightEntity.getPic_url(), ivRight);
            tvRightName.setText(rightEntity.getName());
            tvRightToken.setText(rightEntity.getOil_price() + "");
            llRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.startThisActivity(mContext, "", NetApi.H5.DETAIL + "?goodsId=" + rightEntity.getId()+"&exflag=1");
                }
            });
        }


        // This matches the case skipped above (position equals size/2 and size is odd), and
        // INVISIBLE rather than GONE keeps the empty cell's space in the row layout.
        llRight.setVisibility(position == dataList.size() / 2 && dataList.size() % 2 != 0 ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    /**
     * The given list is kept by reference, not copied, and may be null, in which case getCount
     * reports 0.
     */
    public void refreshData(List<SearchDetailEntity> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so additions made through it show up on the next
     * notifyDataSetChanged.
     */
    public List<SearchDetailEntity> getList() {
        return dataList;
    }
}
