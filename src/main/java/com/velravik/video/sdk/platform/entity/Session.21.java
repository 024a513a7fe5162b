package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.v4.OnlineType;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.constant.v4.AddState;
import com.velravik.video.sdk.platform.constant.v4.ExistState;
import com.velravik.video.sdk.platform.constant.v4.RomStatus;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.entity.v4.DeviceCheckInfo;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.velravik.video.sdk.platform.entity.v4.DeviceConfig;
import com.velravik.video.sdk.platform.entity.v4.DeviceRomInfo;
import com.velravik.video.sdk.platform.entity.v4.RomUpdate;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.v4.DeviceCheckIsAddedRequest;
import com.velravik.video.sdk.platform.request.v4.DeviceRomCheckRequest;
import com.velravik.video.sdk.platform.request.v4.GetDeviceCmdRequest;
import com.velravik.video.sdk.platform.request.v4.GetDeviceConfigRequest;
import com.velravik.video.sdk.platform.request.v4.GetDeviceReportDataRequest;
import com.velravik.video.sdk.platform.request.v4.RomUpdateRequest;
import com.velravik.video.sdk.platform.response.v4.DeviceCheckIsAddedResponse;
import com.velravik.video.sdk.platform.response.v4.DeviceRomCheckResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceCmdResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceConfigResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceReportDataResponse;
import com.velravik.video.sdk.platform.response.v4.RomUpdateResponse;
import com.velravik.video.sdk.platform.result.v4.DeviceCheckIsAddedResult;
import com.velravik.video.sdk.platform.result.v4.DeviceRomCheckResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceCmdResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.RomUpdateResult;
import com.velravik.video.sdk.utils.PlatfromArgUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Client for the V4 device endpoints; each public call validates its arguments, checks the login
 * state, then posts a JSON body asynchronously and maps the reply into a result object keyed by
 * requestId.
 */
public class Session {

    /**
     * Both addresses share the CMS server port; they differ only in path.
     */
    static String V4_DEVICE_SERVER = "https://device-api.example:" + ServerPorts.CMS_SERVER_PORT + V4_DEVICE_SERVER_SUFFIX;
    static String V4_CMD_SERVER = "https://device-api.example:" + ServerPorts.CMS_SERVER_PORT + "/v4/iot_user_device";

    /*----------------------------------------------接口定义区----------------------------------------------*/
    /*----------------------------------------------V4接口----------------------------------------------*/

