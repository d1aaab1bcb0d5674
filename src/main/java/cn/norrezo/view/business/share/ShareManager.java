/*
 * Requests the share payload from the server. It then builds a plain-text ACTION_SEND intent and
 * opens the system chooser from the given activity. A null payload or a failed request shows a
 * toast and shares nothing. Null fields are replaced with empty strings before use.
 */
package cn.norrezo.view.business.share;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;

import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.ShareEntity;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.utils.ToastUtil;

/**
 * Share of the user's invite: the server gives the title, text and link, the system share sheet
 * sends them.
 */
public class ShareManager {

    public static void showShare(final Activity activity) {
        NetClient client = ClientFactory.getInstance();
        client.send(NetApi.URL.SHARE, new HttpRequestCallBack<ShareEntity>(activity, TypeToken.get(ShareEntity.class), true) {
            @Override
            public void onSuccess(HttpClientEntity<ShareEntity> entity) {
                ShareEntity shareEntity = entity.getObj();
                // A reply that parsed to nothing stops here, before any intent is built.
                if (shareEntity == null) {
                    ToastUtil.showShort("分享失败，请稍后重试");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, nonNull(shareEntity.getTitle()));
                // Text and link go into one extra, joined by a space. For example, content "Join"
                // and a null url give "Join ".
                intent.putExtra(Intent.EXTRA_TEXT, nonNull(shareEntity.getContent()) + " " + nonNull(shareEntity.getUrl()));
                // The chooser lets the user pick the target app each time rather than sending to a
                // default one.
                activity.startActivity(Intent.createChooser(intent, "分享"));
            }

            @Override
            public void onError(HttpClientEntity<ShareEntity> entity) {
                ToastUtil.showShort(entity.getMessage());
            }
        });
    }

    private static String nonNull(String text) {
        // Keeps a missing field from appearing as the word "null" in the shared text.
        return text == null ? "" : text;
    }
}
