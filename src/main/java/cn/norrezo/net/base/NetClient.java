/*
 * Collects query and form parameters on one client, then builds a RequestParams for each call and
 * adds the logged-in user's token to its query. Subclasses do the sending and downloading.
 * Parameters stay in the two maps between builds, and each build copies them, so a RequestParams
 * already made does not change when more are added.
 */
package cn.norrezo.net.base;

import android.text.TextUtils;

import cn.norrezo.entity.UserEntity;
import cn.norrezo.net.http.HttpMethod;
import cn.norrezo.net.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络客户端：收集参数，登录后带上会话 token，由子类发出请求
 */
public abstract class NetClient {

    /**
     * Both maps are LinkedHashMaps, so a key added twice keeps its first position and takes the
     * last value.
     */
    private final Map<String, String> queryParams = new LinkedHashMap<>();
    private final Map<String, String> bodyParams = new LinkedHashMap<>();

    /**
     * 放在地址上的参数
     */
    public NetClient addParam(String key, String value) {
        queryParams.put(key, value);
        return this;
    }

    /**
     * 放在表单里的参数
     */
    public NetClient addBodyParam(String key, String value) {
        bodyParams.put(key, value);
        return this;
    }

    /**
     * POST 请求
     */
    public void send(String url, BaseNetCallback callback) {
        send(HttpMethod.POST, url, callback);
    }

    public abstract void send(HttpMethod method, String url, BaseNetCallback callback);

    public abstract void download(String url, BaseDownloadCallback callback);

    protected RequestParams getRequestParams(String url) {
        Map<String, String> query = new LinkedHashMap<>(queryParams);
        UserEntity user = UserEntity.getInstance();
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            // put replaces any "token" added through addParam. With no user, or an empty token,
            // the query goes out exactly as added.
            query.put("token", user.getToken());
        }
        return new RequestParams(url, query, new LinkedHashMap<>(bodyParams));
    }
}
