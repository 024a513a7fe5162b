package com.velravik.video.sdk.platform.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpClientException.ClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.request.param.HttpMethod;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.ClientOsByte;
import com.velravik.video.sdk.platform.constant.ClientOsType;
import com.velravik.video.sdk.platform.constant.ClientType;
import com.velravik.video.sdk.platform.constant.Feature;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.SystemMsgType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.AppUpdateCheckRequest;
import com.velravik.video.sdk.platform.request.AppVerCheckRequest;
import com.velravik.video.sdk.platform.request.DeviceCheckIsAddedRequest;
import com.velravik.video.sdk.platform.request.GetDeviceFeatureRequest;
import com.velravik.video.sdk.platform.request.GetSysPushListRequest;
import com.velravik.video.sdk.platform.request.SysPushSetReadRequest;
import com.velravik.video.sdk.platform.request.UserDeviceDelRequest;
import com.velravik.video.sdk.platform.request.UserDeviceEditRequest;
import com.velravik.video.sdk.platform.response.AppVerCheckResponse;
import com.velravik.video.sdk.platform.response.DeviceCheckIsAddedResponse;
import com.velravik.video.sdk.platform.response.GetDeviceFeatureResponse;
import com.velravik.video.sdk.platform.response.GetSysPushListResponse;
import com.velravik.video.sdk.platform.result.AppUpdateCheckResult;
import com.velravik.video.sdk.platform.result.DeleteDeviceResult;
import com.velravik.video.sdk.platform.result.GetClientVersionInfoResult;
import com.velravik.video.sdk.platform.result.GetDeviceAddStateResult;
import com.velravik.video.sdk.platform.result.GetDeviceFeatureResult;
import com.velravik.video.sdk.platform.result.GetSystemMsgListResult;
import com.velravik.video.sdk.platform.result.SetDeviceAliasResult;
import com.velravik.video.sdk.platform.result.SetSystemMsgReadResult;
import com.velravik.video.sdk.utils.MD5Util;
import com.velravik.video.sdk.utils.SystemUtil;
import com.velravik.video.sdk.utils.TelephonyUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户会话
 */
public class Session {

    static String username;

    static String SERVER = SERVER_PATH;

