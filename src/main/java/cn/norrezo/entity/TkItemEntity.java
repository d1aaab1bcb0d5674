/*
 * Read-only search result record. Unlike most of the other entities its field names are camel
 * case, so they must match the JSON keys exactly for Gson to fill them.
 */
package cn.norrezo.entity;

/**
 * One searched item: {itemId, title, pictUrl, currentPrice, couponPrice, hashrate, biz30day}.
 */
public class TkItemEntity {

    private String itemId;
    private String title;
    private String pictUrl;
    /**
     * Prices, hashrate and biz30day are kept as the strings received; parse them before comparing
     * or adding.
     */
    private String currentPrice;
    private String couponPrice;
    private String hashrate;
    private String biz30day;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getHashrate() {
        return hashrate;
    }

    public String getBiz30day() {
        return biz30day;
    }
}
