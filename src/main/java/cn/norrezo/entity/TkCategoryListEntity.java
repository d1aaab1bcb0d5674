/*
 * Wrapper for the category list; getList returns null when the key is missing.
 */
package cn.norrezo.entity;

import java.util.List;

/**
 * {"list": [...]} of TkCategoryEntity.
 */
public class TkCategoryListEntity {

    private List<TkCategoryEntity> list;

    public List<TkCategoryEntity> getList() {
        return list;
    }
}
