/*
 * Plain holder for one ad or banner picture: the picture, the link it leads to, its text, and for
 * goods banners a goods id and coupon price. ADListInfo.getAdsList fills only the first three.
 */
package cn.norrezo.entity;

/**
 * One picture of a banner or ad slot, as the loop views and ad dialogs show it.
 */
public class ADInfo {

    private String imageUrl;
    /**
     * Stays null when the ad entry it was built from had no link_url.
     */
    private String targetUrl;
    private String text;
    /**
     * Not filled by ADListInfo.getAdsList, so it is null for ads built there.
     */
    private String goodsId;
    private String coupon_price;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }
}
