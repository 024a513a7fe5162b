/*
 * Serializable device time settings: the current time as a long, a java.util.TimeZone and two NTP
 * server names. The zone can be set either from a TimeZone or from a name, which
 * TimeZone.getTimeZone converts.
 */
package com.velravik.video.sdk.device.entity;

import java.io.Serializable;

/**
 * 设备时间信息
 */
public class TimeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long nowTime;
    private java.util.TimeZone timeZone;
    private String ntpServer1;
    private String ntpServer2;

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public java.util.TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(java.util.TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * The device reports its zone by name (e.g. "GMT+08:00"); an unknown name gives GMT.
     */
    public void setTimeZone(String timeZone) {
        // A null name clears the zone and is not passed to TimeZone.getTimeZone.
        this.timeZone = timeZone == null ? null : java.util.TimeZone.getTimeZone(timeZone);
    }

    public String getNtpServer1() {
        return ntpServer1;
    }

    public void setNtpServer1(String ntpServer1) {
        this.ntpServer1 = ntpServer1;
    }

    public String getNtpServer2() {
        return ntpServer2;
    }

    public void setNtpServer2(String ntpServer2) {
        this.ntpServer2 = ntpServer2;
    }
}
