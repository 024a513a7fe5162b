/*
 * Queries and controls a smart light behind a hub: its switch state, brightness and RGB colour.
 * Each method wraps the caller's handler in an anonymous handler that casts the platform result,
 * pulls integers from it and delivers a light-specific result object. Queries go through
 * getDeviceReportDataV4 with the device id, and controls go through iotRunCmdV4 with the hub id
 * and sub id. Unlike the curtain device, failures are rewrapped in an empty result of the matching
 * type. A missing or empty integer list still produces onSuccess with an empty result rather than
 * a failure.
 */
package com.velravik.video.sdk.platform.device.smartlight;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.device.hub.HubDevice;
import com.velravik.video.sdk.platform.device.smartlight.result.ControlBrightnessResult;
import com.velravik.video.sdk.platform.device.smartlight.result.ControlColorsResult;
import com.velravik.video.sdk.platform.device.smartlight.result.ControlSmartLightSwitchResult;
import com.velravik.video.sdk.platform.device.smartlight.result.ObtainBrightnessResult;
import com.velravik.video.sdk.platform.device.smartlight.result.ObtainColorsResult;
import com.velravik.video.sdk.platform.device.smartlight.result.ObtainSmartLightSwitchResult;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.Switch;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能灯泡设备
 */

public class SmartLight extends HubDevice {

    private static final long serialVersionUID = 5468433609603006387L;

