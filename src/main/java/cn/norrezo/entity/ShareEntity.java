/*
 * Read-only share content filled from JSON; any field whose key is absent stays null.
 */
package cn.norrezo.entity;

/**
 * SHARE answer: {title, content, url}.
 */
public class ShareEntity {

    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
