/*
 * Maps the string codes "100", "101" and "102" to actions for returning from a web page to the
 * app.
 */
package com.velravik.cloud.utils;

public enum WebAction {
    NO_ACTION("100"), // 不跳转
    RETURN_APP_IMMEDIATELY("101"),//立刻返回App
    MODIFY_BACK_BUTTON_TO_BACK_APP("102");//修改返回键逻辑，按下返回键时不返回，而是跳到App

    private String action;

    WebAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    /**
     * Matching uses exact string equality, and any unrecognised code falls back to NO_ACTION.
     */
    public static WebAction getWebAction(String ac) {
        if (ac.equals(NO_ACTION.action)) {
            return NO_ACTION;
        } else if (ac.equals(RETURN_APP_IMMEDIATELY.action)) {
            return RETURN_APP_IMMEDIATELY;
        } else if (ac.equals(MODIFY_BACK_BUTTON_TO_BACK_APP.action)) {
            return MODIFY_BACK_BUTTON_TO_BACK_APP;
        } else {
            return NO_ACTION;
        }
    }
}
