/*
 * Serializable record of one terminal: an identifier, a phone name, and its last update time kept
 * twice, once as text and once as seconds. The accessors are plain get and set, with no validation
 * and no conversion between the two time forms.
 */
package com.zenlavex.homemate.model.user;

import java.io.Serializable;

public class TerminalInfo implements Serializable {

    /**
     * Key names spelled the same as the identifier and phoneName fields.
     */
    public static final transient String IDENTIFIER = "identifier";
    public static final transient String PHONE_NAME = "phoneName";

    private String identifier;

    //手机名称
    private String phoneName;

    /**
     * Setting one time field never updates the other, so callers must keep the two in step.
     */
    private String updateTime;
    private long updateTimeSec;

    @Override
    public String toString() {
        // updateTimeSec is a long but is printed inside quotes, like the string fields.
        return "TerminalInfo{" +
                "identifier='" + identifier + '\'' +
                ", phoneName='" + phoneName + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", updateTimeSec='" + updateTimeSec + '\'' +
                '}';
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public long getUpdateTimeSec() {
        return updateTimeSec;
    }

    public void setUpdateTimeSec(long updateTimeSec) {
        this.updateTimeSec = updateTimeSec;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
