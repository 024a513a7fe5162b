/*
 * Pairs a sent command with its send time, held in two public mutable fields.
 */
package com.zenlavex.homemate.device.HopeMusic.Bean;

/**
 * 已发送、等待服务器回复的命令及其发送时间，用于超时判断
 */
public class CmdTimeBean {

    public String cmd;

    public long createTime;

    public CmdTimeBean(String cmd, long createTime) {
        this.cmd = cmd;
        this.createTime = createTime;
    }
}
