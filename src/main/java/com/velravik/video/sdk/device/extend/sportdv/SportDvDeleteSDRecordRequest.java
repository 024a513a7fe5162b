/*
 * Builds the DeleteSDRecord extend request from a list of file names. The body stores the caller's
 * list reference directly, so the caller should not change the list after building the request.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;
import java.util.List;

/**
 * 运动 DV: 删除 SD 卡文件
 */
public class SportDvDeleteSDRecordRequest extends DeviceExtendJsonRequest {
    private Body body = new Body();

    public SportDvDeleteSDRecordRequest(int requestId, List<String> deleteList) {
        super();
        this.request_id = requestId;
        this.cmd = "DeleteSDRecord";
        this.body.file_names = deleteList;
    }

    /**
     * 子对象以下划线规格（遵循服务器格式）
     */
    class Body {
        List<String> file_names;
    }
}
