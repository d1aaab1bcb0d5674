/*
 * Read-only goods record from a goods search, with prices and hashrate kept as strings.
 */
package cn.norrezo.entity.search;

/**
 * One goods of GET_GOODS_LIST: {id, name, pic_url, oil_price, min_price, hashrate}.
 */
public class SearchDetailEntity {

    private String id;
    private String name;
    private String pic_url;
    /**
     * oil_price and min_price are two separate price strings; nothing here relates or converts
     * them.
     */
    private String oil_price;
    private String min_price;
    private String hashrate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getOil_price() {
        return oil_price;
    }

    public String getMin_price() {
        return min_price;
    }

    public String getHashrate() {
        return hashrate;
    }
}
