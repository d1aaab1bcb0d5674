/*
 * Wrapper for the keyword list; getList returns null when the answer has no list.
 */
package cn.norrezo.entity;

import java.util.List;

/**
 * {"list": [...]} of IslandKeywordEntity.
 */
public class IslandKeywordListEntity {

    private List<IslandKeywordEntity> list;

    public List<IslandKeywordEntity> getList() {
        return list;
    }
}
