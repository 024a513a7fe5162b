package com.velravik.video.sdk.platform.entity;

import android.text.TextUtils;
import com.velravik.video.comm.constant.DoorbellAction;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.v4.CollectAction;
import com.velravik.video.sdk.platform.constant.v4.DeviceSupportCmd;
import com.velravik.video.sdk.platform.constant.v4.SuspendAction;
import com.velravik.video.sdk.platform.device.superdevice.MixSuperDevice;
import com.velravik.video.sdk.platform.device.superdevice.SuperDeviceFactory;
import com.velravik.video.sdk.platform.device.sylph.Sylph;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.v4.MyDeviceListRequest;
import com.velravik.video.sdk.platform.request.v4.SetSuspendRequest;
import com.velravik.video.sdk.platform.response.v4.MyDeviceListResponse;
import com.velravik.video.sdk.platform.result.v4.MyDeviceListResult;
import com.velravik.video.sdk.platform.result.v4.ReportDoorBellStateResult;
import com.velravik.video.sdk.platform.result.v4.SetSuspendResult;
import com.velravik.video.sdk.platform.result.v4.SysPushSetReadResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceAddResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceDelResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceEditResult;
import com.velravik.video.sdk.platform.result.v4.UserSetLikeResult;
import com.velravik.video.sdk.utils.PlatfromArgUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Session {
    /**
     * Class-wide login state shared by every Session instance; requests read userId and password
     * from here, so a new login changes them for all callers.
     */
    static String password;
    static String userId;

    /**
     * The device and message servers share the host and CMS port and differ only in path; the
     * device calls use the first, the doorbell and push-read calls the second.
     */
    static String V4_DEVICE_SERVER = "https://cms.vendor-cloud.example:" + ServerPorts.CMS_SERVER_PORT + Session.V4_DEVICE_SERVER_SUFFIX;
    static String V4_MSG_SERVER = "https://cms.vendor-cloud.example:" + ServerPorts.CMS_SERVER_PORT + "/v4/user/msg";

    /**
     * 上报门铃操作状态
     *
     * @param requestId          请求ID
     * @param messageId          推送消息ID
     * @param doorbellAction     用户门铃操作状态
     * @param handler            结果回调
     * @return 是否开始执行本方法
     */
    public boolean reportDoorBellStateV4(final int requestId, String messageId, final DoorbellAction doorbellAction, final PlatformResultHandler handler) {
        // Parameter checks run before the login check, so a bad argument reports
        // ParameterException even when logged out. Each early exit returns false and calls back at
        // most once, and only if a handler was given.
        if (TextUtils.isEmpty(messageId) || doorbellAction == null) {
            if (handler != null) {
                handler.onOtherFailure(new ReportDoorBellStateResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ReportDoorBellStateResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        // The request is final in effect and captured by the callback, so
        // handlePortsUnreachException can resend the same request object with this handler.
        Request request = new V4Request(V4_MSG_SERVER);
        // The body sends the static userId and the numeric code of the action, not the enum
        // itself.
        com.velravik.video.sdk.platform.request.v4.ReportDoorBellStateRequest requestData = new com.velravik.video.sdk.platform.request.v4.ReportDoorBellStateRequest(requestId, messageId, userId, doorbellAction.getNum());
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new ReportDoorBellStateResult(requestId));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new ReportDoorBellStateResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                // Transport failures go through handlePortsUnreachException, not straight to the
                // handler; it receives the request and this callback, so it may retry before it
                // reports.
                handlePortsUnreachException(request, new ReportDoorBellStateResult(requestId), handler, this, httpException);
            }
        });
        // True means only that the request was sent; the result arrives later through the handler,
        // and may never arrive if the handler is null.
        return true;
    }

    /**
     * 系统推送设置已读
     *
     * @param requestId          请求ID
     * @param eventId            推送事件ID
     * @param handler            结果回调
     * @return 是否开始执行本方法
     */
    public boolean sysPushSetReadV4(final int requestId, final int eventId, final PlatformResultHandler handler) {
        // This call has no parameter check; any eventId, including zero or a negative number, is
        // sent as it is.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SysPushSetReadResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        Request request = new V4Request(V4_MSG_SERVER);
        com.velravik.video.sdk.platform.result.v4.SysPushSetReadRequest requestData = new com.velravik.video.sdk.platform.result.v4.SysPushSetReadRequest(requestId, eventId);
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SysPushSetReadResult(requestId));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SysPushSetReadResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                handlePortsUnreachException(request, new SysPushSetReadResult(requestId), handler, this, httpException);
            }
        });

        return true;

    }

    /**
     * 添加用户设备
     *
     * @param requestId  请求id
     * @param deviceId   设备id
     * @param likeName   设备别名
     * @param location   定位
     * @param handler    执行结果回调
     * @return 是否已经开始请求
     */
    public boolean userDeviceAddV4(int requestId, final String deviceId, final String likeName, final Location location, final PlatformResultHandler handler) {
        // likeName is required here; location is not checked and may be null.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(likeName)) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceAddResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceAddResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.UserDeviceAddRequest requestData = new com.velravik.video.sdk.platform.request.v4.UserDeviceAddRequest(requestId, deviceId, likeName, location);
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {

                    if (handler != null) {
                        handler.onSuccess(new UserDeviceAddResult(requestId));
                    }

                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserDeviceAddResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                handlePortsUnreachException(request, new UserDeviceAddResult(requestId), handler, this, httpException);
            }
        });
        return true;
    }

    /**
     * 更改用户设备的别名
     *
     * @param requestId  请求id
     * @param deviceId   设备id
     * @param likeName   设备别名
     * @param handler    执行结果回调
     * @return 是否已经开始请求
     */
    public boolean userDeviceEditV4(int requestId, final String deviceId, final String likeName, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(likeName)) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceEditResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceEditResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.UserDeviceEditRequest requestData = new com.velravik.video.sdk.platform.request.v4.UserDeviceEditRequest(requestId, deviceId, likeName);
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {

                    if (handler != null) {
                        handler.onSuccess(new UserDeviceEditResult(requestId));
                    }

                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserDeviceEditResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                handlePortsUnreachException(request, new UserDeviceEditResult(requestId), handler, this, httpException);
            }
        });
        return true;
    }

    /**
     * 删除用户设备
     *
     * @param requestId  请求id
     * @param deviceId   设备id
     * @param handler    执行结果回调
     * @return 是否已经开始请求
     */
    public boolean userDeviceDelV4(int requestId, final String deviceId, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceDelResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceDelResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.UserDeviceDelRequest requestData = new com.velravik.video.sdk.platform.request.v4.UserDeviceDelRequest(requestId, deviceId);
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {

                    if (handler != null) {
                        handler.onSuccess(new UserDeviceDelResult(requestId));
                    }

                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserDeviceDelResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                handlePortsUnreachException(request, new UserDeviceDelResult(requestId), handler, this, httpException);
            }
        });
        return true;
    }

    /**
     * 设置设备收藏
     *
     * @param requestId  请求id
     * @param deviceId   设备id
     * @param action     设置动作
     * @param handler    执行结果回调
     * @return 是否已经开始请求
     */
    public boolean userSetLikeV4(int requestId, final String deviceId, final CollectAction action, final PlatformResultHandler handler) {
        // A null action would throw at getValue() below, so it is rejected here along with an
        // empty deviceId.
        if (TextUtils.isEmpty(deviceId) || action == null) {
            if (handler != null) {
                handler.onOtherFailure(new UserSetLikeResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserSetLikeResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.UserSetLikeRequest requestData = new com.velravik.video.sdk.platform.request.v4.UserSetLikeRequest(requestId, deviceId, action.getValue());
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {

                    if (handler != null) {
                        handler.onSuccess(new UserSetLikeResult(requestId));
                    }

                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserSetLikeResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                handlePortsUnreachException(request, new UserSetLikeResult(requestId), handler, this, httpException);
            }
        });
        return true;
    }

    /**
     * 设置设备暂停状态
     *
     * @param requestId  请求id
     * @param deviceId   设备id
     * @param action     设置动作
     * @param handler    执行结果回调
     * @return 是否已经开始请求
     */
    public boolean setSuspendV4(int requestId, final String deviceId, final SuspendAction action, final PlatformResultHandler handler) {
        // Same check as userSetLikeV4: action is dereferenced by getValue() when the body is
        // built.
        if (TextUtils.isEmpty(deviceId) || action == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetSuspendResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetSuspendResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new V4Request(V4_DEVICE_SERVER);
        SetSuspendRequest requestData = new SetSuspendRequest(requestId, deviceId, action.getValue());
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {

                    if (handler != null) {
                        handler.onSuccess(new SetSuspendResult(requestId));
                    }

                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetSuspendResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                handlePortsUnreachException(request, new SetSuspendResult(requestId), handler, this, httpException);
            }
        });
        return true;
    }

    /**
     * 获取我的设备列表
     *
     * @param requestId       请求ID
     * @param page            页数
     * @param pageSize        每页设备数
     * @param handler         结果回调
     * @return 是否开始执行本方法
     */
    public boolean myDeviceListV4(final int requestId, final int page, final int pageSize, final PlatformResultHandler handler) {
        // Zero is accepted for page and pageSize; only negative values are rejected, and they are
        // checked before login.
        if (page < 0 || pageSize < 0) {
            if (handler != null) {
                handler.onOtherFailure(new MyDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new MyDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new V4Request(V4_DEVICE_SERVER);
        MyDeviceListRequest requestData = new MyDeviceListRequest(requestId, page, pageSize);
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                // Any nonzero code means failure and goes through catchSessionErrorState before
                // the handler, so session state is updated before the caller sees the failure.
                if (model.code == 0) {

                    // 获取data字段
                    List<MyDeviceListResponse> resList = model.getBodyAsList(MyDeviceListResponse.class);
                    List<com.velravik.video.sdk.platform.entity.v4.Device> deviceList = new ArrayList<com.velravik.video.sdk.platform.entity.v4.Device>();
                    // The list is built in the server's order. A device is appended only after all
                    // its fields are set, and the handler gets it only when the whole page has
                    // parsed.
                    for (MyDeviceListResponse resInfo : resList) {
                        List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypeList = PlatfromArgUtil.handleDeviceProductCodeArg(resInfo.class_code);
                        // The factory chooses the concrete device class from the product types
                        // parsed out of class_code; the type checked further down depends on this
                        // choice.
                        com.velravik.video.sdk.platform.entity.v4.Device device = SuperDeviceFactory.createDeviceByProductType(productTypeList, resInfo.device_id);

                        // set util fields of device
                        device.setAccessAuth(userId, password); // set for access device use

                        //set other fields
                        device.setAlias(resInfo.like_name);
                        device.setDeviceId(resInfo.device_id);
                        device.setLocation(resInfo.location);
                        device.setGetType(com.velravik.video.sdk.platform.constant.v4.GetType.getGetType(resInfo.get_type));
                        device.setOnlineType(com.velravik.video.sdk.platform.constant.v4.OnlineType.getOnlineType(resInfo.online));
                        device.setChannelNum(resInfo.channel_num);
                        device.setIp(resInfo.ipaddr);
                        device.setOwnerAccount(resInfo.owner_name);
                        device.setOwnerAlias(resInfo.owner_like_name);
                        // Only MINE and SHARE_WITH_OTHERS count as the user's own device; every
                        // other get_type, including unknown values, sets false.
                        if ((resInfo.get_type == GetType.MINE.getNum()) || (resInfo.get_type == GetType.SHARE_WITH_OTHERS.getNum())) {
                            device.setIsMyDevice(true);
                        } else {
                            device.setIsMyDevice(false);
                        }

                        // parse Support Cmds String
                        List<DeviceSupportCmd> supportCmds = new ArrayList<DeviceSupportCmd>();
                        String deviceCmdStr = resInfo.device_cmd;
                        // One try wraps the whole loop, so an exception stops parsing the rest of
                        // the string, but commands already added are kept. Unknown names return
                        // null and are skipped, so an empty or unmatched string yields an empty
                        // list, never null.
                        try {
                            if (!TextUtils.isEmpty(deviceCmdStr)) {
                                String supportCmdStr[] = deviceCmdStr.split(",");
                                for (String item : supportCmdStr) {
                                    DeviceSupportCmd deviceSupportCmd = DeviceSupportCmd.getDeviceSupportCmd(item);
                                    if (null != deviceSupportCmd) {
                                        supportCmds.add(deviceSupportCmd);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setSupportCmds(supportCmds);

                        // parse support network configure methods
                        List<com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod> supportNetworkConfigureMethods = new ArrayList<com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod>();
                        String supportConfigMethodStr = resInfo.sup_netset;
                        // Integer.parseInt throws on a blank or non-numeric item such as "1,,2" or
                        // "1, 2"; the catch then drops that item and all after it, keeping those
                        // already added.
                        try {
                            if (!TextUtils.isEmpty(supportConfigMethodStr)) {
                                String[] supportConfigMethodArray = supportConfigMethodStr.split(",");
                                for (String item : supportConfigMethodArray) {
                                    com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod networkConfigureMethod = com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod.getNetworkConfigureMethod(Integer.parseInt(item));
                                    if (null != networkConfigureMethod) {
                                        supportNetworkConfigureMethods.add(networkConfigureMethod);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);

                        // parse device features
                        Set<com.velravik.video.sdk.platform.constant.v4.Feature> deviceFeatures = new HashSet<com.velravik.video.sdk.platform.constant.v4.Feature>();
                        String deviceFeatureStr = resInfo.device_feature;
                        // Same rule as the network methods: a bad item ends parsing, and the
                        // features already found stay in the set.
                        try {
                            if (!TextUtils.isEmpty(deviceFeatureStr)) {
                                String[] deviceFeatureArray = deviceFeatureStr.split(",");
                                for (String item : deviceFeatureArray) {
                                    com.velravik.video.sdk.platform.constant.v4.Feature deviceFeature = com.velravik.video.sdk.platform.constant.v4.Feature.getFeature(Integer.parseInt(item));
                                    if (null != deviceFeature) {
                                        deviceFeatures.add(deviceFeature);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setFeatures(deviceFeatures);

                        // Mix super devices and Sylph devices keep the product types the factory
                        // gave them; every other device takes the list parsed from class_code.
                        if (device instanceof MixSuperDevice || device instanceof Sylph) {
                            // mix devices and sylph keep the product types they already have
                        } else {
                            // set the product types to be the info from cms
                            device.setProductTypes(productTypeList);
                        }
                        device.setShareType(com.velravik.video.sdk.platform.constant.v4.ShareType.getShareType(resInfo.share_type));
                        device.setCollectionType(com.velravik.video.sdk.platform.constant.v4.CollectionType.getCollectionType(resInfo.is_like));
                        device.setSn(resInfo.sn);

                        deviceList.add(device);
                    }

                    if (handler != null) {
                        handler.onSuccess(new MyDeviceListResult(requestId, deviceList));
                    }

                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new MyDeviceListResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                handlePortsUnreachException(request, new MyDeviceListResult(requestId), handler, this, httpException);
            }
        });
        return true;
    }

}
