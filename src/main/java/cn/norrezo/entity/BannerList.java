/*
 * Server form of one ad entry; ADListInfo.getAdsList copies its three fields into an ADInfo.
 */
package cn.norrezo.entity;

/**
 * One ad of a slot as the server sends it: {pic_url, link_url, title}.
 */
public class BannerList {

    private String pic_url;
    private String link_url;
    private String title;

    public String getPic_url() {
        return pic_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getTitle() {
        return title;
    }
}
