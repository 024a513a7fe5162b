/*
 * Serializable settings of the text drawn over a device's video. Each of four items (channel name,
 * date-time, and two custom texts) has a show flag and an X/Y position. The date-time item also
 * has a date format, a time format, an attribute enum and a show-week flag. Every field has a
 * plain get/set pair with no checks. A show flag is set apart from its position and text, so a
 * hidden item can still carry both.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.OsdDateFormat;
import com.velravik.video.sdk.device.constant.OsdTimeFormat;
import com.velravik.video.sdk.device.constant.OsdDateTimeAttr;
import java.io.Serializable;

/**
 * OSD 叠加信息
 */
public class OsdInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean showChannelName;
    /**
     * Positions are plain ints in whatever units the caller uses, with no bounds check and 0 as
     * the default.
     */
    private int channelNameX;
    private int channelNameY;
    private boolean showDateTime;
    private int dateTimeX;
    private int dateTimeY;
    /**
     * The three date-time enums are null until set, and each is set on its own.
     */
    private OsdDateFormat dateFormat;
    private OsdTimeFormat timeFormat;
    private OsdDateTimeAttr dateTimeAttr;
    /**
     * Set apart from showDateTime, so turning it on does not turn the date-time item on.
     */
    private boolean showWeek;
    private boolean showCustomText1;
    /**
     * Stored as given, null and empty included, with no length limit here.
     */
    private String customText1;
    private int customText1X;
    private int customText1Y;
    /**
     * The second custom text mirrors the first, with its own flag, text and position.
     */
    private boolean showCustomText2;
    private String customText2;
    private int customText2X;
    private int customText2Y;

    public boolean isShowChannelName() {
        return showChannelName;
    }

    public void setShowChannelName(boolean showChannelName) {
        this.showChannelName = showChannelName;
    }

    public int getChannelNameX() {
        return channelNameX;
    }

    public void setChannelNameX(int channelNameX) {
        this.channelNameX = channelNameX;
    }

    public int getChannelNameY() {
        return channelNameY;
    }

    public void setChannelNameY(int channelNameY) {
        this.channelNameY = channelNameY;
    }

    public boolean isShowDateTime() {
        return showDateTime;
    }

    public void setShowDateTime(boolean showDateTime) {
        this.showDateTime = showDateTime;
    }

    public int getDateTimeX() {
        return dateTimeX;
    }

    public void setDateTimeX(int dateTimeX) {
        this.dateTimeX = dateTimeX;
    }

    public int getDateTimeY() {
        return dateTimeY;
    }

    public void setDateTimeY(int dateTimeY) {
        this.dateTimeY = dateTimeY;
    }

    public OsdDateFormat getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(OsdDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public OsdTimeFormat getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(OsdTimeFormat timeFormat) {
        this.timeFormat = timeFormat;
    }

    public OsdDateTimeAttr getDateTimeAttr() {
        return dateTimeAttr;
    }

    public void setDateTimeAttr(OsdDateTimeAttr dateTimeAttr) {
        this.dateTimeAttr = dateTimeAttr;
    }

    public boolean isShowWeek() {
        return showWeek;
    }

    public void setShowWeek(boolean showWeek) {
        this.showWeek = showWeek;
    }

    public boolean isShowCustomText1() {
        return showCustomText1;
    }

    public void setShowCustomText1(boolean showCustomText1) {
        this.showCustomText1 = showCustomText1;
    }

    public String getCustomText1() {
        return customText1;
    }

    public void setCustomText1(String customText1) {
        this.customText1 = customText1;
    }

    public int getCustomText1X() {
        return customText1X;
    }

    public void setCustomText1X(int customText1X) {
        this.customText1X = customText1X;
    }

    public int getCustomText1Y() {
        return customText1Y;
    }

    public void setCustomText1Y(int customText1Y) {
        this.customText1Y = customText1Y;
    }

    public boolean isShowCustomText2() {
        return showCustomText2;
    }

    public void setShowCustomText2(boolean showCustomText2) {
        this.showCustomText2 = showCustomText2;
    }

    public String getCustomText2() {
        return customText2;
    }

    public void setCustomText2(String customText2) {
        this.customText2 = customText2;
    }

    public int getCustomText2X() {
        return customText2X;
    }

    public void setCustomText2X(int customText2X) {
        this.customText2X = customText2X;
    }

    public int getCustomText2Y() {
        return customText2Y;
    }

    public void setCustomText2Y(int customText2Y) {
        this.customText2Y = customText2Y;
    }
}
