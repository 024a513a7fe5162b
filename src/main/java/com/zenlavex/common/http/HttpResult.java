package com.zenlavex.common.http;

/**
 * A reply of the HTTP servers: {"status":0,"message":"...","data":...}. The data is parsed into the
 * type that the request names; the reply text stays in rawData.
 */
public class HttpResult<T> {
    private int status;
    private String message;
    private T data;
    private String rawData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    @Override
    public String toString() {
        return "HttpResult{status=" + status + ", message='" + message + "', data=" + data + '}';
    }
}
