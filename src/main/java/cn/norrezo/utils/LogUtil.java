/*
 * Sends messages to the Android debug log.
 */
package cn.norrezo.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "norrezo";

    public static void show(String message) {
        show(TAG, message);
    }

    public static void show(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.d.
        Log.d(tag, String.valueOf(message));
    }
}
