/*
 * Plain holder for a response's numeric status code and message text. code defaults to 0 and
 * message to null until the setters are called.
 */
package com.valmevex.opensdk.http;

/**
 * HTTP请求返回的状态
 *
 */
public final class ResponseStatus {
    /**
     * 返回的状态代码
     */
    private int code;

    /**
     * 返回的消息文本
     */
    private String message;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
