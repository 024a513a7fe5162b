/*
 * Sends a request that adds a camera using only the remote path, and on success stores the
 * returned camera info and device locally. The reply, or a failure posted by onAsyncException,
 * reaches onEventMainThread, which checks serial and command and writes the data. It then tells
 * eventDataListener and calls onAddCameraResult with the uid from the start call.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddCameraEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class AddCamera extends BaseRequest {
    private static final String TAG = AddCamera.class.getSimpleName();
    private Context mContext;
    /**
     * The uid passed to the start call, handed back in onAddCameraResult.
     */
    private String mUid;

    public AddCamera(Context context) {
        mContext = context;
    }

    public void startAddCamera(String uid, String userName, int type, String cameraUid) {
        Command command = CmdManager.addCameraCmd(mContext, uid, userName, type, cameraUid);
        // The request is limited to remote sending; command must be non-null at this point.
        command.setRequestConfig(RequestConfig.getOnlyRemoteConfig());
        mUid = uid;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(AddCameraEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_AC) {
            // Unregistered on the first matching reply.
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    CameraInfoDao cameraInfoDao = new CameraInfoDao();
                    // Both inserts use data from the reply and run only on success.
                    cameraInfoDao.insertData(event.getCameraInfo());
                    DeviceDao.getInstance().insertData(event.getDevice());
                }
                // Here the listener is told before the subclass callback.
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
                onAddCameraResult(mUid, reSerial, event.getResult(), event.getDevice());
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String taskUid, long serial, int resultCode) {
        // Code 322 is passed on as 302.
        if (resultCode == 322) {
            resultCode = 302;
        }
        // Camera info and device are null in a failure event, so onAddCameraResult receives a null
        // device.
        EventBus.getDefault().post(new AddCameraEvent(Cmd.VIHOME_CMD_AC, serial, resultCode, null, null));
    }

    /**
     * 添加摄像头回调
     *
     * @param uid
     * @param serial
     * @param result
     * @param device
     */
    public abstract void onAddCameraResult(String uid, long serial, int result, Device device);
}
