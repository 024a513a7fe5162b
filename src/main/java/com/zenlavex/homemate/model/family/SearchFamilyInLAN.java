/*
 * Sends a LAN family search for a list of uids and turns the reply into Family objects for
 * subclasses. searchFamily builds the command through CmdManager, records its cmd and sends it
 * asynchronously. The success result arrives on a background thread, where the familyList array is
 * parsed and the list is handed to the main-thread handler in a WHAT_CALLBACK message. Subclasses
 * override onSearchedFamilies to receive the list, and parse failures are reported through
 * callbackFail with the same message code.
 */
package com.zenlavex.homemate.model.family;

import android.os.Message;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.parser.Json;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 局域网搜索可用家庭
 */
public class SearchFamilyInLAN extends BaseRequest {
    private static final int WHAT_CALLBACK = 1;

    /**
     * 局域网中搜索家庭
     *
     * @param uids
     */
    public void searchFamily(List<String> uids) {
        Command command = CmdManager.searchFamilyInLAN(mContext, uids);
        this.cmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onBackgroundThreadSuccessResult(BaseEvent event) {
        // The event is unregistered before parsing, so the request ends the same way whether the
        // payload parses or not.
        unregisterEvent(this);
        JSONObject payloadJson = event.getPayloadJson();
        JSONArray jsonArray = payloadJson.optJSONArray("familyList");
        if (jsonArray != null && jsonArray.length() > 0) {
            List<Family> families = new ArrayList<>();
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                if (json != null) {
                    try {
                        // Each element is converted on its own, and a bad entry is logged and
                        // skipped; for example, three entries with one malformed yield a list of
                        // two.
                        Family family = Json.get().toObject(json.toString(), Family.class);
                        families.add(family);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
            }
            // If every entry failed to parse, the reply is treated as a failure rather than
            // delivered as an empty success.
            if (CollectionUtils.isEmpty(families)) {
                callbackFail(event.getCmd(), event.getSerial(), WHAT_CALLBACK);
            } else {
                sendMessage(WHAT_CALLBACK, families);
            }
        } else {
            MyLogger.kLog().w("jsonArray is error.payloadJson:" + payloadJson);
            callbackFail(event.getCmd(), event.getSerial(), WHAT_CALLBACK);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_CALLBACK:
                // The cast relies on WHAT_CALLBACK messages only ever carrying the List built in
                // onBackgroundThreadSuccessResult.
                List<Family> families = (List<Family>) msg.obj;
                onSearchedFamilies(families);
                break;
        }
    }

    /**
     * 局域网搜索家庭回调
     *
     * @param families 可用家庭列表
     */
    protected void onSearchedFamilies(List<Family> families) {
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        // This path only logs and unregisters; onSearchedFamilies is not called here.
        MyLogger.kLog().w("Fail");
        unregisterEvent(this);
    }
}
