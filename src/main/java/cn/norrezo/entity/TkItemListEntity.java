/*
 * Wrapper whose list key is itemList rather than list; getItemList returns null when that key is
 * absent.
 */
package cn.norrezo.entity;

import java.util.List;

/**
 * TK.GET_ITEM_LIST answer: {"itemList": [...]}.
 */
public class TkItemListEntity {

    private List<TkItemEntity> itemList;

    public List<TkItemEntity> getItemList() {
        return itemList;
    }
}
