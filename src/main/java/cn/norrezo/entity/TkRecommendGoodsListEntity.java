/*
 * Wrapper for the recommended goods list; getList returns null when the answer has no list.
 */
package cn.norrezo.entity;

import java.util.List;

/**
 * {"list": [...]} of TkRecommendGoodsEntity.
 */
public class TkRecommendGoodsListEntity {

    private List<TkRecommendGoodsEntity> list;

    public List<TkRecommendGoodsEntity> getList() {
        return list;
    }
}
