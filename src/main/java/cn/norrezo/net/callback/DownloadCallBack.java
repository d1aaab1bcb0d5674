/*
 * Adapts the base download callback for screens. The file, or a failure, becomes an
 * HttpClientEntity that is passed to the two abstract methods. A loading dialog stays open from
 * onStarted until onFinished.
 */
package cn.norrezo.net.callback;

import android.app.Dialog;
import android.content.Context;

import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.net.base.BaseDownloadCallback;
import cn.norrezo.net.ex.HttpException;
import cn.norrezo.net.http.HttpCode;

import java.io.File;

/**
 * 下载结果：成功时交出下载好的文件；showLoading 时，Activity 发起的下载显示加载框
 */
public abstract class DownloadCallBack extends BaseDownloadCallback {

    private final Context mContext;
    private final boolean isShowLoading;
    private Dialog mLoadingDialog;

    public DownloadCallBack(Context context, boolean showLoading) {
        this.mContext = context;
        this.isShowLoading = showLoading;
    }

    public abstract void onSuccess(HttpClientEntity clientEntity, File file);

    public abstract void onError(HttpClientEntity clientEntity);

    @Override
    public void onStarted() {
        mLoadingDialog = LoadingDialog.show(mContext, isShowLoading);
    }

    @Override
    public void onSuccess(File file) {
        HttpClientEntity entity = new HttpClientEntity();
        // Success carries only code 200 and no message.
        entity.setCode(HttpCode.SUCCESS.getCode());
        onSuccess(entity, file);
    }

    @Override
    public void onError(HttpException exception) {
        HttpClientEntity entity = new HttpClientEntity();
        // The failure's code and message are copied as they are. The dialog stays up until
        // onFinished.
        entity.setCode(exception.getHttpCode().getCode());
        entity.setMessage(exception.getErrorMessage());
        onError(entity);
    }

    @Override
    public void onFinished() {
        LoadingDialog.dismiss(mLoadingDialog);
        // Cleared so that a second onFinished passes null, and LoadingDialog.dismiss then does
        // nothing.
        mLoadingDialog = null;
    }
}
