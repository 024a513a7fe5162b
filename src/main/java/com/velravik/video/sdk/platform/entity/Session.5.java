package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;

import com.velravik.video.comm.constant.AlarmLevel;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.comm.entity.PushMsg;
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
import com.velravik.video.sdk.platform.constant.CollectionType;
import com.velravik.video.sdk.platform.constant.RecordType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.DeviceRomCheckRequest;
import com.velravik.video.sdk.platform.request.GetPushListRequest;
import com.velravik.video.sdk.platform.request.GetPushListV2Request;
import com.velravik.video.sdk.platform.request.PushSetReadRequest;
import com.velravik.video.sdk.platform.request.RecordListRequest;
import com.velravik.video.sdk.platform.request.UserGetLikeRequest;
import com.velravik.video.sdk.platform.request.UserSetLikeRequest;
import com.velravik.video.sdk.platform.response.DeviceRomCheckResponse;
import com.velravik.video.sdk.platform.response.GetPushListResponse;
import com.velravik.video.sdk.platform.response.GetPushListV2Response;
import com.velravik.video.sdk.platform.response.RecordListResponse;
import com.velravik.video.sdk.platform.response.UserGetLikeResponse;
import com.velravik.video.sdk.platform.result.CheckDeviceRomVersionResult;
import com.velravik.video.sdk.platform.result.GetDeviceCollectionListResult;
import com.velravik.video.sdk.platform.result.GetPushMsgListResult;
import com.velravik.video.sdk.platform.result.GetPushMsgListV2Result;
import com.velravik.video.sdk.platform.result.GetVideoRecordListResult;
import com.velravik.video.sdk.platform.result.SetDeviceCollectionResult;
import com.velravik.video.sdk.platform.result.SetPushMsgReadResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Client for the platform's push-message, device-favourite, ROM-check and record-list calls, all
 * posted as JSON bodies to SERVER. Each asynchronous method checks its arguments, then the login
 * state, and only then sends. Every outcome is reported through the optional handler, and any
 * handler argument may be null.
 */
public class Session {

    /**
     * 服务器地址 http
     */
    static String SERVER = SERVER_PATH;


