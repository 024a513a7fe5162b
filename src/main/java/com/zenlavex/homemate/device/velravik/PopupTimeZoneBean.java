/*
 * Holds one time-zone choice for TimeZoneAdapter, which shows the display name and checks the row
 * when the current zone equals that name or starts with the id.
 */
package com.zenlavex.homemate.device.velravik;

import java.io.Serializable;

/**
 * 时区列表的一项：时区id（如"GMT+08:00"）和显示名称
 */
public class PopupTimeZoneBean implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String timeZoneId;
    private String timeZoneDisplayName;

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getTimeZoneDisplayName() {
        return timeZoneDisplayName;
    }

    public void setTimeZoneDisplayName(String timeZoneDisplayName) {
        this.timeZoneDisplayName = timeZoneDisplayName;
    }
}
