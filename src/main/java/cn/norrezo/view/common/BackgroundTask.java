/*
 * Keeps one shared instance offering two background requests, each skipped when no user is stored.
 * queryAccountDetail replaces the stored user info and then notifies listeners. bindDevice sends
 * the push registration id and ignores the reply. Both use the application context, pass false to
 * the callback and turn off exception display, so failures pass unnoticed.
 */
package cn.norrezo.view.common;

import cn.jpush.android.api.JPushInterface;
import cn.norrezo.base.App;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.entity.UserEntity;
import cn.norrezo.event.RefreshUserDataEvent;
import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;

import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

/**
 * 后台静默请求：刷新账户信息、绑定推送设备
 */
public class BackgroundTask {

    /**
     * Created with the class, and the private constructor keeps it the only instance.
     */
    private static final BackgroundTask INSTANCE = new BackgroundTask();

    private BackgroundTask() {
    }

    public static BackgroundTask getBackgroundTask() {
        return INSTANCE;
    }

    /**
     * 已登录时取最新的用户信息，保存后在主线程发出 RefreshUserDataEvent
     */
    public void queryAccountDetail() {
        if (UserEntity.getInstance() == null) {
            return;
        }
        ClientFactory.getInstance().send(NetApi.URL.USER_INFO, new HttpRequestCallBack<UserEntity.InnerUserInfo>(App.getContext(), TypeToken.get(UserEntity.InnerUserInfo.class), false) {
            @Override
            public void onSuccess(HttpClientEntity<UserEntity.InnerUserInfo> entity) {
                UserEntity user = UserEntity.getInstance();
                // The user is read again because it may have been cleared, for example by a
                // logout, while the request was out.
                if (user == null || entity.getObj() == null) {
                    return;
                }
                user.setUserInfo(entity.getObj());
                // Saved before the event is posted, so listeners that reload the user see the new
                // info.
                UserEntity.saveUserInfo(user);
                EventBus.getDefault().post(new RefreshUserDataEvent());
            }

            // Errors are dropped, and the stored info stays as it was.
            @Override
            public void onError(HttpClientEntity<UserEntity.InnerUserInfo> entity) {
            }
        }.setIsShowException(false));
    }

    /**
     * 把推送的设备号绑定到当前用户
     */
    public void bindDevice() {
        if (UserEntity.getInstance() == null) {
            return;
        }
        NetClient client = ClientFactory.getInstance();
        client.addParam("registrationId", JPushInterface.getRegistrationID(App.getContext()));
        // Both callbacks are empty, so the outcome of binding changes nothing in the app.
        client.send(NetApi.URL.BIND_DEVICE, new HttpRequestCallBack(App.getContext(), false) {
            @Override
            public void onSuccess(HttpClientEntity entity) {
            }

            @Override
            public void onError(HttpClientEntity entity) {
            }
        }.setIsShowException(false));
    }
}
