/*
 * Adapts the NetClient contract to the xUtils HTTP stack. send and download turn a URL into the
 * app's RequestParams through the inherited getRequestParams, copy its query and body maps into an
 * xUtils RequestParams, start the request, and pass each xUtils callback on to the caller's
 * callback. valueOfHttpException turns every failure into the app's own HttpException, so callers
 * handle one error type that carries a user-facing message.
 */
package cn.norrezo.net;

import android.support.annotation.NonNull;

import cn.norrezo.R;
import cn.norrezo.base.App;
import cn.norrezo.net.base.BaseDownloadCallback;
import cn.norrezo.net.base.BaseNetCallback;
import cn.norrezo.net.base.NetClient;
import cn.norrezo.net.ex.HttpException;
import cn.norrezo.net.http.HttpCode;
import cn.norrezo.net.http.HttpMethod;
import cn.norrezo.net.http.RequestParams;
import cn.norrezo.utils.Util;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.xutils.common.Callback;
import org.xutils.x;

public class HttpClient extends NetClient {

    @Override
    public void send(HttpMethod method, String url, final BaseNetCallback requestCallBack) {
        RequestParams requestParams = getRequestParams(url);
        // The callback receives the built params before onStart, so it can see what is about to be
        // sent. send accepts a null callback and checks for it at every step.
        if(requestCallBack != null){
            requestCallBack.setRequestParams(requestParams);
            requestCallBack.onStart();
        }
        // Connectivity is checked before anything goes out. When offline, no request is made, and
        // the caller gets the same error-then-finish sequence the online path produces.
        if(Util.isNetworkConnected(App.getContext())){
            org.xutils.http.RequestParams xRequestParams = adapterToXutilsRequestParams(requestParams);
            // The app's method is mapped by getRequestMethod, and the response body is delivered
            // as a raw String for the callback to parse.
            x.http().request(getRequestMethod(method), xRequestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if(requestCallBack != null) requestCallBack.onSuccess(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // isOnCallback is ignored. Every throwable, whatever its source, is normalised
                    // before it reaches the caller.
                    if(requestCallBack != null) requestCallBack.onError(valueOfHttpException(ex));
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    if(requestCallBack != null) requestCallBack.onCancelled();
                }

                @Override
                public void onFinished() {
                    if(requestCallBack != null) requestCallBack.onFinished();
                }
            });
        }else if(requestCallBack != null){
            HttpException httpException = new HttpException(HttpCode.NET_WORK_ERROR);
            httpException.setErrorMessage(App.getContext().getString(R.string.network_error_msg));
            requestCallBack.onError(httpException);
            // onFinished is called here by hand because xUtils is not involved on this path. The
            // caller always sees onError before onFinished.
            requestCallBack.onFinished();
        }
    }

    @SuppressWarnings("all")
    @Override
    public void download(String url, final BaseDownloadCallback requestCallBack) {
        RequestParams requestParams = getRequestParams(url);
        // Unlike send, there is no null check here: a null callback throws NullPointerException at
        // this line. There is also no connectivity check before the download starts.
        requestCallBack.setRequestParams(requestParams);
        org.xutils.http.RequestParams params = adapterToXutilsRequestParams(requestParams);
        // Downloads are always GET requests. The result arrives as a File, and progress is
        // reported through onLoading as total and current byte counts.
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                requestCallBack.onWaiting();
            }

            @Override
            public void onStarted() {
                requestCallBack.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                requestCallBack.onLoading(total,current,isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                requestCallBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                requestCallBack.onError(valueOfHttpException(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                requestCallBack.onCancelled();
            }

            @Override
            public void onFinished() {
                requestCallBack.onFinished();
            }
        });
    }


    @NonNull
    private HttpException valueOfHttpException(Throwable ex) {
        // Non-HTTP failures other than connection and SSL errors keep whatever code the
        // no-argument constructor sets, and receive only the default message.
        HttpException httpException = new HttpException();
        String defaultErrorMsg = App.getContext().getResources().getString(R.string.default_server_error_str);
        if(ex != null){
            if(ex instanceof org.xutils.ex.HttpException){
                org.xutils.ex.HttpException xHttpException = (org.xutils.ex.HttpException) ex;
                // The numeric status goes through HttpCode.valueOf and the raw response body is
                // kept in result. For a status of 500, the message becomes the default server
                // error text, a newline, then "[500]".
                httpException.setHttpCode(HttpCode.valueOf(xHttpException.getCode()));
                httpException.setResult(xHttpException.getResult());
                httpException.setErrorMessage(new StringBuilder().append(defaultErrorMsg).append("\n[").append(xHttpException.getCode()).append("]").toString());
            }else if(ex instanceof ConnectException || ex instanceof UnknownHostException){
                httpException.setHttpCode(HttpCode.CONNECTION_ERROR);
                httpException.setErrorMessage(HttpCode.CONNECTION_ERROR.getStatusMsg());
            }else if(ex instanceof SSLHandshakeException){
                httpException.setHttpCode(HttpCode.SSL_ERROR);
                httpException.setErrorMessage(HttpCode.SSL_ERROR.getStatusMsg());
            }else{
                httpException.setErrorMessage(defaultErrorMsg);
            }
        }else{
            // A null throwable still yields a usable exception carrying the default message, so
            // callers never receive null.
            httpException.setErrorMessage(defaultErrorMsg);
        }
        return httpException;
    }

    /**
     * 请求方法转换
     * @param method
     * @return xutils提供请求方式
     */
    private org.xutils.http.HttpMethod getRequestMethod(HttpMethod method) {
        org.xutils.http.HttpMethod result = org.xutils.http.HttpMethod.GET;
        // Only POST maps to POST; GET and every other enum value fall to GET through the shared
        // default. A null method throws NullPointerException at the switch.
        switch (method){
            case GET:
            default:
                result = org.xutils.http.HttpMethod.GET;
                break;
            case POST:
                result = org.xutils.http.HttpMethod.POST;
                break;
        }
        return result;
    }

    /**
     * 适配
     * @param requestParams
     * @return xutils params
     */
    private org.xutils.http.RequestParams adapterToXutilsRequestParams(RequestParams requestParams) {
        // The URL comes from the app's params. Query parameters are copied before body parameters.
        org.xutils.http.RequestParams result = new org.xutils.http.RequestParams(requestParams.getRequestUrl());
        addQueryParams(requestParams,result);
        addBodyParams(requestParams,result);
        return result;
    }

    private void addQueryParams(RequestParams requestParams, org.xutils.http.RequestParams xRequestParams) {
        Map<String, String> queryParams = requestParams.getQueryParams();
        // A null map is skipped. Each key is looked up once, and pairs are added in the map's
        // iteration order.
        if(queryParams != null){
            for(String key:queryParams.keySet()){
                xRequestParams.addQueryStringParameter(key,queryParams.get(key));
            }
        }
    }

    private void addBodyParams(RequestParams requestParams, org.xutils.http.RequestParams xRequestParams) {
        Map<String, String> bodyParams = requestParams.getBodyParams();
        // Same null handling as the query map. With a body present, how xUtils encodes it depends
        // on the HttpMethod passed to request.
        if(bodyParams != null){
            for(String key:bodyParams.keySet()){
                xRequestParams.addBodyParameter(key, bodyParams.get(key));
            }
        }
    }
}
