/*
 * Carries a failure from the network layer to the callbacks, which read its code and errorMessage.
 * result holds the server's text when it is set.
 */
package cn.norrezo.net.ex;

import cn.norrezo.net.http.HttpCode;

/**
 * 网络层的错误：结果码、服务器返回的内容和给用户看的提示
 */
public class HttpException extends Exception {

    /**
     * Starts as UNKNOWN, so the no-argument constructor still gives the callbacks a code to read.
     * errorMessage starts as null.
     */
    private HttpCode httpCode = HttpCode.UNKNOWN;
    private String result;
    private String errorMessage;

    public HttpException() {
    }

    public HttpException(HttpCode httpCode) {
        this.httpCode = httpCode;
    }

    public HttpCode getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(HttpCode httpCode) {
        this.httpCode = httpCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
