/*
 * Abstract weather query. startQueryWeather sends the user name with a longitude and latitude. The
 * reply or failure goes first to the subclass through onQueryWeatherResult, then to the listener.
 * The handler accepts only a pending serial and only while this object is still registered on the
 * event bus, so events arriving after unregistering are ignored. A generic timeout is mapped to
 * TIMEOUT_QW before the failure event is posted.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.WeatherInfo;
import com.zenlavex.homemate.event.QueryWeatherEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * des:查询天气
 */
public abstract class QueryWeather extends BaseRequest {
    private static final String TAG = QueryWeather.class.getSimpleName();

    /**
     * Always the application context, taken when the object is created; no constructor accepts a
     * context.
     */
    private Context mContext = ViHomeApplication.getAppContext();

    /**
     * 查询天气
     *
     * @param userName  用户名
     * @param longitude 查询的经度
     * @param latitude  纬度
     */
    public void startQueryWeather(String userName, double longitude, double latitude) {
        Command command = CmdManager.queryWeatherCmd(mContext, userName, longitude, latitude);
        doRequestAsync(mContext, this, command);
    }

    public abstract void onQueryWeatherResult(int code, WeatherInfo weatherInfo);

    public final void onEventMainThread(QueryWeatherEvent event) {
        long reSerial = event.getSerial();
        // There is no command check, so any QueryWeatherEvent with a pending serial is accepted.
        if (!needProcess(reSerial) || !EventBus.getDefault().isRegistered(this)) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        stopRequest(reSerial);
        unregisterEvent(this);
        // The subclass receives the result code and weather info before the listener sees the
        // event.
        onQueryWeatherResult(event.getResult(), event.getWeatherInfo());
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        MyLogger.commLog().e("onAsyncException()-uid:" + uid + ",errorCode:" + errorCode);
        // Only the generic TIMEOUT is replaced; every other error code passes through unchanged.
        if (errorCode == ErrorCode.TIMEOUT) {
            errorCode = ErrorCode.TIMEOUT_QW;
        }
        EventBus.getDefault().post(new QueryWeatherEvent(
                8, serial, errorCode, null));
    }
}
