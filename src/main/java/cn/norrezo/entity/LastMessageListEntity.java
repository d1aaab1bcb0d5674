/*
 * Wrapper for the notice list; getList returns null when the answer has no list.
 */
package cn.norrezo.entity;

import java.util.List;

/**
 * {"list": [...]} of LastMessageEntity.
 */
public class LastMessageListEntity {

    private List<LastMessageEntity> list;

    public List<LastMessageEntity> getList() {
        return list;
    }
}
