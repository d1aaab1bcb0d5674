/*
 * Binds a list of recommended goods to one row per item and turns a tap on a row into opening that
 * item's page. getView fills in the title, price, image, coupon and hashrate from the entity at
 * that position. The click handler checks the app login first, then the AlibcManager login, and
 * only then asks the server for the item's shop links and opens one of them. refreshData swaps in
 * a new list and redraws. The context must be an Activity, because both the login and the page
 * opening cast it.
 */
package cn.norrezo.view.business.main.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.TkRecommendGoodsEntity;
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

public class HomeAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * May be null, in which case getCount reports zero rows and getView is never asked for an
     * item.
     */
    private List<TkRecommendGoodsEntity> dataList;

    public HomeAdapter(Context context, List<TkRecommendGoodsEntity> list) {
        mContext = context;
        dataList = list;
    }

    @Override
    public int getCount() {
        if(dataList == null){
            return 0;
        }
        return dataList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position is within 0..getCount()-1, so it indexes the list directly.
        final TkRecommendGoodsEntity info = dataList.get(position);
        // A new row is inflated on every call and convertView is not reused, so the view fields
        // below always point at this row's widgets.
        convertView = View.inflate(mContext, R.layout.item_home_tk, null);
        ivIcon = convertView.findViewById(R.id.ivIcon);
        ivLeftCoupon = convertView.findViewById(R.id.ivLeftCoupon);
        tvTitle = convertView.findViewById(R.id.tvTitle);
        tvDesc = convertView.findViewById(R.id.tvDesc);
        tvPrice = convertView.findViewById(R.id.tvPrice);
        tvCoupon = convertView.findViewById(R.id.tvCoupon);
        tvHashrate = convertView.findViewById(R.id.tvHashrate);
        tvSaleCount = convertView.findViewById(R.id.tvSaleCount);

        ImageLoadFactory.getInstance().loadImage(info.getPic_url(), ivIcon);
        tvTitle.setText(info.getName());
        tvPrice.setText(info.getPrice());
        // The coupon text and its icon show only for a coupon price that is non-empty and not
        // exactly "0.00". GONE removes them from the layout, so "" or "0.00" hides both, while
        // "5.00" shows them.
        tvCoupon.setVisibility(StringUtil.isEmpty(info.getCoupon_price()) || info.getCoupon_price().equals("0.00") ? View.GONE : View.VISIBLE);
        ivLeftCoupon.setVisibility(StringUtil.isEmpty(info.getCoupon_price()) || info.getCoupon_price().equals("0.00") ? View.GONE : View.VISIBLE);
        // The text is set even when it is hidden; for example, "5.00" becomes "5.00元".
        tvCoupon.setText(info.getCoupon_price()+"元");
        tvHashrate.setText(info.getHashrate());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an app user holding user info, a tap sends the user to the app login.
                // With one but no AlibcManager login, it starts that login and opens nothing, so a
                // second tap is needed after logging in.
                if (UserEntity.getInstance() != null && UserEntity.getInstance().getUserInfo() != null) {
                    if(!AlibcManager.isLogin()){
                        AlibcManager.login((Activity)mContext);
                    }else {
                        changeShop(info);
                    }
                }else {
                    LoginHelper.login(mContext);
                }
            }

            private void changeShop(final TkRecommendGoodsEntity entity) {
                NetClient client = ClientFactory.getInstance();
                client.addParam("itemId", entity.getGoods_id());
                // The item id is sent as "itemId", and the callback's type token parses the reply
                // into a TkShopEntity.
                client.send(NetApi.TK.CHANGE_SHOP, new HttpRequestCallBack(mContext, TypeToken.get(TkShopEntity.class), true){

                    @Override
                    public void onSuccess(HttpClientEntity response) {
                        TkShopEntity shopEntity = (TkShopEntity)response.getObj();
                        // Uses the same coupon rule as the row: a real coupon opens the coupon
                        // click link, otherwise the plain item link opens.
                        AlibcManager.openPage(!StringUtil.isEmpty(entity.getCoupon_price()) && !entity.getCoupon_price().equals("0.00") ? shopEntity.getCoupon_click_url() : shopEntity.getItem_url(), (Activity)mContext);
                    }

                    @Override
                    public void onError(HttpClientEntity response) {
                        // A failed lookup only shows the server message, and no page is opened.
                        ToastUtil.showShort(response.getMessage());
                    }
                });
            }
        });
        return convertView;
    }

    private ImageView ivIcon;
    private ImageView ivLeftCoupon;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvPrice;
    private TextView tvCoupon;
    private TextView tvHashrate;
    private TextView tvSaleCount;

    /**
     * Stores the given list reference rather than a copy; notifyDataSetChanged then makes the list
     * view call getCount and getView again.
     */
    public void refreshData(List<TkRecommendGoodsEntity> list) {
        dataList = list;
        notifyDataSetChanged();
    }
}
