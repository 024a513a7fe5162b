/*
 * Holds the paging state shared by scene bind requests (user, scene, current page, page count,
 * per-page results, cancel flag and a page size of 40) plus helpers to reset, classify result
 * codes and fold page results into one.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseSceneBind extends BaseRequest {
    protected String mUserName;
    protected String mSceneNo;
    protected volatile int mCurrentIndex;
    protected int mTotalPage;
    /**
     * Maps a page index to that page's result code; filled as pages are answered and read by
     * getResult.
     */
    protected HashMap<Integer, Integer> mResults;
    protected volatile boolean mIsCanceled = false;
    /**
     * Largest number of items per page when a bind list is split.
     */
    protected int mGoodCount = 40;

    public BaseSceneBind(Context context) {
    }

    protected void reset() {
        stopRequest();
        if (mResults != null) {
            mResults.clear();
        }
    }

    /**
     * True only for the seven listed codes; any other result, including SUCCESS, gives false.
     */
    protected boolean isCallbackNow(int result) {
        boolean isCallbackNow = false;
        switch (result) {
            case ErrorCode.NET_DISCONNECT:
            case ErrorCode.SOCKET_EXCEPTION:
            case ErrorCode.WIFI_DISCONNECT:
            case ErrorCode.REMOTE_ERROR:
            case ErrorCode.USER_PASSWORD_ERROR:
            case ErrorCode.MULTI_ADMIN_LOGIN_ERROR:
            case ErrorCode.PASSWORD_ERROR:
                isCallbackNow = true;
                break;

            default:
                break;
        }
        return isCallbackNow;
    }

    protected int getResult() {
        // Starts at 1, which is returned when no page has a SUCCESS, BIND_PARTIAL_SUCCESS or
        // DATA_NOT_EXIST result, including when mResults is empty. Example: {0: SUCCESS, 1:
        // failure} gives SUCCESS, and {0: failure} gives 1.
        int scenePageResult = 1;
        Set<Map.Entry<Integer, Integer>> entrySet = mResults.entrySet();
        for (Map.Entry<Integer, Integer> entry : entrySet) {
            int pageResult = entry.getValue();
            // 取第一个结果为0、71或26的分页结果
            if (pageResult == ErrorCode.SUCCESS
                    || pageResult == ErrorCode.BIND_PARTIAL_SUCCESS
                    || pageResult == ErrorCode.DATA_NOT_EXIST) {
                scenePageResult = pageResult;
                break;
            }
        }

        return scenePageResult;
    }
}
