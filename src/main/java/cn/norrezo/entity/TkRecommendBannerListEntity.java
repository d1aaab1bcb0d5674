/*
 * Wrapper for the recommended banner list; getList returns null when the answer has no list.
 */
package cn.norrezo.entity;

import java.util.List;

/**
 * {"list": [...]} of TkRecommendBannerEntity.
 */
public class TkRecommendBannerListEntity {

    private List<TkRecommendBannerEntity> list;

    public List<TkRecommendBannerEntity> getList() {
        return list;
    }
}
