/*
 * Builds an archive-pull request whose command name is chosen by the caller rather than fixed,
 * with a body naming the device, the starting command and offset, and a time window.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class GetDataArchiveRequest extends V4BaseRequest {

    public Body body = new Body();

    public GetDataArchiveRequest(int request_id, String cmd, String device_id,
                                 String cmd_id, int cmd_offset, long end_time, int days, int hours) {

        // The cmd argument becomes the command name, so one class serves several archive commands
        // that share this body layout.
        super(cmd, request_id);
        body.device_id = device_id;
        body.cmd_id = cmd_id;
        body.cmd_offset = cmd_offset;
        // No range checks are made here: zero or negative times, days and hours are stored exactly
        // as given.
        body.end_time = end_time;
        body.days = days;
        body.hours = hours;
    }


    private class Body{
        /**
         * 设备ID	指定的设备id
         */
        public String device_id;
        /**
         * 开始拉取的命令 ID	从该项开始取指定数目的命令数据条目，如果ID为空则从最新开始
         */
        public String cmd_id;
        /**
         * 开始拉取命令位置的偏移	从 cmd_id 命令所在的位置 偏移 这里偏移，指定的偏移值（前为负，后为正，0为该确定值）
         */
        public int cmd_offset;
        /**
         * 结束拉取时间	表示到这个时间点之前的内容，等同于从这个时间点往前拉指定数据
         */
        public long end_time;
        /**
         * 需要拉取的数据天数	从结束拉取时间点往前，共多少天，与小时共同决定了数据的拉取范围
         */
        public int days;
        /**
         * 需要拉取的数据小时数	从结束拉取时间点往前，共多少小时，与天数共同决定了数据的拉取范围
         */
        public int hours;
    }


}
