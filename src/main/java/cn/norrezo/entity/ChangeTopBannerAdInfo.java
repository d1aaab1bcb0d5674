/*
 * Wraps a single ad slot, read from the JSON key named after its slot code.
 */
package cn.norrezo.entity;

import com.google.gson.annotations.SerializedName;

/**
 * GET_ADS answer for the slot code change_top_banner.
 */
public class ChangeTopBannerAdInfo {

    /**
     * SerializedName maps the JSON key change_top_banner onto this camel-case field.
     */
    @SerializedName("change_top_banner")
    private ADListInfo changeTopbanner;

    public ADListInfo getChangeTopbanner() {
        return changeTopbanner;
    }
}
