/*
 * Wrapper for a list of time strings; getList returns null when the answer has no list.
 */
package cn.norrezo.entity;

import java.util.List;

/**
 * GET_CRON_TIME answer: {"list": ["HH:mm:ss", ...]}.
 */
public class CronTimeListEntity {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
