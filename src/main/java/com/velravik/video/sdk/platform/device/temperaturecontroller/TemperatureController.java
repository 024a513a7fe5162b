/*
 * Wraps a temperature controller attached to a hub as a set of asynchronous queries and commands
 * sent through the shared Session object. Each obtain method asks the session for the device's
 * reported data under one command code and turns the first int or double entry, or the first two
 * doubles, into a typed result. Each control or set method packs its argument into an int or
 * double list and runs the command against the hub id and sub id inherited from HubDevice. In both
 * paths an anonymous PlatformResultHandler converts the session's generic result into the caller's
 * result type.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.device.hub.HubDevice;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.Switch;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.AirQuality;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.LockMode;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.Mode;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.SceneMode;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.ScreenDisplay;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.TemperatureMode;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.TemperatureUnit;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.WindSpeed;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlAutoModeTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlLockModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlSceneModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlScreenDisplayResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlTemperatureControllerSwitchResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlTemperatureModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlTemperatureUnitResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ControlWindSpeedResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainAirConditionPowerResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainAirQualiteResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainAutoModeTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainFanStateResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainHighProtectTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainHumidityResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainIndoorTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainLockModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainLowProtectTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainModeWorkStateResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainOutdoorTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainSceneModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainScreenDisplayResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainTemperatureControllerSwitchResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainTemperatureModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainTemperatureUnitResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainTimeFunctionResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainValveStateResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.ObtainWindSpeedResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.SelectModeResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.SetHighProtectTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.SetLowProtectTemperatureResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.result.TimeFunctionResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;
import com.velravik.video.sdk.utils.PlatfromArgUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own beyond what HubDevice provides. Every public method builds a fresh
 * adapter handler that captures only that call's requestId and caller handler. Calls can therefore
 * overlap without sharing callback state. Each method returns the boolean from the session call.
 * It returns false without contacting the session when a local argument check rejects the input.
 */
public class TemperatureController extends HubDevice {

    /**
     * Fixes the Java serialization version id for this class. If it changes, instances that were
     * serialized with the old value fail to deserialize with InvalidClassException. Leave it as it
     * is unless breaking compatibility with stored or transmitted instances is acceptable.
     */
    private static final long serialVersionUID = -5380456705569486333L;

    /**
     * Reads the indoor temperature from the device's reported data. No command is sent to the
     * device. The reading reaches the caller through handler.onSuccess as an
     * ObtainIndoorTemperatureResult. The caller handler may be null, in which case the query is
     * still issued and every callback does nothing.
     */
    public boolean obtainIndoorTemperature(final int requestId, final PlatformResultHandler handler) {
        // This adapter is the only place the generic session result becomes a caller-facing type.
        // It also decides which request id each outcome carries: the report's own id when a value
        // is present, the captured requestId otherwise.
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                // Assumes getDeviceReportDataV4 delivers a GetDeviceReportDataResult. Any other
                // non-null subtype would throw ClassCastException here, inside the session's
                // callback. A null result passes the cast and is handled further down.
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                // The null check wraps both the data path and the fallback, so a missing caller
                // handler silently discards the reply.
                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Double> doubleDatas = reportDateResult.getDoubleDatas();
                        // Only the first entry is read. For example, doubleDatas [21.5, 22.0]
                        // yields 21.5 and the second value is ignored. A null or empty list falls
                        // through to the value-less result.
                        if (doubleDatas != null && !doubleDatas.isEmpty()) {
                            // Uses the request id carried by the report rather than the captured
                            // requestId. Normally the two match, since the same id was passed to
                            // the session.
                            handler.onSuccess(new ObtainIndoorTemperatureResult(reportDateResult.getRequestId(),
                                    doubleDatas.get(0)));
                            return;
                        }

                    }

