/*
 * Serves remotes under the small hub and RF hub: plain switches over DeviceType give code library
 * types, timing support and default names. Remote keys are named by fid, and control results are
 * screened before the caller acts on them. The intent that opens RemoteAddActivity is built here
 * too. The naming methods read strings through ViHomeApplication.getContext, so they depend on
 * that context being set when called.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.magiccube.add.RemoteAddActivity;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 小方/RF主机子设备（红外遥控器、RF设备）的公共方法
 */
public class AlloneUtil {

    /**
     * 数字键的fid，依次为0到9
     */
    private static final int[] NUMBER_FIDS = new int[]{56, 61, 66, 71, 76, 81, 86, 91, 96, 101};

    /**
     * app的设备类型转换为酷控(Seldeno)码库的设备类型
     * 码库：1机顶盒 2电视 3电视盒子 4DVD 5空调 6投影仪 7功放 8风扇
     */
    public static int getKKDeviceType(int deviceType) {
        // Only the seven listed types are converted, for example AC gives 5. Any other value,
        // including one that would stand for DVD (4), is returned unchanged as the app's own type.
        switch (deviceType) {
            case DeviceType.STB:
                return 1;
            case DeviceType.TV:
                return 2;
            case DeviceType.TV_BOX:
                return 3;
            case DeviceType.AC:
                return 5;
            case DeviceType.PROJECTOR:
                return 6;
            case DeviceType.SPEAKER_BOX:
                return 7;
            case DeviceType.FAN:
                return 8;
            default:
                return deviceType;
        }
    }

    /**
     * 处理小方/RF控制的返回结果：失败时提示错误。
     *
     * @return 成功，或设备已删除(26、30，由调用者回主界面)时返回true，调用者继续处理；其他失败已提示，返回false
     */
    public static boolean dealControlResult(BaseEvent baseEvent) {
        // A null event counts as failure and shows no toast.
        if (baseEvent == null) {
            return false;
        }
        int result = baseEvent.getResult();
        if (result == ErrorCode.SUCCESS) {
            return true;
        }
        // These two results pass as true with no toast so the caller can detect the deleted device
        // and leave; ArrayUtil.isFatalError tests the same pair.
        if (result == ErrorCode.DEVICE_NOT_BIND_USERID || result == ErrorCode.DATA_NOT_EXIST) {
            return true;
        }
        // Every other failure is shown to the user through ToastUtil before returning false.
        ToastUtil.toastError(result);
        return false;
    }

    /**
     * 是否可以设置定时（定时提醒）
     */
    public static boolean hasTiming(int deviceType) {
        // The same seven types that getKKDeviceType converts accept timing; every other type
        // returns false.
        switch (deviceType) {
            case DeviceType.AC:
            case DeviceType.TV:
            case DeviceType.SPEAKER_BOX:
            case DeviceType.STB:
            case DeviceType.FAN:
            case DeviceType.TV_BOX:
            case DeviceType.PROJECTOR:
                return true;
            default:
                return false;
        }
    }

    /**
     * 设备类型的默认名称
     */
    public static String getDeviceName(int deviceType) {
        // Seven types have their own label; any other type falls back to device_type_REMOTE_16.
        Context context = ViHomeApplication.getContext();
        int resId;
        switch (deviceType) {
            case DeviceType.AC:
                resId = R.string.allone_type_ac;
                break;
            case DeviceType.TV:
                resId = R.string.allone_type_tv;
                break;
            case DeviceType.SPEAKER_BOX:
                resId = R.string.allone_type_speaker_box;
                break;
            case DeviceType.STB:
                resId = R.string.allone_type_stb;
                break;
            case DeviceType.FAN:
                resId = R.string.allone_type_fan;
                break;
            case DeviceType.TV_BOX:
                resId = R.string.allone_type_tv_box;
                break;
            case DeviceType.PROJECTOR:
                resId = R.string.allone_type_projector;
                break;
            default:
                resId = R.string.device_type_REMOTE_16;
                break;
        }
        return context.getString(resId);
    }

    /**
     * 按键没有名称时按fid取名称
     */
    public static String getNameByFid(int fid) {
        Context context = ViHomeApplication.getContext();
        // Digit keys are checked first, and the index in NUMBER_FIDS is the digit: fid 56 gives
        // "0", fid 66 gives "2", fid 101 gives "9", returned as plain text rather than a resource.
        for (int i = 0; i < NUMBER_FIDS.length; i++) {
            if (NUMBER_FIDS[i] == fid) {
                return String.valueOf(i);
            }
        }
        // Named control keys map to fixed labels; any other fid, for example 7, is formatted into
        // the allone_key string with the fid as its argument.
        switch (fid) {
            case 1:
                return context.getString(R.string.allone_key_power);
            case 42:
                return context.getString(R.string.allone_key_ok);
            case 46:
                return context.getString(R.string.allone_key_up);
            case 47:
                return context.getString(R.string.allone_key_down);
            case 48:
                return context.getString(R.string.allone_key_left);
            case 49:
                return context.getString(R.string.allone_key_right);
            case 50:
                return context.getString(R.string.allone_key_volume_up);
            case 51:
                return context.getString(R.string.allone_key_volume_down);
            case 106:
                return context.getString(R.string.allone_key_mute);
            default:
                return context.getString(R.string.allone_key, fid);
        }
    }

    /**
     * RF主机选择的遥控器类型对应的添加界面
     *
     * @param viewId     点击的类型
     * @param deviceType RF主机的设备类型
     */
    public static Intent getAddIntent(int viewId, Context context, int deviceType) {
        // The clicked view picks the remote type, so ll_add_device_ac puts DeviceType.AC under
        // "deviceType". An id outside the seven add buttons passes the hub's own deviceType
        // instead.
        Intent intent = new Intent(context, RemoteAddActivity.class);
        int remoteType;
        if (viewId == R.id.ll_add_device_stb) {
            remoteType = DeviceType.STB;
        } else if (viewId == R.id.ll_add_device_ac) {
            remoteType = DeviceType.AC;
        } else if (viewId == R.id.ll_add_device_tv) {
            remoteType = DeviceType.TV;
        } else if (viewId == R.id.ll_add_device_fan) {
            remoteType = DeviceType.FAN;
        } else if (viewId == R.id.ll_add_device_tv_box) {
            remoteType = DeviceType.TV_BOX;
        } else if (viewId == R.id.ll_add_device_projection) {
            remoteType = DeviceType.PROJECTOR;
        } else if (viewId == R.id.ll_add_device_audio) {
            remoteType = DeviceType.SPEAKER_BOX;
        } else {
            remoteType = deviceType;
        }
        intent.putExtra("deviceType", remoteType);
        return intent;
    }
}
