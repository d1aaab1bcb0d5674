/*
 * Wrapper for the shop category list; getList returns null when the answer has no list.
 */
package cn.norrezo.entity.category;

import java.util.List;

/**
 * URL.CATEGORY_LIST answer: {"list": [...]} of CategoryList.
 */
public class CategoryListEntity {

    private List<CategoryList> list;

    public List<CategoryList> getList() {
        return list;
    }
}
