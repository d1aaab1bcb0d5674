/*
 * The two request methods. NetClient.send without a method uses POST.
 */
package cn.norrezo.net.http;

public enum HttpMethod {
    GET, POST
}
