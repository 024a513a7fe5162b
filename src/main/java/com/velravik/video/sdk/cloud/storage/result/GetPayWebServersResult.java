/*
 * Result listing the pay web servers as PayWebServer entries, tagged with getPayWebServers.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.PayWebServer;
import java.util.List;

/**
 * 支付网页服务器
 */
public class GetPayWebServersResult extends PlatformResult {
    /**
     * Unlike the other list results, there is no count field here. The list is null after the
     * one-argument constructor and is otherwise the caller's list.
     */
    private List<PayWebServer> servers;

    public GetPayWebServersResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getPayWebServers;
    }

    public GetPayWebServersResult(int requestId, List<PayWebServer> servers) {
        this(requestId);
        this.servers = servers;
    }

    public List<PayWebServer> getPayWebServersList() {
        return servers;
    }
}
