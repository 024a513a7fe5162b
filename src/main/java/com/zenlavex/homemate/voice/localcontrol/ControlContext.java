/*
 * Routes a parsed voice control result to an action, and only device dialogues are handled. For
 * each object in the dialogue the device is looked up by id. Depending on the ask type, the code
 * either runs a local camera command at once or collects the matched devices and hands them to the
 * return listener. The collected list is a field reused across calls, and one CameraControl is
 * created lazily and kept.
 */
package com.zenlavex.homemate.voice.localcontrol;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.model.voice.ObjectItem;
import com.zenlavex.homemate.model.voice.ObjectMessage;
import com.zenlavex.homemate.model.voice.VoiceAction;
import com.zenlavex.homemate.model.voice.VoiceControlResult;
import com.zenlavex.homemate.model.voice.VoiceDialoge;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.voice.IVoiceControlReturnListener;

import java.util.ArrayList;
import java.util.List;

public class ControlContext {

    private Context mContext;

    private IVoiceControlReturnListener voiceControlReturnListener;

    /**
     * Values compared with ObjectItem.getControlType(); local items may open a camera screen here,
     * while remote items are only collected and reported.
     */
    public static final int CONTROL_TYPE_LOCAL = 2;

    private static final int CONTROL_TYPE_REMOTE = 1;

    /**
     * Values compared with VoiceDialoge.getType(); handle acts only on DIALOGE_TYPE_DEVICE.
     */
    public static final int DIALOGE_TYPE_DEVICE = 2;

    private static final int DIALOGE_TYPE_SCENE = 1;

    private static final int DIALOGE_TYPE_ROOM = 3;

    private CameraControl cameraControl;

    /**
     * Holds the matched devices for the current handleDevice call and is cleared at its start. The
     * listener receives this same list object, so its contents change on the next call.
     */
    private List<Device> devices = new ArrayList<>();

    public ControlContext(Context context) {
        mContext = context;
    }

    /**
     * Must be set before handle reports anything, since the reporting paths call it without a null
     * check.
     */
    public void setVoiceControlReturnListener(IVoiceControlReturnListener listener) {
        voiceControlReturnListener = listener;
    }

    /**
     * A null result, a null dialogue or a non-device dialogue type is ignored without calling the
     * listener.
     */
    public void handle(VoiceControlResult controlResult) {
        if (controlResult != null) {
            VoiceDialoge dialoge = controlResult.getDialoge();
            if (dialoge != null) {
                int dialogeType = dialoge.getType();
                if (dialogeType == DIALOGE_TYPE_DEVICE) {
                    handleDevice(controlResult.getAskType(), dialoge);
                }
            }
        }
    }

    private void handleScene() {

    }

    /**
     * askType 0 means run local camera commands; any other value means gather devices. The
     * listener fires once the number of found devices equals the number of objects, so three
     * objects that all resolve report once, on the third. A local item whose device is missing
     * keeps that count from ever matching.
     */
    private void handleDevice(int askType, VoiceDialoge dialoge) {
        devices.clear();
        if (dialoge != null) {
            List<ObjectMessage> objects = dialoge.getObjects();
            if (!CollectionUtils.isEmpty(objects)) {
                for (ObjectMessage objectMessage : objects) {
                    ObjectItem objectItem = objectMessage.getItem();
                    if (objectItem != null) {
                        int controlType = objectItem.getControlType();
                        String deviceId = objectItem.getDeviceId();
                        if (controlType == CONTROL_TYPE_LOCAL) {
                            Device device = DeviceDao.getInstance().getDevice(deviceId);
                            if (device != null && askType != 0) {
                                devices.add(device);
                            }
                            if (askType == 0) {
                                VoiceAction action = objectItem.getAction();
                                if (action != null) {
                                    String command = action.getCommand();
                                    if (isControlCamera(command)) {
                                        // Created on the first camera command and then reused. The
                                        // listener is passed again each time, so a later
                                        // setVoiceControlReturnListener takes effect.
                                        if (cameraControl == null) {
                                            cameraControl = new CameraControl(mContext);
                                        }
                                        cameraControl.setControlReturnListener(voiceControlReturnListener);
                                        cameraControl.localControl(deviceId, command);
                                    }
                                }
                            } else {
                                if (devices.size() == objects.size()) {
                                    voiceControlReturnListener.remoteControlResult(devices);
                                }
                            }
                        } else if (controlType == CONTROL_TYPE_REMOTE) {
                            Device device = DeviceDao.getInstance().getDevice(deviceId);
                            if (device != null && askType != 0) {
                                devices.add(device);
                                if (devices.size() == objects.size()) {
                                    voiceControlReturnListener.remoteControlResult(devices);
                                }
                            } else {
                                // Runs when the remote device is unknown or askType is 0 and
                                // reports the devices gathered so far at once. The listener may
                                // therefore be called more than once per dialogue, or with fewer
                                // devices than objects.
                                voiceControlReturnListener.remoteControlResult(devices);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the exact string openCamera counts; a null command throws a NullPointerException here.
     */
    private boolean isControlCamera(String command) {
        return command.equals("openCamera");
    }

    private void handleRoom() {

    }
}
