/*
 * Turns each JSON text from the HOPE server into at most one Message for a single UI Handler.
 * responseDevice reads Cmd, Result and Data, and drops data that belongs to another device. A
 * Failed result becomes the failure message and a mode change carries its Mode string. Any other
 * command is mapped to a message code by messageOf, with Data parsed into a DevicePlayState. The
 * Handler and own device id are set on the shared instance and read on every call; with no
 * Handler, nothing is processed.
 */
package com.zenlavex.homemate.device.HopeMusic.util;

import android.os.Handler;
import android.os.Message;

import cn.nbhope.smarthomelib.app.enity.DevicePlayState;
import cn.nbhope.smarthomelib.app.type.HopeCommandType;

import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONObject;

/**
 * 解析HOPE服务器对本设备的回复与上报，按命令转成消息发给界面的Handler：
 * 512 播放状态(DevicePlayState)；516 播放模式(String)；530 失败原因(String)；
 * 533 播放/暂停/切歌后的状态；535 停止播放；536 音量变化后的状态；537 音源、音效或进度变化后的状态。
 * 其它设备的数据不处理。
 */
public class HopeJsonHandler {

    public static final int MSG_PLAY_STATE = 512;
    public static final int MSG_MODE = 516;
    public static final int MSG_FAILED = 530;
    public static final int MSG_PLAY_CONTROL = 533;
    public static final int MSG_STOP = 535;
    public static final int MSG_VOLUME = 536;
    public static final int MSG_SETTING = 537;

    private static HopeJsonHandler instance;

    private Handler mHandler;

    /**
     * When null, data for every device is accepted.
     */
    private String mOwnDeviceId;

    public static synchronized HopeJsonHandler getInstance() {
        if (instance == null) {
            instance = new HopeJsonHandler();
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setmOwnDeviceId(String deviceId) {
        mOwnDeviceId = deviceId;
    }

    public void responseDevice(String json) {
        // Read once, so a concurrent setHandler cannot switch the target in the middle of a
        // message.
        Handler handler = mHandler;
        if (handler == null || StringUtil.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String cmd = jsonObject.optString("Cmd");
            String result = jsonObject.optString("Result");
            JSONObject data = jsonObject.optJSONObject("Data");
            // A missing or non-object Data counts as empty, so the device filter passes and a
            // failure falls back to the Result text.
            if (data == null) {
                data = new JSONObject();
            }
            String deviceId = data.optString("DeviceId", null);
            // Data without a DeviceId is never filtered out; only a DeviceId that differs from a
            // set own id is dropped.
            if (deviceId != null && mOwnDeviceId != null && !deviceId.equals(mOwnDeviceId)) {
                return;
            }
            if ("Failed".equals(result)) {
                // Checked before the command, so a failed reply to any command, known or not,
                // gives Data's Message or, without one, the Result text "Failed".
                handler.sendMessage(handler.obtainMessage(MSG_FAILED, data.optString("Message", result)));
                return;
            }
            int what;
            Object obj;
            // The mode change is checked first because it carries a plain string rather than a
            // play state.
            if (HopeCommandType.HOPECOMMAND_TYPE_MUSICCHANGEMODE.equals(cmd)) {
                what = MSG_MODE;
                obj = data.optString("Mode");
            } else {
                what = messageOf(cmd);
                // Commands that messageOf does not know are dropped silently.
                if (what == 0) {
                    return;
                }
                // An empty Data object still parses, giving a state with default field values;
                // only unparsable Data yields null.
                obj = GsonUtils.parseJson(data.toString(), DevicePlayState.class);
                if (obj == null) {
                    return;
                }
            }
            handler.sendMessage(handler.obtainMessage(what, obj));
        } catch (Exception e) {
            // Any error, including text that is not JSON, is logged and dropped.
            MyLogger.wulog().e(e);
        }
    }

    /**
     * Maps a command name to a message code, with 0 meaning not handled.
     */
    private static int messageOf(String cmd) {
        if ("MusicPlayState".equals(cmd)) {
            return MSG_PLAY_STATE;
        }
        if ("MusicStop".equals(cmd)) {
            return MSG_STOP;
        }
        if (HopeCommandType.HOPECOMMAND_TYPE_MUSICPLAY.equals(cmd)
                || HopeCommandType.HOPECOMMAND_TYPE_MUSICPLAYEX.equals(cmd)
                || HopeCommandType.HOPECOMMAND_TYPE_MUSICPAUSE.equals(cmd)
                || HopeCommandType.HOPECOMMAND_TYPE_MUSICPREV.equals(cmd)
                || HopeCommandType.HOPECOMMAND_TYPE_MUSICNEXT.equals(cmd)) {
            return MSG_PLAY_CONTROL;
        }
        if (HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMESET.equals(cmd)
                || HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMEINC.equals(cmd)
                || HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMEDEC.equals(cmd)) {
            return MSG_VOLUME;
        }
        if (HopeCommandType.HOPECOMMAND_TYPE_MUSICCHANGEDSOURCE.equals(cmd)
                || HopeCommandType.HOPECOMMAND_TYPE_MUSIC_SOUND_EFFECT.equals(cmd)
                || HopeCommandType.HOPECOMMAND_TYPE_SEEKPOSTION.equals(cmd)) {
            return MSG_SETTING;
        }
        return 0;
    }
}
