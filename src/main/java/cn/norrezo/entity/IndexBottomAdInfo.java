/*
 * Holds three ad slots, each read from the JSON key with the same name as its field. A slot
 * missing from the answer stays null, so check for null before calling getAdsList on it.
 */
package cn.norrezo.entity;

/**
 * GET_ADS answer for the three home slots, keyed by slot code.
 */
public class IndexBottomAdInfo {

    private ADListInfo index_under_ads_left;
    private ADListInfo index_under_ads_right;
    private ADListInfo index_under_headline;

    public ADListInfo getIndex_under_ads_left() {
        return index_under_ads_left;
    }

    public ADListInfo getIndex_under_ads_right() {
        return index_under_ads_right;
    }

    public ADListInfo getIndex_under_headline() {
        return index_under_headline;
    }
}
