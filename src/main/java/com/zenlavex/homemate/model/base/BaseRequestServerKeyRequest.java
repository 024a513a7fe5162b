/*
 * Base for requests that may first need a server key, obtained through a RequestKey whose result
 * goes to the abstract onRequestKeyResult. A synchronized counter caps key requests at
 * REQUEST_KEY_MAX_COUNT until a reset, and a call at the cap reports error code 265 instead of
 * sending.
 */
package com.zenlavex.homemate.model.base;

import android.content.Context;

import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.RequestKey;

public abstract class BaseRequestServerKeyRequest extends BaseRequest {
    private static final int REQUEST_KEY_MAX_COUNT = 1;
    private volatile int mRequestedCount;
    private RequestKey mRequestKey = new RequestKey(mContext) {
        @Override
        public void onRequestResult(String uid, int errorCode, String key) {
        }

        @Override
        public void onRequestResult(int errorCode, String key) {
            // Here this is the anonymous RequestKey, so the key helper unregisters itself once the
            // server key result arrives.
            unregisterEvent(this);
            onRequestKeyResult(errorCode);
        }
    };

    public BaseRequestServerKeyRequest(Context context) {
        mRequestedCount = 0;
    }

    protected void resetReqeustCount() {
        resetCount();
    }

    protected void requestKey() {
        // With a cap of 1, the first call sends and counts 1; a second call without a reset
        // reports 265 and resets to 0, so a third call sends again.
        if (getCount() >= REQUEST_KEY_MAX_COUNT) {
            resetCount();
            onRequestKeyResult(265);
        } else {
            addCount();
            mRequestKey.requestServerKey(true);
        }
    }

    protected void requestKey(String userName) {
        if (getCount() >= REQUEST_KEY_MAX_COUNT) {
            resetCount();
            onRequestKeyResult(265);
        } else {
            addCount();
            mRequestKey.requestServerKey(false, userName);
        }
    }

    protected void releaseRequestKey() {
        if (mRequestKey != null) {
            mRequestKey.stopProcessResult();
        }
    }

    public void release() {
        releaseRequestKey();
        stopProcessResult();
    }

    //判断是否需要继续请求reqeustKey协议
    protected final boolean isNeedRequestKey() {
        return getCount() < REQUEST_KEY_MAX_COUNT;
    }


    private synchronized void resetCount() {
        mRequestedCount = 0;
    }

    private synchronized void addCount() {
        mRequestedCount++;
    }

    private synchronized int getCount() {
        return mRequestedCount;
    }

    protected abstract void onRequestKeyResult(int errorCode);
}
