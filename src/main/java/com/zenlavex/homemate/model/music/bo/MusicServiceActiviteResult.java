/*
 * Holds the answer to a music service eligibility check: an error code and message, four int flags
 * and a text reason for failure. Each flag is an int rather than a boolean, with named constants
 * for its 0 and 1 values, plus UNKNOW (-1) for a state not yet known. Callers compare the getters
 * against these constants, and the fields themselves are plain mutable values set through setters.
 */
package com.zenlavex.homemate.model.music.bo;

import java.io.Serializable;

public class MusicServiceActiviteResult implements Serializable {
    /**
     * Shared by every flag field below as the value for an unknown state; it lies outside the 0/1
     * range the pairs use.
     */
    public static final int UNKNOW = -1;

    /**
     * Values for isZenlavex.
     */
    public static final int NOT_ZENLAVEX_VOICE_BOX = 0;
    public static final int ZENLAVEX_VOICE_BOX = 1;

    /**
     * Values for isSoundBoxAct.
     */
    public static final int SOUND_BOX_NOT_ACTED = 0;
    public static final int SOUND_BOX_ACTED = 1;

    /**
     * Values for isMixPadAct.
     */
    public static final int MIXPAD_NOT_ACTED = 0;
    public static final int MIXPAD_ACTED = 1;

    /**
     * Values for isCanAct; here 1 is declared before 0, unlike the pairs above.
     */
    public static final int CAN_ACT = 1;
    public static final int CAN_NOT_ACT = 0;

    private static final long serialVersionUID = -682_378_243_447_501_3635L;

    private int errorCode;
    private String errorMessage;
    /**
     * Unset int fields default to 0, which matches the NOT_ and CAN_NOT_ACT constants rather than
     * UNKNOW, so a fresh instance reads as negative on every flag.
     */
    private int isZenlavex;
    private int isSoundBoxAct;
    private int isMixPadAct;
    private int isCanAct;
    /**
     * Free text with no link in this class to any particular flag value; it stays null unless set.
     */
    private String actFailReason;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getIsZenlavex() {
        return isZenlavex;
    }

    public void setIsZenlavex(int isZenlavex) {
        this.isZenlavex = isZenlavex;
    }

    public int getIsSoundBoxAct() {
        return isSoundBoxAct;
    }

    public void setIsSoundBoxAct(int isSoundBoxAct) {
        this.isSoundBoxAct = isSoundBoxAct;
    }

    public int getIsMixPadAct() {
        return isMixPadAct;
    }

    public void setIsMixPadAct(int isMixPadAct) {
        this.isMixPadAct = isMixPadAct;
    }

    public int getIsCanAct() {
        return isCanAct;
    }

    public void setIsCanAct(int isCanAct) {
        this.isCanAct = isCanAct;
    }

    public String getActFailReason() {
        return actFailReason;
    }

    public void setActFailReason(String actFailReason) {
        this.actFailReason = actFailReason;
    }

    @Override
    public String toString() {
        return "MusicServiceActiviteResult{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", isZenlavex=" + isZenlavex +
                ", isSoundBoxAct=" + isSoundBoxAct +
                ", isMixPadAct=" + isMixPadAct +
                ", isCanAct=" + isCanAct +
                ", actFailReason='" + actFailReason + '\'' +
                '}';
    }
}
