package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

/**
 * Gets the end of deleting remote binds: the ids deleted and the binds that failed.
 */
public interface OnDeleteRemoteBindReportListener {

    void onRemoteBindFinish(String uid, int result, List<String> remoteBindIds, List<BindFail> failBindList);
}
