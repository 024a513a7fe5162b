/*
 * Immutable carrier for the app-launch result, a result code and an authorization code fixed at
 * construction, readable only through toString.
 */
package com.zenlavex.homemate.user.thirduser.colourlife;

/**
 * 彩生活拉起app的结果（EventBus）：result 0 表示拿到了授权码
 */
public class ColourLifeEvent {
    private final int result;
    private final String code;

    public ColourLifeEvent(int result, String code) {
        this.result = result;
        this.code = code;
    }

    @Override
    public String toString() {
        return "ColourLifeEvent{result=" + result + ", code='" + code + "'}";
    }
}
