/*
 * Sorts server error codes into two checks: whether the screen should go back to the main page,
 * and whether the user must log in again.
 */
package com.zenlavex.homemate.data;

/**
 * 哪些错误码要离开当前界面：数据已不存在或没有权限时回到主页，登录失效时要重新登录
 */
public class ErrorCodeChecker {

    /**
     * 操作的数据(设备、房间、家庭)已不存在、已变化或没有权限
     */
    public static boolean needReturnToMain(int errorCode) {
        return errorCode == ErrorCode.DATA_NOT_EXIST
                || errorCode == ErrorCode.DATA_CHANGED
                || errorCode == ErrorCode.ROOM_DELETED
                || errorCode == ErrorCode.NO_ADMIN_PERMISSIONS
                || errorCode == ErrorCode.FAMILY_NOT_EXIST;
    }

    /**
     * Gives the same result as needReturnToMain; this method and needBackToMain only delegate to
     * it.
     */
    public static boolean shouldReturnToMain(int errorCode) {
        return needReturnToMain(errorCode);
    }

    public static boolean needBackToMain(int errorCode) {
        return needReturnToMain(errorCode);
    }

    /**
     * 未登录或会话过期
     */
    public static boolean isNeedLogin(int errorCode) {
        // Exactly these three codes count as a lost login; any other code gives false.
        return errorCode == ErrorCode.NOT_LOGIN_ERROR
                || errorCode == ErrorCode.SESSION_EXPIRED
                || errorCode == ErrorCode.NOT_LOGIN;
    }
}
