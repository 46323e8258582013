package com.raldelin.basicres.api;

/**
 * Envelope of every server answer: {status, msg, data}. status 0 means OK and 413 means the
 * token has expired; a new instance reads as status 0 with null msg and data.
 */
public class HttpResult<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
