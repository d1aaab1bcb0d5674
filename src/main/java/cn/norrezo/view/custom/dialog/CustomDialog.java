/*
 * Static builders for the app's dialogs, all built through createDialog, which gives a titleless
 * window with a layout. createAdDialog adds a transparent background and a close control. Each
 * builder wires its buttons, calls show and returns the dialog. The password dialog hashes the
 * entry, asks the server and reports through CheckPwdListener; the token dialogs report the chosen
 * ad type through GetTokenListener. Callbacks that end a dialog run after dismiss, so a listener
 * can open another screen or dialog.
 */
package cn.norrezo.view.custom.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import cn.norrezo.R;
import cn.norrezo.entity.ADInfo;
import cn.norrezo.entity.DailyTokenEntity;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.ReceiverTokenDialogInfo;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.net.imageload.ImageLoadFactory;
import cn.norrezo.utils.MD5Utils;
import cn.norrezo.utils.StringUtil;
import cn.norrezo.view.business.webview.WebViewActivity;

/**
 * The app's dialogs. Each shows itself and is returned (or kept by its controls) so the caller can
 * close it.
 */
public class CustomDialog {

    public interface CheckPwdListener {
        void checkSuccess(String token);

        void checkError(String msg);
    }

    public interface GetTokenListener {
        void getToken(String type);
    }

    /**
     * A message with two buttons. The positive button does not close the dialog by itself: its
     * listener does, so it can keep the dialog open (without a listener it closes). The negative
     * button closes it after its listener.
     */
    public static Dialog showDialog(Context context, String title, String message, String positive, String negative,
                                    final DialogInterface.OnClickListener positiveListener,
                                    DialogInterface.OnClickListener negativeListener) {
        // The dialog is created without being shown, so the title, message and buttons are set
        // before it builds its views.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // A null Message gives the button its label without a click action. The real handler is
        // set after show, because getButton returns the button only once show has built the
        // dialog's views.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positive, (Message) null);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative, negativeListener);
        dialog.show();
        // Replaces the listener AlertDialog installs, which would dismiss after any click; that is
        // why the positive listener decides whether the dialog closes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Asks for the transaction password and checks it with the server, which answers a one-time
     * token for the exchange or transfer. The dialog closes after the server's answer; an empty
     * field is refused and the dialog stays.
     */
    public static Dialog showTransactionPwdDialog(final Activity activity, final CheckPwdListener listener) {
        // Unlike the ad dialogs, this one keeps the default window background.
        final Dialog dialog = createDialog(activity, R.layout.dialog_transaction_pwd);
        final EditText etPwd = dialog.findViewById(R.id.etPwd);
        final Button btDialogConfirm = dialog.findViewById(R.id.btDialogConfirm);
        btDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a field of spaces, such as " ", counts as empty and sends
                // no request.
                String pwd = etPwd.getText().toString().trim();
                if (StringUtil.isEmpty(pwd)) {
                    listener.checkError("请输入交易密码");
                    return;
                }
                // One check at a time: the button stays off until the server answers.
                btDialogConfirm.setEnabled(false);
                NetClient client = ClientFactory.getInstance();
                // The password goes out as its MD5 hash under withdrawPwd.
                client.addParam("withdrawPwd", MD5Utils.md5(pwd));
                client.send(NetApi.URL.CHECK_TRANSACTION_PWD, new HttpRequestCallBack<String>(activity, TypeToken.get(String.class), true) {
                    @Override
                    public void onSuccess(HttpClientEntity<String> entity) {
                        // Both answers close the dialog, so the disabled button is never enabled
                        // again; another check needs a new dialog.
                        dialog.dismiss();
                        listener.checkSuccess(entity.getObj());
                    }

                    @Override
                    public void onError(HttpClientEntity<String> entity) {
                        dialog.dismiss();
                        listener.checkError(entity.getMessage());
                    }
                });
            }
        });
        dialog.show();
        return dialog;
    }

    /** The first ad's picture; a tap opens its target and closes. Nothing is shown without an ad. */
    public static Dialog showHomeAdDialog(final Activity activity, List<ADInfo> list) {
        // Returns null here without showing anything, so callers must check the result before
        // dismissing it.
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Only the first ad is used; the rest of the list is ignored.
        final ADInfo adInfo = list.get(0);
        final Dialog dialog = createAdDialog(activity, R.layout.dialog_home_ad);
        ImageView ivAd = dialog.findViewById(R.id.ivAd);
        ImageLoadFactory.getInstance().loadImage(adInfo.getImageUrl(), ivAd);
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNotBlank(adInfo.getTargetUrl())) {
                    WebViewActivity.startThisActivity(activity, "", adInfo.getTargetUrl());
                }
                // Dismisses even when the ad has no target, so a tap always closes the dialog.
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * The same dialog as showTokenAdOtherDialog; only the claim button's label differs.
     */
    public static Dialog showTokenAdDialog(Activity activity, ReceiverTokenDialogInfo info, DailyTokenEntity entity,
                                           GetTokenListener listener) {
        return showTokenDialog(activity, info, entity, listener, "领取");
    }

    public static Dialog showTokenAdOtherDialog(Activity activity, ReceiverTokenDialogInfo info, DailyTokenEntity entity,
                                                GetTokenListener listener) {
        return showTokenDialog(activity, info, entity, listener, "看广告领取");
    }

    /**
     * The token's value and the ad's picture. The claim button hands the ad type to the listener
     * and closes; the close control closes without a claim.
     */
    private static Dialog showTokenDialog(Activity activity, final ReceiverTokenDialogInfo info, DailyTokenEntity entity,
                                          final GetTokenListener listener, String getText) {
        final Dialog dialog = createAdDialog(activity, R.layout.dialog_token_ad);
        TextView tvTokenValue = dialog.findViewById(R.id.tvTokenValue);
        tvTokenValue.setText(entity.getValue());
        ImageLoadFactory.getInstance().loadImage(info.getPic_url(), (ImageView) dialog.findViewById(R.id.ivAd));
        Button btGetToken = dialog.findViewById(R.id.btGetToken);
        btGetToken.setText(getText);
        btGetToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so whatever the listener opens is not
                // covered by this dialog.
                dialog.dismiss();
                listener.getToken(info.getAd_type());
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * A picture dialog on a transparent window whose close control (ivClose) closes it.
     */
    private static Dialog createAdDialog(Context context, int layoutId) {
        final Dialog dialog = createDialog(context, layoutId);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every layout passed here must contain ivClose.
        dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    private static Dialog createDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView, so this order is required.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        return dialog;
    }
}
