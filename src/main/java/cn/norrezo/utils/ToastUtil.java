/*
 * Shows short toasts on the application context, so no Activity is needed.
 */
package cn.norrezo.utils;

import android.widget.Toast;

import cn.norrezo.base.App;

public class ToastUtil {

    public static void showShort(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
