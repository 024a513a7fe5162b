/*
 * Static wrappers for timed tasks. Each method builds a timer model on this class's application
 * context, sets the listener, and then starts the request. createTimingTask unpacks an
 * AddTimerEvent to return the new Timing. Modify, delete and activate pass the caller's
 * BaseResultListener straight in as the event listener, so those callers receive only the raw
 * event.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.event.AddTimerEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.ActivateTimer;
import com.zenlavex.homemate.model.AddTimer;
import com.zenlavex.homemate.model.DeleteTimer;
import com.zenlavex.homemate.model.ModifyTimer;

/**
 * Description:
 * 定时任务api
 */
public class TimerApi extends ZenlavexApi {
    /**
     * Read once, when the class is first initialized, so the application context must already be
     * set before TimerApi is first used.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Private so that only the static methods are called.
     */
    private TimerApi() {
    }

    //=============定时任务 begin=================

    public static void createTimingTask(String userName, String familyId,
                                        Timing timing, final BaseResultListener.DataListener baseResultListener) {
        // The typed result, including the new timingId, is ignored here; the caller gets the
        // Timing from the event instead.
        AddTimer addTimer = new AddTimer(context) {
            @Override
            public void onAddTimerResult(String uid, long serial, int result, String timingId) {

            }
        };

        addTimer.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Only an AddTimerEvent is forwarded, with its Timing as the single data value; a
                // null listener or any other event type means nothing is delivered.
                if (baseResultListener != null && baseEvent instanceof AddTimerEvent) {
                    AddTimerEvent addTimerEvent = (AddTimerEvent) baseEvent;
                    baseResultListener.onResultReturn(baseEvent, addTimerEvent.getTiming());
                }
            }
        });
        // familyId is passed before userName, the reverse of this method's parameters; the same
        // order is used by every timer call in this class.
        addTimer.startAddTiming(familyId, userName, timing);
    }

    /**
     * @param userName           用户名
     * @param familyId           家庭id
     * @param timing             定时数据对象
     * @param baseResultListener 数据结果监听器
     */
    public static void modifyTimingTask(String userName, String familyId,
                                        Timing timing, BaseResultListener baseResultListener) {
        // The typed callback is empty; the outcome reaches the caller through the listener set
        // below.
        ModifyTimer modifyTimer = new ModifyTimer(context) {
            @Override
            public void onModifyTimerResult(String uid, long serial, int result) {

            }
        };

        // The caller's listener is used directly as the event listener, so no data is unpacked.
        modifyTimer.setEventDataListener(baseResultListener);
        modifyTimer.startModifyTiming(familyId, userName, timing);
    }

    /**
     * @param userName           用户名
     * @param familyId           家庭id
     * @param timing             定时数据对象
     * @param baseResultListener 数据结果监听器
     */
    public static void deleteTimingTask(String userName, String familyId,
                                        Timing timing, BaseResultListener baseResultListener) {
        // Both the serial and the result in this callback are ignored.
        DeleteTimer deleteTimer = new DeleteTimer(context) {
            @Override
            public void onDeleteTimerResult(String uid, long serial, int result) {

            }
        };

        // Set before the delete starts, so the listener is in place for the resulting event.
        deleteTimer.setEventDataListener(baseResultListener);
        deleteTimer.startDeleteTimer(familyId, userName, timing);
    }


    /**
     * @param userName           用户名
     * @param familyId           家庭id
     * @param timingType         定时类型  Timing
     * @param timerId            定时id
     * @param isPause            是否禁用
     * @param baseResultListener 数据结果监听器
     */
    public static void activateTimingTask(String userName, String familyId,
                                          int timingType, String timerId, int isPause,
                                          BaseResultListener baseResultListener) {
        // The typed callback is empty; the caller relies on the raw event.
        ActivateTimer activateTimer = new ActivateTimer(context) {
            @Override
            public void onActivateTimerResult(String uid, long serial, int result) {

            }
        };

        activateTimer.setEventDataListener(baseResultListener);
        // The timer is identified by timingType and timerId rather than a Timing object; isPause
        // is passed through unchecked.
        activateTimer.startActivateTimer(familyId, userName, timingType, timerId, isPause);
    }

    //=============定时任务 end=================

}
