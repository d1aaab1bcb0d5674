/*
 * Maps each outcome the network layer reports to a number and a status text. The callbacks test
 * for success by comparing codes with SUCCESS.getCode().
 */
package cn.norrezo.net.http;

/**
 * 请求结果码：200 成功，负数为客户端的网络错误，其余为 HTTP 状态
 */
public enum HttpCode {
    SUCCESS(200, "成功"),
    UNKNOWN(0, "未知错误"),
    NET_WORK_ERROR(-1, "网络不可用"),
    CONNECTION_ERROR(-2, "无法连接服务器"),
    SSL_ERROR(-3, "证书校验失败"),
    BAD_REQUEST(400, "请求错误"),
    UNAUTHORIZED(401, "未授权"),
    FORBIDDEN(403, "禁止访问"),
    NOT_FOUND(404, "请求的地址不存在"),
    METHOD_NOT_ALLOWED(405, "请求方法错误"),
    REQUEST_TIMEOUT(408, "请求超时"),
    INTERNAL_SERVER_ERROR(500, "服务器内部错误"),
    BAD_GATEWAY(502, "网关错误"),
    SERVICE_UNAVAILABLE(503, "服务不可用"),
    GATEWAY_TIMEOUT(504, "网关超时");

    private final int code;
    private final String statusMsg;

    HttpCode(int code, String statusMsg) {
        this.code = code;
        this.statusMsg = statusMsg;
    }

    /**
     * Scans the constants in order and returns the first with this number. A number with no
     * constant, such as 302, gives UNKNOWN, and so does 0 itself. It overloads the enum's
     * name-based valueOf(String).
     */
    public static HttpCode valueOf(int code) {
        for (HttpCode httpCode : values()) {
            if (httpCode.code == code) {
                return httpCode;
            }
        }
        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }

    public String getStatusMsg() {
        return statusMsg;
    }
}
