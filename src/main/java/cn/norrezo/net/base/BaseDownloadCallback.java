/*
 * Receives the stages of one download. onWaiting, onStarted, onLoading, onCancelled and onFinished
 * do nothing by default, while every subclass must write onSuccess, which gets the finished file,
 * and onError. The RequestParams field only stores what the client sets.
 */
package cn.norrezo.net.base;

import cn.norrezo.net.ex.HttpException;
import cn.norrezo.net.http.RequestParams;

import java.io.File;

/**
 * 下载回调：等待、开始、进度、下载好的文件、错误、取消和结束
 */
public abstract class BaseDownloadCallback {

    private RequestParams requestParams;

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void onWaiting() {
    }

    public void onStarted() {
    }

    public void onLoading(long total, long current, boolean isDownloading) {
    }

    public abstract void onSuccess(File file);

    public abstract void onError(HttpException exception);

    public void onCancelled() {
    }

    public void onFinished() {
    }
}
