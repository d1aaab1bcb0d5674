/*
 * Answer that decides whether an ad dialog is shown; all three fields are the strings sent, and
 * each is null when its key is absent.
 */
package cn.norrezo.entity;

/**
 * RAND_DIALOG answer: {is_dialog, pic_url, link_url}; is_dialog "1" shows the ad dialog.
 */
public class CheckIsShowDialogEntity {

    private String is_dialog;
    private String pic_url;
    private String link_url;

    public String getIs_dialog() {
        return is_dialog;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getLink_url() {
        return link_url;
    }
}
