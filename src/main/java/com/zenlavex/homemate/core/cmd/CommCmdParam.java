/*
 * Serializable holder for a command's number, serial number, version string and user name, filled
 * through setters and read back through getters. It can render the same four fields in two ways:
 * toString prefixes them with the class name, and getLog builds the same brace-wrapped text
 * without that prefix. For example, cmd 0 and serial 5 with null ver and userName log as {cmd=0,
 * serial=5, ver='null', userName='null'}.
 */
package com.zenlavex.homemate.core.cmd;

import java.io.Serializable;

/**
 *常规指令参数
 */
public class CommCmdParam implements Serializable{

    /**
     * 指令
     */
    private int cmd;

    /**
     * 序列号
     */
    private long serial;

    /**
     * 版本号
     */
    private String ver;

    /**
     * 用户名
     */
    private String userName;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "CommCmdParam{" +
                "cmd=" + cmd +
                ", serial=" + serial +
                ", ver='" + ver + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

    /**
     * Builds the text with one StringBuilder chain, so a null ver or userName appears as the word
     * null between the quotes instead of throwing.
     */
    public String getLog() {
        StringBuilder sb = new StringBuilder();
        sb.append("{cmd=").append(cmd)
                .append(", serial=").append(serial)
                .append(", ver='").append(ver).append('\'')
                .append(", userName='").append(userName).append('\'')
                .append('}');
        return sb.toString();
    }
}
