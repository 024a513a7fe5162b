package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;

import java.util.List;

/**
 * Gets the end of adding (isAdd) or setting remote binds: the binds set and those that failed.
 */
public interface OnRemoteBindFinishListener {

    void onRemoteBindFinish(String uid, boolean isAdd, int result, List<RemoteBind> successBindList,
                            List<BindFail> failBindList);
}
