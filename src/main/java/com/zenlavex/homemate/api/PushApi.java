/*
 * Static entry points for push settings. setMessagePush wraps a SetMessagePush model, attaches a
 * listener that turns each SetMessagePushEvent into a two-item data array for the caller, and then
 * sends the request. infoPush hands a push listener to the InfoPush instance obtained with the
 * application context.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.api.listener.OnInfoPushListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SetMessagePushEvent;
import com.zenlavex.homemate.model.SetMessagePush;
import com.zenlavex.homemate.model.push.InfoPush;

/**
 * Description:推送类API
 *
 */
public class PushApi extends ZenlavexApi {
    /**
     * Read once, when the class is first initialized, so the application context must already be
     * available before any PushApi method runs.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * 设置推送消息
     *
     * @param messagePush        推送对象
     * @param baseResultListener 数据结果监听器
     */
    public static void setMessagePush(MessagePush messagePush, final BaseResultListener.DataListListener baseResultListener) {
        SetMessagePush setMessagePush = new SetMessagePush() {
            @Override
            public void onSetMessagePushResult(int result, MessagePush messagePush) {
                // The result callback only calls stopProcessResult; the caller hears about the
                // outcome only through the event listener attached below.
                stopProcessResult();
            }
        };
        setMessagePush.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Events of any other type are dropped without reaching the caller.
                if (baseEvent instanceof SetMessagePushEvent) {
                    SetMessagePushEvent setMessagePushEvent = (SetMessagePushEvent) baseEvent;
                    // Data layout for the caller: index 0 is the event's type, index 1 is the
                    // MessagePush carried by the event.
                    Object[] datas = new Object[]{setMessagePushEvent.getType(), setMessagePushEvent.getMessagePush()};
                    baseResultListener.onResultReturn(baseEvent, datas);
                }
            }
        });
        // The request is sent only after the listener is attached, so the listener is in place for
        // any event the request raises.
        setMessagePush.setMessagePush(messagePush);
    }

    /**
     * 信息推送监听
     */
    public static void infoPush(OnInfoPushListener pushListener) {
        // Registration goes through the InfoPush instance for the shared application context
        // rather than a per-call object.
        InfoPush.getInstance(context).registerInfoPush(pushListener);
    }
}
