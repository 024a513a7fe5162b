/*
 * Static entry points for creating, modifying, activating and deleting countdowns. Each call
 * builds its own request object on the shared context. It attaches an EventDataListener that
 * checks the event type and unwraps it for the caller's DataListener, and only then starts the
 * request. Create and modify hand back the Countdown carried by the reply event; activate and
 * delete hand back the event itself as the data argument.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.event.ActivateCountdownEvent;
import com.zenlavex.homemate.event.AddCountdownEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DeleteCountdownEvent;
import com.zenlavex.homemate.event.ModifyCountdownEvent;
import com.zenlavex.homemate.model.ActivateCountdown;
import com.zenlavex.homemate.model.AddCountdown;
import com.zenlavex.homemate.model.DeleteCountdown;
import com.zenlavex.homemate.model.ModifyCountdown;

/**
 * 倒计时相关操作
 *
 * @category com.zenlavex.homemate.api
 */
public class CountDownApi extends ZenlavexApi {
    /**
     * 创建倒计时
     *
     * @param userName  用户账号
     * @param countdown 倒计时信息
     * @param listener  注册监听器
     * @see BaseResultListener
     * @see BaseEvent
     * @see AddCountdownEvent
     */
    public static void createCountDown(String userName, Countdown countdown,
                                       final BaseResultListener.DataListener listener) {
        // The abstract result callback is overridden with an empty body, so the caller is notified
        // only through the event listener below.
        AddCountdown addCountdown = new AddCountdown(context) {
            @Override
            public void onAddCountdownResult(String uid, long serial, int errorCode, String countdownId) {

            }
        };
        addCountdown.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // An event of any other type, or a null listener, is dropped without notice, so
                // the caller never hears about it.
                if (listener != null && event instanceof AddCountdownEvent) {
                    AddCountdownEvent addCountEvent = (AddCountdownEvent) event;
                    // The data argument is the Countdown read from the reply event, not the one
                    // passed in.
                    listener.onResultReturn(event, addCountEvent.getCountdown());
                }
            }
        });
        // Started only after the listener is in place, so any reply handled for this request finds
        // it.
        addCountdown.startAddCountdown(userName, countdown);
    }

    /**
     * 修改倒计时
     *
     * @param countdown 倒计时信息
     * @param listener  注册监听器
     * @see BaseResultListener
     * @see BaseEvent
     * @see ModifyCountdownEvent
     */
    public static void modifyCountDown(String userName, Countdown countdown,
                                       final BaseResultListener.DataListener listener) {
        // Same pattern as createCountDown: the empty override leaves all reporting to the event
        // listener.
        ModifyCountdown modifyCountdown = new ModifyCountdown(context) {
            @Override
            public void onModifyCountdownResult(String uid, long serial, int errorCode) {

            }
        };
        modifyCountdown.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (listener != null && event instanceof ModifyCountdownEvent) {
                    ModifyCountdownEvent modifyTimerEvent = (ModifyCountdownEvent) event;
                    // Hands back the Countdown carried by the modify reply, not the argument.
                    listener.onResultReturn(event, modifyTimerEvent.getCountdown());
                }
            }
        });
        modifyCountdown.startModifyCountdown(userName, countdown);
    }

    /**
     * 启用、禁用、暂停倒计时
     *
     * @param countDownId 要修改的倒计时id
     * @param isActivate  倒计时状态
     * @param listener    注册监听器
     * @see BaseResultListener
     * @see BaseEvent
     * @see ActivateCountdownEvent
     */
    public static void activateCountDownTask(String uid, String userName, final String countDownId, final int isActivate,
                                             final BaseResultListener.DataListener listener) {
        // Constructed directly with no anonymous subclass, unlike the other three requests; the
        // reply still reaches the caller through the event listener.
        ActivateCountdown activateCountdown = new ActivateCountdown(context);
        activateCountdown.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (listener != null && event instanceof ActivateCountdownEvent) {
                    ActivateCountdownEvent activateCountdown = (ActivateCountdownEvent) event;
                    // The data argument is the event again, cast to ActivateCountdownEvent, so the
                    // caller gets the same object twice.
                    listener.onResultReturn(event, activateCountdown);
                }
            }
        });
        // Takes uid before userName, the reverse of the Countdown-based methods. countDownId and
        // the isActivate state are passed as given, without checks.
        activateCountdown.startActivateCountdown(uid, userName, countDownId, isActivate);
    }

    /**
     * 删除倒计时
     *
     * @param countDownId 倒计时id
     * @param listener    注册监听器
     * @see BaseResultListener
     * @see BaseEvent
     * @see DeleteCountdownEvent
     */
    public static void deleteCountDown(String uid, String userName, String countDownId, final BaseResultListener.DataListener listener) {
        DeleteCountdown deleteCountdown = new DeleteCountdown(context) {
            @Override
            public void onDeleteCountdownResult(String uid, long serial, int errorCode) {

            }
        };
        deleteCountdown.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (listener != null && event instanceof DeleteCountdownEvent) {
                    DeleteCountdownEvent deleteCountdown = (DeleteCountdownEvent) event;
                    // As with activation, the event itself is returned as data, and no Countdown
                    // is attached.
                    listener.onResultReturn(event, deleteCountdown);
                }
            }
        });
        deleteCountdown.startDeleteCountdown(uid, userName, countDownId);
    }

}
