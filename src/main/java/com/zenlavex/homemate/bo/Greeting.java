/*
 * Bean for one greeting entry: an int week, start and end times kept as strings, the text and an
 * int version, each read and written through getters and setters that do no checking.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 问候语
 */
public class Greeting implements Serializable {

    /**
     * week and greetingVersion default to 0, while startTime, endTime and text default to null;
     * the times are stored as given, with no format or start-before-end check.
     */
    private int week;
    private String startTime;
    private String endTime;
    private String text;
    private int greetingVersion;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getGreetingVersion() {
        return greetingVersion;
    }

    public void setGreetingVersion(int greetingVersion) {
        this.greetingVersion = greetingVersion;
    }

    @Override
    public String toString() {
        // A fresh instance prints Greeting{week=0, startTime=null, endTime=null, text=null,
        // greetingVersion=0}.
        return "Greeting{" + "week=" + week + ", " + "startTime=" + startTime + ", " + "endTime=" + endTime + ", " + "text=" + text + ", " + "greetingVersion=" + greetingVersion + "}";
    }
}
