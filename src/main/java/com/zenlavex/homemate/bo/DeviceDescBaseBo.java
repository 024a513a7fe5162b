/*
 * Holds the delete flag and the two time strings shared by its subclasses. It does not extend
 * BaseBo and stores the times verbatim, with no parsing or formatting.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设备描述库(deviceDesc、deviceLanguage、qrCode三张表)的公共字段，时间保存为服务器给的字符串
 */
public class DeviceDescBaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * delFlag is a raw int flag that starts at 0 until set.
     */
    private int delFlag;
    private String createTime;
    private String updateTime;

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Prints the three fields; the appended empty string leaves the output unchanged.
        return "DeviceDescBaseBo{" + "delFlag=" + delFlag + ", " + "createTime=" + createTime + ", " + "updateTime=" + updateTime + "}" + "";
    }
}
