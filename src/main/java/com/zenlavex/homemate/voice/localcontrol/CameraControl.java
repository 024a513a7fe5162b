/*
 * Carries out a local voice command for a camera. It loads the device by id, finds its camera
 * record by the device's uid, and picks which camera screen to open from the camera type. Only the
 * command openCamera starts that screen, passing the device and a true voice-control flag as
 * extras. An unknown device id ends the call without any effect.
 */
package com.zenlavex.homemate.voice.localcontrol;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.control.CameraActivity;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.velravik.VelravikOperateTool;
import com.zenlavex.homemate.device.ys.YsCameraActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.voice.IVoiceControlReturnListener;

public class CameraControl implements ControlStrategy {

    private Context mContext;

    private IVoiceControlReturnListener controlReturnListener;

    public CameraControl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void setControlReturnListener(IVoiceControlReturnListener listener) {
        this.controlReturnListener = listener;
    }

    @Override
    public void localControl(String deviceId, String command) {
        Device device = DeviceDao.getInstance().getDevice(deviceId);
        if (device != null) {
            // Pick the camera screen according to the camera type
            CameraInfoDao cameraInfoDao = new CameraInfoDao();
            CameraInfo cameraInfo = cameraInfoDao.selCameraInfoByDeviceId(device.getUid());
            String deviceViewKey;
            // The Velravik check runs first, so a type it accepts wins even if it is also -1, 1 or
            // 2. Types -1, 1 and 2 open YsCameraActivity, and any other type, or a missing camera
            // record, falls back to CameraActivity.
            if (cameraInfo != null && VelravikOperateTool.isVelravikCamera(cameraInfo.getType())) {
                deviceViewKey = VelravikDeviceVideoActivity.class.getName();
            } else if (cameraInfo != null && (cameraInfo.getType() == -1 || cameraInfo.getType() == 1 || cameraInfo.getType() == 2)) {
                deviceViewKey = YsCameraActivity.class.getName();
            } else {
                deviceViewKey = CameraActivity.class.getName();
            }
            // The command must be non-null here because equals is called on it; any command other
            // than openCamera opens nothing.
            if (command.equals("openCamera")) {
                if (!StringUtil.isEmpty(deviceViewKey)) {
                    Intent intent1 = new Intent();
                    intent1.setClassName(mContext, deviceViewKey);
                    intent1.putExtra("device", device);
                    intent1.putExtra("is_voice_control", true);
                    mContext.startActivity(intent1);
                } else {
                    MyLogger.aLog().e("Could not found device view by " + device);
                }
            }
        }
    }
}
