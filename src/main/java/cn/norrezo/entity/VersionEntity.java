/*
 * Version answer whose integer version_code is compared with the installed one; url and desc stay
 * null when absent.
 */
package cn.norrezo.entity;

/**
 * VERSION_CHECK answer: {version_code, url, desc}.
 */
public class VersionEntity {

    private int version_code;
    private String url;
    private String desc;

    public int getVersion_code() {
        return version_code;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}
