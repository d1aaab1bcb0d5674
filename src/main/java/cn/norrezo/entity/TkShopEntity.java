/*
 * Read-only pair of link strings from the answer; either one is null when its key is missing.
 */
package cn.norrezo.entity;

/**
 * TK.CHANGE_SHOP answer: {item_url, coupon_click_url}.
 */
public class TkShopEntity {

    private String item_url;
    private String coupon_click_url;

    public String getItem_url() {
        return item_url;
    }

    public String getCoupon_click_url() {
        return coupon_click_url;
    }
}
