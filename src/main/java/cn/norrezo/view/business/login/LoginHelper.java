/*
 * Opens the web login page in WebViewActivity with the identifier "login" and appends a channel
 * query parameter taken from ChannelUtil.getChannel, given "main" as its second argument. The
 * Activity overload is chosen when the caller's static type is Activity.
 */
package cn.norrezo.view.business.login;

import android.app.Activity;
import android.content.Context;

import cn.norrezo.net.NetApi;
import cn.norrezo.utils.ChannelUtil;
import cn.norrezo.view.business.webview.WebViewActivity;

public class LoginHelper {
    public static void login(Context context) {
        WebViewActivity.startThisActivity(context, "login", NetApi.H5.LOGIN + "?channel=" + ChannelUtil.getChannel(context, "main"));
    }

    public static void login(Activity activity) {
        WebViewActivity.startThisActivity(activity, "login", NetApi.H5.LOGIN + "?channel=" + ChannelUtil.getChannel(activity, "main"));
    }
}
