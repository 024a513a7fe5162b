/*
 * Static wrappers for security requests. Each method builds a request model on the context field
 * inherited from the base API class, attaches a listener that forwards the raw event, and then
 * starts the request. Neither method builds a data array, and both accept a null listener, in
 * which case results are dropped.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.GetSecurityCallCount;
import com.zenlavex.homemate.model.SetSecurityWarning;

import java.util.List;

/**
 * Description:安防API
 *
 */
public class SecurityApi extends ZenlavexApi {

    /**
     * The three member lists are passed through unchanged, so one call can add, modify and delete
     * warning members together.
     */
    public static void setSecurityWarning(String uid, String securityId, int warningType, List<WarningMember>
            warningMemberAddList, List<WarningMember> warningMemberModifyList, List<WarningMember> warningMemberDeleteList, final BaseResultListener.DataListListener baseResultListener) {
        // Uses the context inherited from ZenlavexApi, not a field of this class.
        SetSecurityWarning setSecurityWarning = new SetSecurityWarning(context);
        setSecurityWarning.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // A null listener is allowed; the event is then discarded. The data argument is
                // always null, so callers read the outcome from the event alone.
                if (baseResultListener != null) {
                    baseResultListener.onResultReturn(baseEvent,null);
                }
            }
        });
        // Started after the listener is set, so the listener is in place for the event this
        // request produces.
        setSecurityWarning.startSetSecurityWarning(uid, securityId, warningType, warningMemberAddList,
                warningMemberModifyList, warningMemberDeleteList);
    }

    /**
     * Takes no arguments besides the listener; the model itself decides what to query.
     */
    public static void getSecurityCallCount(final BaseResultListener.DataListListener baseResultListener) {
        GetSecurityCallCount getSecurityCallCount = new GetSecurityCallCount(context);
        getSecurityCallCount.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if(baseResultListener != null){
                    baseResultListener.onResultReturn(baseEvent,null);
                }
            }
        });
        // The result arrives only through the listener attached above, with null as the data
        // argument.
        getSecurityCallCount.startGetSecurityCallCount();
    }
}
