/*
 * Checks the server for a newer app version and offers it to the user. requestUpdateDataSilence
 * reads the installed versionCode and sends it as the versionCode parameter to VERSION_CHECK. In
 * onSuccess it shows the update dialog only when the server's version_code is higher and the
 * activity is not finishing, and errors are only logged. The confirm button opens the returned url
 * with ACTION_VIEW, so the download is left to whichever app handles that link.
 */
package cn.norrezo.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.VersionEntity;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.LogUtil;
import cn.norrezo.view.custom.dialog.CustomDialog;

/**
 * Version check. The silent check shows nothing while it runs and nothing on an error; only a newer
 * version on the server brings up a dialog whose confirm opens the download link.
 */
public class UpdateHelper {

    /**
     * Lazily created singleton with no state of its own; the synchronized getInstance keeps two
     * threads from each creating one.
     */
    private static UpdateHelper instance;

    private UpdateHelper() {
    }

    public static synchronized UpdateHelper getInstance() {
        if (instance == null) {
            instance = new UpdateHelper();
        }
        return instance;
    }

    public void requestUpdateDataSilence(final Activity activity) {
        // Declared final so the callback can compare against it. A missing package gives 0, which
        // makes any positive server version look newer.
        final int versionCode = getVersionCode(activity);
        NetClient client = ClientFactory.getInstance();
        client.addParam("versionCode", String.valueOf(versionCode));
        client.send(NetApi.URL.VERSION_CHECK, new HttpRequestCallBack<VersionEntity>(activity, TypeToken.get(VersionEntity.class), false) {
            @Override
            public void onSuccess(HttpClientEntity<VersionEntity> entity) {
                VersionEntity versionEntity = entity.getObj();
                // Equal or lower codes stop here. Example: installed 12 and server 13 shows the
                // dialog, while installed 12 and server 12 returns.
                if (versionEntity == null || versionEntity.getVersion_code() <= versionCode) {
                    return;
                }
                // The answer arrives asynchronously, so the activity may be finishing by then, and
                // no dialog is shown on it.
                if (activity.isFinishing()) {
                    return;
                }
                showUpdateDialog(activity, versionEntity);
            }

            @Override
            public void onError(HttpClientEntity<VersionEntity> entity) {
                LogUtil.show("UpdateHelper", "version check failed: " + entity.getCode() + " " + entity.getMessage());
            }
        }.setIsShowException(false));
    }

    private void showUpdateDialog(final Activity activity, final VersionEntity versionEntity) {
        CustomDialog.showDialog(activity, "发现新版本", versionEntity.getDesc(), "更新", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the answer's url in an app that handles ACTION_VIEW; the dialog is
                        // closed after the activity is started.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionEntity.getUrl())));
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private int getVersionCode(Activity activity) {
        try {
            // Reads the installed package's versionCode; NameNotFoundException is mapped to 0.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
