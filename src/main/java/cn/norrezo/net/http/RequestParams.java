/*
 * Holds the url, query map and form map of one request, for whichever client sends it.
 */
package cn.norrezo.net.http;

import java.util.Map;

/**
 * 一次请求的地址和参数，与具体的网络框架无关
 */
public class RequestParams {

    private final String requestUrl;
    private final Map<String, String> queryParams;
    private final Map<String, String> bodyParams;

    /**
     * Keeps the maps it is given, not copies. NetClient passes fresh copies each time, so
     * parameters added to the client later do not reach this object.
     */
    public RequestParams(String requestUrl, Map<String, String> queryParams, Map<String, String> bodyParams) {
        this.requestUrl = requestUrl;
        this.queryParams = queryParams;
        this.bodyParams = bodyParams;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }
}
