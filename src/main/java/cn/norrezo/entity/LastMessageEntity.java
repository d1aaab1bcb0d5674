/*
 * Read-only holder for the text of one notice, filled from JSON.
 */
package cn.norrezo.entity;

/**
 * One notice: {message}.
 */
public class LastMessageEntity {

    private String message;

    public String getMessage() {
        return message;
    }
}
