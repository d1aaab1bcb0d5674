/*
 * Read-only keyword record holding two name strings and an icon string, each null when its key is
 * absent from the JSON.
 */
package cn.norrezo.entity;

/**
 * A keyword of a search category: {real_name, replace_name, icon}.
 */
public class TkCategoryKeywordEntity {

    private String real_name;
    private String replace_name;
    private String icon;

    public String getReal_name() {
        return real_name;
    }

    public String getReplace_name() {
        return replace_name;
    }

    public String getIcon() {
        return icon;
    }
}
