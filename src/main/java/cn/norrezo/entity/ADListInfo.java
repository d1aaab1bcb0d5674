/*
 * Server-side form of one ad slot, converted to ADInfo objects for display.
 */
package cn.norrezo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad slot: {"list": [{pic_url, link_url, title}]}.
 */
public class ADListInfo {

    /**
     * Null when the slot's JSON has no list.
     */
    private List<BannerList> list;

    /**
     * The slot's ads as ADInfo: imageUrl from pic_url, targetUrl from link_url, text from title.
     * Never null.
     */
    public List<ADInfo> getAdsList() {
        // Builds a fresh list on every call, so callers may change it without affecting this
        // object, and a missing list gives an empty result. Example: two entries give two ADInfo
        // in the same order.
        List<ADInfo> result = new ArrayList<>();
        if (list != null) {
            for (BannerList bannerList : list) {
                ADInfo adInfo = new ADInfo();
                adInfo.setImageUrl(bannerList.getPic_url());
                adInfo.setTargetUrl(bannerList.getLink_url());
                adInfo.setText(bannerList.getTitle());
                result.add(adInfo);
            }
        }
        return result;
    }
}
