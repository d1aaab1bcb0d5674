/*
 * Read-only recommended goods record; every field, prices included, is a string exactly as the
 * server sent it.
 */
package cn.norrezo.entity;

/**
 * One recommended goods: {goods_id, pic_url, name, price, coupon_price, hashrate}.
 */
public class TkRecommendGoodsEntity {

    private String goods_id;
    private String pic_url;
    private String name;
    /**
     * price and coupon_price are separate strings, so any difference between them has to be
     * computed by the caller after parsing.
     */
    private String price;
    private String coupon_price;
    private String hashrate;

    public String getGoods_id() {
        return goods_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getHashrate() {
        return hashrate;
    }
}
