/*
 * Read-only record of one daily token; value is kept as the string the server sent.
 */
package cn.norrezo.entity;

/**
 * One unclaimed daily token: {id, value}.
 */
public class DailyTokenEntity {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
