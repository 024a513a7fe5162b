/*
 * Listens for data-change notices pushed as event 113 and turns each one into a LoadTarget passed
 * to every registered listener. Each registerLoadNotice also subscribes the singleton through the
 * base class; from then on onBackgroundThreadReport inspects each successful Cmd.VIHOME_CMD_DUN
 * payload. Notices flagged lastTimeChanged or carrying a messageType are ignored; a tableNameList
 * yields one hub single-table target per entry, and a payload with neither tableNameList nor
 * tableName yields one server-wide target for its familyId. release clears the listeners and
 * unsubscribes.
 */
package com.zenlavex.homemate.core.load;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.CollectionUtils;

import org.apache.mina.util.ConcurrentHashSet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册监听加载数据通知
 */

public class LoadObserver extends BaseAppToGatewayOrServer {


    private static LoadObserver registerLoadNotice;

    private LoadObserver() {
    }

    /**
     * The context argument is not used; once created, the same instance is returned on every call.
     */
    public static LoadObserver getInstance(Context context) {
        if (registerLoadNotice == null) {
            registerLoadNotice = new LoadObserver();
        }
        return registerLoadNotice;
    }

    /**
     * A concurrent set lets callback iterate while listeners are added or removed, and adding the
     * same listener twice keeps one entry.
     */
    private ConcurrentHashSet<OnRegisterLoadNoticeListener> registerLoadNoticeListeners = new ConcurrentHashSet<>();

    public void registerLoadNotice(OnRegisterLoadNoticeListener onRegisterLoadNoticeListener) {
        if (onRegisterLoadNoticeListener != null) {
            // registerEvent runs on every registration, before the listener is stored.
            registerEvent(this, 113);
            registerLoadNoticeListeners.add(onRegisterLoadNoticeListener);
        }
    }

    public void unregisterLoadNotice(OnRegisterLoadNoticeListener onRegisterLoadNoticeListener) {
        if (onRegisterLoadNoticeListener != null) {
            registerLoadNoticeListeners.remove(onRegisterLoadNoticeListener);
        }
    }

    public void release() {
        registerLoadNoticeListeners.clear();
        // After release, a later registerLoadNotice subscribes again.
        unregisterEvent(this);
    }

    @Override
    protected void onBackgroundThreadReport(BaseEvent event) {
        if (event.isSuccess()) {
            switch (event.getCmd()) {
                case Cmd.VIHOME_CMD_DUN:
                    JSONObject jsonObject = event.getPayloadJson();
                    if (jsonObject != null) {
                        String uid = jsonObject.optString("uid", "");
                        // optString without a default gives "" when familyId is absent.
                        String familyId = jsonObject.optString("familyId");
                        // Skips the notice only when lastTimeChanged is present and true; absent
                        // or false lets it through.
                        if (!(!jsonObject.isNull("lastTimeChanged") && jsonObject.optBoolean("lastTimeChanged"))) {
                            // Any non-null messageType marks a message notice, which produces no
                            // load here.
                            boolean isMessageType = !jsonObject.isNull("messageType");
                            if (!isMessageType) {
                                boolean isTableNameList = !jsonObject.isNull("tableNameList");
                                if (isTableNameList) {
                                    try {
                                        // A non-array value or non-object entry throws
                                        // JSONException, which is printed and ends the loop, so
                                        // the remaining entries get no callback.
                                        JSONArray tableNameList = jsonObject.getJSONArray("tableNameList");
                                        if (tableNameList != null && tableNameList.length() > 0) {
                                            int length = tableNameList.length();
                                            for (int i = 0; i < length; i++) {
                                                JSONObject tableObject = tableNameList.getJSONObject(i);
                                                // An entry without tableName yields "", and a target
                                                // with an empty table name is still sent.
                                                String tableName = tableObject.optString("tableName");
                                                LoadTarget loadTarget = LoadTarget.getHubSingleTableTarget(familyId, uid, tableName);
                                                callback(loadTarget);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A lone tableName without tableNameList produces no callback
                                    // at all.
                                    if (jsonObject.isNull("tableName")) {
                                        // Both branches build the same server target, so uid does
                                        // not change the outcome.
                                        if (!TextUtils.isEmpty(uid)) {
                                            LoadTarget loadTarget = LoadTarget.getServerTarget(familyId);
                                            callback(loadTarget);
                                        } else if (TextUtils.isEmpty(uid)) {
                                            LoadTarget loadTarget = LoadTarget.getServerTarget(familyId);
                                            callback(loadTarget);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Each listener is called in turn with the same target object; an exception from one ends the
     * loop for the rest.
     */
    private void callback(LoadTarget loadTarget) {
        if (CollectionUtils.isNotEmpty(registerLoadNoticeListeners)) {
            for (OnRegisterLoadNoticeListener listener : registerLoadNoticeListeners) {
                listener.onLoadNotice(loadTarget);
            }
        }
    }

    public interface OnRegisterLoadNoticeListener {
        void onLoadNotice(LoadTarget loadTarget);
    }
}
