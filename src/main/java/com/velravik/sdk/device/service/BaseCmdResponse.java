/*
 * Immutable response holding only a request id; set commands and both close operations return it.
 */
package com.velravik.sdk.device.service;

/**
 * 设备命令的应答；设置类命令成功时只发出此应答
 */
public class BaseCmdResponse {
    private final int request_id;

    public BaseCmdResponse(int request_id) {
        this.request_id = request_id;
    }

    public int getRequest_id() {
        return request_id;
    }
}
