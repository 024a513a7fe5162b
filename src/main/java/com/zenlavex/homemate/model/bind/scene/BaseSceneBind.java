package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.model.BaseRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseSceneBind extends BaseRequest {
    protected String mUserName;
    protected String mSceneNo;
    protected volatile int mCurrentIndex;
    protected int mTotalPage;
    protected HashMap<Integer, Integer> mResults;
    protected volatile boolean mIsCanceled = false;
    /**
     * Maximum number of binds sent per page.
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
     * Lists the result codes that are reported to the caller at once.
     */
    protected boolean isCallbackNow(int result) {
        boolean isCallbackNow = false;
        switch (result) {
            case 319:
            case 258:
            case 316:
            case 349:
            case 12:
            case 25:
            case 321:
                isCallbackNow = true;
                break;

            default:
                break;
        }
        return isCallbackNow;
    }

    /**
     * Any page with 0, 71 or 26 sets the overall result, taking the first one found in map order.
     * If no page has one, the result is 1. For example, pages {0: 5, 1: 0} give 0.
     */
    protected int getResult() {
        int scenePageResult = 1;
        Set<Map.Entry<Integer, Integer>> entrySet = mResults.entrySet();
        for (Map.Entry<Integer, Integer> entry : entrySet) {
            int pageResult = entry.getValue();
            // 取第一个结果为0、71或26的分页结果
            if (pageResult == 0
                    || pageResult == 71
                    || pageResult == 26) {
                scenePageResult = pageResult;
                break;
            }
        }

        return scenePageResult;
    }
}
