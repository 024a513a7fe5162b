/*
 * Hub device commands sent through the shared Session: two reads use getDeviceReportDataV4 and
 * three writes use iotRunCmdV4. Each method wraps the caller's handler in an anonymous handler
 * that turns the raw platform result into a hub-specific result carrying a request id, then
 * forwards it; a null caller handler makes every callback a no-op. The read methods decode the
 * first reported integer into an enum. Each method returns the Session call's boolean unchanged,
 * and the caller learns the outcome only through the handler.
 */
package com.velravik.video.sdk.platform.device.hub;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.device.hub.constant.AlertMode;
import com.velravik.video.sdk.platform.device.hub.constant.MakePairState;
import com.velravik.video.sdk.platform.device.hub.result.ControlAlertModeResult;
import com.velravik.video.sdk.platform.device.hub.result.ControlMakePairResult;
import com.velravik.video.sdk.platform.device.hub.result.DeleteSubDeviceResult;
import com.velravik.video.sdk.platform.device.hub.result.ObtainAlertModeResult;
import com.velravik.video.sdk.platform.device.hub.result.ObtainMakePairStateResult;
import com.velravik.video.sdk.platform.device.superdevice.SuperDevice;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关
 */
public class HubDevice extends SuperDevice {

    private static final long serialVersionUID = 1L;

    /**
     * 获取配对状态
     */
    public boolean obtainMakePairState(int requestId, PlatformResultHandler handler) {
        // The success path casts to GetDeviceReportDataResult, so any other result type passed by
        // the Session would throw ClassCastException here.
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        // Only the first reported integer is read, e.g. data [2] gives STOP; a
                        // value other than 1 or 2 still yields a null state through
                        // MakePairState.getMakePairState.
                        if (intDatas != null && !intDatas.isEmpty()) {
                            handler.onSuccess(
                                    new ObtainMakePairStateResult(dataResult.getRequestId(), MakePairState.getMakePairState(intDatas.get(0))));
                            return;
                        }
                    }
                    // Missing or empty data still counts as success, but the result carries no
                    // state and uses the requestId captured from the method call.
                    handler.onSuccess(new ObtainMakePairStateResult(requestId));
                }
            }

            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (handler != null) {
                    // Unlike the other two callbacks, this one reads the id from the failed
                    // result, so it dereferences result and needs the Session to pass a non-null
                    // one.
                    handler.onOtherFailure(new ObtainMakePairStateResult(result.getRequestId()), e);
                }
            }

            public void onCommandExecFailure(PlatformResult result, int code) {
                if (handler != null) {
                    // The Session's result is ignored here; the caller's requestId and the raw
                    // error code are passed through unchanged.
                    handler.onCommandExecFailure(new ObtainMakePairStateResult(requestId), code);
                }
            }
        };
        // Reads the pairing state reported for this device under the OBTAIN_MAKE_PAIR_STATE
        // command code.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_MAKE_PAIR_STATE.getCmd(), tempHandler);
    }

    /**
     * 控制配对
     *
     * @param state     {@link MakePairState }
     */
    public boolean controlMakePair(int requestId, MakePairState state, PlatformResultHandler handler) {
        // Control commands return no payload, so success only echoes the request id, taken from
        // the result when present and otherwise from the call.
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        handler.onSuccess(new ControlMakePairResult(iotCmdResult.getRequestId()));
                    } else {
                        handler.onSuccess(new ControlMakePairResult(requestId));
                    }
                }
            }

            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlMakePairResult(result.getRequestId()), e);
                }
            }

            public void onCommandExecFailure(PlatformResult result, int code) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlMakePairResult(requestId), code);
                }
            }
        };
        // The chosen state travels as the single integer argument, e.g. START sends [1]; a null
        // state throws NullPointerException before any request is made.
        ArrayList<Integer> intArgs = new ArrayList<Integer>();
        intArgs.add(state.getState());

        // Arguments are positional: only the integer list is set, and the slot that
        // deleteSubDevice fills with getSubId() is null here.
        return Session.getSession().iotRunCmdV4(requestId, getDeviceId(), SupportControlCmd.CONTROL_MAKE_PAIR.getCmd(), null, intArgs, null, null, null, tempHandler);
    }

    /**
     * 删除网关下子设备
     *
     * @param subDevId  子设备id
     */
    public boolean deleteSubDevice(int requestId, String subDevId, PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        handler.onSuccess(new DeleteSubDeviceResult(iotCmdResult.getRequestId()));
                    } else {
                        handler.onSuccess(new DeleteSubDeviceResult(requestId));
                    }
                }
            }

            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new DeleteSubDeviceResult(result.getRequestId()), e);
                }
            }

            public void onCommandExecFailure(PlatformResult result, int code) {
                if (handler != null) {
                    handler.onCommandExecFailure(new DeleteSubDeviceResult(requestId), code);
                }
            }
        };
        // The sub-device id goes in as the only string argument; a null id is added as a null
        // element rather than rejected.
        ArrayList<String> stringArgs = new ArrayList<String>();
        stringArgs.add(subDevId);

        // Unlike the other commands this addresses getHubId() instead of getDeviceId() and also
        // passes getSubId(), with the id in the string-argument slot instead of the integer one.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.DELETE_SUB_DEVICE.getCmd(), getSubId(), null, null, stringArgs, null, tempHandler);
    }

    /**
     * 获取警戒模式
     */
    public boolean obtainAlertMode(int requestId, PlatformResultHandler handler) {
        // Same flow as obtainMakePairState, except AlertMode maps unknown values to UNDO_DEFENSE,
        // so the mode is null only when data is missing or on failure.
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            handler.onSuccess(new ObtainAlertModeResult(dataResult.getRequestId(), AlertMode.getAlertMode(intDatas.get(0))));
                            return;
                        }
                    }
                    // No usable data: success with a null mode and the caller's requestId.
                    handler.onSuccess(new ObtainAlertModeResult(requestId));
                }
            }

            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainAlertModeResult(result.getRequestId()), e);
                }
            }

            public void onCommandExecFailure(PlatformResult result, int code) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainAlertModeResult(requestId), code);
                }
            }
        };
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_ALERT_MODE.getCmd(), tempHandler);
    }

    /**
     * 控制警戒模式
     *
     * @param mode      {@link AlertMode}
     */
    public boolean ControlAlertMode(int requestId, AlertMode mode, PlatformResultHandler handler) {
        // Same wrapper pattern as controlMakePair, producing ControlAlertModeResult for every
        // callback.
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        handler.onSuccess(new ControlAlertModeResult(iotCmdResult.getRequestId()));
                    } else {
                        handler.onSuccess(new ControlAlertModeResult(requestId));
                    }
                }
            }

            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlAlertModeResult(result.getRequestId()), e);
                }
            }

            public void onCommandExecFailure(PlatformResult result, int code) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlAlertModeResult(requestId), code);
                }
            }
        };
        // The mode's int is the single integer argument, e.g. DO_DEFENSE sends [1]; a null mode
        // throws NullPointerException here.
        ArrayList<Integer> intArgs = new ArrayList<Integer>();
        intArgs.add(mode.getMode());

        // Uses the same argument layout as controlMakePair, differing only in the
        // CONTROL_ALERT_MODE command code.
        return Session.getSession().iotRunCmdV4(requestId, getDeviceId(), SupportControlCmd.CONTROL_ALERT_MODE.getCmd(), null, intArgs, null, null, null, tempHandler);
    }
}
