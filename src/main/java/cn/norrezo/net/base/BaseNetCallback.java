/*
 * Receives the stages of one request. Every subclass must override onSuccess, which gets the
 * server's raw text, and onError; the other hooks do nothing by default. The RequestParams field
 * holds whatever the client sets.
 */
package cn.norrezo.net.base;

import cn.norrezo.net.ex.HttpException;
import cn.norrezo.net.http.RequestParams;

/**
 * 网络客户端回调：请求开始、服务器原文、错误、取消和结束
 */
public abstract class BaseNetCallback {

    private RequestParams requestParams;

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void onStart() {
    }

    public abstract void onSuccess(String result);

    public abstract void onError(HttpException exception);

    public void onCancelled() {
    }

    public void onFinished() {
    }
}
