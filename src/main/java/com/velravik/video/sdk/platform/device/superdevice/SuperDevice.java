/*
 * Gives a remote terminal device a set of typed queries and commands, each sent through the
 * Session singleton with a per-call anonymous PlatformResultHandler. That handler unpacks the raw
 * platform result into a specific result class before passing it to the caller's handler. Queries
 * read the device's reported data for a command code and keep only the leading values. Commands
 * send a positional argument list and hand back the value the reply echoes. Night-mode commands
 * are addressed through getHubId and getSubId, and three setters reject bad input locally without
 * sending anything.
 */
package com.velravik.video.sdk.platform.device.superdevice;

import android.text.TextUtils;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.device.superdevice.constant.NightMode;
import com.velravik.video.sdk.platform.device.superdevice.constant.PowerSituation;
import com.velravik.video.sdk.platform.device.superdevice.constant.TimeSeason;
import com.velravik.video.sdk.platform.device.superdevice.result.ControlNightModeFrequencyResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ControlNightModeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ControlNightModeTimeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.CustomCmdResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainConnectModeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainCurrentPowerResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainNightModeFrequencyResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainNightModeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainNightModeTimeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainPowerAvailableTimeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainPowerSituationResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainSNResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainTimeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainTimeSeasonResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainTimeZoneResult;
import com.velravik.video.sdk.platform.device.superdevice.result.ObtainTotalPowerResult;
import com.velravik.video.sdk.platform.device.superdevice.result.SetTimeResult;
import com.velravik.video.sdk.platform.device.superdevice.result.SetTimeSeasonResult;
import com.velravik.video.sdk.platform.device.superdevice.result.SetTimeZoneResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainWifiStrengthResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.entity.v4.Device;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能 : 超级云终端，支持多种远程控制指令
 */
public class SuperDevice extends Device {

