package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.platform.entity.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;

/**
 * 监控设置页面的fragment 基类: the camera (the "device" argument, and the video platform's
 * device with its connection), and the host activity's waiting dialog.
 */
public class VelravikBaseFragment extends Fragment {

    protected Activity mActivity;
    protected Context mContext;
    protected Context mAppContext;
    /** 当前设备 */
    protected com.zenlavex.homemate.bo.Device homeMateDevice;
    protected Device velravikDevice;
    protected Connection velravikConnection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = mActivity;
        mAppContext = mActivity.getApplicationContext();
        if (getArguments() != null) {
            homeMateDevice = (com.zenlavex.homemate.bo.Device) getArguments().getSerializable("device");
        }
        if (mActivity.getApplication() instanceof ViHomeProApp) {
            velravikDevice = ((ViHomeProApp) mActivity.getApplication()).getVelravikDevice();
        }
        if (velravikDevice != null) {
            velravikConnection = velravikDevice.getConnection();
        }
    }

    /** Shows the host activity's waiting dialog. */
    protected void fragmentShowDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog();
        }
    }

    /** Closes the host activity's waiting dialog. */
    protected void fragmentDismissonDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissDialog();
        }
    }
}
