package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;

import com.velravik.video.comm.constant.AlarmLevel;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpClientException.ClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.v4.SysMsgType;
import com.velravik.video.sdk.platform.entity.v4.SysMsgInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.GetDevMsgAbstractRequest;
import com.velravik.video.sdk.platform.request.GetDevMsgListRequest;
import com.velravik.video.sdk.platform.request.SetDevMsgReadTimeRequest;
import com.velravik.video.sdk.platform.request.v4.GetDevicePushListRequest;
import com.velravik.video.sdk.platform.response.GetDevMsgAbstractResponse;
import com.velravik.video.sdk.platform.response.GetDevMsgListResponse;
import com.velravik.video.sdk.platform.response.v4.GetDevicePushListResponse;
import com.velravik.video.sdk.platform.result.GetDevMsgAbstractResult;
import com.velravik.video.sdk.platform.result.GetDevMsgListResult;
import com.velravik.video.sdk.platform.result.SetDevMsgReadTimeResult;
import com.velravik.video.sdk.platform.result.v4.GetDevicePushListReuslut;
import com.velravik.video.sdk.platform.result.v4.GetPushListResult;
import com.velravik.video.sdk.platform.result.v4.GetSysPushListResult;
import com.velravik.video.sdk.platform.result.v4.PushSetReadResult;
import com.velravik.video.sdk.platform.result.v4.UserRegCheckResult;
import com.velravik.video.sdk.platform.result.v4.VerifyUserNameResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client-side entry points for the platform's user and message requests. Every method checks its
 * input first and then, except for the two static registration calls, the login state. Only after
 * both checks pass does it send one asynchronous request. The returned boolean only says whether
 * the request was sent. The outcome arrives later through the result handler, and a null handler
 * is accepted everywhere.
 */
public class Session {

    /**
     * Registration endpoint for the V4 protocol. Only the static methods use it, and they do not
     * require a logged-in session.
     */
    static String V4_REG_SERVER = "https://video-cms.platform.example:" + ServerPorts.CMS_SERVER_PORT
            + "/v4/user/reg";

    /**
     * Non-V4 endpoint. Only the device-message calls that build a plain Request use it: the
     * abstract, list and read-time methods.
     */
    static String SERVER = Session.SERVER_PATH;

    /**
     * V4 message endpoint, shared by every V4 push-list and read-state request.
     */
    static String V4_MSG_SERVER = "https://video-cms.platform.example:" + ServerPorts.CMS_SERVER_PORT
            + "/v4/user/msg";//请求Cms公网地址