    /**
     * A fixed serialVersionUID keeps serialized SuperDevice objects readable for as long as it
     * stays the same; changing it makes previously serialized instances fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2552575765432083147L;

    /**
     * 获取电源使用情况
     */
    public boolean obtainPowerSituation(final int requestId, final PlatformResultHandler handler) {
        // The wrapper is the only place the generic report is turned into an
        // ObtainPowerSituationResult, so the caller's handler only ever sees the typed result.
        // Every callback does nothing when handler is null, but the request is still sent.
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                // The cast expects getDeviceReportDataV4 to deliver a GetDeviceReportDataResult;
                // any other PlatformResult subtype would throw ClassCastException here. A null
                // result is tolerated and falls through to the empty-result branch.
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        // A missing or empty value list is not treated as a failure: onSuccess
                        // still fires, but with a result that carries only the request id.
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // Only the first reported integer is mapped through
                            // PowerSituation.getPowerSituation. For a report of [2, 7], the enum
                            // is looked up for 2 and the 7 is discarded.
                            handler.onSuccess(new ObtainPowerSituationResult(dataResult.getRequestId(), PowerSituation.getPowerSituation(intDatas.get(0))));
                            return;
                        }
                    }
                    // This fallback uses the requestId captured from the call, whereas the
                    // populated branch takes the id from the returned data.
                    handler.onSuccess(new ObtainPowerSituationResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    // Failure results carry no data. This callback reads the request id from the
                    // incoming result, while onCommandExecFailure uses the captured requestId; the
                    // HttpException is forwarded unchanged.
                    handler.onOtherFailure(new ObtainPowerSituationResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    // The platform's error code is passed through untouched, so callers must
                    // interpret platformCode themselves.
                    handler.onCommandExecFailure(new ObtainPowerSituationResult(requestId), platformCode);
                }
            }
        };
        // The outcome reaches the caller only through tempHandler. The returned boolean is
        // whatever getDeviceReportDataV4 answers for sending the request, not whether data came
        // back.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_POWER_SITUATION.getCmd(), tempHandler);
    }

    /**
     * 获取当前电池电量
     */
    public boolean obtainCurrentPower(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // The first integer is passed through as-is, with no scaling or range
                            // check. A report of [85] yields an ObtainCurrentPowerResult holding
                            // 85.
                            handler.onSuccess(new ObtainCurrentPowerResult(dataResult.getRequestId(), intDatas.get(0)));
                            return;
                        }
                    }
                    // If the report is empty, the caller gets an ObtainCurrentPowerResult built
                    // from the requestId alone.
                    handler.onSuccess(new ObtainCurrentPowerResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainCurrentPowerResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainCurrentPowerResult(requestId), platformCode);
                }
            }
        };
        // The request has the same shape as the power-situation query; only the command code and
        // the result class differ.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_CURRENT_POWER.getCmd(), tempHandler);
    }

    /**
     * 获取电池可正常使用时间
     */
    public boolean obtainPowerAvailableTime(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // Only the first integer of the report becomes the available-time
                            // value; any later entries are ignored.
                            handler.onSuccess(new ObtainPowerAvailableTimeResult(dataResult.getRequestId(), intDatas.get(0)));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainPowerAvailableTimeResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainPowerAvailableTimeResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainPowerAvailableTimeResult(requestId), platformCode);
                }
            }
        };
        // This read is keyed by OBTAIN_POWER_AVAILABLE_TIME and, like the other queries, addressed
        // to getDeviceId rather than the hub.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_POWER_AVAILABLE_TIME.getCmd(), tempHandler);
    }

    /**
     * 获取电池容量
     */
    public boolean obtainTotalPower(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // The capacity is the first reported integer, passed through raw to
                            // ObtainTotalPowerResult.
                            handler.onSuccess(new ObtainTotalPowerResult(dataResult.getRequestId(), intDatas.get(0)));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainTotalPowerResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTotalPowerResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTotalPowerResult(requestId), platformCode);
                }
            }
        };
        // It uses the OBTAIN_TOTAL_POWER code with the same getDeviceReportDataV4 path as the
        // other battery reads.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_TOTAL_POWER.getCmd(), tempHandler);
    }

    /**
     * 获取终端的WIFI信号
     */
    public boolean obtainWifiStrength(final int requestId, final PlatformResultHandler handler) {
        // The result class is imported from the temperature-controller package and reused here, so
        // changes to ObtainWifiStrengthResult affect both device kinds.
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // The signal strength is the first reported integer, with no
                            // conversion applied.
                            handler.onSuccess(new ObtainWifiStrengthResult(dataResult.getRequestId(), intDatas.get(0)));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainWifiStrengthResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainWifiStrengthResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainWifiStrengthResult(requestId), platformCode);
                }
            }
        };
        // The returned boolean only reflects whether the report request was handed to Session.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_WIFI_STRENGTH.getCmd(), tempHandler);
    }

    /**
     * 获取设备时间
     */
    public boolean obtainTime(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        // Unlike the other reads, this one takes getLongDatas, so the device time
                        // arrives as a Long even though the local variable is named intDatas.
                        List<Long> intDatas = dataResult.getLongDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // Only the first long is used; an empty long list falls through to the
                            // id-only ObtainTimeResult.
                            handler.onSuccess(new ObtainTimeResult(dataResult.getRequestId(), intDatas.get(0)));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainTimeResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTimeResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTimeResult(requestId), platformCode);
                }
            }
        };
        // The read is keyed by SET_DEVICE_TIME, the same code setTime sends; no separate obtain
        // code is used for the device time.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.SET_DEVICE_TIME.getCmd(), tempHandler);
    }

    /**
     * 获取设备时区
     */
    public boolean obtainTimeZone(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // The time zone is the first reported integer, in whatever encoding
                            // setTimeZone sent it.
                            handler.onSuccess(new ObtainTimeZoneResult(dataResult.getRequestId(), intDatas.get(0)));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainTimeZoneResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTimeZoneResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTimeZoneResult(requestId), platformCode);
                }
            }
        };
        // It reads under SET_DEVICE_TIME_ZONE, the code setTimeZone uses, so the read and the
        // write share one command key.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.SET_DEVICE_TIME_ZONE.getCmd(), tempHandler);
    }

    /**
     * 获取设备网络连接方式
     */
    public boolean obtainConnectMode(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // The raw first integer is wrapped as the connection mode, with no
                            // enum mapping, unlike the power-situation read.
                            handler.onSuccess(new ObtainConnectModeResult(dataResult.getRequestId(), intDatas.get(0)));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainConnectModeResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainConnectModeResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainConnectModeResult(requestId), platformCode);
                }
            }
        };
        // It is addressed to getDeviceId with the OBTAIN_CONNECT_MODE code.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_CONNECT_MODE.getCmd(), tempHandler);
    }

    /**
     * 获取终端夏令时设置
     */
    public boolean obtainTimeSeason(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // The first integer is passed as a raw int rather than converted back
                            // to a TimeSeason.
                            handler.onSuccess(new ObtainTimeSeasonResult(dataResult.getRequestId(), intDatas.get(0)));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainTimeSeasonResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTimeSeasonResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTimeSeasonResult(requestId), platformCode);
                }
            }
        };
        // It reads under SET_TIME_SEASON, the same code setTimeSeason sends.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.SET_TIME_SEASON.getCmd(), tempHandler);
    }

    /**
     * 设置设备时间
     *
     * @param secondTime 校准的时间（秒）
     */
    public boolean setTime(final int requestId, final int secondTime, final PlatformResultHandler handler) {
        // Command replies come back as IotRunCmdResult. The handler forwards the command status
        // from getCmdResult together with the first echoed integer argument.
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        // The state defaults to 0 when the reply has no integer arguments, so a
                        // bare reply looks the same as the device echoing 0.
                        int currentState = 0;
                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            currentState = intArgs.get(0);
                        }
                        // Unlike the query methods, any non-null reply yields a full
                        // SetTimeResult, even when it has no arguments.
                        handler.onSuccess(new SetTimeResult(iotCmdResult.getRequestId(), iotCmdResult.getCmdResult(), currentState));
                    } else {
                        handler.onSuccess(new SetTimeResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new SetTimeResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new SetTimeResult(requestId), platformCode);
                }
            }
        };
        // The time goes in a one-element integer list; all other argument slots are null. For
        // example, setTime(7, 3600, h) sends intArgs [3600] under SET_DEVICE_TIME.
        ArrayList<Integer> intArgs = new ArrayList<>();
        intArgs.add(secondTime);
        // The command targets getDeviceId directly with no sub id, unlike the night-mode commands
        // that are routed through the hub.
        return Session.getSession().iotRunCmdV4(requestId, getDeviceId(), SupportControlCmd.SET_DEVICE_TIME.getCmd(), null, intArgs, null, null, null, tempHandler);
    }

    /**
     * 设置设备时区
     *
     * @param timeZone 时区
     */
    public boolean setTimeZone(final int requestId, final int timeZone, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        int currentState = 0;
                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            currentState = intArgs.get(0);
                        }
                        // The echoed first argument, or 0, is reported as the device's current
                        // time-zone state.
                        handler.onSuccess(new SetTimeZoneResult(iotCmdResult.getRequestId(), iotCmdResult.getCmdResult(), currentState));
                    } else {
                        handler.onSuccess(new SetTimeZoneResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new SetTimeZoneResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new SetTimeZoneResult(requestId), platformCode);
                }
            }
        };
        ArrayList<Integer> intArgs = new ArrayList<>();
        // The time zone is sent unvalidated as a single int; any value, negative ones included, is
        // passed on.
        intArgs.add(timeZone);
        return Session.getSession().iotRunCmdV4(requestId, getDeviceId(), SupportControlCmd.SET_DEVICE_TIME_ZONE.getCmd(), null, intArgs, null, null, null, tempHandler);
    }

    /**
     * 设置终端是否夏令时
     */
    public boolean setTimeSeason(final int requestId, TimeSeason timeSeason, final PlatformResultHandler handler) {
        boolean sendSuccess;
        // A null TimeSeason is rejected locally. The handler receives onOtherFailure with a
        // ParameterException before this method returns, nothing is sent, and false is returned.
        if (timeSeason == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetTimeSeasonResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            sendSuccess = false;
        } else {
            PlatformResultHandler tempHandler = new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult result) {
                    IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                    if (handler != null) {
                        if (iotCmdResult != null) {
                            // The default state here is TimeSeason.NONE's value rather than 0, so
                            // a reply without arguments reads as "none".
                            int currentState = TimeSeason.NONE.getValue();
                            List<Integer> intArgs = iotCmdResult.getIntArgs();
                            if (intArgs != null && intArgs.size() > 0) {
                                currentState = intArgs.get(0);
                            }
                            handler.onSuccess(new SetTimeSeasonResult(iotCmdResult.getRequestId(), iotCmdResult.getCmdResult(), currentState));
                        } else {
                            handler.onSuccess(new SetTimeSeasonResult(requestId));
                        }
                    }
                }

                @Override
                public void onOtherFailure(PlatformResult result, HttpException exception) {
                    if (handler != null) {
                        handler.onOtherFailure(new SetTimeSeasonResult(result.getRequestId()), exception);
                    }
                }

                @Override
                public void onCommandExecFailure(PlatformResult result, int platformCode) {
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetTimeSeasonResult(requestId), platformCode);
                    }
                }
            };
            ArrayList<Integer> intArgs = new ArrayList<>();
            // The enum is encoded as its getValue integer, the same form obtainTimeSeason hands
            // back raw.
            intArgs.add(timeSeason.getValue());
            // sendSuccess holds Session's send result; the only other path sets it to false after
            // the null check.
            sendSuccess = Session.getSession().iotRunCmdV4(requestId, getDeviceId(), SupportControlCmd.SET_TIME_SEASON.getCmd(), null, intArgs, null, null, null, tempHandler);
        }
        return sendSuccess;
    }

    /**
     * 获取夜间红外灯模式
     */
    public boolean obtainNightModeState(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            handler.onSuccess(new ObtainNightModeResult(dataResult.getRequestId(), intDatas.get(0)));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainNightModeResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainNightModeResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainNightModeResult(requestId), platformCode);
                }
            }
        };
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_NIGHT_MODE.getCmd(), tempHandler);
    }

    /**
     * 设置夜间红外灯模式
     */
    public boolean controlNightModeState(final int requestId, NightMode nightMode, final PlatformResultHandler handler) {
        boolean sendSuccess;
        // A null NightMode gets the same local rejection as setTimeSeason: onOtherFailure with a
        // ParameterException is called synchronously, and the method returns false without
        // sending.
        if (nightMode == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlNightModeResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            sendSuccess = false;
        } else {
            PlatformResultHandler tempHandler = new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult result) {
                    IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                    if (handler != null) {
                        if (iotCmdResult != null) {
                            // When the reply carries no integer, the reported state falls back to
                            // NightMode.CLOSE's mode value.
                            int currentState = NightMode.CLOSE.getMode();
                            List<Integer> intArgs = iotCmdResult.getIntArgs();
                            if (intArgs != null && intArgs.size() > 0) {
                                currentState = intArgs.get(0);
                            }
                            handler.onSuccess(new ControlNightModeResult(iotCmdResult.getRequestId(), iotCmdResult.getCmdResult(), currentState));
                        } else {
                            handler.onSuccess(new ControlNightModeResult(requestId));
                        }
                    }
                }

                @Override
                public void onOtherFailure(PlatformResult result, HttpException exception) {
                    if (handler != null) {
                        handler.onOtherFailure(new ControlNightModeResult(result.getRequestId()), exception);
                    }
                }

                @Override
                public void onCommandExecFailure(PlatformResult result, int platformCode) {
                    if (handler != null) {
                        handler.onCommandExecFailure(new ControlNightModeResult(requestId), platformCode);
                    }
                }
            };
            ArrayList<Integer> intArgs = new ArrayList<>();
            // The mode is sent as the integer from getMode.
            intArgs.add(nightMode.getMode());
            // It is addressed to getHubId with getSubId as the sub-device argument. For a
            // sub-device "A" under hub "H", the command goes to "H" with sub id "A"; for a hub, or
            // a device with no hub id, it goes to the device itself with a null sub id.
            sendSuccess = Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_NIGHT_MODE.getCmd(), getSubId(), intArgs, null, null, null, tempHandler);
        }
        return sendSuccess;
    }

    /**
     * 获取夜间红外灯开启时间
     */
    public boolean obtainNightModeTime(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        // This read needs at least two integers. A report with only one value
                        // falls back to the id-only result instead of a partial one.
                        if (intDatas != null && intDatas.size() > 1) {
                            // Position 0 is taken as the start time and position 1 as the end
                            // time, matching the order controlNightModeTime sends.
                            handler.onSuccess(new ObtainNightModeTimeResult(dataResult.getRequestId(), intDatas.get(0), intDatas.get(1)));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainNightModeTimeResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainNightModeTimeResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainNightModeTimeResult(requestId), platformCode);
                }
            }
        };
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_NIGHT_MODE_TIME.getCmd(), tempHandler);
    }

    /**
     * 设置夜间红外灯开启时间
     *
     * @param startTime 开灯时间
     * @param endTime   关灯时间
     */
    public boolean controlNightModeTime(final int requestId, final int startTime, final int endTime, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        // These locals shadow the method parameters. They hold the values echoed
                        // in the reply, not the ones that were sent, and both stay 0 unless the
                        // reply has two or more integers.
                        int startTime = 0;
                        int endTime = 0;
                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 1) {
                            startTime = intArgs.get(0);
                            endTime = intArgs.get(1);
                        }
                        handler.onSuccess(new ControlNightModeTimeResult(iotCmdResult.getRequestId(), iotCmdResult.getCmdResult(), startTime, endTime));
                    } else {
                        handler.onSuccess(new ControlNightModeTimeResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlNightModeTimeResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlNightModeTimeResult(requestId), platformCode);
                }
            }
        };
        // The order matters: start first, then end, matching how both obtainNightModeTime and this
        // method's onSuccess read positions 0 and 1. Neither value is range-checked.
        ArrayList<Integer> intArgs = new ArrayList<>();
        intArgs.add(startTime);
        intArgs.add(endTime);
        // It is routed like the other night-mode commands: hub id as target and sub id as the
        // extra argument.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_NIGHT_MODE_TIME.getCmd(), getSubId(), intArgs, null, null, null, tempHandler);
    }

    /**
     * 获取夜间红外灯开启频次
     */
    public boolean obtainNightModeFrequency(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // The frequency is the first reported integer, passed through raw.
                            handler.onSuccess(new ObtainNightModeFrequencyResult(dataResult.getRequestId(), intDatas.get(0)));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainNightModeFrequencyResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainNightModeFrequencyResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainNightModeFrequencyResult(requestId), platformCode);
                }
            }
        };
        // This read goes to getDeviceId, whereas controlNightModeFrequency sends its write through
        // getHubId and getSubId.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.OBTAIN_NIGHT_MODE_FREQUENCY.getCmd(), tempHandler);
    }

    /**
     * 设置夜间红外灯开启频次
     *
     * @param frequency 间隔时间，不得小于 900
     */
    public boolean controlNightModeFrequency(final int requestId, final int frequency, final PlatformResultHandler handler) {
        boolean sendSuccess;
        // Intervals below 900 are rejected locally with a ParameterException and false: 899 is
        // refused, 900 is sent. No upper bound is checked.
        if (frequency < 900) {
            if (handler != null) {
                handler.onOtherFailure(new ControlNightModeFrequencyResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            sendSuccess = false;
        } else {
            PlatformResultHandler tempHandler = new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult result) {
                    IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                    if (handler != null) {
                        if (iotCmdResult != null) {
                            // This local frequency shadows the parameter. It reports the value
                            // echoed by the device, defaulting to 0 when the reply has none.
                            int frequency = 0;
                            List<Integer> intArgs = iotCmdResult.getIntArgs();
                            if (intArgs != null && intArgs.size() > 0) {
                                frequency = intArgs.get(0);
                            }
                            handler.onSuccess(new ControlNightModeFrequencyResult(iotCmdResult.getRequestId(), iotCmdResult.getCmdResult(), frequency));
                        } else {
                            handler.onSuccess(new ControlNightModeFrequencyResult(requestId));
                        }
                    }
                }

                @Override
                public void onOtherFailure(PlatformResult result, HttpException exception) {
                    if (handler != null) {
                        handler.onOtherFailure(new ControlNightModeFrequencyResult(result.getRequestId()), exception);
                    }
                }

                @Override
                public void onCommandExecFailure(PlatformResult result, int platformCode) {
                    if (handler != null) {
                        handler.onCommandExecFailure(new ControlNightModeFrequencyResult(requestId), platformCode);
                    }
                }
            };
            ArrayList<Integer> intArgs = new ArrayList<>();
            intArgs.add(frequency);
            // The validated interval is sent as a one-element integer list through the hub route.
            sendSuccess = Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_NIGHT_MODE_FREQUENCY.getCmd(), getSubId(), intArgs, null, null, null, tempHandler);
        }
        return sendSuccess;
    }

    /**
     * 客户自定义的cmd
     */
    public boolean customCmd(final int requestId, final String cmd, ArrayList<byte[]> byteList, final PlatformResultHandler handler) {
        // Reply byte arguments are forwarded as returned, possibly null, with no decoding here.
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        List<byte[]> byteArgs = iotCmdResult.getByteArgs();
                        handler.onSuccess(new CustomCmdResult(iotCmdResult.getRequestId(), iotCmdResult.getCmdResult(), byteArgs));
                    } else {
                        // A null reply still yields onSuccess, carrying only the requestId.
                        handler.onSuccess(new CustomCmdResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new CustomCmdResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new CustomCmdResult(requestId), platformCode);
                }
            }
        };
        // The caller's command string and byte list go straight to iotRunCmdV4 in the
        // byte-argument slot, with no integer or string arguments. Neither cmd nor byteList is
        // checked here, and the target is getDeviceId.
        return Session.getSession().iotRunCmdV4(requestId, getDeviceId(), cmd, null, null, null, null, byteList, tempHandler);

    }

    /**
     * 获取设备序列号，取自返回结果的第一个字符串参数
     */
    public boolean obtainSN(final int requestId, final PlatformResultHandler handler) {
        // The serial number is fetched by running a command and reading the reply's string
        // arguments, not through getDeviceReportDataV4.
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult dataResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<String> stringDatas = dataResult.getStringArgs();
                        if (stringDatas != null && !stringDatas.isEmpty()) {
                            // Only the first string is used as the serial number; an empty or
                            // missing list gives an ObtainSNResult with just the requestId.
                            handler.onSuccess(new ObtainSNResult(dataResult.getRequestId(), stringDatas.get(0)));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainSNResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainSNResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainSNResult(requestId), platformCode);
                }
            }
        };
        // It uses the inherited deviceId field directly instead of getDeviceId(), and sends no
        // arguments of any kind.
        return Session.getSession().iotRunCmdV4(requestId, deviceId, SupportControlCmd.OBTAIN_SN.getCmd(), null, null, null, null, null, tempHandler);
    }


    /**
     * The target for hub-routed commands. TextUtils.isEmpty treats both null and "" as empty, so a
     * missing hub id sends the command to the device itself.
     */
    public String getHubId() {
        // Trace for a hub: the result is its own id. For a non-hub with hub id "H", the result is
        // "H". For a non-hub with an empty hub id, the result is its own id.
        return isHubDevice() ? getDeviceId() : TextUtils.isEmpty(getHubDeviceId()) ? getDeviceId() : getHubDeviceId();
    }

    /**
     * The sub-device id sent alongside getHubId. It is non-null only when the device is not a hub
     * and has a non-empty hub id different from its own id.
     */
    public String getSubId() {
        // Trace: hub gives null; deviceId "H" with hubDeviceId "H" gives null; empty hubDeviceId
        // gives null; deviceId "A" with hubDeviceId "H" gives "A". The equals call runs before the
        // emptiness test, so getDeviceId() must be non-null here.
        return isHubDevice() ? null : getDeviceId().equals(getHubDeviceId()) ? null : TextUtils.isEmpty(getHubDeviceId()) ? null : getDeviceId();
    }
}