    /**
     * Fetches one page of push messages for a device. It returns true only when the request has
     * been handed to the async executor. A false return means the handler, if given, has already
     * been called synchronously with ParameterException or LoginStatusError.
     */
    public boolean getPushMsgList(final int requestId, String deviceId, int startIndex,
                                  int pageSize, final PlatformResultHandler handler) {
        boolean sendOut = false;
        // Paging is 1-based here, so a startIndex or pageSize of 0 or below is rejected before the
        // login check and nothing is sent.
        if (startIndex < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetPushMsgListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetPushMsgListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                // A null deviceId is sent as an empty string rather than as null in the JSON body.
                if (deviceId == null) {
                    deviceId = "";
                }
                // Each call builds its own Request and executor, so concurrent calls never share
                // request state.
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(new GetPushListRequest(requestId, deviceId, startIndex, pageSize)));

                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        // Only code 0 counts as success. Any other code goes to
                        // onCommandExecFailure with that code and an empty result.
                        if (result.code == 0) {
                            // When there is no handler the body is not parsed at all, because
                            // there is nobody to receive it.
                            if (handler != null) {
                                List<GetPushListResponse> pushMsgResponses = result.getBodyAsList(GetPushListResponse.class);
                                List<PushMsg> pushMsgs = new ArrayList<>();
                                for (GetPushListResponse getPushListResponse : pushMsgResponses) {
                                    PushMsg pushMsg = new PushMsg();
                                    pushMsg.setDeviceId(getPushListResponse.device_id);
                                    pushMsg.setMsgId(String.valueOf(getPushListResponse.msg_id));
                                    pushMsg.setMsgType(PushMsgType.getMsgType(getPushListResponse.msg_type));
                                    pushMsg.setMsgTitle(getPushListResponse.msg_title);
                                    pushMsg.setMsgBody(getPushListResponse.msg_body);
                                    // The server flags are integers, and only the exact value 1
                                    // maps to true. Zero, 2 or any other value maps to false.
                                    pushMsg.setHasAttachment(getPushListResponse.att_flag == 1);
                                    pushMsg.setAttType(getPushListResponse.att_type);
                                    pushMsg.setAttPath(getPushListResponse.att_path);
                                    pushMsg.setHasRecord(getPushListResponse.record_flag == 1);
                                    // The multiply is done in long arithmetic, so a large seconds
                                    // value cannot overflow int. For example, 1500000000 s becomes
                                    // 1500000000000 ms.
                                    pushMsg.setRecordStartTime(getPushListResponse.start_time * 1000L); // seconds to millis
                                    pushMsg.setRecordTimeLen(getPushListResponse.time_len);
                                    pushMsg.setRecordSite(RecordStoreSite.getRecordStoreSite(getPushListResponse.save_site));
                                    pushMsg.setRecordPath(getPushListResponse.save_path);
                                    // The create time is passed through as received, without the
                                    // seconds-to-millis scaling applied to the record start and
                                    // alarm times.
                                    pushMsg.setCreateTime(getPushListResponse.create_time);
                                    pushMsg.setAlarmTime(getPushListResponse.alarm_time * 1000L);
                                    pushMsg.setAlarmLevel(AlarmLevel.getAlarmLevel(getPushListResponse.alarm_level));
                                    pushMsg.setAlarmDeviceId(getPushListResponse.alarm_raw_deviceid);
                                    pushMsg.setRead(getPushListResponse.is_read == 1);

                                    pushMsgs.add(pushMsg);
                                }
                                // result.count is the count reported by the server response and is
                                // passed through unchanged. It is not the size of pushMsgs.
                                handler.onSuccess(new GetPushMsgListResult(requestId, pushMsgs, result.count));
                            }
                        } else {
                            // The session error state is updated before the handler runs, so a
                            // handler that inspects the login state sees the result of this error
                            // code.
                            catchSessionErrorState(result.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetPushMsgListResult(requestId), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException exception, Response response) {

                        // Transport failures do not go straight to the handler. The request, a
                        // fresh empty result, the caller's handler and this response handler are
                        // all passed to handlePortsUnreachException with the exception.
                        handlePortsUnreachException(request, new GetPushMsgListResult(requestId), handler, this, exception);

                    }
                });
                // True means "queued", not "succeeded". The real outcome arrives later through the
                // handler.
                sendOut = true;
            }
        }
        return sendOut;
    }

    /**
     * Time-window variant of the push-message query. It uses the same return and handler rules as
     * getPushMsgList.
     */
    public boolean getPushMsgListV2(final int requestId, String deviceId, long startTime,
                                    long endTime, final int size, final PlatformResultHandler handler) {
        boolean sendOut = false;
        // Only negative times are rejected. Zero is accepted, endTime is not required to be at or
        // after startTime, and size is sent without any check.
        if (startTime < 0 || endTime < 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetPushMsgListV2Result(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetPushMsgListV2Result(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
                sendOut = false;
            } else {
                if (deviceId == null) {
                    deviceId = "";
                }
                final Request request = new Request(SERVER);
                GetPushListV2Request getPushListV2Request = new GetPushListV2Request(requestId, deviceId, startTime, endTime, size);
                request.setHttpBody(new JsonBody(getPushListV2Request));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (result.code == 0) {
                            if (handler != null) {
                                List<GetPushListV2Response> pushMsgResponses = result.getBodyAsList(GetPushListV2Response.class);
                                List<PushMsg> pushMsgs = new ArrayList<>();
                                for (GetPushListV2Response response1: pushMsgResponses) {
                                    PushMsg pushMsg = new PushMsg();
                                    pushMsg.setDeviceId(response1.device_id);
                                    pushMsg.setMsgId(String.valueOf(response1.msg_id));
                                    pushMsg.setMsgType(PushMsgType.getMsgType(response1.msg_type));
                                    pushMsg.setMsgTitle(response1.msg_title);
                                    pushMsg.setMsgBody(response1.msg_body);
                                    pushMsg.setHasAttachment(response1.att_flag == 1);
                                    pushMsg.setAttType(response1.att_type);
                                    pushMsg.setAttPath(response1.att_path);
                                    pushMsg.setHasRecord(response1.record_flag == 1);
                                    // Same seconds-to-millis scaling as the record start time in
                                    // getPushMsgList. The long multiply avoids int overflow.
                                    pushMsg.setRecordStartTime(response1.start_time * 1000L); // to millsec.
                                    pushMsg.setRecordTimeLen(response1.time_len);
                                    pushMsg.setRecordSite(RecordStoreSite.getRecordStoreSite(response1.save_site));
                                    pushMsg.setRecordPath(response1.save_path);
                                    pushMsg.setCreateTime(response1.create_time);
                                    pushMsg.setAlarmTime(response1.alarm_time * 1000L); //to millisec
                                    pushMsg.setAlarmLevel(AlarmLevel.getAlarmLevel(response1.alarm_level));
                                    // The V2 response names this field alarm_rawdevice, unlike
                                    // alarm_raw_deviceid in the V1 response.
                                    pushMsg.setAlarmDeviceId(response1.alarm_rawdevice);
                                    pushMsg.setRead(response1.is_read == 1);
                                    pushMsg.setPushId(response1.push_id);
                                    // The reporter and door-bell fields are copied only for
                                    // VISITOR messages. For every other type they are left at the
                                    // PushMsg defaults, even if the server sent values.
                                    if (pushMsg.getMsgType() == PushMsgType.VISITOR){
                                        pushMsg.setReporterAcc(response1.reporter_name);
                                        pushMsg.setReporterAccLikeName(response1.reporter_like_name);
                                        pushMsg.setReporterAccRemark(response1.reporter_remark);
                                        pushMsg.setDoorBellAction(response1.state);
                                    }
                                    pushMsgs.add(pushMsg);
                                }
                                handler.onSuccess(new GetPushMsgListV2Result(requestId, pushMsgs, result.count));
                            }
                        } else {
                            catchSessionErrorState(result.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetPushMsgListV2Result(requestId), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException exception, Response response) {
                        handlePortsUnreachException(request, new GetPushMsgListV2Result(requestId), handler, this, exception);
                    }
                });
                sendOut = true;
            }
        }
        return sendOut;
    }

    /**
     * Marks one push message as read. msgId must parse as a non-negative int.
     */
    public boolean setPushMsgRead(final int requestId, String msgId, final PlatformResultHandler handler) {
        boolean sendOut = false;
        // -1 is the sentinel for an unusable id. A null, non-numeric or out-of-int-range msgId
        // leaves it at -1 and ends in ParameterException. A negative number that parses also
        // fails, while 0 is accepted.
        int msgIdInt = -1;
        try {
            msgIdInt = Integer.parseInt(msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msgIdInt < 0) {
            if (handler != null) {
                handler.onOtherFailure(new SetPushMsgReadResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new SetPushMsgReadResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(new PushSetReadRequest(requestId, msgIdInt)));

                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (result.code == 0) {
                            if (handler != null) {
                                handler.onSuccess(new SetPushMsgReadResult(requestId));
                            }
                        } else {
                            catchSessionErrorState(result.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new SetPushMsgReadResult(requestId), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException exception, Response response) {

                        handlePortsUnreachException(request, new SetPushMsgReadResult(requestId), handler, this, exception);

                    }
                });
                sendOut = true;
            }
        }
        return sendOut;
    }

    /**
     * Sends the CollectionType's number for deviceId. The meaning of each number is defined by
     * CollectionType.
     */
    public boolean setDeviceCollection(final int requestId, String deviceId, CollectionType type,
                                       final PlatformResultHandler handler) {
        boolean sendOut = false;
        // TextUtils.isEmpty treats both null and "" as missing. A null type is also rejected here,
        // before type.getNum() could be reached.
        if (TextUtils.isEmpty(deviceId) || type == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetDeviceCollectionResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new SetDeviceCollectionResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {

                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(new UserSetLikeRequest(requestId, deviceId, type.getNum())));

                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (result.code == 0) {
                            if (handler != null) {
                                handler.onSuccess(new SetDeviceCollectionResult(requestId));
                            }
                        } else {
                            catchSessionErrorState(result.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new SetDeviceCollectionResult(requestId), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException exception, Response response) {

                        handlePortsUnreachException(request, new SetDeviceCollectionResult(requestId), handler, this, exception);

                    }
                });
                sendOut = true;
            }
        }
        return sendOut;
    }

    /**
     * Fetches one page of favourite device ids. It uses the same 1-based paging rule and return
     * contract as getPushMsgList.
     */
    public boolean getDeviceCollectionList(final int requestId, int startIndex, int pageSize,
                                           final PlatformResultHandler handler) {
        boolean sendOut = false;
        if (startIndex < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceCollectionListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceCollectionListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {

                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(new UserGetLikeRequest(requestId, startIndex, pageSize)));

                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (result.code == 0) {
                            if (handler != null) {
                                List<UserGetLikeResponse> responses = result.getBodyAsList(UserGetLikeResponse.class);
                                List<String> collectionDeviceIds = new ArrayList<>();
                                for (UserGetLikeResponse userGetLikeResponse : responses) {
                                    // Only device_id is kept from each entry, so the handler
                                    // receives plain id strings in server order.
                                    collectionDeviceIds.add(userGetLikeResponse.device_id);
                                }
                                handler.onSuccess(new GetDeviceCollectionListResult(requestId, collectionDeviceIds, result.count));
                            }
                        } else {
                            catchSessionErrorState(result.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetDeviceCollectionListResult(requestId), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException exception, Response response) {

                        handlePortsUnreachException(request, new GetDeviceCollectionListResult(requestId), handler, this, exception);

                    }
                });
                sendOut = true;
            }
        }
        return sendOut;
    }

    /**
     * Asynchronous ROM-version check for a batch of devices. A null or empty list is rejected
     * together with the paging rules.
     */
    public boolean checkDeviceRomVersion(final int requestId, List<String> deviceIds, int startIndex,
                                         int pageSize, final PlatformResultHandler handler) {
        boolean sendOut = false;
        if (deviceIds == null || deviceIds.isEmpty() || startIndex < 1 || pageSize < 1) {
            if (handler != null) {
                // The parameter-failure result carries the caller's deviceIds, even when the list
                // is null or empty.
                handler.onOtherFailure(new CheckDeviceRomVersionResult(requestId, deviceIds), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    // Unlike the other failures in this method, the login-failure result is built
                    // without deviceIds.
                    handler.onOtherFailure(new CheckDeviceRomVersionResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {

                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(new DeviceRomCheckRequest(requestId, deviceIds, startIndex, pageSize)));

                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (result.code == 0) {
                            if (handler != null) {
                                List<DeviceRomCheckResponse> romCheckResponses = result.getBodyAsList(DeviceRomCheckResponse.class);
                                List<RomCheckInfo> romCheckInfos = new ArrayList<>();
                                for (DeviceRomCheckResponse deviceRomCheckResponse : romCheckResponses) {
                                    RomCheckInfo romCheckInfo = new RomCheckInfo();
                                    romCheckInfo.setChangeLog(deviceRomCheckResponse.change_log);
                                    romCheckInfo.setCreateTime(deviceRomCheckResponse.create_time);
                                    romCheckInfo.setDeviceId(deviceRomCheckResponse.device_id);
                                    // Only rom_status equal to 1 counts as an available update.
                                    romCheckInfo.setHasUpdate(deviceRomCheckResponse.rom_status == 1);
                                    romCheckInfo.setNewestRomVersion(deviceRomCheckResponse.rom_ver);
                                    romCheckInfo.setCurrentRomVersion(deviceRomCheckResponse.rom_cur_ver);
                                    romCheckInfo.setDownloadUrl(deviceRomCheckResponse.down_url);
                                    romCheckInfo.setFileMd5(deviceRomCheckResponse.rom_md5);
                                    romCheckInfos.add(romCheckInfo);
                                }
                                // deviceIds is the caller's list object, passed on into the result
                                // as given.
                                handler.onSuccess(new CheckDeviceRomVersionResult(requestId, deviceIds, romCheckInfos, result.count));
                            }
                        } else {
                            catchSessionErrorState(result.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new CheckDeviceRomVersionResult(requestId, deviceIds), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException exception, Response response) {
                        handlePortsUnreachException(request, new CheckDeviceRomVersionResult(requestId, deviceIds), handler, this, exception);
                    }
                });
                sendOut = true;
            }
        }
        return sendOut;
    }

    /**
     * Blocking counterpart of checkDeviceRomVersion. The HTTP call runs on the calling thread, and
     * Android forbids network access on the main thread. It never returns null; every failure path
     * returns a result built with -1.
     */
    public CheckDeviceRomVersionResult checkDeviceRomVersion(final int requestId, List<String> deviceIds,
                                         int startIndex, int pageSize) {
        CheckDeviceRomVersionResult result = null;
        // Bad arguments and a missing login both produce the same -1 result, so callers cannot
        // tell these two cases apart.
        if (deviceIds == null || deviceIds.isEmpty() || startIndex < 1 || pageSize < 1) {
            result = new CheckDeviceRomVersionResult(requestId, deviceIds, -1);
        } else {
            if (!isSessionLogin()) {
                result = new CheckDeviceRomVersionResult(requestId, deviceIds, -1);
            } else {

                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(new DeviceRomCheckRequest(requestId, deviceIds, startIndex, pageSize)));

                // This path uses VelravikHttpClient directly instead of HttpAsyncExecutor, so
                // handlePortsUnreachException is not involved in this path.
                VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
                Response response = client.execute(request);
                // A null response and an unsuccessful response both collapse to -1.
                if (response != null && response.isSuccess()) {
                    BaseResponse baseResult = response.getObject(BaseResponse.class);
                    // A non-zero server code also becomes -1. The actual code is dropped, and
                    // catchSessionErrorState is not called here, unlike in the asynchronous
                    // version.
                    if (baseResult.code == 0) {
                        List<DeviceRomCheckResponse> romCheckResponses = baseResult.getBodyAsList(DeviceRomCheckResponse.class);
                        List<RomCheckInfo> romCheckInfos = new ArrayList<>();
                        for (DeviceRomCheckResponse deviceRomCheckResponse : romCheckResponses) {
                            RomCheckInfo romCheckInfo = new RomCheckInfo();
                            romCheckInfo.setChangeLog(deviceRomCheckResponse.change_log);
                            romCheckInfo.setCreateTime(deviceRomCheckResponse.create_time);
                            romCheckInfo.setDeviceId(deviceRomCheckResponse.device_id);
                            romCheckInfo.setHasUpdate(deviceRomCheckResponse.rom_status == 1);
                            romCheckInfo.setNewestRomVersion(deviceRomCheckResponse.rom_ver);
                            romCheckInfo.setCurrentRomVersion(deviceRomCheckResponse.rom_cur_ver);
                            romCheckInfo.setDownloadUrl(deviceRomCheckResponse.down_url);
                            romCheckInfo.setFileMd5(deviceRomCheckResponse.rom_md5);
                            romCheckInfos.add(romCheckInfo);
                        }
                        result = new CheckDeviceRomVersionResult(requestId, deviceIds, romCheckInfos, baseResult.count);
                    } else {
                        result = new CheckDeviceRomVersionResult(requestId, deviceIds, -1);
                    }
                } else {
                    result = new CheckDeviceRomVersionResult(requestId, deviceIds, -1);
                }
            }
        }
        return result;
    }

    /**
     * Fetches one page of stored video records for a device channel. Channel 0 is accepted and
     * only negative channels are rejected.
     */
    public boolean getVideoRecordList(final int requestId, String deviceId, int channelId,
                                      int startIndex, int pageSize, final PlatformResultHandler handler) {
        boolean sendOut = false;
        // The deviceId, channel and paging checks all happen before the login check, so bad
        // arguments are reported even when logged out.
        if (TextUtils.isEmpty(deviceId) || channelId < 0 || startIndex < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetVideoRecordListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetVideoRecordListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(new RecordListRequest(requestId, deviceId, channelId, startIndex, pageSize)));

                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (result.code == 0) {
                            if (handler != null) {
                                List<RecordListResponse> recordListRespons = result.getBodyAsList(RecordListResponse.class);
                                List<VideoRecordInfo> videoRecordInfos = new ArrayList<>();
                                for (RecordListResponse recordListResponse : recordListRespons) {
                                    VideoRecordInfo videoRecordInfo = new VideoRecordInfo();
                                    videoRecordInfo.setDeviceId(recordListResponse.device_id);
                                    videoRecordInfo.setChannel(recordListResponse.chan_no);
                                    videoRecordInfo.setSite(RecordStoreSite.getRecordStoreSite(recordListResponse.save_site));
                                    videoRecordInfo.setPath(recordListResponse.save_path);
                                    videoRecordInfo.setSize(recordListResponse.record_size);
                                    videoRecordInfo.setType(RecordType.getRecordType(recordListResponse.record_type));
                                    // The record start time is stored exactly as the server sent
                                    // it. Unlike push messages, it is not multiplied by 1000.
                                    videoRecordInfo.setStartTime(recordListResponse.start_time);
                                    videoRecordInfo.setLength(recordListResponse.time_len);
                                    videoRecordInfos.add(videoRecordInfo);
                                }
                                handler.onSuccess(new GetVideoRecordListResult(requestId, videoRecordInfos, result.count));
                            }
                        } else {
                            catchSessionErrorState(result.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetVideoRecordListResult(requestId), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException exception, Response response) {

                        handlePortsUnreachException(request, new GetVideoRecordListResult(requestId), handler, this, exception);

                    }
                });
                // Same contract as the other asynchronous methods: true means sent, and the result
                // or failure comes through the handler.
                sendOut = true;
            }
        }
        return sendOut;
    }

}
