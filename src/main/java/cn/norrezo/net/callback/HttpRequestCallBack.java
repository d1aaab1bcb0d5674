/*
 * Subclasses write only the two entity methods. The TypeToken decides what type data becomes, and
 * without one obj stays null even on success. The loading dialog opens in onStart and closes in
 * onFinished, or earlier when a network failure arrives through onError(HttpException).
 */
package cn.norrezo.net.callback;

import android.app.Dialog;
import android.content.Context;

import cn.norrezo.R;
import cn.norrezo.base.App;
import cn.norrezo.entity.HttpClientEntity;
import cn.norrezo.net.base.BaseNetCallback;
import cn.norrezo.net.ex.HttpException;
import cn.norrezo.net.http.HttpCode;
import cn.norrezo.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * 读取服务器的统一返回 {"code":200,"message":"...","data":...}：200 交给 onSuccess，data 按 TypeToken
 * 解析；其余的码和网络错误交给 onError。showLoading 时，Activity 发起的请求显示加载框。
 */
public abstract class HttpRequestCallBack<T> extends BaseNetCallback {

    private final Context mContext;
    private final TypeToken<T> mTypeToken;
    private final boolean isShowLoading;
    /**
     * True unless turned off. It controls only the toast for network failures, never replies whose
     * code is not 200.
     */
    private boolean isShowException = true;
    private Dialog mLoadingDialog;

    public HttpRequestCallBack(Context context, boolean showLoading) {
        this(context, null, showLoading);
    }

    public HttpRequestCallBack(Context context, TypeToken<T> typeToken, boolean showLoading) {
        this.mContext = context;
        this.mTypeToken = typeToken;
        this.isShowLoading = showLoading;
    }

    /**
     * 网络错误时是否提示
     */
    public HttpRequestCallBack<T> setIsShowException(boolean isShowException) {
        this.isShowException = isShowException;
        return this;
    }

    public abstract void onSuccess(HttpClientEntity<T> entity);

    public abstract void onError(HttpClientEntity<T> entity);

    @Override
    public void onStart() {
        mLoadingDialog = LoadingDialog.show(mContext, isShowLoading);
    }

    @Override
    public void onSuccess(String result) {
        HttpClientEntity<T> entity = new HttpClientEntity<>();
        try {
            // A reply such as {"code":401,"message":"bad"} gives code 401, message "bad" and no
            // obj, and then goes to onError. A missing or JSON null message becomes the empty
            // string.
            JsonObject json = new JsonParser().parse(result).getAsJsonObject();
            entity.setCode(json.get("code").getAsInt());
            JsonElement message = json.get("message");
            entity.setMessage(message == null || message.isJsonNull() ? "" : message.getAsString());
            JsonElement data = json.get("data");
            // data is converted only for code 200 and only when a TypeToken was given. A missing
            // or JSON null data leaves obj null.
            if (entity.getCode() == HttpCode.SUCCESS.getCode() && mTypeToken != null && data != null && !data.isJsonNull()) {
                entity.setObj(new Gson().<T>fromJson(data, mTypeToken.getType()));
            }
        } catch (RuntimeException e) {
            // Several failures land here: Gson parse errors, a reply that is not a JSON object, or
            // a missing "code" (get returns null, so getAsInt throws). A code of 200 already read
            // is reset too. For example, a 200 whose data does not fit T becomes UNKNOWN (0) with
            // the default server error text, and goes to onError.
            entity.setCode(HttpCode.UNKNOWN.getCode());
            entity.setMessage(App.getContext().getString(R.string.default_server_error_str));
        }
        if (entity.getCode() == HttpCode.SUCCESS.getCode()) {
            onSuccess(entity);
        } else {
            onError(entity);
        }
    }

    @Override
    public void onError(HttpException exception) {
        // Closed at once, before the toast and onError run.
        dismissLoading();
        HttpClientEntity<T> entity = new HttpClientEntity<>();
        entity.setCode(exception.getHttpCode().getCode());
        entity.setMessage(exception.getErrorMessage());
        if (isShowException) {
            ToastUtil.showShort(exception.getErrorMessage());
        }
        onError(entity);
    }

    @Override
    public void onFinished() {
        dismissLoading();
    }

    private void dismissLoading() {
        LoadingDialog.dismiss(mLoadingDialog);
        mLoadingDialog = null;
    }
}
