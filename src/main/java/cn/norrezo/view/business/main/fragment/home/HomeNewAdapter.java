/*
 * Lays out search-result items two per row, a left cell and a right cell, and turns a tap on
 * either cell into opening that item's page. getCount and getView map row p to list indexes 2p and
 * 2p+1, and the right cell is hidden when the list holds an odd number of items. Both cells' click
 * handlers share one login check and then call changeShop, which asks the server for shop links
 * and opens the coupon link or the item link. The context must be an Activity, because the logins
 * and the page opening cast it.
 */
package cn.norrezo.view.business.main.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.TkItemEntity;
import cn.norrezo.entity.TkShopEntity;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.net.imageload.ImageLoadFactory;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.utils.ToastUtil;
import cn.norrezo.view.business.alibc.AlibcManager;
import cn.norrezo.view.business.login.LoginHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HomeNewAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Holds items rather than rows; getCount derives the row count from its size. May be null.
     */
    private List<TkItemEntity> dataList;

    public HomeNewAdapter(Context context, List<TkItemEntity> list) {
        mContext = context;
        dataList = list;
    }

    @Override
    public int getCount() {
        if (dataList == null || dataList.size() == 0) {
            return 0;
        }
        // Rounds the half up: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows, and 4 items give 2 + 0 = 2
        // rows.
        return dataList.size()/2 + dataList.size() % 2;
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
    public View getView(int p, View convertView, ViewGroup parent) {
        // Row p shows items 2p and 2p+1; with 5 items, row 2 gets left index 4 and right index 5,
        // which does not exist.
        final int leftPos = p * 2;
        final int rightPos = leftPos + 1;
        // Each call inflates a fresh row, so the shared view fields always refer to this row's
        // widgets when the setters and listeners below use them.
        convertView = View.inflate(mContext, R.layout.item_home_tk_new, null);
        llLeft = convertView.findViewById(R.id.llLeft);
        ivLeft = convertView.findViewById(R.id.ivLeft);
        tvLeftName = convertView.findViewById(R.id.tvLeftName);
        ivLeftCoupon = convertView.findViewById(R.id.ivLeftCoupon);
        tvLeftCoupon = convertView.findViewById(R.id.tvLeftCoupon);
        tvLeftHashrate = convertView.findViewById(R.id.tvLeftHashrate);
        tvLeftPrice = convertView.findViewById(R.id.tvLeftPrice);
        tvLeftSaleCount = convertView.findViewById(R.id.tvLeftSaleCount);

        llRight = convertView.findViewById(R.id.llRight);
        ivRight = convertView.findViewById(R.id.ivRight);
        tvRightName = convertView.findViewById(R.id.tvRightName);
        ivRightCoupon = convertView.findViewById(R.id.ivRightCoupon);
        tvRightCoupon = convertView.findViewById(R.id.tvRightCoupon);
        tvRightHashrate = convertView.findViewById(R.id.tvRightHashrate);
        tvRightPrice = convertView.findViewById(R.id.tvRightPrice);
        tvRightSaleCount = convertView.findViewById(R.id.tvRightSaleCount);

        final TkItemEntity leftEntity = dataList.get(leftPos);
        ImageLoadFactory.getInstance().loadImage(leftEntity.getPictUrl(), ivLeft);
        tvLeftName.setText(leftEntity.getTitle());
        tvLeftPrice.setText(leftEntity.getCurrentPrice());
        // The coupon text and icon show only for a coupon price that is non-empty and not "0.00".
        // INVISIBLE, unlike the GONE used in HomeAdapter, keeps the coupon's space in the cell.
        tvLeftCoupon.setVisibility(StringUtil.isEmpty(leftEntity.getCouponPrice()) || leftEntity.getCouponPrice().equals("0.00") ? View.INVISIBLE : View.VISIBLE);
        ivLeftCoupon.setVisibility(StringUtil.isEmpty(leftEntity.getCouponPrice()) || leftEntity.getCouponPrice().equals("0.00") ? View.INVISIBLE : View.VISIBLE);
        tvLeftCoupon.setText(leftEntity.getCouponPrice() + "元");
        tvLeftHashrate.setText(leftEntity.getHashrate());
        // The 30-day sales value is shown after the fixed label "月销".
        tvLeftSaleCount.setText("月销"+leftEntity.getBiz30day());
        // Only the left cell's layout gets this listener, not the whole row. A tap needs both the
        // app login and the AlibcManager login before changeShop runs; otherwise it starts
        // whichever login is missing and opens nothing.
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserEntity.getInstance() != null && UserEntity.getInstance().getUserInfo() != null) {
                    if (!AlibcManager.isLogin()) {
                        AlibcManager.login((Activity) mContext);
                    } else {
                        changeShop(leftEntity);
                    }
                } else {
                    LoginHelper.login(mContext);
                }
            }
        });

        // Guards the missing right item of an odd-sized list; in that case the right widgets keep
        // their layout defaults and get no click listener.
        if(rightPos < dataList.size()){
            final TkItemEntity rightEntity = dataList.get(rightPos);
            ImageLoadFactory.getInstance().loadImage(rightEntity.getPictUrl(), ivRight);
            tvRightName.setText(rightEntity.getTitle());
            tvRightPrice.setText(rightEntity.getCurrentPrice());
            tvRightCoupon.setVisibility(StringUtil.isEmpty(rightEntity.getCouponPrice()) || rightEntity.getCouponPrice().equals("0.00") ? View.INVISIBLE : View.VISIBLE);
            ivRightCoupon.setVisibility(StringUtil.isEmpty(rightEntity.getCouponPrice()) || rightEntity.getCouponPrice().equals("0.00") ? View.INVISIBLE : View.VISIBLE);
            tvRightCoupon.setText(rightEntity.getCouponPrice() + "元");
            tvRightHashrate.setText(rightEntity.getHashrate());
            tvRightSaleCount.setText("月销"+rightEntity.getBiz30day());
            llRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserEntity.getInstance() != null && UserEntity.getInstance().getUserInfo() != null) {
                        if (!AlibcManager.isLogin()) {
                            AlibcManager.login((Activity) mContext);
                        } else {
                            changeShop(rightEntity);
                        }
                    } else {
                        LoginHelper.login(mContext);
                    }
                }
            });
        }

        // Hides the right cell on the last row of an odd-sized list. For 5 items, p = 2 equals 5/2
        // and 5%2 is 1, so the cell becomes INVISIBLE. For 4 items no row reaches p = 2, so a
        // filled cell is never hidden.
        llRight.setVisibility((p == (dataList.size() / 2) && dataList.size() % 2 != 0) ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    private LinearLayout llLeft;
    private ImageView ivLeft;
    private TextView tvLeftName;
    private ImageView ivLeftCoupon;
    private TextView tvLeftCoupon;
    private TextView tvLeftHashrate;
    private TextView tvLeftPrice;
    private TextView tvLeftSaleCount;

    private LinearLayout llRight;
    private ImageView ivRight;
    private TextView tvRightName;
    private ImageView ivRightCoupon;
    private TextView tvRightCoupon;
    private TextView tvRightHashrate;
    private TextView tvRightPrice;
    private TextView tvRightSaleCount;


    /**
     * Replaces the list reference and redraws, and the row count is recomputed from the new size.
     */
    public void refreshData(List<TkItemEntity> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Shared by both cells' listeners. It sends the item id and, on success, opens the coupon
     * click link when the item has a coupon price other than empty or "0.00", otherwise the plain
     * item link. On error it only shows the server message as a toast.
     */
    private void changeShop(final TkItemEntity entity) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("itemId", entity.getItemId());
        client.send(NetApi.TK.CHANGE_SHOP, new HttpRequestCallBack(mContext, TypeToken.get(TkShopEntity.class), true) {

            @Override
            public void onSuccess(HttpClientEntity response) {
                TkShopEntity shopEntity = (TkShopEntity) response.getObj();
                AlibcManager.openPage(!StringUtil.isEmpty(entity.getCouponPrice()) && !entity.getCouponPrice().equals("0.00") ? shopEntity.getCoupon_click_url() : shopEntity.getItem_url(), (Activity) mContext);
            }

            @Override
            public void onError(HttpClientEntity response) {
                ToastUtil.showShort(response.getMessage());
            }
        });
    }

    /**
     * Returns the held list itself, so changes a caller makes to it affect what the adapter shows
     * after the next redraw.
     */
    public List<TkItemEntity> getDataList() {
        return dataList;
    }
}
