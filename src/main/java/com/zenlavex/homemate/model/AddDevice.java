/*
 * Adds a device through one of three command builders and stores the returned device locally on
 * success. Each start method records the uid and a command number, builds the command with
 * CmdManager and sends it with doRequestAsync. The AddDeviceEvent reply is accepted for either of
 * two device-add commands. On success the device is inserted through DeviceDao and a "device" view
 * event is posted, then onAddDeviceResult reports the device type. Send failures become an
 * AddDeviceEvent carrying the stored command number, so they follow the same path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddDeviceEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description:添加设备。
 * @see {@link #startAddDevice(String, String, String, int, String, String, String)}
 * {@link #onAddDeviceResult(String, long, int, int)}
 */
public abstract class AddDevice extends BaseRequest {
    private Context mContext;
    /**
     * Uid of the most recent start call, reported back in onAddDeviceResult.
     */
    private String mUid;
    /**
     * Command number of the last start call (17 or 115); read only in onAsyncException when
     * building the failure event.
     */
    private int cmd;

    public AddDevice(Context context) {
        this.mContext = context;
    }

    /**
     * 添加设备。
     *
     * @param userName
     * @param deviceName
     * @param deviceType 设备类型
     * @param roomId     房间id。
     */
    public void startAddDevice(String uid, String userName, String deviceName, int deviceType,
                               String roomId, String irDeviceId, String deviceId) {
        mUid = uid;
        cmd = 17;
        // The company argument is fixed here, while the other two start methods take it from the
        // caller.
        Command command = CmdManager.addDeviceCmd(mContext, uid, userName,
                deviceName, deviceType, roomId, irDeviceId, deviceId, "zenlavex");
        doRequestAsync(mContext, this, command);
    }

    /**
     * 添加设备。
     *
     * @param userName     用户名称。
     * @param deviceName   设备名称。
     * @param deviceType   设备类型
     * @param roomId       房间id。
     * @param company      厂商代码。
     */
    public void startAddAlloneDevice(String uid, String userName, String deviceName, int deviceType,
                                     String roomId, String irDeviceId, String deviceId, String company) {
        mUid = uid;
        // Shares command number 115 with startAddRfSonDevice.
        cmd = 115;
        Command command = CmdManager.addAlloneDeviceCmd(mContext, uid, userName,
                deviceName, deviceType, roomId, irDeviceId, deviceId, company);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 添加RF子设备。
     *
     * @param userName     用户名称。
     * @param appDeviceId  子设备母设备的id.
     * @param deviceName   设备名称。
     * @param deviceType   设备类型
     * @param roomId       房间id。
     * @param company      厂商代码。
     */
    public void startAddRfSonDevice(String uid, String userName, int appDeviceId, String deviceName, int deviceType,
                                    String roomId, String irDeviceId, String deviceId, String company) {
        mUid = uid;
        cmd = 115;
        // Differs from startAddAlloneDevice only by passing appDeviceId, the parent device id, to
        // the builder.
        Command command = CmdManager.addRfSonDeviceCmd(mContext, uid, userName,
                appDeviceId, deviceName, deviceType, roomId, irDeviceId, deviceId, company);
        doRequestAsync(mContext, this, command);
    }


    /**
     * Delivered by EventBus on the main thread; needProcess and the command check filter out
     * replies to other requests.
     */
    public final void onEventMainThread(AddDeviceEvent event) {
        final long reSerial = event.getSerial();
        // Replies for either command are accepted, since the three start methods use different
        // builders.
        if (needProcess(reSerial) && (event.getCmd() == Cmd.VIHOME_CMD_AD ||
                event.getCmd() == Cmd.VIHOME_CMD_ADD_DEVICE)) {
            // Unregistered as soon as a matching reply arrives, so later events of this type are
            // no longer delivered to this object.
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                final Device device = event.getDevice();
                if (event.getResult() == ErrorCode.SUCCESS) {
                    // For devices that ProductManager classes as allone or RF hub child devices,
                    // the cached current user name is written into the device before it is stored.
                    if(ProductManager.isAlloneOrRfHubSunDevice(device)) {
                        device.setUserName(UserCache.getCurrentUserName(mContext));
                    }
                    DeviceDao.getInstance().insertData(device);
                    // Posted after the insert so views refreshed by it can read the new device
                    // from the database.
                    ViewEvent.postViewEvent("device");
                }
                // Reports -1 when the event carries no device, as with every failure event posted
                // by onAsyncException.
                onAddDeviceResult(mUid, reSerial, event.getResult(), device == null ? -1 : device.getDeviceType());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }

            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }

    }

    @Override
    protected final void onAsyncException(String cmdUid, long reSerial, int exception) {
        // An exception code of 322 is replaced by 274; other codes pass unchanged, and the event
        // carries no device.
        if (exception == 322) {
            exception = 274;
        }
        EventBus.getDefault().post(new AddDeviceEvent(cmd, reSerial, exception, null));
    }

    /**
     * 添加设备结果回调。
     *
     * @param uid        用户uid。
     * @param reSerial   发送指令时的序列号，收到回调时和发送时的一致。
     * @param reManager  指令执行的结果。
     * @param deviceType 添加码结果的产品类型。
     */
    public abstract void onAddDeviceResult(String uid, long reSerial, int reManager, int deviceType);
}
