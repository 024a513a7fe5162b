/*
 * Listens for the module's report of a learning start and stores the reported DeviceIr on success.
 * It then acknowledges the report and notifies the listener and the subclass. Handling one event
 * unregisters the object, so acceptEvent must be called again before each later report. Unlike the
 * request classes, no serial check is made, so any StartLearningResultEvent reaching a registered
 * instance is processed.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.StartLearningResultEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.MyLogger;

/**
 * App注册该事件，则App就会收到模块上报开始学习的结果的事件{@link StartLearningResultEvent}, 该事件一点接收到，App就会解注册该事件。
 */
public abstract class StartLearningResult extends BaseAppToGatewayOrServer {
    private static final String TAG = StartLearningResult.class.getSimpleName();
    private DeviceIrDao mDeviceIrDao;

    /**
     * Constructor
     *
     * @param context Context
     */
    public StartLearningResult(Context context) {
        // The argument is only null-checked; the stored context is always the application context.
        if (context == null) {
            throw new NullPointerException("Context is null." +
                    "Please call getInstance(Context context) first.");
        }
        mContext = ViHomeApplication.getAppContext();
        mDeviceIrDao = DeviceIrDao.getInstance();
    }

    /**
     * 接收模块上报开始学习的结果的事件,即注册事件
     */
    public void acceptEvent() {
        registerEvent(this);
    }

    /**
     * 接收到返回的结果之后，取消该注册事件
     */

    public void stop() {
        unregisterEvent(this);
    }


    public final void onEventMainThread(StartLearningResultEvent event) {
        MyLogger.commLog().d("onStartLearningResult() - event = " + event);
        String uid = event.getUid();
        long serial = event.getSerial();
        int result = event.getResult();
        //1.处理数据
        //更新用户在学习时，进行的配置数据
        if (result == ErrorCode.SUCCESS) {
            DeviceIr deviceIr = event.getDeviceIr();
            // Only a successful result touches the local store; a failed one is still acknowledged
            // and reported below.
            mDeviceIrDao.updateData(deviceIr);

        }
        //2.返回OK
        returnResult(uid, event.getCmd(), serial, 0);
        //返回结果
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
        //3.回调
        onStartLearningResult(result);
        //4.取消注册该事件
        unregisterEvent(this);
    }

    /**
     * 开始学习结果后的处理,所有结果在这里处理
     *
     * @param result 开始学习结果
     */
    public abstract void onStartLearningResult(int result);

}
