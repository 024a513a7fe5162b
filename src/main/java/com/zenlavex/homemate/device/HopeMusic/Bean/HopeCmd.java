/*
 * Carries a command name with one untyped argument, which the receiver must cast according to the
 * command.
 */
package com.zenlavex.homemate.device.HopeMusic.Bean;

/**
 * 音乐控制命令：命令名与参数（音量、模式为Integer，音效、音源为数字字符串，进度为Long）
 */
public class HopeCmd {

    private String cmd;

    private Object object;

    public HopeCmd(String cmd, Object object) {
        this.cmd = cmd;
        this.object = object;
    }

    public String getCmd() {
        return cmd;
    }

    public Object getObject() {
        return object;
    }
}
