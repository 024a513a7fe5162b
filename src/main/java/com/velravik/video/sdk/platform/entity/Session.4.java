package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.DeviceServiceState;
import com.velravik.video.sdk.platform.constant.DeviceServiceType;
import com.velravik.video.sdk.platform.constant.RecordTotalDays;
import com.velravik.video.sdk.platform.constant.ShareActionType;
import com.velravik.video.sdk.platform.constant.ShareConfirmAction;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.RecordGetRequest;
import com.velravik.video.sdk.platform.request.RecordSetRequest;
import com.velravik.video.sdk.platform.request.UserDeviceServicesApplyRequest;
import com.velravik.video.sdk.platform.request.UserDeviceServicesGetRequest;
import com.velravik.video.sdk.platform.request.UserDeviceShareDelRequest;
import com.velravik.video.sdk.platform.request.UserDeviceShareRequest;
import com.velravik.video.sdk.platform.request.UserDevicesShareListRequest;
import com.velravik.video.sdk.platform.request.UserInfoRequest;
import com.velravik.video.sdk.platform.response.RecordGetResponse;
import com.velravik.video.sdk.platform.response.UserDeviceServicesGetResponse;
import com.velravik.video.sdk.platform.response.UserDevicesShareListResponse;
import com.velravik.video.sdk.platform.response.UserInfoResponse;
import com.velravik.video.sdk.platform.result.DeleteDeviceShareResult;
import com.velravik.video.sdk.platform.result.GetCloudStoragePlanResult;
import com.velravik.video.sdk.platform.result.GetDeviceServicesListResult;
import com.velravik.video.sdk.platform.result.GetDeviceShareListResult;
import com.velravik.video.sdk.platform.result.GetUserInfoResult;
import com.velravik.video.sdk.platform.result.SetCloudStoragePlanResult;
import com.velravik.video.sdk.platform.result.SetDeviceServiceResult;
import com.velravik.video.sdk.platform.result.ShareDeviceResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {
    /**
     * Every request in this class posts to this one address. The operation is selected by the JSON
     * body, not by the URL.
     */
    static String SERVER = Session.SERVER_PATH;

    /**
     * 获取用户的信息,如昵称，签名档,虚拟形象
     */
    public static boolean getUserInfo(int requestId,
                                      final String userName,
                                      final PlatformResultHandler handler) {
        boolean isStarted = false;
        if (TextUtils.isEmpty(userName)) {
            if (handler != null) {
                // The handler is notified synchronously on the caller's thread here. Later results
                // arrive through the executor's callbacks.
                handler.onOtherFailure(new GetUserInfoResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            final Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new UserInfoRequest(requestId, userName)));
            // This method builds its client from the Velravik context, while the instance methods
            // use the executor's default client. Keep Velravik initialised before calling.
            VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
            asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                @Override
                protected void onSuccess(BaseResponse data, Response res) {
                    // A transport success can still carry a nonzero platform code. Only code 0
                    // yields a UserInfo; other codes go to onCommandExecFailure with that code.
                    if (data.code == 0) {
                        UserInfoResponse info = data.getBody(UserInfoResponse.class);
                        UserInfo userInfo = new UserInfo(
                                info.user_name, info.like_name, info.sign_text,
                                info.photo_url);
                        if (handler != null) {
                            handler.onSuccess(new GetUserInfoResult(requestId, userInfo));
                        }
                    } else {
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetUserInfoResult(requestId), data.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException e, Response res) {
                    // Transport failures are delegated together with this handler and request.
                    // This lets the shared helper act on the same request and callback.
                    handlePortsUnreachException(request,
                            new GetUserInfoResult(requestId), handler, this, e);
                }
            });
            isStarted = true;
        }
        return isStarted;
    }

    /**
     * Blocking form; do not call it on the main thread. It never reports through callbacks. The
     * result always carries request id 0 and encodes the failure kind in its fields.
     */
    public static GetUserInfoResult getUserInfo(String userName) {
        GetUserInfoResult result;
        if (TextUtils.isEmpty(userName)) {
            // Empty input returns a result with no user info and no error code. Callers must check
            // for the absent UserInfo rather than for an error.
            result = new GetUserInfoResult(0);
        } else {
            Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new UserInfoRequest(0, userName)));
            VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
            Response res = client.execute(request);
            if (res.isSuccess()) {
                BaseResponse baseResult = res.getObject(BaseResponse.class);
                if (baseResult.code == 0) {
                    UserInfoResponse info = baseResult.getBody(UserInfoResponse.class);
                    UserInfo userInfo = new UserInfo(
                            info.user_name, info.like_name, info.sign_text,
                            info.photo_url);
                    result = new GetUserInfoResult(0, userInfo);
                } else {
                    // Platform error: the server code is kept and there is no exception.
                    result = new GetUserInfoResult(0, baseResult.code, null);
                }
            } else {
                // Transport error: -1 marks a client-side failure, and the HTTP exception is
                // passed on.
                result = new GetUserInfoResult(0, -1, res.getException());
            }
        }
        return result;
    }



    //********************分享设备

    /**
     * 分享设备
     *
     * @param requestId 请求码
     * @param deviceId  设备id
     * @param type      分享类型.<br>
     *                  <ul>
     *                  <li>{@link ShareActionType#ADD_PRIVATE_SHARE ADD_PRIVATE_SHARE}</li>
     *                  <li>{@link ShareActionType#CANCEL_SHARE CANCEL_SHARE}</li>
     *                  <li>{@link ShareActionType#CANCEL_PUBLIC_SHARE CANCEL_PUBLIC_SHARE}</li>
     *                  <li>{@link ShareActionType#SET_PUBLIC_SHARE SET_PUBLIC_SHARE}</li>
     *                  <li>{@link ShareActionType#CANCEL_ALL_SHARE CANCEL_ALL_SHARE}</li>
     *                  </ul>
     * @param userName  目标用户用户名. 当分享类型为ADD_PRIVATE_SHARE, CANCEL_SHARE时需要该字段,否则忽略
     * @param handler   {@link PlatformResultHandler PlatformResultHandler}.如果为null，则忽略该回复
     * @return true:请求发起成功,false:请求发起失败
     * @see ShareActionType
     */
    public boolean shareDevice(final int requestId,
                               final String deviceId,
                               final ShareActionType type,
                               String userName,
                               final PlatformResultHandler handler) {
        boolean isStarted = false;
        // Argument validation runs before the login check. A bad deviceId or null type reports
        // ParameterException even when not logged in.
        if (!TextUtils.isEmpty(deviceId) && type != null) {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new ShareDeviceResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                // 公开分享与取消全部分享转换为对应的分享操作及固定用户名
                ShareActionType finalType = type;
                String finalUserName = userName;
                // Public sharing has no separate server action. SET_PUBLIC_SHARE is sent as
                // ADD_PRIVATE_SHARE with the fixed user name below, so the server sees an ordinary
                // private share to that name.
                if (type == ShareActionType.SET_PUBLIC_SHARE) {
                    finalType = ShareActionType.ADD_PRIVATE_SHARE;
                    finalUserName = "xxxx";
                } else if (type == ShareActionType.CANCEL_PUBLIC_SHARE) {
                    finalType = ShareActionType.CANCEL_SHARE;
                    finalUserName = "xxxx";
                } else if (type == ShareActionType.CANCEL_ALL_SHARE) {
                    finalType = ShareActionType.CANCEL_SHARE;
                    finalUserName = "";
                }

                // Only the two direct types can still have a null name here, since the three
                // mapped types always replace it. An empty caller name is not rejected and is sent
                // as is.
                if (finalUserName == null) {
                    if (handler != null) {
                        handler.onOtherFailure(new ShareDeviceResult(requestId),
                                new HttpClientException(HttpClientException.ClientException.ParameterException));
                    }
                } else {
                    final Request request = new Request(SERVER);
                    request.setHttpBody(new JsonBody(
                            new UserDeviceShareRequest(requestId, deviceId,
                                    finalUserName, finalType.getNum(),
                                    ShareConfirmAction.CONFIRM_SET.getType())));
                    HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                    asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                        @Override
                        protected void onSuccess(BaseResponse data, Response res) {
                            if (data.code == 0) {
                                if (handler != null) {
                                    handler.onSuccess(new ShareDeviceResult(requestId));
                                }
                            } else {
                                // Nonzero codes are first passed to the session error check before
                                // the handler is told. This keeps session state updated even when
                                // handler is null.
                                catchSessionErrorState(data.code);
                                if (handler != null) {
                                    handler.onCommandExecFailure(new ShareDeviceResult(requestId), data.code);
                                }
                            }
                        }

                        @Override
                        protected void onFailure(HttpException e, Response res) {
                            handlePortsUnreachException(request,
                                    new ShareDeviceResult(requestId), handler, this, e);
                        }
                    });
                    // isStarted becomes true only after execute has been called. Every early
                    // failure path returns false after notifying the handler.
                    isStarted = true;
                }
            }
        } else {
            if (handler != null) {
                handler.onOtherFailure(new ShareDeviceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        }
        return isStarted;
    }

    /**
     * 获取共享设备用户列表
     *
     * @param requestId  请求码
     * @param deviceIds  设备列表,size>=1
     * @param page       请求列表中的页数,>=1
     * @param pageSize   每页包含的结果数量,>=1
     * @param handler 如果为null，则忽略该回复
     * @return true:请求发起成功,false:请求发起失败
     */
    public boolean getDeviceShareList(final int requestId,
                                      final List<String> deviceIds,
                                      int page, int pageSize,
                                      final PlatformResultHandler handler) {
        boolean isStarted = false;
        // Both paging values are 1-based. For example, page 1 with pageSize 20 asks for the first
        // 20 entries; 0 for either is rejected.
        if (deviceIds == null || deviceIds.isEmpty() ||
                page < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceShareListResult(requestId, deviceIds),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    // The login failure result is built without deviceIds, unlike the parameter
                    // failure above. Callers should not rely on the ids being present in this
                    // case.
                    handler.onOtherFailure(new GetDeviceShareListResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(
                        new UserDevicesShareListRequest(requestId, deviceIds, page, pageSize)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                // The body is parsed only when a handler exists, because the map
                                // is built solely for the callback.
                                List<UserDevicesShareListResponse> result =
                                        data.getBodyAsList(UserDevicesShareListResponse.class);
                                Map<String, List<String>> map = new HashMap<>();
                                // A null list body gives an empty map, not a failure. data.count
                                // is still reported as the total.
                                if (result != null) {
                                    for (UserDevicesShareListResponse response : result) {
                                        List<String> list = new ArrayList<String>();
                                        // A device with no share_users maps to an empty list, so
                                        // every returned device_id has a non-null value.
                                        if (response.share_users != null) {
                                            for (String name : response.share_users) {
                                                list.add(name);
                                            }
                                        }
                                        // Keys come from the response, not from the request. A
                                        // repeated device_id keeps only its last list, and
                                        // requested ids absent from the response have no entry.
                                        map.put(response.device_id, list);
                                    }
                                }
                                handler.onSuccess(new GetDeviceShareListResult(
                                        requestId, deviceIds, map, data.count));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetDeviceShareListResult(requestId, deviceIds),
                                        data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new GetDeviceShareListResult(requestId, deviceIds),
                                handler, this, e);
                    }
                });
                isStarted = true;
            }
        }
        return isStarted;
    }

    /**
     * 查询单个设备的分享用户列表
     *
     * @param requestId  请求码
     * @param deviceId   设备id
     * @param page       请求列表中的页数,>=1
     * @param pageSize   每页包含的结果数量,>=1
     * @param handler 如果为null，则忽略该回复
     * @return true:请求发起成功,false:请求发起失败
     */
    public boolean getDeviceShareList(final int requestId,
                                      final String deviceId,
                                      int page, int pageSize,
                                      final PlatformResultHandler handler) {
        boolean isStarted = false;
        List<String> deviceIds = new ArrayList<>();
        // The list is filled before validation so the failure result can still report the id. A
        // null id leaves it empty.
        if (deviceId != null) {
            deviceIds.add(deviceId);
        }
        // The empty check comes after building the list. An empty string is placed in the list yet
        // is still rejected here.
        if (TextUtils.isEmpty(deviceId) ||
                page < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceShareListResult(requestId, deviceIds),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceShareListResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(
                        new UserDevicesShareListRequest(requestId, deviceIds, page, pageSize)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                List<UserDevicesShareListResponse> result =
                                        data.getBodyAsList(UserDevicesShareListResponse.class);
                                Map<String, List<String>> map = new HashMap<>();
                                if (result != null) {
                                    for (UserDevicesShareListResponse response : result) {
                                        List<String> list = new ArrayList<String>();
                                        if (response.share_users != null) {
                                            for (String name : response.share_users) {
                                                list.add(name);
                                            }
                                        }
                                        map.put(response.device_id, list);
                                    }
                                }
                                handler.onSuccess(new GetDeviceShareListResult(
                                        requestId, deviceIds, map, data.count));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetDeviceShareListResult(requestId, deviceIds),
                                        data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new GetDeviceShareListResult(requestId, deviceIds),
                                handler, this, e);
                    }
                });
                isStarted = true;
            }
        }
        return isStarted;
    }

    /**
     * 删除共享设备
     *
     * @param requestId  请求码
     * @param deviceId   设备id
     * @param handler 如果为null，则忽略该回复
     * @return true:请求发起成功,false:请求发起失败
     */
    public boolean deleteDeviceShare(final int requestId,
                                     final String deviceId,
                                     final PlatformResultHandler handler) {
        boolean isStarted = false;
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new DeleteDeviceShareResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new DeleteDeviceShareResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(
                        new UserDeviceShareDelRequest(requestId, deviceId)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                handler.onSuccess(new DeleteDeviceShareResult(requestId));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new DeleteDeviceShareResult(requestId),
                                        data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new DeleteDeviceShareResult(requestId),
                                handler, this, e);
                    }
                });
                isStarted = true;
            }
        }
        return isStarted;
    }


    //********************设备服务

    /**
     * 获取设备服务列表
     *
     * @param requestId  请求码
     * @param deviceId   设备id
     * @param handler 如果为null，则忽略该回复
     * @return true:请求发起成功,false:请求发起失败
     */
    public boolean getDeviceServicesList(final int requestId,
                                         final String deviceId,
                                         final PlatformResultHandler handler) {
        boolean isStarted = false;
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceServicesListResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceServicesListResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(
                        new UserDeviceServicesGetRequest(requestId, deviceId)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                List<UserDeviceServicesGetResponse> result =
                                        data.getBodyAsList(UserDeviceServicesGetResponse.class);
                                List<DeviceService> list = new ArrayList<DeviceService>();
                                for (UserDeviceServicesGetResponse response : result) {
                                    DeviceService service = new DeviceService();
                                    service.setDeviceId(response.device_id);
                                    service.setExpireTime(response.expire_time);
                                    service.setServiceArg(response.service_arg);
                                    // service_value from the server is mapped through
                                    // DeviceServiceState, and service_type through
                                    // DeviceServiceType.
                                    service.setServiceState(
                                            DeviceServiceState.getDeviceServiceState(response.service_value));
                                    service.setServiceType(
                                            DeviceServiceType.getServiceType(response.service_type));
                                    list.add(service);
                                }
                                // data.count is passed through as the server's total and may
                                // differ from list.size().
                                handler.onSuccess(new GetDeviceServicesListResult(
                                        requestId, list, data.count));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(
                                        new GetDeviceServicesListResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new GetDeviceServicesListResult(requestId),
                                handler, this, e);
                    }
                });
                isStarted = true;
            }
        }
        return isStarted;
    }

    /**
     * 设置设备服务
     *
     * @param requestId   请求码
     * @param deviceId    设备id
     * @param serviceType 服务类型,枚举对应类型
     * @param serviceState     服务状态,对应改变状态
     * @param handler 如果为null，则忽略该回复
     * @return true:请求发起成功,false:请求发起失败
     * @see DeviceServiceType
     */
    public boolean setDeviceService(final int requestId,
                                    final String deviceId,
                                    final DeviceServiceType serviceType,
                                    final DeviceServiceState serviceState,
                                    final PlatformResultHandler handler) {
        boolean isStarted = false;
        if (TextUtils.isEmpty(deviceId)
                || serviceType == null || serviceState == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetDeviceServiceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new SetDeviceServiceResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(
                        new UserDeviceServicesApplyRequest(requestId, deviceId,
                                serviceType.getNum(), serviceState.getNum())));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                handler.onSuccess(new SetDeviceServiceResult(requestId));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(
                                        new SetDeviceServiceResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new SetDeviceServiceResult(requestId),
                                handler, this, e);
                    }
                });
                isStarted = true;
            }
        }
        return isStarted;
    }


    //********************云存储查询、设置
    public boolean getCloudStoragePlan(final int requestId,
                                       final String deviceId,
                                       final PlatformResultHandler handler) {
        boolean isStarted = false;
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudStoragePlanResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetCloudStoragePlanResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(
                        new RecordGetRequest(requestId, deviceId)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                List<RecordGetResponse> responses =
                                        data.getBodyAsList(RecordGetResponse.class);
                                // Only element 0 is used. Any further records in the body are
                                // ignored.
                                handler.onSuccess(new GetCloudStoragePlanResult(requestId,
                                        RecordTotalDays.getRecordTotalDays(responses.get(0).total_days)));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(
                                        new GetCloudStoragePlanResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new GetCloudStoragePlanResult(requestId),
                                handler, this, e);
                    }
                });
                isStarted = true;
            }
        }
        return isStarted;
    }

    /**
     * Sets the cloud recording plan. totalDays is sent as its enum number. It returns true only
     * once the request has been queued, and the server outcome arrives through handler.
     */
    public boolean setCloudStoragePlan(final int requestId,
                                       final String deviceId,
                                       final RecordTotalDays totalDays,
                                       final PlatformResultHandler handler) {
        boolean isStarted = false;
        if (TextUtils.isEmpty(deviceId) || totalDays == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetCloudStoragePlanResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new SetCloudStoragePlanResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(
                        new RecordSetRequest(requestId, deviceId, totalDays.getNum())));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                handler.onSuccess(new SetCloudStoragePlanResult(requestId));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(
                                        new SetCloudStoragePlanResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new SetCloudStoragePlanResult(requestId),
                                handler, this, e);
                    }
                });
                isStarted = true;
            }
        }
        return isStarted;
    }



}
