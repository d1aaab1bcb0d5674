/*
 * Opens a plain progress dialog for a request and closes it again. Both callback classes keep what
 * show returns and later pass it to dismiss.
 */
package cn.norrezo.net.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求进行中显示的加载框，只在 Activity 上显示
 */
class LoadingDialog {

    /**
     * 不需要显示或不是 Activity 时返回 null
     */
    static Dialog show(Context context, boolean showLoading) {
        // A finishing Activity is skipped too, so no dialog is attached to a screen that is
        // closing.
        if (!showLoading || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.show();
        return dialog;
    }

    static void dismiss(Dialog dialog) {
        // Accepts null, so callers can dismiss whether or not a dialog was shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
