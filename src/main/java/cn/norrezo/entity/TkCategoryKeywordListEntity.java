/*
 * Wrapper for a category's keyword list; getList returns null when the answer has no list.
 */
package cn.norrezo.entity;

import java.util.List;

/**
 * {"list": [...]} of TkCategoryKeywordEntity.
 */
public class TkCategoryKeywordListEntity {

    private List<TkCategoryKeywordEntity> list;

    public List<TkCategoryKeywordEntity> getList() {
        return list;
    }
}
