/*
 * Builds the GetSDRecordList extend request. The file type, query type, page size and the file
 * name to start the query from are copied unchecked into the body, next to the inherited request
 * id and command.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

/**
 * 运动 DV: 获取 SD 卡文件列表
 */
public class SportDvGetSDRecordListRequest extends DeviceExtendJsonRequest {
    private Body body = new Body();

    public SportDvGetSDRecordListRequest(int requestId, int fileType, String queryFromFileName, int queryType, int pageSize) {
        super();
        this.request_id = requestId;
        this.cmd = "GetSDRecordList";
        this.body.file_type = fileType;
        this.body.query_from = queryFromFileName;
        this.body.query_type = queryType;
        this.body.page_size = pageSize;
    }

    /**
     * 子对象以下划线规格（遵循服务器格式）
     */
    class Body {
        int file_type;
        String query_from;
        int query_type;
        int page_size;
    }
}
