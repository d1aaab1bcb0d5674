/*
 * Read-only dialog answer. Only is_dialog, ad_type and pic_url have fields here, so only those
 * keys are read from the JSON.
 */
package cn.norrezo.entity;

/**
 * RECEIVE_DAILY_TOKEN_DIALOG answer: {is_dialog, ad_type, pic_url, link_url}; the dialog shows the picture.
 */
public class ReceiverTokenDialogInfo {

    private String is_dialog;
    private String ad_type;
    private String pic_url;

    public String getIs_dialog() {
        return is_dialog;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getPic_url() {
        return pic_url;
    }
}
