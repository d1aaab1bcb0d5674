/*
 * Reads the app's channel name from the manifest meta-data and falls back to the caller's default.
 */
package cn.norrezo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtil {

    /**
     * 渠道号，取自清单的 meta-data "CHANNEL"，没有时用默认值
     */
    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString gives null for a missing key or for a value that is not a string,
            // such as a number. Both cases fall back to defaultChannel.
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the default is returned below.
            LogUtil.show(e.getMessage());
        }
        return defaultChannel;
    }
}
