package com.zenlavex.homemate.model;

import android.content.Context;

/**
 * Reads pages of the security messages of a family ({@link QueryUserMessageRequest}); the answer
 * goes to the event data listener.
 */
public class MessageSecurityRequester extends QueryUserMessageRequest {

    public MessageSecurityRequester(Context context) {
        super(context);
    }

    public void queryUserMessage(String familyId, String type, String tableName, int begin, int end, int size) {
        queryUserMessageRequest(familyId, type, tableName, begin, end, size);
    }

    /**
     * Stops the page being read, so a new one can be asked for.
     */
    @Override
    public void stopRequest() {
        super.stopRequest();
        unregisterEvent(this);
    }
}