                    // A null report, a null list and an empty list all end here. The caller still
                    // gets onSuccess, not a failure, but with a result built only from the
                    // original requestId and no temperature. Callers must not assume a reading is
                    // present on every success.
                    handler.onSuccess(new ObtainIndoorTemperatureResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    // The other-failure path takes the request id from the session's result
                    // object, while command-execution failure below uses the captured requestId.
                    // The HttpException is forwarded unchanged.
                    handler.onOtherFailure(new ObtainIndoorTemperatureResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    // Forwards the platform's error code unchanged. It wraps the captured
                    // requestId in an empty result so the caller can match the failure to its
                    // request.
                    handler.onCommandExecFailure(new ObtainIndoorTemperatureResult(requestId), platformCode);
                }
            }
        };

        // Queries reported data by getDeviceId(), whereas the command methods address the device
        // through getHubId() and getSubId(). The returned boolean is the session's and only says
        // whether the query was accepted. The value itself arrives later through the handler.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_INDOOR_TEMPERATURE.getCmd(), tempHandler);

    }

    /**
     * Same flow as the indoor query, but with the outdoor-temperature command code and
     * ObtainOutdoorTemperatureResult. The first entry of the report's double list becomes the
     * reading.
     */
    public boolean obtainOutdoorTemperature(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Double> doubleDatas = reportDateResult.getDoubleDatas();
                        if (doubleDatas != null && !doubleDatas.isEmpty()) {
                            // For example, doubleDatas [-3.0] is delivered as -3.0 with the
                            // report's request id. An empty list gives a result with no reading.
                            handler.onSuccess(new ObtainOutdoorTemperatureResult(reportDateResult.getRequestId(),
                                    doubleDatas.get(0)));
                            return;
                        }

                    }

                    // Reached for a null report or a missing or empty double list. It is still a
                    // success callback, without a value.
                    handler.onSuccess(new ObtainOutdoorTemperatureResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainOutdoorTemperatureResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainOutdoorTemperatureResult(requestId), platformCode);
                }
            }
        };

        // Uses the outdoor-temperature code. The rest of the path is identical to
        // obtainIndoorTemperature.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_OUTDOOR_TEMPERATURE.getCmd(), tempHandler);
    }

    /**
     * Reads humidity from the device's reported double data and delivers the first value as an
     * ObtainHumidityResult. It sends nothing to the device.
     */
    public boolean obtainHumidity(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Double> doubleDatas = reportDateResult.getDoubleDatas();
                        // Humidity is read from getDoubleDatas, not getIntDatas. A report that
                        // carries it only as integers would fall through to the value-less result.
                        if (doubleDatas != null && !doubleDatas.isEmpty()) {
                            handler.onSuccess(new ObtainHumidityResult(reportDateResult.getRequestId(),
                                    doubleDatas.get(0)));
                            return;
                        }

                    }

                    // No-data success: the result carries the caller's requestId and no humidity
                    // value.
                    handler.onSuccess(new ObtainHumidityResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    // Uses the platform result's request id here but the captured one on
                    // command-execution failure, matching the other queries in this class.
                    handler.onOtherFailure(new ObtainHumidityResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainHumidityResult(requestId), platformCode);
                }
            }
        };

        // The session decides whether the query is accepted. This method only forwards that
        // boolean.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_HUMIDITY.getCmd(), tempHandler);

    }

    /**
     * Reads the air-quality level from the device's reported int data. Unlike most int queries
     * here, it converts the raw code to the AirQuality enum before handing it to the caller.
     */
    public boolean obtainAirQuality(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        // Air quality is reported as integers, so the double list is never
                        // consulted.
                        List<Integer> intDatas = reportDateResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // AirQuality.getAirQuality maps the first int code to an enum
                            // constant. What it returns for a code it does not know is decided
                            // inside that method, not here.
                            handler.onSuccess(new ObtainAirQualiteResult(reportDateResult.getRequestId(),
                                    AirQuality.getAirQuality(intDatas.get(0))));
                            return;
                        }
                    }
                    // A null report or a missing or empty int list gives a success with no
                    // air-quality value rather than a failure.
                    handler.onSuccess(new ObtainAirQualiteResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainAirQualiteResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainAirQualiteResult(requestId), platformCode);
                }
            }
        };

        // Uses the air-quality query command. The session call's boolean is returned directly.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_AIR_QUALITY.getCmd(), tempHandler);

    }

    /**
     * Reads the air-conditioner power figure from the first entry of the report's int list. It
     * passes the raw integer through without any conversion or unit change.
     */
    public boolean obtainAirConditionPower(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Integer> intDatas = reportDateResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // The int is auto-unboxed for the result constructor. A null element
                            // inside a non-empty list would throw NullPointerException at this
                            // point.
                            handler.onSuccess(new ObtainAirConditionPowerResult(reportDateResult.getRequestId(),
                                    intDatas.get(0)));
                            return;
                        }

                    }

                    // Fallback when no int data is present. Success is reported with the original
                    // requestId only.
                    handler.onSuccess(new ObtainAirConditionPowerResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainAirConditionPowerResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainAirConditionPowerResult(requestId), platformCode);
                }
            }
        };

        // Sends the air-condition-power query code through getDeviceReportDataV4 for this device
        // id.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_AIR_CONDITION_POWER.getCmd(), tempHandler);

    }

    /**
     * Reads the screen-display state as a raw int from the report and wraps it in
     * ObtainScreenDisplayResult without mapping it to the ScreenDisplay enum.
     */
    public boolean obtainScreenDisplay(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Integer> intDatas = reportDateResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // The first int entry is delivered as is. For example, intDatas [1, 0]
                            // yields 1.
                            handler.onSuccess(new ObtainScreenDisplayResult(reportDateResult.getRequestId(),
                                    intDatas.get(0)));
                            return;
                        }

                    }

                    // Success with no value when the report has no int data.
                    handler.onSuccess(new ObtainScreenDisplayResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainScreenDisplayResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainScreenDisplayResult(requestId), platformCode);
                }
            }
        };

        // Queries with SCREEN_DISPLAY, the same command code that controlScreenDisplay sends. The
        // report is looked up by the command being read back, not by a separate obtain code.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.SCREEN_DISPLAY.getCmd(), tempHandler);

    }

    /**
     * Reads the on/off state as a raw int from the report. The Switch enum is not applied, so
     * callers compare against Switch state values themselves.
     */
    public boolean obtainSwitch(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Integer> intDatas = reportDateResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // Passes the first int code straight through. Unlike controlSwitch, no
                            // default such as Switch.CLOSE is used when the list is empty.
                            handler.onSuccess(new ObtainTemperatureControllerSwitchResult(reportDateResult.getRequestId(),
                                    intDatas.get(0)));
                            return;
                        }

                    }

                    // No-data success: only the requestId is set.
                    handler.onSuccess(new ObtainTemperatureControllerSwitchResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTemperatureControllerSwitchResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTemperatureControllerSwitchResult(requestId), platformCode);
                }
            }
        };

        // Uses the controller-switch query command and this device's id.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_TEMPERATURE_CONTROLLER_SWITCH.getCmd(), tempHandler);

    }

    /**
     * Reads the temperature reading from the report's double list under the OBTAIN_TEMPERATURE
     * code. It is kept separate from the indoor and outdoor queries, which use their own codes.
     */
    public boolean obtainTemperature(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Double> doubleDatas = reportDateResult.getDoubleDatas();
                        if (doubleDatas != null && !doubleDatas.isEmpty()) {
                            // For example, doubleDatas [24.0] is delivered as 24.0 with the
                            // report's request id.
                            handler.onSuccess(new ObtainTemperatureResult(reportDateResult.getRequestId(),
                                    doubleDatas.get(0)));
                            return;
                        }

                    }

                    // A null report or an empty double list still produces onSuccess, with no
                    // reading.
                    handler.onSuccess(new ObtainTemperatureResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTemperatureResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTemperatureResult(requestId), platformCode);
                }
            }
        };

        // Uses the OBTAIN_TEMPERATURE code. Whether that value is a setpoint or a measurement is
        // decided by the device's report, not here.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_TEMPERATURE.getCmd(), tempHandler);

    }

    /**
     * Reads the wind-speed code from the report's int list and hands it on raw. It is not
     * converted to WindSpeed, and there is no WindSpeed.AUTO default as in controlWindSpeed.
     */
    public boolean obtainWindSpeed(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {
                    if (reportDateResult != null) {
                        List<Integer> intDatas = reportDateResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // The first int is the delivered speed code. Any further entries are
                            // ignored.
                            handler.onSuccess(new ObtainWindSpeedResult(reportDateResult.getRequestId(),
                                    intDatas.get(0)));
                            return;
                        }

                    }

                    // Success without a speed when no int data came back.
                    handler.onSuccess(new ObtainWindSpeedResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainWindSpeedResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainWindSpeedResult(requestId), platformCode);
                }
            }
        };

        // Uses the wind-speed query code and this device's id.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_WIND_SPEED.getCmd(), tempHandler);

    }

    /**
     * Reads the selected mode as a raw int from the report. It does not map it to Mode and does
     * not default to Mode.AUTO as selectMode does.
     */
    public boolean obtainMode(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Integer> intDatas = reportDateResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // For example, intDatas [2] yields 2. Turning that into a Mode
                            // constant is left to the caller.
                            handler.onSuccess(new ObtainModeResult(reportDateResult.getRequestId(),
                                    intDatas.get(0)));
                            return;
                        }

                    }

                    // No-data success with only the requestId.
                    handler.onSuccess(new ObtainModeResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainModeResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainModeResult(requestId), platformCode);
                }
            }
        };

        // Queries OBTAIN_MODE_SELECTION, while selectMode sends CONTROL_MODE_SELECTION. Reading
        // and writing the mode therefore use two different command codes.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_MODE_SELECTION.getCmd(), tempHandler);
    }

    /**
     * Reads the temperature mode as a raw int from the report. This is the read-back counterpart
     * of controlTemperatureMode.
     */
    public boolean obtainTemperatureMode(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Integer> intDatas = reportDateResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // Delivers the first int unchanged. No TemperatureMode.COMFORTABLE
                            // default is applied here.
                            handler.onSuccess(new ObtainTemperatureModeResult(reportDateResult.getRequestId(),
                                    intDatas.get(0)));
                            return;
                        }

                    }

                    // Fallback success without a value.
                    handler.onSuccess(new ObtainTemperatureModeResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTemperatureModeResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTemperatureModeResult(requestId), platformCode);
                }
            }
        };

        // Looks up the report under CONTROL_TEMPERATURE_MODE, the same code controlTemperatureMode
        // sends. That is the code the stored state is keyed by.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.CONTROL_TEMPERATURE_MODE.getCmd(), tempHandler);
    }

    /**
     * Reads the timer value back from the report as a raw int, the counterpart of timeFunction.
     */
    public boolean obtainTimeFunction(final int requestId, final PlatformResultHandler handler) {

        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Integer> intDatas = reportDateResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // The first int is delivered as the timer value. For example, intDatas
                            // [3600] yields 3600.
                            handler.onSuccess(new ObtainTimeFunctionResult(reportDateResult.getRequestId(),
                                    intDatas.get(0)));
                            return;
                        }

                    }

                    // No timer value came back, so success is reported with just the requestId.
                    handler.onSuccess(new ObtainTimeFunctionResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTimeFunctionResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTimeFunctionResult(requestId), platformCode);
                }
            }
        };

        // Queries with TIME_FUNCTION, the same code timeFunction uses to set the timer.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.TIME_FUNCTION.getCmd(), tempHandler);
    }

    /**
     * Reads the valve state as a raw int from the first report entry.
     */
    public boolean obtainValveState(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Integer> intDatas = reportDateResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // Passes the int through unchanged. Interpreting it is up to the
                            // caller.
                            handler.onSuccess(new ObtainValveStateResult(reportDateResult.getRequestId(),
                                    intDatas.get(0)));
                            return;
                        }

                    }

                    // No-data success path.
                    handler.onSuccess(new ObtainValveStateResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainValveStateResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainValveStateResult(requestId), platformCode);
                }
            }
        };

        // Uses the valve-state query code.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_VALVE_STATE.getCmd(), tempHandler);
    }

    /**
     * Reads the mode work state as a raw int from the report. It uses its own query code, separate
     * from the selected-mode query in obtainMode.
     */
    public boolean obtainModeWorkState(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Integer> intDatas = reportDateResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // The first int is forwarded as the work state.
                            handler.onSuccess(new ObtainModeWorkStateResult(reportDateResult.getRequestId(),
                                    intDatas.get(0)));
                            return;
                        }

                    }

                    // Success with no state when no int data is reported.
                    handler.onSuccess(new ObtainModeWorkStateResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainModeWorkStateResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainModeWorkStateResult(requestId), platformCode);
                }
            }
        };

        // Uses the mode-work-state query code and this device's id.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_MODE_WORK_STATE.getCmd(), tempHandler);
    }

    /**
     * Reads the fan state as a raw int from the first entry of the report's int list.
     */
    public boolean obtainFanState(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Integer> intDatas = reportDateResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // Forwards that int unchanged in ObtainFanStateResult.
                            handler.onSuccess(new ObtainFanStateResult(reportDateResult.getRequestId(),
                                    intDatas.get(0)));
                            return;
                        }

                    }

                    // Null report or empty list: success without a state.
                    handler.onSuccess(new ObtainFanStateResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainFanStateResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainFanStateResult(requestId), platformCode);
                }
            }
        };

        // Uses the fan-state query code.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_FAN_STATE.getCmd(), tempHandler);
    }

    /**
     * Reads the lock mode as a raw int, the read-back counterpart of controlLockMode. It does not
     * map to LockMode or default to UNLOCK.
     */
    public boolean obtainLockMode(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Integer> intDatas = reportDateResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // Delivers the first int code as the lock mode.
                            handler.onSuccess(new ObtainLockModeResult(reportDateResult.getRequestId(),
                                    intDatas.get(0)));
                            return;
                        }

                    }

                    // No-data success with the original requestId.
                    handler.onSuccess(new ObtainLockModeResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainLockModeResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainLockModeResult(requestId), platformCode);
                }
            }
        };

        // Queries under CONTROL_LOCK_MODE, the code controlLockMode sends.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.CONTROL_LOCK_MODE.getCmd(), tempHandler);
    }

    /**
     * Reads the low protection temperature from the report's double list. This is the read-back
     * counterpart of setLowProtectTemperature.
     */
    public boolean obtainLowProtectTemperature(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Double> doubleDatas = reportDateResult.getDoubleDatas();
                        if (doubleDatas != null && !doubleDatas.isEmpty()) {
                            // The first double is the delivered threshold. For example,
                            // doubleDatas [5.0] yields 5.0.
                            handler.onSuccess(new ObtainLowProtectTemperatureResult(reportDateResult.getRequestId(),
                                    doubleDatas.get(0)));
                            return;
                        }

                    }

                    // Success without a threshold when no double data is present.
                    handler.onSuccess(new ObtainLowProtectTemperatureResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainLowProtectTemperatureResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainLowProtectTemperatureResult(requestId), platformCode);
                }
            }
        };

        // Looks up the report under SET_LOW_PROTECT_TEMPERATURE, the same code
        // setLowProtectTemperature sends.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.SET_LOW_PROTECT_TEMPERATURE.getCmd(), tempHandler);
    }

    /**
     * Reads the high protection temperature from the report's double list. This is the read-back
     * counterpart of setHighProtectTemperature.
     */
    public boolean obtainHighProtectTemperature(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Double> doubleDatas = reportDateResult.getDoubleDatas();
                        if (doubleDatas != null && !doubleDatas.isEmpty()) {
                            // Forwards the first double as the high threshold.
                            handler.onSuccess(new ObtainHighProtectTemperatureResult(reportDateResult.getRequestId(),
                                    doubleDatas.get(0)));
                            return;
                        }

                    }

                    // No-data fallback: success with only the requestId.
                    handler.onSuccess(new ObtainHighProtectTemperatureResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainHighProtectTemperatureResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainHighProtectTemperatureResult(requestId), platformCode);
                }
            }
        };

        // Queries under SET_HIGH_PROTECT_TEMPERATURE, the code the matching setter uses.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.SET_HIGH_PROTECT_TEMPERATURE.getCmd(), tempHandler);
    }

    /**
     * Checks the requested switch state against the supplied command description before sending
     * it. A null state or null cmdKey is rejected first. Then isCtrCmdArgLegal decides whether the
     * state value is acceptable for CONTROL_TEMPERATURE_CONTROLLER_SWITCH. Only when both checks
     * pass does it delegate to the three-argument overload, which builds and sends the command.
     */
    public boolean controlSwitch(int requestId, Switch switchState, DeviceCmdInfo.DeviceCmd cmdKey,
                                 PlatformResultHandler handler) {
        // Built up front only so the failure helpers have a result carrying the requestId. On the
        // delegated path this object is discarded and the adapter creates its own results.
        ControlTemperatureControllerSwitchResult result = new ControlTemperatureControllerSwitchResult(requestId);
        // Rejects missing arguments before any command lookup. PlatfromArgUtil.handleOtherFailure
        // reports a ParameterException, and false is returned without contacting the session.
        if (switchState == null || cmdKey == null) {
            PlatfromArgUtil.handleOtherFailure(handler, result, new HttpClientException(
                    HttpClientException.ClientException.ParameterException));
            return false;
        }

        // Validates the raw state int from switchState.getState() against cmdKey for this command.
        // On false, the method returns false and sends nothing. Any callback in that case is
        // whatever isCtrCmdArgLegal fires itself.
        if (!PlatfromArgUtil.isCtrCmdArgLegal(SupportControlCmd.CONTROL_TEMPERATURE_CONTROLLER_SWITCH, cmdKey,
                switchState.getState(), result, handler)) {
            return false;
        }

        // The delegated overload repeats the null check on switchState. That check always passes
        // here because the state was already checked above.
        return controlSwitch(requestId, switchState, handler);
    }

    /**
     * Sends the on/off command through the hub. The state that the device reports back reaches the
     * caller in a ControlTemperatureControllerSwitchResult together with the command's result
     * code.
     */
    public boolean controlSwitch(final int requestId, final Switch switchState, final PlatformResultHandler handler) {
        // A null state is reported synchronously through onOtherFailure with a ParameterException.
        // The method returns false and makes no session call. With a null handler it simply
        // returns false.
        if (switchState == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlTemperatureControllerSwitchResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                // Assumes iotRunCmdV4 delivers an IotRunCmdResult. Any other non-null type would
                // throw ClassCastException inside the callback.
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        // Switch.CLOSE's state is the default when the reply carries no int args.
                        // So an empty echo is reported as closed, not as unknown. For example,
                        // intArgs [1] gives state 1, while null or [] gives CLOSE's value.
                        int currentState = Switch.CLOSE.getState();
                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            currentState = intArgs.get(0);
                        }

                        // Combines the reply's request id, its command result code and the
                        // resolved state.
                        handler.onSuccess(new ControlTemperatureControllerSwitchResult(iotCmdResult.getRequestId(),
                                iotCmdResult.getCmdResult(), currentState));

                    } else {
                        // A null command result still counts as success, but the result holds only
                        // the captured requestId, with no command result or state.
                        handler.onSuccess(new ControlTemperatureControllerSwitchResult(requestId));
                    }

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    // Request id comes from the session's result here, but from the captured
                    // requestId on command-execution failure below.
                    handler.onOtherFailure(new ControlTemperatureControllerSwitchResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlTemperatureControllerSwitchResult(requestId), platformCode);
                }
            }
        };

        // The command takes its argument as a single-element int list holding the switch state.
        ArrayList<Integer> intArgs = new ArrayList<Integer>();
        intArgs.add(switchState.getState());

        // The positional nulls leave the double-argument slot and the two trailing slots empty.
        // The device is addressed as a sub-device of its hub through getHubId() and getSubId().
        return Session.getSession()
                .iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_TEMPERATURE_CONTROLLER_SWITCH.getCmd(),
                        getSubId(), intArgs, null, null, null, tempHandler);
    }

    /**
     * Sends the mode-selection command with the Mode's int value. The reply reports the mode the
     * device echoes back. Unlike the switch and wind-speed commands, it has no DeviceCmd overload
     * that checks the value first.
     */
    public boolean selectMode(final int requestId, final Mode modeState,
                              final PlatformResultHandler handler) {
        // A null mode fails synchronously with ParameterException, returns false and sends
        // nothing.
        if (modeState == null) {
            if (handler != null) {
                handler.onOtherFailure(new SelectModeResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        // Mode.AUTO's value is used when the reply has no int args. An empty echo
                        // therefore reads as AUTO.
                        int currentState = Mode.AUTO.getValue();
                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            // An echoed value replaces the default. For example, intArgs [3]
                            // yields 3, whatever Mode constant that is.
                            currentState = intArgs.get(0);
                        }

                        handler.onSuccess(new SelectModeResult(iotCmdResult.getRequestId(), iotCmdResult.getCmdResult(),
                                currentState));

                    } else {
                        handler.onSuccess(new SelectModeResult(requestId));
                    }

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new SelectModeResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    // Command-execution failures carry the captured requestId and the platform
                    // code.
                    handler.onCommandExecFailure(new SelectModeResult(requestId), platformCode);
                }
            }
        };

        ArrayList<Integer> intArgs = new ArrayList<Integer>();
        // Mode.getValue() supplies the int that goes to the device.
        intArgs.add(modeState.getValue());

        // Sends CONTROL_MODE_SELECTION with a single int argument.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_MODE_SELECTION.getCmd(),
                getSubId(), intArgs, null, null, null, tempHandler);
    }

    /**
     * Sets the timer function, with the value passed straight through as the single int argument.
     * The int parameter cannot be null, so there is no argument check. Negative or zero values are
     * sent as given, and any range rule is up to the device or platform.
     */
    public boolean timeFunction(final int requestId, final int second, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {

                    if (iotCmdResult != null) {
                        // Zero is the fallback when the reply carries no int args. An empty echo
                        // therefore cannot be told apart from a device that reports 0.
                        int currentState = 0;

                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            // The echoed int becomes the reported timer value. For example,
                            // intArgs [1800] yields 1800.
                            currentState = intArgs.get(0);
                        }

                        // Passes the reply's request id, command result code and timer value to
                        // the caller.
                        handler.onSuccess(new TimeFunctionResult(iotCmdResult.getRequestId(), iotCmdResult
                                .getCmdResult(), currentState));
                    } else {
                        handler.onSuccess(new TimeFunctionResult(requestId));
                    }

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    // Other failures reuse the request id from the session's result object.
                    handler.onOtherFailure(new TimeFunctionResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new TimeFunctionResult(requestId), platformCode);
                }
            }
        };

        ArrayList<Integer> intArgs = new ArrayList<Integer>();
        // The caller's value is wrapped as the only entry of the int argument list.
        intArgs.add(second);

        // Sends TIME_FUNCTION, the same code obtainTimeFunction queries.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.TIME_FUNCTION.getCmd(),
                getSubId(), intArgs, null, null, null, tempHandler);
    }

    /**
     * Validates the wind speed against the DeviceCmd description before sending it. A null speed
     * or cmdKey is a parameter failure. Then isCtrCmdArgLegal checks windSpeed.getValue() for
     * CONTROL_WIND_SPEED. Only after both pass is the command sent, through the plain overload.
     */
    public boolean controlWindSpeed(int requestId, WindSpeed windSpeed, DeviceCmdInfo.DeviceCmd cmdKey,
                                    PlatformResultHandler handler) {
        // Only used by the two early-failure paths. The delegated call builds its own result
        // objects.
        ControlWindSpeedResult result = new ControlWindSpeedResult(requestId);
        if (windSpeed == null || cmdKey == null) {
            PlatfromArgUtil.handleOtherFailure(handler, result, new HttpClientException(
                    HttpClientException.ClientException.ParameterException));
            return false;
        }

        // Returns false without sending when the value is rejected for this command.
        if (!PlatfromArgUtil.isCtrCmdArgLegal(SupportControlCmd.CONTROL_WIND_SPEED, cmdKey, windSpeed.getValue(),
                result, handler)) {
            return false;
        }

        return controlWindSpeed(requestId, windSpeed, handler);
    }

    /**
     * Sends the wind-speed command with the WindSpeed's int value and reports back the speed the
     * device echoes.
     */
    public boolean controlWindSpeed(final int requestId, final WindSpeed windSpeed,
                                    final PlatformResultHandler handler) {
        // A null speed is rejected locally with ParameterException. False is returned and nothing
        // is sent.
        if (windSpeed == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlWindSpeedResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        // WindSpeed.AUTO's value stands in when the reply has no int args. For
                        // example, intArgs [] gives AUTO's value, and intArgs [2] gives 2.
                        int currentState = WindSpeed.AUTO.getValue();
                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            currentState = intArgs.get(0);
                        }

                        // Builds the success result from the reply's request id, command result
                        // code and resolved speed.
                        handler.onSuccess(new ControlWindSpeedResult(iotCmdResult.getRequestId(), iotCmdResult
                                .getCmdResult(), currentState));

                    } else {
                        // A null reply yields a success result carrying only the captured
                        // requestId.
                        handler.onSuccess(new ControlWindSpeedResult(requestId));
                    }

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlWindSpeedResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlWindSpeedResult(requestId), platformCode);
                }
            }
        };

        ArrayList<Integer> intArgs = new ArrayList<Integer>();
        // Sends the enum's int value, not its ordinal or name.
        intArgs.add(windSpeed.getValue());

        // Sends CONTROL_WIND_SPEED with one int argument through the hub.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_WIND_SPEED.getCmd(),
                getSubId(), intArgs, null, null, null, tempHandler);
    }

    /**
     * Validates the target temperature against the DeviceCmd description and then sends it. The
     * temperature is a primitive double, so only cmdKey can be null. The value itself is checked
     * by isCtrCmdArgLegal for CONTROL_TEMPERATURE.
     */
    public boolean controlTemperature(int requestId, double temperatureValue, DeviceCmdInfo.DeviceCmd cmdKey,
                                      PlatformResultHandler handler) {
        ControlTemperatureResult result = new ControlTemperatureResult(requestId);
        // Only the missing command description can fail this check. Any double, including NaN,
        // passes it and goes on to isCtrCmdArgLegal.
        if (cmdKey == null) {
            PlatfromArgUtil.handleOtherFailure(handler, result, new HttpClientException(
                    HttpClientException.ClientException.ParameterException));
            return false;
        }

        // Passes the double itself rather than an int code, unlike the enum-based overloads.
        if (!PlatfromArgUtil.isCtrCmdArgLegal(SupportControlCmd.CONTROL_TEMPERATURE, cmdKey, temperatureValue, result,
                handler)) {
            return false;
        }

        // Sends the command through the overload without validation once the checks pass.
        return controlTemperature(requestId, temperatureValue, handler);
    }

    /**
     * Sets the target temperature. The value goes as the only entry of the double argument list,
     * and the reply reports the echoed temperature. This overload performs no range or NaN check
     * of its own.
     */
    public boolean controlTemperature(final int requestId, final double temperatureValue,
                                      final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        // Falls back to 0 when the reply has no double args. An echoed 0.0 degrees
                        // looks the same as no echo.
                        double currentState = 0;

                        // The temperature comes back in the double list. Int args in the reply are
                        // ignored here.
                        List<Double> doubleArgs = iotCmdResult.getDoubleArgs();
                        if (doubleArgs != null && doubleArgs.size() > 0) {
                            // For example, doubleArgs [23.5] yields 23.5.
                            currentState = doubleArgs.get(0);
                        }

                        // Reports the reply's request id, its command result code and the resolved
                        // temperature.
                        handler.onSuccess(new ControlTemperatureResult(iotCmdResult.getRequestId(), iotCmdResult
                                .getCmdResult(), currentState));
                    } else {
                        handler.onSuccess(new ControlTemperatureResult(requestId));
                    }

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    // Other failures carry the session result's request id.
                    handler.onOtherFailure(new ControlTemperatureResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlTemperatureResult(requestId), platformCode);
                }
            }
        };

        ArrayList<Double> doubleArgs = new ArrayList<Double>();
        // Autoboxed into a Double for the argument list.
        doubleArgs.add(temperatureValue);

        // The int slot is null and the double list goes in the next slot. This is the layout for
        // commands that take decimal values.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_TEMPERATURE.getCmd(),
                getSubId(), null, doubleArgs, null, null, tempHandler);
    }

    /**
     * Switches the controller's screen display with the ScreenDisplay enum's int value. It reports
     * back the display state the device echoes. There is no DeviceCmd validation overload for this
     * command.
     */
    public boolean controlScreenDisplay(final int requestId, final ScreenDisplay displayState,
                                        final PlatformResultHandler handler) {
        // A null display state fails locally with ParameterException and returns false before any
        // session call.
        if (displayState == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlScreenDisplayResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        // ScreenDisplay.DISPLAY's value is the default when the reply has no int
                        // args.
                        int currentState = ScreenDisplay.DISPLAY.getValue();
                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            // An echoed int replaces the default. For example, intArgs [0] yields
                            // 0.
                            currentState = intArgs.get(0);
                        }

                        // The success result holds the reply's request id, command result and
                        // resolved display state.
                        handler.onSuccess(new ControlScreenDisplayResult(iotCmdResult.getRequestId(), iotCmdResult
                                .getCmdResult(), currentState));

                    } else {
                        handler.onSuccess(new ControlScreenDisplayResult(requestId));
                    }

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlScreenDisplayResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlScreenDisplayResult(requestId), platformCode);
                }
            }
        };

        ArrayList<Integer> intArgs = new ArrayList<Integer>();
        // Sends the enum's getValue(), the same accessor used for the default above.
        intArgs.add(displayState.getValue());

        // Sends SCREEN_DISPLAY, the code that obtainScreenDisplay also queries.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.SCREEN_DISPLAY.getCmd(),
                getSubId(), intArgs, null, null, null, tempHandler);
    }

    /**
     * Validates the temperature mode against the DeviceCmd description before sending. Null mode
     * or cmdKey fails first. Then isCtrCmdArgLegal checks temperatureMode.getMode() for
     * CONTROL_TEMPERATURE_MODE. It delegates to the plain overload only when both pass.
     */
    public boolean controlTemperatureMode(int requestId, TemperatureMode temperatureMode,
                                          DeviceCmdInfo.DeviceCmd cmdKey, PlatformResultHandler handler) {
        // Exists only to carry the requestId into the early-failure callbacks.
        ControlTemperatureModeResult result = new ControlTemperatureModeResult(requestId);
        if (temperatureMode == null || cmdKey == null) {
            PlatfromArgUtil.handleOtherFailure(handler, result, new HttpClientException(
                    HttpClientException.ClientException.ParameterException));
            return false;
        }

        // Returns false with no command sent if the mode value is rejected for this command.
        if (!PlatfromArgUtil.isCtrCmdArgLegal(SupportControlCmd.CONTROL_TEMPERATURE_MODE, cmdKey,
                temperatureMode.getMode(), result, handler)) {
            return false;
        }

        return controlTemperatureMode(requestId, temperatureMode, handler);
    }

    /**
     * Sends the temperature-mode command with TemperatureMode.getMode() and reports the mode the
     * device echoes.
     */
    public boolean controlTemperatureMode(final int requestId, final TemperatureMode temperatureMode,
                                          final PlatformResultHandler handler) {
        // A null mode is rejected locally with ParameterException and false.
        if (temperatureMode == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlTemperatureModeResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        // TemperatureMode.COMFORTABLE's mode value is the fallback when the reply
                        // carries no int args.
                        int currentState = TemperatureMode.COMFORTABLE.getMode();
                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            currentState = intArgs.get(0);
                        }

                        // The result holds the reply's request id, command result code and
                        // resolved mode.
                        handler.onSuccess(new ControlTemperatureModeResult(iotCmdResult.getRequestId(), iotCmdResult
                                .getCmdResult(), currentState));

                    } else {
                        handler.onSuccess(new ControlTemperatureModeResult(requestId));
                    }

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    // Other failures use the request id from the session result.
                    handler.onOtherFailure(new ControlTemperatureModeResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlTemperatureModeResult(requestId), platformCode);
                }
            }
        };

        ArrayList<Integer> intArgs = new ArrayList<Integer>();
        // Sends getMode(), the same accessor the validating overload checked.
        intArgs.add(temperatureMode.getMode());

        // Sends CONTROL_TEMPERATURE_MODE, the code obtainTemperatureMode also reads.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_TEMPERATURE_MODE.getCmd(),
                getSubId(), intArgs, null, null, null, tempHandler);
    }

    /**
     * Sets the low protection temperature as a single double argument. There is no null check,
     * since the value is primitive, and no DeviceCmd validation overload. The value is not
     * compared with the high protection temperature here, so any ordering rule is up to the device
     * or platform.
     */
    public boolean setLowProtectTemperature(final int requestId, final double lowProtectTemperature,
                                            final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        // Zero when the reply has no double args. An echoed 0.0 threshold and a
                        // missing echo look alike.
                        double currentState = 0;

                        List<Double> doubleArgs = iotCmdResult.getDoubleArgs();
                        if (doubleArgs != null && doubleArgs.size() > 0) {
                            // For example, doubleArgs [5.0] yields 5.0.
                            currentState = doubleArgs.get(0);
                        }

                        // Reports the reply's request id, its command result code and the resolved
                        // threshold.
                        handler.onSuccess(new SetLowProtectTemperatureResult(iotCmdResult.getRequestId(), iotCmdResult
                                .getCmdResult(), currentState));
                    } else {
                        handler.onSuccess(new SetLowProtectTemperatureResult(requestId));
                    }

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    // Other failures carry the session result's request id.
                    handler.onOtherFailure(new SetLowProtectTemperatureResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new SetLowProtectTemperatureResult(requestId), platformCode);
                }
            }
        };

        ArrayList<Double> doubleArgs = new ArrayList<Double>();
        // The threshold is boxed into the one-element double list.
        doubleArgs.add(lowProtectTemperature);

        // Int args are null, and the double list carries the threshold under
        // SET_LOW_PROTECT_TEMPERATURE.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(),
                SupportControlCmd.SET_LOW_PROTECT_TEMPERATURE.getCmd(), getSubId(), null, doubleArgs, null, null,
                tempHandler);
    }

    /**
     * Sets the high protection temperature the same way as the low one, with one double argument
     * and no local checks. Nothing here makes sure it stays above the low threshold.
     */
    public boolean setHighProtectTemperature(final int requestId, final double highProtectTemperature,
                                             final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        // Falls back to zero when no double is echoed.
                        double currentState = 0;

                        List<Double> doubleArgs = iotCmdResult.getDoubleArgs();
                        if (doubleArgs != null && doubleArgs.size() > 0) {
                            // An echoed value replaces the default. For example, doubleArgs [35.0]
                            // yields 35.0.
                            currentState = doubleArgs.get(0);
                        }

                        // The success result carries the reply's request id, command result code
                        // and threshold.
                        handler.onSuccess(new SetHighProtectTemperatureResult(iotCmdResult.getRequestId(), iotCmdResult
                                .getCmdResult(), currentState));
                    } else {
                        handler.onSuccess(new SetHighProtectTemperatureResult(requestId));
                    }

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    // Request id from the session result on other failures.
                    handler.onOtherFailure(new SetHighProtectTemperatureResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new SetHighProtectTemperatureResult(requestId), platformCode);
                }
            }
        };

        ArrayList<Double> doubleArgs = new ArrayList<Double>();
        doubleArgs.add(highProtectTemperature);

        // Sends SET_HIGH_PROTECT_TEMPERATURE with the threshold in the double slot.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(),
                SupportControlCmd.SET_HIGH_PROTECT_TEMPERATURE.getCmd(), getSubId(), null, doubleArgs, null, null,
                tempHandler);
    }

    /**
     * Sets the lock mode with LockMode.getMode() and reports the mode the device echoes. It has no
     * DeviceCmd validation overload.
     */
    public boolean controlLockMode(final int requestId, final LockMode lockMode,
                                   final PlatformResultHandler handler) {
        // A null lock mode is reported through onOtherFailure with ParameterException. The method
        // returns false and nothing is sent.
        if (lockMode == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlLockModeResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        // LockMode.UNLOCK's mode value is the default when the reply has no int
                        // args. An empty echo therefore reads as unlocked.
                        int currentState = LockMode.UNLOCK.getMode();
                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            // For example, intArgs [1] yields 1 in place of the UNLOCK default.
                            currentState = intArgs.get(0);
                        }

                        // Delivers the reply's request id, command result code and resolved lock
                        // mode.
                        handler.onSuccess(new ControlLockModeResult(iotCmdResult.getRequestId(), iotCmdResult
                                .getCmdResult(), currentState));

                    } else {
                        handler.onSuccess(new ControlLockModeResult(requestId));
                    }

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    // Other failures use the request id from the session result.
                    handler.onOtherFailure(new ControlLockModeResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlLockModeResult(requestId), platformCode);
                }
            }
        };

        ArrayList<Integer> intArgs = new ArrayList<Integer>();
        // The lock mode's int goes in as the only argument.
        intArgs.add(lockMode.getMode());

        // Sends CONTROL_LOCK_MODE, the code obtainLockMode queries.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_LOCK_MODE.getCmd(),
                getSubId(), intArgs, null, null, null, tempHandler);
    }

    /**
     * Switches the displayed temperature unit with TemperatureUnit.getType() and reports the unit
     * the device echoes. It only changes the unit setting. No stored temperature is converted
     * here.
     */
    public boolean controlTemperatureUnit(final int requestId, final TemperatureUnit unit,
                                          final PlatformResultHandler handler) {
        // A null unit fails locally with ParameterException and returns false.
        if (unit == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlTemperatureUnitResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        // TemperatureUnit.CENTIGRADE's type is used when the reply carries no int
                        // args.
                        int currentState = TemperatureUnit.CENTIGRADE.getType();
                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            // An echoed type replaces the default. For example, intArgs [1] yields
                            // 1.
                            currentState = intArgs.get(0);
                        }

                        // The result carries the reply's request id, command result and resolved
                        // unit type.
                        handler.onSuccess(new ControlTemperatureUnitResult(iotCmdResult.getRequestId(), iotCmdResult
                                .getCmdResult(), currentState));

                    } else {
                        handler.onSuccess(new ControlTemperatureUnitResult(requestId));
                    }

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    // Other failures take the request id from the session result.
                    handler.onOtherFailure(new ControlTemperatureUnitResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlTemperatureUnitResult(requestId), platformCode);
                }
            }
        };

        ArrayList<Integer> intArgs = new ArrayList<Integer>();
        // This enum uses getType() for its int code, unlike the getValue() and getMode() accessors
        // of the other enums.
        intArgs.add(unit.getType());

        // Sends CONTROL_TEMPERATURE_UNIT with one int argument. The read-back uses
        // OBTAIN_TEMPERATURE_UNIT instead.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_TEMPERATURE_UNIT.getCmd(),
                getSubId(), intArgs, null, null, null, tempHandler);
    }

    /**
     * Reads the temperature unit as a raw int from the report. It is not mapped to
     * TemperatureUnit, and no CENTIGRADE default is applied.
     */
    public boolean obtainTemperatureUnit(final int requestId, final PlatformResultHandler handler) {

        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Integer> intDatas = reportDateResult.getIntDatas();
                        // The first int is delivered unchanged as the unit code.
                        if (intDatas != null && !intDatas.isEmpty()) {
                            handler.onSuccess(new ObtainTemperatureUnitResult(reportDateResult.getRequestId(),
                                    intDatas.get(0)));
                            return;
                        }

                    }

                    // Success without a unit when no int data is reported.
                    handler.onSuccess(new ObtainTemperatureUnitResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainTemperatureUnitResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainTemperatureUnitResult(requestId), platformCode);
                }
            }
        };

        // Uses its own query code rather than the code controlTemperatureUnit sends.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_TEMPERATURE_UNIT.getCmd(), tempHandler);
    }

    /**
     * Sets the two auto-mode setpoints in one command, the cooling value as refrigeraTemperature
     * and the heating value as heatingTemperature. Neither is checked locally, and nothing here
     * makes sure the heating setpoint is below the cooling one. The reply's two echoed values are
     * mapped back into a ControlAutoModeTemperatureResult.
     */
    public boolean controlAutoModeTemperature(final int requestId, final double refrigeraTemperature,
                                              final double heatingTemperature, final PlatformResultHandler handler
    ) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        // Both values stay 0 unless the reply has at least two doubles. A
                        // one-element echo is therefore reported as 0 and 0, not as a partial
                        // result.
                        double currentRefrigeraTemperature = 0;
                        double currentHeatingTemperature = 0;

                        // the device returns the heating value first, then the cooling value
                        List<Double> doubleArgs = iotCmdResult.getDoubleArgs();
                        // Requires two entries before reading either, so a single echoed value is
                        // discarded.
                        if (doubleArgs != null && doubleArgs.size() >= 2) {
                            currentHeatingTemperature = doubleArgs.get(0);
                            currentRefrigeraTemperature = doubleArgs.get(1);
                        }

                        // The result constructor takes cooling before heating, the reverse of the
                        // list order. For example, an echo of [18.0, 26.0] gives cooling 26.0 and
                        // heating 18.0.
                        handler.onSuccess(new ControlAutoModeTemperatureResult(iotCmdResult.getRequestId(), iotCmdResult
                                .getCmdResult(), currentRefrigeraTemperature, currentHeatingTemperature));
                    } else {
                        // A null reply yields success with only the captured requestId and no
                        // setpoints.
                        handler.onSuccess(new ControlAutoModeTemperatureResult(requestId));
                    }

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    // Other failures carry the session result's request id.
                    handler.onOtherFailure(new ControlAutoModeTemperatureResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlAutoModeTemperatureResult(requestId), platformCode);
                }
            }
        };

        // The list order must match the device's layout. For example, refrigera 26.0 and heating
        // 18.0 are sent as [18.0, 26.0]. Swapping the two adds below would swap the setpoints on
        // the device.
        ArrayList<Double> doubleArgs = new ArrayList<Double>();
        doubleArgs.add(heatingTemperature);
        doubleArgs.add(refrigeraTemperature);
        // Both setpoints go in the double slot of a single CONTROL_AUTOMODE_TEMPERATURE command.
        // The int slot is null.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(),
                SupportControlCmd.CONTROL_AUTOMODE_TEMPERATURE.getCmd(), getSubId(), null, doubleArgs, null, null,
                tempHandler);
    }

    /**
     * Reads both auto-mode setpoints from the report's double list and reorders them for the
     * result. It needs two values; anything less is treated as no data.
     */
    public boolean obtainAutoModeTemperature(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;
                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Double> doubleDatas = reportDateResult.getDoubleDatas();
                        // A report with only one double falls through to the value-less result,
                        // the same as an empty report.
                        if (doubleDatas != null && doubleDatas.size() >= 2) {
                            // Passes the second entry before the first, the same swap
                            // controlAutoModeTemperature makes for its echo. For example,
                            // doubleDatas [18.0, 26.0] goes to the constructor as 26.0, 18.0.
                            handler.onSuccess(new ObtainAutoModeTemperatureResult(reportDateResult.getRequestId(),
                                    doubleDatas.get(1), doubleDatas.get(0)));
                            return;
                        }

                    }

                    // Success with no setpoints when fewer than two doubles are reported or the
                    // report is null.
                    handler.onSuccess(new ObtainAutoModeTemperatureResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainAutoModeTemperatureResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainAutoModeTemperatureResult(requestId), platformCode);
                }
            }
        };

        // Uses OBTAIN_AUTOMODE_TEMPERATURE, a separate code from the CONTROL_AUTOMODE_TEMPERATURE
        // command that sets the values.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.OBTAIN_AUTOMODE_TEMPERATURE.getCmd(), tempHandler);
    }

    /**
     * Switches the scene mode with SceneMode.getMode() and reports the scene mode the device
     * echoes. It has no DeviceCmd validation overload.
     */
    public boolean controlSceneMode(final int requestId, final SceneMode sceneMode,
                                    final PlatformResultHandler handler) {
        // A null scene mode fails locally with ParameterException and returns false before any
        // session call.
        if (sceneMode == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlSceneModeResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;
                if (handler != null) {
                    if (iotCmdResult != null) {
                        // SceneMode.EXIT_SCENE's mode value is the fallback when the reply carries
                        // no int args. An empty echo therefore reads as having left the scene.
                        int currentState = SceneMode.EXIT_SCENE.getMode();
                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            // For example, intArgs [2] yields 2 in place of the EXIT_SCENE
                            // default.
                            currentState = intArgs.get(0);
                        }

                        // Delivers the reply's request id, command result code and resolved scene
                        // mode.
                        handler.onSuccess(new ControlSceneModeResult(iotCmdResult.getRequestId(), iotCmdResult
                                .getCmdResult(), currentState));

                    } else {
                        handler.onSuccess(new ControlSceneModeResult(requestId));
                    }

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    // Other failures carry the session result's request id.
                    handler.onOtherFailure(new ControlSceneModeResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlSceneModeResult(requestId), platformCode);
                }
            }
        };

        ArrayList<Integer> intArgs = new ArrayList<Integer>();
        // The scene mode's int is the only command argument.
        intArgs.add(sceneMode.getMode());

        // Sends CONTROL_SCENE_MODE through the hub and sub-device ids.
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_SCENE_MODE.getCmd(),
                getSubId(), intArgs, null, null, null, tempHandler);
    }

    /**
     * Reads the current scene mode as a raw int from the report. It is not mapped to SceneMode,
     * and no EXIT_SCENE default is applied.
     */
    public boolean obtainSceneMode(final int requestId, final PlatformResultHandler handler) {
        PlatformResultHandler tempHandler = new PlatformResultHandler() {

            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult reportDateResult = (GetDeviceReportDataResult) result;

                if (handler != null) {

                    if (reportDateResult != null) {
                        List<Integer> intDatas = reportDateResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // The first int is forwarded as the scene mode. For example, intDatas
                            // [1] yields 1.
                            handler.onSuccess(new ObtainSceneModeResult(reportDateResult.getRequestId(),
                                    intDatas.get(0)));
                            return;
                        }

                    }

                    // No scene data came back, so success is reported with only the requestId.
                    handler.onSuccess(new ObtainSceneModeResult(requestId));

                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainSceneModeResult(result.getRequestId()),
                            exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int platformCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainSceneModeResult(requestId), platformCode);
                }
            }
        };

        // Queries under CONTROL_SCENE_MODE, the same code controlSceneMode sends.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(),
                SupportControlCmd.CONTROL_SCENE_MODE.getCmd(), tempHandler);
    }

}