    /**
     * 获取灯泡亮度
     */
    public boolean obtainBrightness(final int requestId, final PlatformResultHandler handler) {
        // On success the first reported integer is taken as the brightness. If the result or its
        // integer list is null or empty, the caller still gets onSuccess with a result that holds
        // only the request id.
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            // Here the request id comes from the returned result, but the fallback
                            // and onCommandExecFailure use the captured parameter.
                            handler.onSuccess(new ObtainBrightnessResult(dataResult.getRequestId(), intDatas.get(0)));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainBrightnessResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    // Reads the request id from the failed result, so this path relies on the
                    // session passing a non-null result object.
                    handler.onOtherFailure(new ObtainBrightnessResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int resultCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainBrightnessResult(requestId), resultCode);
                }
            }
        };
        // Reads brightness with the same command code that controlBrightness sends, but addresses
        // the device by its id rather than the hub and sub ids. The session's boolean is returned
        // to the caller.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.CONTROL_SMART_LIGHT_BRIGHTNESS.getCmd(),
                tempHandler);
    }

    /**
     * 获取灯泡开关
     */
    public boolean obtainSmartLightSwitch(final int requestId, final PlatformResultHandler handler) {
        // Follows the same pattern as obtainBrightness: the first integer is the switch state, and
        // otherwise an empty result is delivered.
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            handler.onSuccess(new ObtainSmartLightSwitchResult(dataResult.getRequestId(), intDatas.get(0)));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainSmartLightSwitchResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainSmartLightSwitchResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int resultCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainSmartLightSwitchResult(requestId), resultCode);
                }
            }
        };
        // Reads the state back with the switch control command code.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.CONTROL_SMART_LIGHT_SWITCH.getCmd(),
                tempHandler);
    }

    /**
     * 控制灯泡开关
     * 
     * @param requestId requestID
     * @param switchState 要设置的开关状态
     * @param handler 回调函数
     * @return 结果
     */
    public boolean controlSmartLightSwitch(final int requestId, Switch switchState, final PlatformResultHandler handler) {
        // A null switch is rejected through onOtherFailure with a parameter exception, and false
        // is returned without contacting the session.
        if (switchState == null) {
            if (handler != null) {
                handler.onOtherFailure(new ControlSmartLightSwitchResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;

                if (handler != null) {
                    if (iotCmdResult != null) {
                        // If the device echoes no args, the reported state defaults to the code of
                        // Switch.CLOSE, not the requested state.
                        int currentState = Switch.CLOSE.getState();

                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            currentState = intArgs.get(0);

                        }

                        handler.onSuccess(new ControlSmartLightSwitchResult(iotCmdResult.getRequestId(), iotCmdResult.getCmdResult(), currentState));
                    } else {
                        // A null cast result still leads to onSuccess, with an empty result.
                        handler.onSuccess(new ControlSmartLightSwitchResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlSmartLightSwitchResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int resultCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlSmartLightSwitchResult(requestId), resultCode);
                }
            }
        };
        // The only argument sent is the switch code.
        List<Integer> intArgs = new ArrayList<>();
        intArgs.add(switchState.getState());
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_SMART_LIGHT_SWITCH.getCmd(), getSubId(), intArgs, null, null,
                null, tempHandler);
    }

    /**
     * 控制灯泡亮度
     * 
     * @param requestId requestID
     * @param brightness 改变后的亮度值，取值范围：0~100
     * @param handler 回调函数
     * @return 结果
     */
    public boolean controlBrightness(final int requestId, int brightness, final PlatformResultHandler handler) {
        // Brightness must lie within 0 to 100 inclusive. For example, -1 or 101 fails at once with
        // a parameter exception and returns false.
        if (brightness < 0 || brightness > 100) {
            if (handler != null) {
                handler.onOtherFailure(new ControlBrightnessResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;

                if (handler != null) {
                    if (iotCmdResult != null) {
                        // If the device echoes no args, the reported brightness defaults to 1, not
                        // the requested value.
                        int currentState = 1;
                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        if (intArgs != null && intArgs.size() > 0) {
                            currentState = intArgs.get(0);
                        }
                        ControlBrightnessResult controlBrightnessResult = new ControlBrightnessResult(iotCmdResult.getRequestId(), iotCmdResult.getCmdResult(),
                                currentState);
                        handler.onSuccess(controlBrightnessResult);
                    } else {
                        handler.onSuccess(new ControlBrightnessResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlBrightnessResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int resultCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlBrightnessResult(requestId), resultCode);
                }
            }
        };
        // Sends one argument, the brightness; for example, 75 is sent as [75].
        List<Integer> intArgs = new ArrayList<>();
        intArgs.add(brightness);
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_SMART_LIGHT_BRIGHTNESS.getCmd(), getSubId(), intArgs, null, null,
                null, tempHandler);
    }


    /**
     * 控制灯泡RGB颜色
     *
     * @param requestId requestId
     * @param area      灯区
     * @param redValue 要调节的红色色彩值
     * @param greenValue 要调节的绿色色彩值
     * @param blueValue 要调节的蓝色色彩值
     * @param handler 回调函数
     * @return 结果
     */
    public boolean controlColors(final int requestId, Integer area, int redValue, int greenValue, int blueValue
            , final PlatformResultHandler handler) {
        // On success the first four echoed args are read as area, red, green and blue. All four
        // default to 0 when the list is null or empty.
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                IotRunCmdResult iotCmdResult = (IotRunCmdResult) result;

                if (handler != null) {
                    if (iotCmdResult != null) {
                        int currentArea = 0;
                        int currentRedValue = 0;
                        int currentGreenValue = 0;
                        int currentBlueValue = 0;
                        List<Integer> intArgs = iotCmdResult.getIntArgs();
                        // Once the list is non-empty it must hold at least four values, because
                        // indices 1 to 3 are read directly.
                        if (intArgs != null && intArgs.size() > 0) {
                            currentArea = intArgs.get(0);
                            currentRedValue = intArgs.get(1);
                            currentGreenValue = intArgs.get(2);
                            currentBlueValue = intArgs.get(3);
                        }
                        ControlColorsResult controlColorsResult = new ControlColorsResult(iotCmdResult.getRequestId(), iotCmdResult.getCmdResult(),
                                currentArea, currentRedValue, currentGreenValue, currentBlueValue);
                        handler.onSuccess(controlColorsResult);
                    } else {
                        handler.onSuccess(new ControlColorsResult(requestId));
                    }
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ControlColorsResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int resultCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ControlColorsResult(requestId), resultCode);
                }
            }
        };

        // A null area is sent as 0, so four values always go out in the order area, red, green,
        // blue. For example, a null area with 255, 128, 0 sends [0, 255, 128, 0]. The colour
        // values are sent as given, with no range check here.
        List<Integer> intArgs = new ArrayList<>();
        if (area == null) {
            intArgs.add(0);
        } else {
            intArgs.add(area);

        }
        intArgs.add(redValue);
        intArgs.add(greenValue);
        intArgs.add(blueValue);
        return Session.getSession().iotRunCmdV4(requestId, getHubId(), SupportControlCmd.CONTROL_SMART_LIGHT_COLORS.getCmd(),
                getSubId(), intArgs, null, null, null, tempHandler);
    }

    /**
     * 获取灯泡RGB颜色
     */
    public boolean obtainColors(final int requestId, final PlatformResultHandler handler) {
        // Reads area and the three colour values from the first four reported integers, in the
        // same order controlColors sends them. Once the list is non-empty it must hold four
        // values.
        PlatformResultHandler tempHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                GetDeviceReportDataResult dataResult = (GetDeviceReportDataResult) result;
                if (handler != null) {
                    if (dataResult != null) {
                        List<Integer> intDatas = dataResult.getIntDatas();
                        if (intDatas != null && !intDatas.isEmpty()) {
                            handler.onSuccess(new ObtainColorsResult(dataResult.getRequestId(), intDatas.get(0), intDatas.get(1)
                                    , intDatas.get(2), intDatas.get(3)));
                            return;
                        }
                    }
                    handler.onSuccess(new ObtainColorsResult(requestId));
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                if (handler != null) {
                    handler.onOtherFailure(new ObtainColorsResult(result.getRequestId()), exception);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int resultCode) {
                if (handler != null) {
                    handler.onCommandExecFailure(new ObtainColorsResult(requestId), resultCode);
                }
            }
        };
        // Reads the colour with the colour control command code and the device id.
        return Session.getSession().getDeviceReportDataV4(requestId, getDeviceId(), SupportControlCmd.CONTROL_SMART_LIGHT_COLORS.getCmd(),
                tempHandler);
    }
}
