/*
 * Wrapper for the daily token list; getList returns null when the key is missing.
 */
package cn.norrezo.entity;

import java.util.List;

/**
 * {"list": [...]} of DailyTokenEntity.
 */
public class DailyTokenListEntity {

    private List<DailyTokenEntity> list;

    public List<DailyTokenEntity> getList() {
        return list;
    }
}
