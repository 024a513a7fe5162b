package com.zenlavex.homemate.message;

import android.content.Context;

import com.zenlavex.homemate.bo.MessageCommon;

import java.util.List;

/**
 * MessageAdapter of the filtered message list, which loads page after page: addData appends a
 * page, getLastSequence is where the next page starts.
 */
public class CommonMessageListAdapter extends MessageAdapter {

    public CommonMessageListAdapter(Context context, List<MessageCommon> messages, CommonMessageType commonMessageType) {
        super(context, messages, commonMessageType);
    }

    /**
     * Appends a page (ordered by descending sequence) and redraws the list; the two flags are
     * kept for the caller, which loads pages only forwards.
     */
    public void addData(List<MessageCommon> messages, boolean isRefresh, boolean isHeader) {
        refresh(messages);
    }

    /**
     * @return the lowest sequence loaded, -1 before any message
     */
    public int getLastSequence() {
        return getMinSequence();
    }
}
