/*
 * Generic response holder with a code, a message and the parsed payload of type T; the setters let
 * the network layer fill it field by field.
 */
package cn.norrezo.entity;

/**
 * A response as the callbacks get it: the envelope's code and message, and its data parsed into
 * obj.
 */
public class HttpClientEntity<T> {

    private int code;
    private String message;
    /**
     * Null when the answer carries no data, which is why callers such as UpdateHelper check it
     * before use.
     */
    private T obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
