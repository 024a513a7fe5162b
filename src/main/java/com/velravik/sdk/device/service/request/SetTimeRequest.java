/*
 * Holds the values for setting a device clock: the channel, the current time in seconds, the time
 * zone, and two optional NTP servers, each paired with its own flag. Fields are plain mutable
 * values with no checks, and every setter stores exactly what it is given.
 */
package com.velravik.sdk.device.service.request;

/**
 * 设置设备时间的参数：当前时间（秒）、时区与两个NTP服务器（has_ntp_server为false时不用）
 */
public class SetTimeRequest {
    private int ch_no = 1;
    /**
     * Seconds, per the class comment; it stays 0 until set.
     */
    private long now_time;
    private String time_zone;
    /**
     * Each flag and its server string are set separately, so storing a server leaves its flag
     * false unless the matching setHas_ntp_server call is also made.
     */
    private boolean has_ntp_server1;
    private String ntp_server1;
    private boolean has_ntp_server2;
    private String ntp_server2;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public long getNow_time() {
        return now_time;
    }

    public void setNow_time(long now_time) {
        this.now_time = now_time;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public boolean isHas_ntp_server1() {
        return has_ntp_server1;
    }

    public void setHas_ntp_server1(boolean has_ntp_server1) {
        this.has_ntp_server1 = has_ntp_server1;
    }

    public String getNtp_server1() {
        return ntp_server1;
    }

    public void setNtp_server1(String ntp_server1) {
        this.ntp_server1 = ntp_server1;
    }

    public boolean isHas_ntp_server2() {
        return has_ntp_server2;
    }

    public void setHas_ntp_server2(boolean has_ntp_server2) {
        this.has_ntp_server2 = has_ntp_server2;
    }

    public String getNtp_server2() {
        return ntp_server2;
    }

    public void setNtp_server2(String ntp_server2) {
        this.ntp_server2 = ntp_server2;
    }
}
