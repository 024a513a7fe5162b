/*
 * Sends one set-device-parameter command for a light's power-on default state and reports the
 * outcome to an optional listener. execute builds the command from the stored device and state and
 * passes it to the inherited asynchronous request. The base class then calls the success hook or
 * the fail hook.
 */
package com.zenlavex.homemate.device.light;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * 设置灯通电后的默认状态（设备参数"power_on_default_state"：0 电源关闭，2 通电默认打开），
 * 结果交给TaskResultListener（成功时为"保存成功"，失败时为错误码的说明）。
 */
public class DefaultPowerStateTask extends BaseRequest {
    private static final String PARAM_ID = "power_on_default_state";

    public interface TaskResultListener {
        void onResult(boolean success, String errorMsg);
    }

    private final Context mContext;
    private final Device mDevice;
    private final int mState;
    private final TaskResultListener mListener;

    public DefaultPowerStateTask(Context context, Device device, int state, TaskResultListener listener) {
        // Only the application context is kept, so a pending request does not hold on to the
        // caller's Activity.
        mContext = context.getApplicationContext();
        mDevice = device;
        mState = state;
        mListener = listener;
        cmd = 185;
    }

    public void execute() {
        Command command = CmdManager.setDeviceParams(mContext, UserCache.getCurrentUserName(mContext),
                mDevice.getUid(), mDevice.getDeviceId(), PARAM_ID, 1, String.valueOf(mState));
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        if (mListener != null) {
            mListener.onResult(true, mContext.getString(R.string.save_success));
        }
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        if (mListener != null) {
            // The listener receives the readable message for the result code, not the code itself.
            mListener.onResult(false, ErrorMessage.getError(mContext, baseEvent.getResult()));
        }
    }
}
