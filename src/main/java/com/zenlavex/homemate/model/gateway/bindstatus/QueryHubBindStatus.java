/*
 * Finds the bind status of hubs, either by first searching the LAN for gateways or directly from a
 * given uid list. Each uid gets a placeholder HubBindStatus marked unsuccessful, and a bind-status
 * command is sent for the list. On success the background handler fills the placeholders from the
 * reply's bindList. It then sends a message so that the listener is called from onHandleMessage
 * with code 0. On failure the listener gets the error code and the unfilled placeholders. The
 * listener must be set before a reply arrives, or the result is dropped.
 */
package com.zenlavex.homemate.model.gateway.bindstatus;

import android.content.Context;
import android.os.Message;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.parser.Json;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 局域网指令查询家庭注册状态
 */
public class QueryHubBindStatus extends BaseRequest {
    private SearchGateway mSearchGateway;
    public static final String JSON_BIND_LIST = "bindList";

    /**
     * Shared between requests and handed to the listener as the same instance, so a later query
     * clears the list an earlier callback received.
     */
    private List<HubBindStatus> mHubBindStatuses = new ArrayList<>();

    private static final int WHAT_CALLBACK = 1;


    public interface OnQueryHubBindStatusListener {
        /**
         * Hub注册状态
         *
         * @param errorCode
         * @param hubBindStatuses
         */
        void onQueryHubBindStatus(int errorCode, List<HubBindStatus> hubBindStatuses);
    }


    public QueryHubBindStatus(Context context) {
        mContext = context;
        cmd = 233;
    }

    public void queryLanHubBindStatus() {
        initSearchGateway();
        mSearchGateway.search();
    }

    private void initSearchGateway() {
        // Created once and reused for later searches.
        if (mSearchGateway == null) {
            mSearchGateway = new SearchGateway(mContext) {
                @Override
                public void onSearch(List<GatewayInfo> infoList) {
                    //接收网关
                    if (CollectionUtils.isEmpty(infoList)) {
                        // An empty search result is reported through callbackFail instead of
                        // sending a command.
                        callbackFail(-1, -1, 369);
                    } else {
                        List<String> uidList = new ArrayList<>();
                        for (GatewayInfo info : infoList) {
                            uidList.add(info.uid);
                        }
                        // The LAN path passes the found uids into the same entry point that
                        // callers can use directly.
                        queryHubBindStatus(uidList);
                    }
                }
            };
        }
    }

    /**
     * 查询hub设备的注册状态
     *
     * @param hubBindStatusList hub设备id的list
     */
    public void queryHubBindStatus(List<String> hubBindStatusList) {
        // Cleared first so placeholders from an earlier query never mix with the new uids.
        mHubBindStatuses.clear();

        if (CollectionUtils.isEmpty(hubBindStatusList)) {
            // A null or empty uid list fails with code 1 and sends no command.
            callbackFail(-1, -1, 1);
        } else {
            for (String uid : hubBindStatusList) {
                HubBindStatus hubBindStatus = new HubBindStatus();
                // Marked unsuccessful, so a failed request reports bind status 5 for every uid.
                hubBindStatus.setSuccess(false);
                hubBindStatus.setUid(uid);
                mHubBindStatuses.add(hubBindStatus);
            }

            Command command = CmdManager.queryBindStatus(mContext, hubBindStatusList);
            doRequestAsync(mContext, this, command);
        }
    }

    @Override
    protected final void onBackgroundThreadSuccessResult(BaseEvent baseEvent) {
        // Unregisters first, so later events for this object are not handled after the first
        // result.
        unregisterEvent(this);
        JSONObject jsonObject = baseEvent.getPayloadJson();
        JSONArray jsonArray = jsonObject.optJSONArray(JSON_BIND_LIST);

        int length = 0;

        if (jsonArray != null && jsonArray.length() > 0) {
            length = jsonArray.length();
        }

        HubBindStatus hubStatus;
        for (HubBindStatus hubBindStatus : mHubBindStatuses) {
            // Every placeholder is marked successful even when bindList has no entry for it. Its
            // ids then stay null and getBindStatus gives 0. Example: placeholders A and B, with
            // bindList holding only A with "u" and "f": A gets "u" and "f", and B reports 0.
            hubBindStatus.setSuccess(true);
            for (int i = 0; i < length; i++) {
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    try {
                        // Each entry is parsed again for every placeholder, and the first entry
                        // with a matching uid wins. An entry that fails to parse is logged and
                        // skipped.
                        hubStatus = Json.get().toObject(jsonObject.toString(), HubBindStatus.class);
                        if (StringUtil.isEqual(hubBindStatus.getUid(), hubStatus.getUid())) {
                            hubBindStatus.setUserId(hubStatus.getUserId());
                            hubBindStatus.setFamilyId(hubStatus.getFamilyId());
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
            }
        }

        // Hands the list to onHandleMessage, so the listener is not called from this background
        // method.
        sendMessage(WHAT_CALLBACK, mHubBindStatuses);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_CALLBACK:
                //查询成功回调
                if (mOnQueryHubBindStatusListener != null) {
                    // msg.obj is the mHubBindStatuses list sent above, which is why the cast
                    // holds.
                    mOnQueryHubBindStatusListener.onQueryHubBindStatus(0, (List<HubBindStatus>) msg.obj);
                }
                break;
        }
    }

    @Override
    protected final void onMainThreadFailResult(BaseEvent baseEvent) {
        unregisterEvent(this);
        if (mOnQueryHubBindStatusListener != null) {
            // Passes the placeholders still marked unsuccessful, so their getBindStatus returns 5.
            mOnQueryHubBindStatusListener.onQueryHubBindStatus(baseEvent.getResult(), mHubBindStatuses);
        }
    }

    /**
     * 停止查询Hub注册状态
     */
    public void stopQueryHubBindStatus() {
        // Stops result handling and any running LAN search; the listener stays set.
        stopProcessResult();
        if (mSearchGateway != null) {
            mSearchGateway.stopSearch();
        }
    }


    private OnQueryHubBindStatusListener mOnQueryHubBindStatusListener;

    public void setOnQueryHubBindStatusListener(OnQueryHubBindStatusListener onQueryHubBindStatusListener) {
        mOnQueryHubBindStatusListener = onQueryHubBindStatusListener;
    }
}
