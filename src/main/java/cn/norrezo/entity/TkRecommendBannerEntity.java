/*
 * Read-only banner goods record with three string fields, each null when its key is absent from
 * the JSON answer.
 */
package cn.norrezo.entity;

/**
 * One recommended banner goods: {goods_id, pic_url, coupon_price}.
 */
public class TkRecommendBannerEntity {

    private String goods_id;
    private String pic_url;
    private String coupon_price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getCoupon_price() {
        return coupon_price;
    }
}
