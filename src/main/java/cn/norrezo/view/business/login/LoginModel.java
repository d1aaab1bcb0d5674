/*
 * Builds the login-screen requests. Each method takes a NetClient from ClientFactory, adds its
 * parameters and sends them to a NetApi.URL endpoint, and the parsed result or error is delivered
 * to the caller's callback.
 */
package cn.norrezo.view.business.login;

import android.content.Context;

import cn.norrezo.net.ClientFactory;
import cn.norrezo.net.NetApi;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.callback.HttpRequestCallBack;
import cn.norrezo.view.common.BaseModel;

public class LoginModel extends BaseModel {
    public LoginModel(Context context) {
        super(context);
    }

    /**
     * 获取广告接口
     */
    public void getAds(String code, HttpRequestCallBack callBack) {
        NetClient net = ClientFactory.getInstance();
        net.addParam("code", code);
        net.send(NetApi.URL.GET_ADS, callBack);
    }

    /**
     * 登陆接口
     */

    public void login(String mobile, String password, HttpRequestCallBack callBack) {
        NetClient net = ClientFactory.getInstance();
        net.addParam("mobile", mobile);
        // The password is sent exactly as given; LoginPresenter passes an MD5 hash rather than the
        // typed text.
        net.addParam("password", password);
        net.send(NetApi.URL.LOGIN, callBack);
    }
}
