/*
 * Presenter for the web view screen, adding nothing beyond BasePresenter's constructor.
 */
package cn.norrezo.view.business.webview;

import android.content.Context;

import cn.norrezo.view.common.BasePresenter;

public class WebViewPresenter extends BasePresenter {

    public WebViewPresenter(Context mContext) {
        super(mContext);
    }

}
