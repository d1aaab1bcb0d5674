/*
 * Search answer in which total is an int that reads 0 when missing, and list is null when missing.
 */
package cn.norrezo.entity.search;

import java.util.List;

/**
 * GET_GOODS_LIST answer: {total, list}.
 */
public class SearchDetailListEntity {

    private int total;
    private List<SearchDetailEntity> list;

    public int getTotal() {
        return total;
    }

    public List<SearchDetailEntity> getList() {
        return list;
    }
}