    /**
     * Static and usable before login, so there is no session check, and failures never pass
     * through catchSessionErrorState.
     */
    public static boolean verifyUserNameV4(final int requestId, String phnoe, final String username,
            String verifyCode, com.velravik.video.sdk.platform.constant.v4.VerifyType type,
            final PlatformResultHandler resultHandler) {
        // The phone number may be null or empty. Only username, verify code and type are required.
        if (TextUtils.isEmpty(username) || type == null || TextUtils.isEmpty(verifyCode)) {// 只需检查必填字段
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new VerifyUserNameResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            // A false return means nothing was sent. The handler has already received
            // onOtherFailure with a parameter error.
            return false;
        }
        final Request request = new V4Request(V4_REG_SERVER);
        request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.VerifyUserNameRequest(requestId,
                phnoe, username, verifyCode, type)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                // A code of 0 is the only success. Any other code goes to onCommandExecFailure
                // unchanged.
                if (data.code == 0) {
                    if (resultHandler != null) {
                        resultHandler.onSuccess(new VerifyUserNameResult(requestId));
                    }
                } else {
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new VerifyUserNameResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // Transport failures are delegated together with the request and this handler.
                // They are not reported directly from here.
                handlePortsUnreachException(request, new VerifyUserNameResult(requestId),
                        resultHandler, this, e);
            }


        });
        return true;
    }

    /**
     * Static like verifyUserNameV4, with no login check. The phone number and location are not
     * validated.
     */
    public static boolean userRegCheckV4(final int requestId, String phnoe, final String username,
            String verifyCode, String password, Location location,
            final PlatformResultHandler resultHandler) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(
                verifyCode)) {// 只需检查必填字段
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new UserRegCheckResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        final Request request = new V4Request(V4_REG_SERVER);
        request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.UserRegCheckRequest(requestId,
                phnoe, username, verifyCode, password, location)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                if (data.code == 0) {
                    if (resultHandler != null) {
                        resultHandler.onSuccess(new UserRegCheckResult(requestId));
                    }
                } else {
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new UserRegCheckResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new UserRegCheckResult(requestId),
                        resultHandler, this, e);
            }
        });
        return true;
    }

    /**
     * Only atMost <= 0 and startTime == endTime are rejected. A start after the end, or null
     * deviceId and beginAttField, still go to the server as given.
     */
    public boolean getPushListV4(final int requestId, String deviceId, String beginAttField,
            long startTime, long endTime, int atMost, final PlatformResultHandler resultHandler) {

        if (atMost <= 0 || startTime == endTime) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetPushListResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }

        // 检查登陆状态
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetPushListResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_MSG_SERVER);
        request.setHttpBody(new JsonBody(
                new com.velravik.video.sdk.platform.request.v4.GetPushListRequest(requestId, deviceId,
                        beginAttField, startTime, endTime, atMost)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                if (data.code == 0) {
                    if (resultHandler != null) {
                        // The response body is parsed only when a handler exists. With a null
                        // handler a successful response is silently dropped.
                        List<com.velravik.video.sdk.platform.response.v4.GetPushListResponse> pushResList = data.getBodyAsList(
                                com.velravik.video.sdk.platform.response.v4.GetPushListResponse.class);
                        List<PushMsg> infoList = new ArrayList<>();
                        for (com.velravik.video.sdk.platform.response.v4.GetPushListResponse resInfo : pushResList) {
                            PushMsg info = new PushMsg();
                            info.setAlarmLevel(AlarmLevel.getAlarmLevel(resInfo.alarm_level));
                            info.setAlarmDeviceId(resInfo.alarm_raw_deviceid);
                            info.setAlarmTime(resInfo.alarm_time);
                            info.setAttPath(resInfo.att_path);
                            info.setAttType(resInfo.att_type);
                            info.setCreateTime(resInfo.create_time);
                            info.setDeviceId(resInfo.device_id);
                            // Any nonzero att_flag, record_flag or is_read counts as true. For
                            // example, 2 reads as true here.
                            info.setHasAttachment(resInfo.att_flag == 0 ? false : true);
                            info.setHasRecord(resInfo.record_flag == 0 ? false : true);
                            info.setMsgBody(resInfo.msg_body);
                            info.setMsgTitle(resInfo.msg_title);
                            // msg_id is numeric in the response but is exposed as a String on
                            // PushMsg.
                            info.setMsgId(String.valueOf(resInfo.msg_id));
                            info.setDoorBellAction(resInfo.state);
                            info.setMsgType(PushMsgType.getMsgType(resInfo.msg_type));
                            info.setPushId(resInfo.push_id);
                            info.setRead(resInfo.is_read == 0 ? false : true);
                            info.setReporterAcc(resInfo.reporter_name);
                            info.setReporterAccLikeName(resInfo.reporter_like_name);
                            info.setReporterAccRemark(resInfo.reporter_remark);
                            info.setRecordPath(resInfo.save_path);
                            info.setRecordSite(RecordStoreSite.getRecordStoreSite(resInfo.save_site));
                            info.setRecordStartTime(resInfo.start_time);
                            info.setRecordTimeLen(resInfo.time_len);
                            // Door-bell pushes are left out of the result. The list passed to
                            // onSuccess can therefore be shorter than what the server returned,
                            // and it can be empty even when the server sent items.
                            if(info.getMsgType() != PushMsgType.DOOR_BELL_PUSH)
                            infoList.add(info);
                        }
                        resultHandler.onSuccess(new GetPushListResult(requestId,
                                infoList));
                    }
                } else {
                    // Session-level handling sees the error code before the caller's
                    // onCommandExecFailure runs. This matches every login-checked call that has
                    // this step.
                    catchSessionErrorState(data.code);
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new GetPushListResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetPushListResult(requestId),
                        resultHandler, this, e);
            }
        });
        return true;
    }

    /**
     * An empty device list passes the check and is sent. Only null is rejected.
     */
    public boolean getDevicePushListV4(final int requestId, List<String> deviceIdList,
            final PlatformResultHandler resultHandler) {
        if (deviceIdList == null) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDevicePushListReuslut(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        // 检查登陆状态
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDevicePushListReuslut(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_MSG_SERVER);
        request.setHttpBody(new JsonBody(new GetDevicePushListRequest(requestId, deviceIdList)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                if (data.code == 0) {
                    // A null body is treated as no entries. An empty map is still reported as
                    // success.
                    List<GetDevicePushListResponse> resultResponseList = data.getBodyAsList(
                            GetDevicePushListResponse.class);
                    Map<String, PushMsg> resultMap = new HashMap<>();
                    if (resultResponseList != null) {
                        for (GetDevicePushListResponse resp : resultResponseList) {
                            PushMsg pushMsg = new PushMsg();
                            pushMsg.setCreateTime(resp.create_time);
                            // Here only is_read == 1 means read. This differs from getPushListV4,
                            // where any nonzero value counts as read.
                            pushMsg.setRead(resp.is_read == 1 ? true : false);
                            pushMsg.setMsgType(PushMsgType.getMsgType(resp.msg_type));
                            // Keyed by device_id. If the response holds two entries for the same
                            // device, the later one overwrites the earlier.
                            resultMap.put(resp.device_id, pushMsg);
                        }
                    }
                    // The map is built even when the handler is null, but in that case nothing
                    // receives it.
                    if (resultHandler != null) {
                        resultHandler.onSuccess(new GetDevicePushListReuslut(requestId, resultMap));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new GetDevicePushListReuslut(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetDevicePushListReuslut(requestId),
                        resultHandler, this, e);
            }
        });
        return true;
    }

    /**
     * Both the device list and the message type must be non-null. An empty list is still sent.
     */
    public boolean getDevMsgAbstract(final int requestId, List<String> deviceIdList,
            PushMsgType type, final PlatformResultHandler resultHandler) {

        if (deviceIdList == null || type == null) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDevMsgAbstractResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }

        // 检查登陆状态
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDevMsgAbstractResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }
        // 设置请求参数
        final Request request = new Request(SERVER);
        request.setHttpBody(
                new JsonBody(new GetDevMsgAbstractRequest(requestId, deviceIdList, type)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                if (data.code == 0) {
                    List<GetDevMsgAbstractResponse> resultResponseList = data.getBodyAsList(
                            GetDevMsgAbstractResponse.class);
                    Map<String, DeviceMsgAbstractInfo> resultMap = new HashMap<>();
                    if (resultResponseList != null) {
                        for (GetDevMsgAbstractResponse resp : resultResponseList) {
                            DeviceMsgAbstractInfo info = new DeviceMsgAbstractInfo();
                            info.setDeviceId(resp.device_id);
                            // The latest message comes from the response object itself. This
                            // method does no field-by-field mapping.
                            info.setLastestPushMsg(resp.restorePushMsg());
                            info.setReadTime(resp.read_time);
                            info.setUnReadCount(resp.unread_count);

                            // One entry per device_id, and a repeated id keeps only its last
                            // entry.
                            resultMap.put(resp.device_id, info);
                        }
                    }
                    if (resultHandler != null) {
                        resultHandler.onSuccess(
                                new GetDevMsgAbstractResult(requestId, resultMap));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(
                                new GetDevMsgAbstractResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetDevMsgAbstractResult(requestId),
                        resultHandler, this, e);
            }
        });
        return true;
    }

    public boolean getDevMsgList(final int requestId, String deviceId, PushMsgType queryType,
            long startTime, long endTime, int atMostRtnNum, final PlatformResultHandler resultHandler) {
        // Negative times are rejected, but a start after the end is not. atMostRtnNum is passed
        // through without any range check.
        if (queryType == null || queryType == null || deviceId == null || startTime < 0 || endTime < 0) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDevMsgListResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        // 检查登陆状态
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDevMsgListResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        // 设置请求参数
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetDevMsgListRequest(requestId, deviceId, queryType,
                startTime, endTime, atMostRtnNum)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                if (data.code == 0) {
                    List<GetDevMsgListResponse> resultResponseList = data.getBodyAsList(
                            GetDevMsgListResponse.class);
                    List<PushMsg> resultList = new ArrayList<PushMsg>();
                    if (resultResponseList != null) {
                        for (GetDevMsgListResponse resp : resultResponseList) {
                            PushMsg info = resp.restorePushMsg();
                            resultList.add(info);
                        }
                    }
                    if (resultHandler != null) {
                        // The count given to the result is the number of messages in this
                        // response, not a server-side total.
                        resultHandler.onSuccess(new GetDevMsgListResult(requestId,
                                resultList, resultList.size()));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(
                                new GetDevMsgListResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetDevMsgListResult(requestId),
                        resultHandler, this, e);
            }

        });
        return true;
    }

    /**
     * 设置查询已读时间
     * 
     * @param requestId
     *            请求id
     * @param deviceId
     *            设备id
     * @param readTime
     *            已读时间
     * @param resultHandler
     *            结果回调
     * @return 是否正确发起请求
     */
    public boolean setDevMsgReadTime(final int requestId, String deviceId, long readTime,
                                     final PlatformResultHandler resultHandler) {
        // Only deviceId is checked. Any readTime, including 0 or a negative value, is sent as is.
        if (deviceId == null) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new SetDevMsgReadTimeResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        // 检查登陆状态
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new SetDevMsgReadTimeResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        // 设置请求参数
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SetDevMsgReadTimeRequest(requestId, deviceId, readTime)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                // The success callback carries no data, only the request id.
                if (data.code == 0) {
                    if (resultHandler != null) {
                        resultHandler.onSuccess(new SetDevMsgReadTimeResult(requestId));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new SetDevMsgReadTimeResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new SetDevMsgReadTimeResult(requestId),
                        resultHandler, this, e);
            }

        });
        return true;
    }

    /**
     * Marks a single push as read by its id. An empty or null id is rejected before the login
     * check.
     */
    public boolean pushSetReadV4(final int requestId, String pushId,
            final PlatformResultHandler resultHandler) {
        if (TextUtils.isEmpty(pushId)) {
            if (resultHandler != null) {
                // Early failures here are reported with GetPushListResult, while server results
                // use PushSetReadResult. Callers that match on the result type will see both.
                resultHandler.onOtherFailure(new GetPushListResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }

        // 检查登陆状态
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetPushListResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new V4Request(V4_MSG_SERVER);
        request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.PushSetReadRequest(requestId,
                pushId)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                if (data.code == 0) {
                    if (resultHandler != null) {
                        resultHandler.onSuccess(new PushSetReadResult(requestId));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new PushSetReadResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new PushSetReadResult(requestId),
                        resultHandler, this, e);
            }
        });
        return true;
    }

    /**
     * 获取系统推送消息列表
     * 
     * @param page
     *            页数
     * @param page_size
     *            每页请求数
     * @param resultHandler
     *            结果回调
     * @return 是否正确发起请求
     */
    public boolean getSysPushListV4(final int requestId, int page, int page_size,
            final PlatformResultHandler resultHandler) {
        // Both page and page_size must be at least 1.
        if (page <= 0 || page_size <= 0) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetSysPushListResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        // 检查登陆状态
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetSysPushListResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_MSG_SERVER);
        request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.GetSysPushListRequest(requestId,
                page, page_size)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                if (data.code == 0) {
                    // The parsed list is iterated directly, with no null check like the one in the
                    // device-message methods.
                    List<com.velravik.video.sdk.platform.response.v4.GetSysPushListResponse> pushResList = data.getBodyAsList(
                            com.velravik.video.sdk.platform.response.v4.GetSysPushListResponse.class);
                    List<SysMsgInfo> infoList = new ArrayList<SysMsgInfo>();
                    for (com.velravik.video.sdk.platform.response.v4.GetSysPushListResponse resInfo : pushResList) {
                        SysMsgInfo info = new SysMsgInfo();
                        info.setCreateTime(resInfo.create_time);
                        info.setDeviceId(resInfo.device_id);
                        info.setId(resInfo.id);
                        info.setMsgBody(resInfo.msg_body);
                        // Any nonzero is_read counts as read.
                        info.setRead(resInfo.is_read == 0 ? false : true);
                        // msg_type is mapped through SysMsgType.getType, not PushMsgType.
                        info.setSysMsgType(SysMsgType.getType(resInfo.msg_type));
                        infoList.add(info);
                    }
                    if (resultHandler != null) {
                        resultHandler.onSuccess(new GetSysPushListResult(requestId, infoList));
                    }
                } else {
                    // The session error state is updated before the caller's failure callback, as
                    // in the other login-checked calls.
                    catchSessionErrorState(data.code);
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new GetSysPushListResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetSysPushListResult(requestId),
                        resultHandler, this, e);
            }
        });
        return true;
    }

}