    /**
     * 设备别名设置
     */
    public boolean setDeviceAlias(final int requestId, final String deviceId, String alias, final PlatformResultHandler handler) {
        // An empty alias is accepted and sent; only a null alias or an empty device ID is
        // rejected. The handler hears about a parameter error before the login check runs.
        if (TextUtils.isEmpty(deviceId) || alias == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetDeviceAliasResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            // Callers get false and a LoginStatusError without any network call when the session
            // is not logged in. A true return only means the request was queued, not that it
            // succeeded.
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new SetDeviceAliasResult(requestId), new HttpClientException(ClientException.LoginStatusError));
                }
                return false;
            }
            final Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new UserDeviceEditRequest(requestId, deviceId, alias)));
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
            asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse data, Response rawResponse) {
                    // Only code 0 counts as success; any other code is passed to
                    // catchSessionErrorState first, so the session state can react before the
                    // caller's handler sees the failure.
                    if (data.code == 0) {
                        if (handler != null) {
                            handler.onSuccess(new SetDeviceAliasResult(requestId));
                        }
                    } else {
                        catchSessionErrorState(data.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new SetDeviceAliasResult(requestId), data.code);
                        }
                    }
                }

                @Override
                protected void onFailure(final HttpException e, final Response rawResponse) {
                    // Transport failures go through handlePortsUnreachException with this same
                    // request and handler object, so retries or fallback reuse the built body and
                    // callback rather than building a new request.
                    handlePortsUnreachException(request, new SetDeviceAliasResult(requestId), handler, this, e);
                }
            });
            return true;
        }
    }

    /**
     * 注销设备
     */
    public boolean deleteDevice(final int requestId, String deviceId, final PlatformResultHandler handler) {

        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new DeleteDeviceResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new DeleteDeviceResult(requestId), new HttpClientException(ClientException.LoginStatusError));
                }
                return false;
            }
            final Request request = new Request(SERVER);
            // Unlike the alias and add-state requests, this one sets POST explicitly; the others
            // rely on the Request default method.
            request.setMethod(HttpMethod.Post);
            request.setHttpBody(new JsonBody(new UserDeviceDelRequest(requestId, deviceId)));
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
            asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse data, Response rawResponse) {
                    if (data.code == 0) {
                        if (handler != null) {
                            handler.onSuccess(new DeleteDeviceResult(requestId));
                        }
                    } else {
                        catchSessionErrorState(data.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new DeleteDeviceResult(requestId), data.code);
                        }
                    }
                }

                @Override
                protected void onFailure(final HttpException e, final Response rawResponse) {
                    handlePortsUnreachException(request, new DeleteDeviceResult(requestId), handler, this, e);
                }
            });
            return true;
        }
    }

    /**
     * 获取设备添加状态
     */
    public boolean getDeviceAddState(final int requestId, List<String> deviceIds, int page, int pagesize, final PlatformResultHandler handler) {
        // Paging is one-based: page and pagesize must both be at least 1, and an empty ID list is
        // rejected rather than sent.
        if (deviceIds == null || deviceIds.isEmpty() || page < 1 || pagesize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceAddStateResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceAddStateResult(requestId), new HttpClientException(ClientException.LoginStatusError));
                }
                return false;
            }
            final Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new DeviceCheckIsAddedRequest(requestId, deviceIds, page, pagesize)));
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
            asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse data, Response rawResponse) {
                    if (data.code == 0) {
                        if (handler != null) {
                            // The body may come back null; in that case the caller still gets
                            // onSuccess with an empty list and the server's count.
                            List<DeviceCheckIsAddedResponse> list = data.getBodyAsList(DeviceCheckIsAddedResponse.class);
                            List<DeviceAddState> stateList = new ArrayList<>();
                            if (list != null) {
                                for (DeviceCheckIsAddedResponse r : list) {
                                    DeviceAddState state = new DeviceAddState();
                                    state.setDeviceId(r.device_id);
                                    state.setAddType(AddType.getAddType(r.is_added));
                                    // For devices added by this account the owner name is taken
                                    // from the locally stored username, not from the response;
                                    // other devices use the owner_name the server returned.
                                    if (state.getAddType() == AddType.ADDED_BY_ME) {
                                        state.setOwnerName(username);
                                        state.setOwnerLikeName(r.owner_like_name);
                                    } else {
                                        state.setOwnerName(r.owner_name);
                                        state.setOwnerLikeName(r.owner_like_name);
                                    }
                                    state.setOnlineType(OnlineType.getOnlineType(r.online));

                                    List<NetworkConfigureMethod> configList = new ArrayList<>();
                                    // Missing sup_netset yields an empty list of configuration
                                    // methods rather than null, so callers can iterate without a
                                    // check.
                                    if (r.sup_netset != null) {
                                        for (int i = 0; i < r.sup_netset.length; i++) {
                                            configList.add(NetworkConfigureMethod.getNetworkConfigureMethod(r.sup_netset[i]));
                                        }
                                    }
                                    state.setSupportNetworkConfigureMethods(configList);
                                    stateList.add(state);
                                }
                            }
                            handler.onSuccess(new GetDeviceAddStateResult(requestId, stateList, data.count));
                        }
                    } else {
                        catchSessionErrorState(data.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetDeviceAddStateResult(requestId), data.code);
                        }
                    }
                }

                @Override
                protected void onFailure(final HttpException e, final Response rawResponse) {
                    handlePortsUnreachException(request, new GetDeviceAddStateResult(requestId), handler, this, e);
                }
            });
            return true;
        }
    }




    /**
     * 获取软件版本信息
     */
    public static boolean getClientVersionInfo(final int requestId, String clientId, ClientType clientType, final PlatformResultHandler handler) {
        if (clientType == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetClientVersionInfoResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        int type = clientType.getNum();
        String clientOsVersion = Build.VERSION.RELEASE;
        String clientVender = Build.MANUFACTURER;
        String clientModel = Build.MODEL;
        int clientOsType = ClientOsType.ANDROID.getNum();
        int clientOsByte = ClientOsByte._32.getNum();
        // API levels above 20 are reported as 64-bit and anything lower as 32-bit; this is decided
        // only from the SDK level, not the CPU.
        if (Build.VERSION.SDK_INT > 20) {
            clientOsByte = ClientOsByte._64.getNum();
        }

        // These fallback values are sent if reading the package info throws, so the request still
        // goes out with version "1.0.1" and code 1.
        String versionName = "1.0.1";
        int versionCode = 1;
        try {
            Context context = Velravik.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new AppVerCheckRequest(requestId, clientId, type, clientOsVersion, clientVender, clientModel, clientOsType, clientOsByte, versionName, versionCode)));
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response rawResponse) {
                if (data.code == 0) {
                    if (handler != null) {
                        ClientUpdateInfo info = new ClientUpdateInfo();
                        List<AppVerCheckResponse> list = data.getBodyAsList(AppVerCheckResponse.class);
                        // Only the first entry is used. If the list is null or empty the caller
                        // still gets onSuccess with an empty ClientUpdateInfo.
                        if (list != null && !list.isEmpty()) {
                            info.setVersion(list.get(0).soft_ver);
                            info.setUrl(list.get(0).downurl);
                            info.setFileMD5(list.get(0).file_md5);
                            info.setUpdateInfo(list.get(0).update_log);
                            info.setUpdateTime(list.get(0).update_time);
                        }
                        handler.onSuccess(new GetClientVersionInfoResult(requestId, info));
                    }
                } else {
                    // Unlike the session methods, a non-zero code here is not passed to
                    // catchSessionErrorState, since this call does not depend on login.
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetClientVersionInfoResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(final HttpException e, final Response rawResponse) {
                handlePortsUnreachException(request, new GetClientVersionInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }


    /**
     * 软件版本升级
     *
     * @param requestId 请求id
     * @param clientId 客户端标识
     * @param clientType  客户端类型
     * @param channelCode 渠道编号
     * @param handler 结果回调
     */
    public static boolean appUpdateCheck(final int requestId, String clientId, ClientType clientType, final int channelCode, final PlatformResultHandler handler) {
        // A null clientType is reported with a GetClientVersionInfoResult, not an
        // AppUpdateCheckResult, so handlers that check the result type see the version-info type
        // here.
        if (clientType == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetClientVersionInfoResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        int type = clientType.getNum();
        String clientOsVersion = Build.VERSION.RELEASE;
        String clientVender = Build.MANUFACTURER;
        String clientModel = Build.MODEL;
        // The OS bit width is sent as a string in this request, while getClientVersionInfo sends
        // it as an int.
        String clientOsByte = String.valueOf(ClientOsByte._32.getNum());
        if (Build.VERSION.SDK_INT > 20) {
            clientOsByte = String.valueOf(ClientOsByte._64.getNum());
        }
        String versionName = "1.0.1";
        int versionCode = 1;
        String currentApkMD5 = "";
        long apkInstalledTime = 0;
        String terminalId = "";

        // Any failure in this block, such as the device ID, package lookup or hashing the
        // installed APK, leaves the remaining defaults in place. The MD5 then stays "" and the
        // install time stays 0, and the request is still sent.
        try {
            Context context = Velravik.getContext();
            terminalId = TelephonyUtil.getDeviceId(context);
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String oldApkPath = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
            versionName = info.versionName;
            versionCode = info.versionCode;
            File oldApk = new File(oldApkPath);
            currentApkMD5 = MD5Util.calculateMD5(oldApk);
            // The install time is the last-modified time of the installed APK file in
            // milliseconds, or 0 if the file cannot be read.
            apkInstalledTime = oldApk.lastModified();

        } catch (Exception e) {
            e.printStackTrace();
        }
        int patch_versions[] = SystemUtil.getPatchVersions();
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new AppUpdateCheckRequest(requestId, versionName, versionCode, clientId , type, patch_versions, channelCode, currentApkMD5
                , apkInstalledTime, terminalId, clientVender, clientModel, clientOsByte, clientOsVersion)));
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response rawResponse) {
                // A non-zero code calls no handler at all, so callers waiting for a result get no
                // callback in that case.
                if (data.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new AppUpdateCheckResult(requestId, data.getBody()));
                    }
                }
            }

            @Override
            protected void onFailure(final HttpException e, final Response rawResponse) {
                // e.getMessage() may be null; passing null as the Log.e message is not guarded
                // here.
                Log.e("Test-Update", e.getMessage());
                handlePortsUnreachException(request, new AppUpdateCheckResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 获取系统消息
     *
     * @param deviceId  可以为null
     */
    public boolean getSystemMsgList(final int requestId, String deviceId, int page, int pagesize, final PlatformResultHandler handler) {
        // deviceId may be null; it is sent as an empty string instead. Only page and pagesize are
        // checked, and both must be at least 1.
        if (page < 1 || pagesize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetSystemMsgListResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetSystemMsgListResult(requestId), new HttpClientException(ClientException.LoginStatusError));
                }
                return false;
            }
            String s1 = deviceId == null ? "" : deviceId;
            final Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new GetSysPushListRequest(requestId, s1, page, pagesize)));
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
            asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse data, Response rawResponse) {
                    if (data.code == 0) {
                        if (handler != null) {
                            List<GetSysPushListResponse> response = data.getBodyAsList(GetSysPushListResponse.class);
                            List<SystemMsg> list = new ArrayList<SystemMsg>();
                            // The loop assumes getBodyAsList returned a list. A null body would
                            // throw here inside the success callback, unlike getDeviceAddState,
                            // which checks for null.
                            for (GetSysPushListResponse sysPush : response) {
                                SystemMsg msg = new SystemMsg();
                                msg.setId(sysPush.id);
                                msg.setDeviceId(sysPush.device_id);
                                msg.setSystemMsgType(SystemMsgType.getSystemMsgType(sysPush.msg_type));
                                msg.setCreateTime(sysPush.create_time);
                                // Only is_read == 1 counts as read; any other value, including
                                // missing, means unread.
                                msg.setHasRead(sysPush.is_read == 1);
                                msg.setMsgBody(sysPush.msg_body);
                                list.add(msg);
                            }
                            handler.onSuccess(new GetSystemMsgListResult(requestId, list, data.count));
                        }
                    } else {
                        catchSessionErrorState(data.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetSystemMsgListResult(requestId), data.code);
                        }
                    }
                }

                @Override
                protected void onFailure(final HttpException e, final Response rawResponse) {
                    handlePortsUnreachException(request, new GetSystemMsgListResult(requestId), handler, this, e);
                }
            });
            return true;
        }
    }


    /**
     * 系统消息设置为已读
     *
     * @param msgId 系统消息ID
     */
    public boolean setSystemMsgRead(final int requestId, int msgId, final PlatformResultHandler handler) {
        // Zero is accepted as a message ID; only negative IDs are rejected.
        if (msgId < 0) {
            if (handler != null) {
                handler.onOtherFailure(new SetSystemMsgReadResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new SetSystemMsgReadResult(requestId), new HttpClientException(ClientException.LoginStatusError));
                }
                return false;
            }
            final Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new SysPushSetReadRequest(requestId, msgId)));
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
            asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse data, Response rawResponse) {
                    if (data.code == 0) {
                        if (handler != null) {
                            handler.onSuccess(new SetSystemMsgReadResult(requestId));
                        }
                    } else {
                        catchSessionErrorState(data.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new SetSystemMsgReadResult(requestId), data.code);
                        }
                    }
                }

                @Override
                protected void onFailure(final HttpException e, final Response rawResponse) {
                    handlePortsUnreachException(request, new SetSystemMsgReadResult(requestId), handler, this, e);
                }
            });
            return true;
        }
    }


    /**
     * 获取设备特性
     *
     * @param deviceIds 设备ID集合
     */
    public boolean getDeviceFeature(final int requestId, List<String> deviceIds, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceFeatureResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceFeatureResult(requestId), new HttpClientException(ClientException.LoginStatusError));
                }
                return false;
            }
            final Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new GetDeviceFeatureRequest(requestId, deviceIds)));
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
            asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse data, Response rawResponse) {
                    if (data.code == 0) {
                        if (handler != null) {
                            List<GetDeviceFeatureResponse> response = data.getBodyAsList(GetDeviceFeatureResponse.class);
                            List<DeviceFeature> list = new ArrayList<DeviceFeature>();
                            for (GetDeviceFeatureResponse resFeature : response) {
                                DeviceFeature feature = new DeviceFeature();
                                feature.setDeviceId(resFeature.device_id);
                                // Using a HashSet means a code repeated in the string, e.g. "2,2",
                                // appears once.
                                Set<Feature> features = new HashSet<Feature>();
                                // device_feature is a comma-separated list of integer codes, e.g.
                                // "1,3,7". Empty or null yields an empty feature set for that
                                // device.
                                if (!TextUtils.isEmpty(resFeature.device_feature)) {
                                    String[] fs = resFeature.device_feature.split(",");
                                    if (fs != null) {
                                        for (String f : fs) {
                                            // A token that is not a number, such as "" from ",,"
                                            // or " 3" with a space, is logged and skipped. Codes
                                            // that Feature.getFeature does not map, giving null,
                                            // are also dropped, so one bad entry does not fail the
                                            // whole device.
                                            try {
                                                Feature resultFeature = Feature.getFeature(Integer.parseInt(f));
                                                if (resultFeature != null) {
                                                    features.add(resultFeature);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                feature.setFeature(features);
                                list.add(feature);
                            }
                            handler.onSuccess(new GetDeviceFeatureResult(requestId, list));
                        }
                    } else {
                        catchSessionErrorState(data.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetDeviceFeatureResult(requestId), data.code);
                        }
                    }
                }

                @Override
                protected void onFailure(final HttpException e, final Response rawResponse) {
                    handlePortsUnreachException(request, new GetDeviceFeatureResult(requestId), handler, this, e);
                }
            });
            return true;
        }
    }

}
