/*
 * Extends Action with a countdown id, a pause flag, a duration and a start time, while the command
 * string itself lives in Action.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 倒计时：从startTime(秒)起time分钟后对设备执行的动作。动作的命令在表里存在command列，
 * 服务器报文里叫order，getOrder/setOrder读写的就是command。
 */
public class Countdown extends Action implements Serializable {

    private static final long serialVersionUID = 1L;
    private String countdownId;
    /**
     * isPause is an int, not a boolean; the class does not limit it to 0 and 1.
     */
    private int isPause;
    private int time;
    private int startTime;

    public String getCountdownId() {
        return countdownId;
    }

    public void setCountdownId(String countdownId) {
        this.countdownId = countdownId;
    }

    /**
     * getOrder and setOrder delegate to the inherited command accessors, so setting either name
     * changes the value both return.
     */
    public String getOrder() {
        return getCommand();
    }

    public void setOrder(String order) {
        setCommand(order);
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Only the four own fields are listed here; the command is not among them, and the
        // superclass's toString follows.
        return "Countdown{" + "countdownId=" + countdownId + ", " + "isPause=" + isPause + ", " + "time=" + time + ", " + "startTime=" + startTime + "}" + super.toString();
    }
}