    /**
     * 检查设备是否已存在、已被添加、及设备对应的产品类型,分页显示所有设备查询结果
     *
     * @param deviceIds 设备ID列表
     * @param page      页码，从1开始
     * @param pageSize  每页设备个数
     */
    public boolean deviceCheckIsAddedV4(int requestId, final List<String> deviceIds, int page,
                                        int pageSize, final PlatformResultHandler handler) {
        boolean isSuccess = true;
        // deviceIds may be empty here; only null and page or pageSize below 1 are rejected, since
        // paging starts at 1.
        if (deviceIds == null || page < 1 || pageSize < 1) {
            isSuccess = false;
            if (handler != null) {
                handler.onOtherFailure(new DeviceCheckIsAddedResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            // The login check comes after parameter validation, so bad arguments are reported as
            // ParameterException even when the session is not logged in.
            if (!isSessionLogin()) {
                isSuccess = false;
                if (handler != null) {
                    handler.onOtherFailure(new DeviceCheckIsAddedResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                // The request is final so the anonymous handler can pass it to
                // handlePortsUnreachException on a transport failure.
                final Request request = new V4Request(V4_DEVICE_SERVER);
                request.setHttpBody(new JsonBody(
                        new DeviceCheckIsAddedRequest(requestId, deviceIds, page, pageSize)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        // code 0 is the only success; any other code goes to
                        // catchSessionErrorState before the handler sees it, so session state is
                        // updated even when no handler is given.
                        if (data.code == 0) {
                            if (handler != null) {
                                List<DeviceCheckIsAddedResponse> resList =
                                        data.getBodyAsList(DeviceCheckIsAddedResponse.class);
                                List<DeviceCheckInfo> checkInfoList = new ArrayList<DeviceCheckInfo>();
                                for (DeviceCheckIsAddedResponse resInfo : resList) {
                                    DeviceCheckInfo info = new DeviceCheckInfo();
                                    info.setOwnerLikeName(resInfo.owner_like_name);
                                    info.setOwnerName(resInfo.owner_name);
                                    info.setOnlineType(OnlineType.getOnlineType(resInfo.online));
                                    info.setDeviceId(resInfo.device_id);
                                    info.setAddState(AddState.getType(resInfo.is_added));
                                    info.setExistState(ExistState.getType(resInfo.is_exist));
                                    String class_code = resInfo.class_code;
                                    List<ProductType> productTypeList = PlatfromArgUtil.handleDeviceProductCodeArg(class_code);
                                    // A device whose class code lists both IPC and SMART_LIGHT is
                                    // reported as a single FLOOR_LIGHT type instead of the two
                                    // parsed types; every other combination, including null, is
                                    // passed through unchanged.
                                    if (productTypeList != null && productTypeList.contains(ProductType.IPC)
                                            && productTypeList.contains(ProductType.SMART_LIGHT)) {
                                        List<ProductType> productList = new ArrayList<ProductType>();
                                        productList.add(ProductType.FLOOR_LIGHT);
                                        info.setProductTypes(productList);
                                    } else {
                                        info.setProductTypes(productTypeList);
                                    }
                                    checkInfoList.add(info);
                                }
                                handler.onSuccess(
                                        new DeviceCheckIsAddedResult(requestId, checkInfoList));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(
                                        new DeviceCheckIsAddedResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        // Transport failures are routed through handlePortsUnreachException with
                        // this handler so the same request can be handled again there.
                        handlePortsUnreachException(request, new DeviceCheckIsAddedResult(requestId),
                                handler, this, e);
                    }
                });
            }
        }
        // true only means the request was handed to the executor; the outcome arrives later
        // through the handler. false means a failure callback has already been made, when a
        // handler was given.
        return isSuccess;
    }

    /**
     * 设备相关信息的数据上报
     */
    public boolean getDeviceReportDataV4(int requestId, String deviceId, String cmd,
                                         final PlatformResultHandler handler) {
        boolean isSuccess = true;
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(cmd)) {
            isSuccess = false;
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceReportDataResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                isSuccess = false;
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceReportDataResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new V4Request(V4_DEVICE_SERVER);
                request.setHttpBody(new JsonBody(
                        new GetDeviceReportDataRequest(requestId, deviceId, cmd)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                List<GetDeviceReportDataResponse> responses =
                                        data.getBodyAsList(GetDeviceReportDataResponse.class);
                                // A successful reply with no body still reaches onSuccess, with
                                // all four data fields null rather than a failure callback.
                                if (responses != null && responses.size() > 0) {
                                    GetDeviceReportDataResponse resp = responses.get(0);
                                    // Only the first response and the first entry of its
                                    // device_data are read; any further entries are dropped.
                                    handler.onSuccess(new GetDeviceReportDataResult(requestId,
                                            resp.device_data.get(0).data_int32,
                                            resp.device_data.get(0).data_double,
                                            resp.device_data.get(0).data_string,
                                            resp.device_data.get(0).data_byte));
                                } else {
                                    handler.onSuccess(new GetDeviceReportDataResult(requestId,
                                            null, null, null, null));
                                }
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(
                                        new GetDeviceReportDataResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new GetDeviceReportDataResult(requestId), handler, this, e);
                    }
                });
            }
        }
        return isSuccess;
    }

    /**
     * 检查当前设备列表中的ROM状态
     *
     * @param deviceIds 批量的设备Id列表
     */
    public boolean deviceRomCheckV4(int requestId, List<String> deviceIds,
                                    final PlatformResultHandler handler) {
        boolean isSuccess = true;
        // Only null is rejected; an empty list is still sent to the server.
        if (deviceIds == null) {
            isSuccess = false;
            if (handler != null) {
                handler.onOtherFailure(new DeviceRomCheckResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                isSuccess = false;
                if (handler != null) {
                    handler.onOtherFailure(new DeviceRomCheckResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new V4Request(V4_DEVICE_SERVER);
                request.setHttpBody(
                        new JsonBody(new DeviceRomCheckRequest(requestId, deviceIds)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                List<DeviceRomCheckResponse> resList =
                                        data.getBodyAsList(DeviceRomCheckResponse.class);
                                List<DeviceRomInfo> romInfoList = new ArrayList<DeviceRomInfo>();
                                for (DeviceRomCheckResponse resInfo : resList) {
                                    DeviceRomInfo romInfo = new DeviceRomInfo();
                                    romInfo.setDeviceId(resInfo.device_id);
                                    romInfo.setRomStatus(RomStatus.getType(resInfo.rom_status));
                                    romInfo.setRomVersion(resInfo.rom_ver);
                                    romInfo.setRomCurVersion(resInfo.rom_cur_ver);
                                    romInfo.setCreateTime(resInfo.create_time);
                                    romInfo.setChangeLog(resInfo.change_log);
                                    romInfo.setWifiDeviceId(resInfo.wifi_device_id);
                                    romInfo.setWifiRomStatus(
                                            RomStatus.getType(resInfo.wifi_rom_status));
                                    romInfo.setWifiRomVersion(resInfo.wifi_rom_ver);
                                    romInfo.setWifiRomCurVersion(resInfo.wifi_rom_cur_ver);
                                    romInfo.setWifiCreateTime(resInfo.wifi_create_time);
                                    romInfo.setWifiChangeLog(resInfo.wifi_change_log);
                                    romInfoList.add(romInfo);
                                }
                                handler.onSuccess(new DeviceRomCheckResult(requestId, romInfoList));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(
                                        new DeviceRomCheckResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request, new DeviceRomCheckResult(requestId),
                                handler, this, e);
                    }
                });
            }
        }
        return isSuccess;
    }

    /**
     * ROM更新接口
     */
    public boolean romUpdateV4(int requestId, String deviceId, boolean isUpdateWifi, String wifiRomVer,
                               boolean isUpdateRom, String romVer, final PlatformResultHandler handler) {
        boolean isSuccess = true;
        // A version string is required only for the part being updated; for example isUpdateWifi
        // false with an empty wifiRomVer passes this check.
        if (TextUtils.isEmpty(deviceId) || (isUpdateWifi && TextUtils.isEmpty(wifiRomVer))
                || (isUpdateRom && TextUtils.isEmpty(romVer))) {
            isSuccess = false;
            if (handler != null) {
                handler.onOtherFailure(new RomUpdateResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                isSuccess = false;
                if (handler != null) {
                    handler.onOtherFailure(new RomUpdateResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                // ROM update is the only call here sent to the command server; the other requests
                // go to the device server.
                final Request request = new V4Request(V4_CMD_SERVER);
                request.setHttpBody(new JsonBody(new RomUpdateRequest(requestId, deviceId, isUpdateWifi, wifiRomVer, isUpdateRom, romVer)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                RomUpdateResponse infoResult = data.getBody(RomUpdateResponse.class);
                                RomUpdate romUpdate = new RomUpdate();
                                if (infoResult != null) {
                                    romUpdate.setDeviceId(infoResult.device_id);
                                    // A result value of 0 means success for each part; when the
                                    // body is missing, the RomUpdate keeps its defaults and is
                                    // still delivered through onSuccess.
                                    romUpdate.setWifiUpdateSuccess(infoResult.update_wifi_result == 0);
                                    romUpdate.setRomUpdateSuccess(infoResult.update_rom_result == 0);
                                }
                                handler.onSuccess(new RomUpdateResult(requestId, romUpdate));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new RomUpdateResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request, new RomUpdateResult(requestId), handler, this, e);
                    }
                });
            }
        }
        return isSuccess;
    }

    /**
     * 获取设备支持的指令接口
     */
    public boolean getDeviceCmdV4(int requestId,
                                  List<String> deviceIds, final PlatformResultHandler handler) {
        boolean isSuccess = true;
        // Both null and empty lists are rejected before any request is made.
        if (deviceIds == null || deviceIds.isEmpty()) {
            isSuccess = false;
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceCmdResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                isSuccess = false;
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceCmdResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new V4Request(V4_DEVICE_SERVER);
                request.setHttpBody(new JsonBody(new GetDeviceCmdRequest(requestId, deviceIds)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                List<GetDeviceCmdResponse> resList =
                                        data.getBodyAsList(GetDeviceCmdResponse.class);
                                List<DeviceCmdInfo> deviceCmdList = new ArrayList<DeviceCmdInfo>();
                                for (GetDeviceCmdResponse resInfo : resList) {
                                    DeviceCmdInfo info = new DeviceCmdInfo();
                                    info.setDeviceId(resInfo.device_id);
                                    List<ProductType> productTypeList = PlatfromArgUtil.handleDeviceProductCodeArg(resInfo.class_code);
                                    info.setProductType(productTypeList);
                                    // Product configuration is written straight into info by the
                                    // helper instead of through a setter here.
                                    PlatfromArgUtil.handleDeviceProductConfigArg(info, resInfo.product_config);
                                    info.setDeviceConfig(resInfo.device_config);
                                    List<GetDeviceCmdResponse.Cmd> device_cmds = resInfo.device_cmds;
                                    List<DeviceCmdInfo.DeviceCmd> deviceCmds =
                                            new ArrayList<DeviceCmdInfo.DeviceCmd>();
                                    // A device with no command list still gets an empty list
                                    // rather than null.
                                    if (device_cmds != null) {
                                        for (GetDeviceCmdResponse.Cmd cmd : device_cmds) {
                                            // DeviceCmd is an inner class, so each command is
                                            // created from its DeviceCmdInfo instance.
                                            DeviceCmdInfo.DeviceCmd devcieCmd = info.new DeviceCmd();
                                            PlatfromArgUtil.handleDeviceCmdArg(devcieCmd, cmd.arg_type, cmd.arg_value);
                                            PlatfromArgUtil.handleDeviceRestrictCmdArg(devcieCmd,
                                                    cmd.arg_value_restrict );
                                            SupportControlCmd supportControlCmd =
                                                    SupportControlCmd.getSupportControlCmd(cmd.cmd_type,
                                                            cmd.cmd_id);
                                            devcieCmd.setSupportCmd(supportControlCmd);
                                            List<ProductType> productTypes = PlatfromArgUtil.handleDeviceProductCodeArg(cmd.class_code);
                                            devcieCmd.setProdectType(productTypes);
                                            deviceCmds.add(devcieCmd);
                                        }
                                    }
                                    info.setDeviceCmdList(deviceCmds);
                                    deviceCmdList.add(info);
                                }
                                handler.onSuccess(new GetDeviceCmdResult(requestId, deviceCmdList));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetDeviceCmdResult(requestId),
                                        data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request, new GetDeviceCmdResult(requestId), handler, this, e);
                    }
                });
            }
        }
        return isSuccess;
    }

    /**
     * 获取设配的详细配置
     */
    public boolean getDeviceConfig(int requestId, List<String> deviceIds,
                                   final PlatformResultHandler handler) {
        boolean isSuccess = true;
        // Both null and empty lists are rejected before any request is made.
        if (deviceIds == null || deviceIds.size() == 0) {
            isSuccess = false;
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceConfigResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                isSuccess = false;
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceConfigResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new V4Request(V4_DEVICE_SERVER);
                request.setHttpBody(new JsonBody(new GetDeviceConfigRequest(requestId, deviceIds)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                List<DeviceConfig> deviceConfigs = new ArrayList<DeviceConfig>();
                                List<GetDeviceConfigResponse> resp =
                                        data.getBodyAsList(GetDeviceConfigResponse.class);
                                // The null check sits in the loop condition, so a missing body
                                // yields an empty config list instead of an exception.
                                for (int i = 0; resp != null && i < resp.size(); i++) {
                                    GetDeviceConfigResponse cfgRes = resp.get(i);
                                    DeviceConfig deviceConfig = new DeviceConfig();
                                    deviceConfig.setDeviceId(cfgRes.device_id);
                                    deviceConfig.setDeviceConfig(cfgRes.device_config);
                                    deviceConfigs.add(deviceConfig);
                                }
                                handler.onSuccess(
                                        new GetDeviceConfigResult(requestId, deviceConfigs));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetDeviceConfigResult(requestId),
                                        data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request, new GetDeviceConfigResult(requestId), handler, this, e);
                    }
                });
            }
        }
        return isSuccess;
    }

}
