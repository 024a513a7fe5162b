/*
 * Starts server queries for a family's messages, creating a new QueryUserMessageRequest on each
 * call. max, min and count are passed straight through. The two methods differ only in the second
 * argument ("" or "0") and the table name. The optional listener receives the raw BaseEvent with a
 * null list; a null listener means the result is silently dropped.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.QueryUserMessageRequest;

public class MessageApi extends ZenlavexApi {

    public static void getMessageSecurity(String familyId, int max, int min, int count, final BaseResultListener.DataListListener baseResultListener) {
        QueryUserMessageRequest queryUserMessageRequest = new QueryUserMessageRequest(context);
        // The listener is attached before the query starts, so the request already has somewhere
        // to deliver its event.
        queryUserMessageRequest.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (baseResultListener != null) {
                    baseResultListener.onResultReturn(event, null);
                }
            }
        });
        queryUserMessageRequest.queryUserMessageRequest(familyId, "", "messageSecurity", max, min, count);
    }

    public static void getMessageCommon(String familyId, int max, int min, int count, final BaseResultListener.DataListListener baseResultListener) {
        QueryUserMessageRequest queryUserMessageRequest = new QueryUserMessageRequest(context);
        queryUserMessageRequest.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (baseResultListener != null) {
                    baseResultListener.onResultReturn(event, null);
                }
            }
        });
        // String.valueOf(0) passes "0" here, where the security query passes an empty string.
        queryUserMessageRequest.queryUserMessageRequest(familyId, String.valueOf(0), "messageCommon", max, min, count);
    }
}
