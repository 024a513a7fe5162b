/*
 * Holds the parts of a web play address for one file, in answer to getWebPlayUrl. Server, port,
 * path and param are stored separately and never joined here, so callers assemble the address
 * themselves. When only the one-argument constructor is used, every string field is null and port
 * is 0.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 文件的网页播放地址
 */
public class GetWebPlayUrlResult extends PlatformResult {
    private String objectId;
    private String server;
    private int port;
    private String path;
    private String param;

    public GetWebPlayUrlResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getWebPlayUrl;
    }

    public GetWebPlayUrlResult(int requestId, String objectId, String server, int port, String path, String param) {
        this(requestId);
        this.objectId = objectId;
        this.server = server;
        this.port = port;
        this.path = path;
        this.param = param;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getServer() {
        return server;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public String getParam() {
        return param;
    }
}
