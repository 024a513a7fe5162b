package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;

import com.velravik.video.comm.constant.AlarmLevel;
import com.velravik.video.comm.constant.DoorbellAction;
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
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.PowerSupply;
import com.velravik.video.sdk.platform.constant.SensorIdLegitimacy;
import com.velravik.video.sdk.platform.constant.SwitchState;
import com.velravik.video.sdk.platform.constant.WorkState;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.GetStatisticalInfoRequest;
import com.velravik.video.sdk.platform.request.HomeLifeDeviceStatetRequest;
import com.velravik.video.sdk.platform.request.PushMsgAdvListRequest;
import com.velravik.video.sdk.platform.request.ReportDoorBellStateRequest;
import com.velravik.video.sdk.platform.request.SensorCheckIsAddedRequest;
import com.velravik.video.sdk.platform.request.SensorDeviceListRequest;
import com.velravik.video.sdk.platform.response.GetStatisticalInfoResponse;
import com.velravik.video.sdk.platform.response.HomeLifeDeviceStateResponse;
import com.velravik.video.sdk.platform.response.PushMsgAdvListResponse;
import com.velravik.video.sdk.platform.response.SensorCheckIsAddedRespones;
import com.velravik.video.sdk.platform.response.SensorDeviceListResponse;
import com.velravik.video.sdk.platform.result.GetCentralSubDeviceListResult;
import com.velravik.video.sdk.platform.result.GetDeviceStatisticalInfoResult;
import com.velravik.video.sdk.platform.result.GetHomeLifeDeviceInfoResult;
import com.velravik.video.sdk.platform.result.GetSensorAddStateResult;
import com.velravik.video.sdk.platform.result.GetSensorDevicePushListResult;
import com.velravik.video.sdk.platform.result.ReportDoorBellActionResult;
import java.util.ArrayList;
import java.util.List;

public class Session {

    static String userId;

    static String SERVER = Session.SERVER_PATH;

    /**
     * Asynchronous query of statistics for the given devices. The boolean return only says whether
     * the request was queued. The outcome always arrives through resultHandler, which may be null.
     */
    public boolean getDeviceStatisticalInfo(int cookie, List<String> deviceIds, PlatformResultHandler resultHandler) {
        boolean retValue = true;
        // Rejects a null or empty id list before any network work. The handler gets a
        // ParameterException with the caller's cookie, and the method returns false.
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDeviceStatisticalInfoResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        // Checked after the parameters, so a bad argument is reported as ParameterException even
        // when the session is also logged out.
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDeviceStatisticalInfoResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // Every call posts to the same SERVER endpoint. The operation is chosen only by the
        // request object serialized into the JSON body.
        final Request request = new Request(SERVER);
        GetStatisticalInfoRequest req = new GetStatisticalInfoRequest(cookie, deviceIds);
        request.setHttpBody(new JsonBody(req));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        // Final copies let the anonymous callback capture the handler and cookie. The cookie comes
        // back in every result so the caller can match replies to requests.
        final PlatformResultHandler handler = resultHandler;
        final int requestId = cookie;
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                // Code 0 means the server accepted the command. When no handler is set, the body
                // is not parsed at all.
                if (data.code == 0) {
                    if (handler != null) {
                        List<GetStatisticalInfoResponse> infoResps = data.getBodyAsList(GetStatisticalInfoResponse.class);
                        List<StatisticalInfo> infos = new ArrayList<>();
                        for (GetStatisticalInfoResponse r : infoResps){
                            StatisticalInfo i = new StatisticalInfo();
                            i.setDeviceId(r.device_id);
                            i.setCenterDeviceId(r.center_device_id);
                            i.setAbnormalMsg(r.abnormal_msg);
                            // locking_num is stored as the no-response count. The response field
                            // name and the setter name differ.
                            i.setNoResponseNum(r.locking_num);
                            i.setUnlockingNum(r.unlocking_num);
                            i.setRefuseNum(r.refuse_num);
                            infos.add(i);
                        }
                        // data.count is passed through as reported by the server, next to the list
                        // built here.
                        handler.onSuccess(new GetDeviceStatisticalInfoResult(requestId, infos, data.count));
                    }
                } else {
                    // Runs before the handler check, so session error codes are processed even
                    // when nobody listens for the result.
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceStatisticalInfoResult(requestId), data.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Transport failures go to the shared handler together with the request and this
                // callback. The result object carries only the cookie.
                handlePortsUnreachException(request, new GetDeviceStatisticalInfoResult(requestId), handler, this, e);
            }
        });

        // True here only means the request was handed to the executor, not that it succeeded.
        return retValue;
    }
    
    /**
     * Synchronous form. It blocks the calling thread until the HTTP exchange finishes, and its
     * results always carry cookie 0. It does not check the arguments or the login state before
     * sending.
     */
    public GetDeviceStatisticalInfoResult getDeviceStatisticalInfo(List<String> deviceIds) {
        GetDeviceStatisticalInfoResult result;
        
        final Request request = new Request(SERVER);
        GetStatisticalInfoRequest req = new GetStatisticalInfoRequest(0, deviceIds);
        request.setHttpBody(new JsonBody(req));
        
        VelravikHttpClient syn = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        Response res = syn.execute(request);
        // A null response and an unsuccessful one both give code -1. The exception is null when
        // there is no response object.
        if (res != null && res.isSuccess()) {
            BaseResponse data = res.getObject(BaseResponse.class);
            if (data.code == 0) {
                List<GetStatisticalInfoResponse> infoResps = data.getBodyAsList(GetStatisticalInfoResponse.class);
                // A success code with a body that cannot be read as a list is also reported as -1,
                // carrying the response's exception.
                if (infoResps != null) {
                    List<StatisticalInfo> infos = new ArrayList<>();
                    for (GetStatisticalInfoResponse r : infoResps){
                        StatisticalInfo i = new StatisticalInfo();
                        i.setDeviceId(r.device_id);
                        i.setCenterDeviceId(r.center_device_id);
                        i.setAbnormalMsg(r.abnormal_msg);
                        i.setNoResponseNum(r.locking_num);
                        i.setUnlockingNum(r.unlocking_num);
                        i.setRefuseNum(r.refuse_num);
                        infos.add(i);
                    }
                    result = new GetDeviceStatisticalInfoResult(0, infos, data.count);   
                } else {
                    result = new GetDeviceStatisticalInfoResult(0, -1, res.getException());
                }
            } else {
                catchSessionErrorState(data.code);
                // A server-side failure returns the server's code with no exception attached.
                result = new GetDeviceStatisticalInfoResult(0, data.code, null);
            }
        } else {
            result = new GetDeviceStatisticalInfoResult(0, -1, res != null ? res.getException() : null);
        }

        return result;
    }
    
    /**
     * Paged query of sub-devices under central devices. Page and pageSize must both be at least 1,
     * so paging starts at page 1.
     */
    public boolean getCentralSubDeviceList(int cookie, List<String> deviceIds, int page, int pageSize, PlatformResultHandler resultHandler) {
        boolean retValue = true;
        if (deviceIds == null || deviceIds.isEmpty() || page < 1 || pageSize < 1) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetCentralSubDeviceListResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetCentralSubDeviceListResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        SensorDeviceListRequest req = new SensorDeviceListRequest(cookie, deviceIds, page, pageSize);
        request.setHttpBody(new JsonBody(req));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        final PlatformResultHandler handler = resultHandler;
        final int requestId = cookie;
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (data.code == 0) {
                    if (handler != null) {
                        List<SensorDeviceListResponse> subDevices = data.getBodyAsList(SensorDeviceListResponse.class);
                        List<CentralSubDeviceInfo> list = new ArrayList<>();
                        for (SensorDeviceListResponse subDevice : subDevices) {
                            CentralSubDeviceInfo info = new CentralSubDeviceInfo();
                            info.setDeviceId(subDevice.device_id);
                            info.setCenterDeviceId(subDevice.center_device_id);
                            info.setDeviceName(subDevice.device_name);
                            // The numeric state is mapped through WorkState. Callers never see the
                            // raw value.
                            info.setWorkState(WorkState.getWorkState(subDevice.state));
                            list.add(info);
                        }
                        // data.count is passed on as the server reports it, so callers can page
                        // through the rest.
                        handler.onSuccess(new GetCentralSubDeviceListResult(requestId, list, data.count));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetCentralSubDeviceListResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new GetCentralSubDeviceListResult(requestId), handler, this, e);
            }
        });

        return retValue;
    }
    
    /**
     * Single-id convenience form. A null or empty centerDeviceId leaves the list null, which the
     * main overload reports as ParameterException.
     */
    public boolean getCentralSubDeviceList(int cookie, String centerDeviceId, int page, int pageSize, PlatformResultHandler resultHandler) {
        List<String> deviceIds = null;
        if(!TextUtils.isEmpty(centerDeviceId)){
            deviceIds = new ArrayList<String>();
            deviceIds.add(centerDeviceId);
        }
        return getCentralSubDeviceList(cookie, deviceIds, page, pageSize, resultHandler);
    }

    /**
     * Blocking form of the sub-device query, applying the same paging rules. Invalid arguments
     * return code -1 with a ParameterException and make no request.
     */
    public GetCentralSubDeviceListResult getCentralSubDeviceList(List<String> dids, int page, int pageSize) {
        GetCentralSubDeviceListResult result;
        if (dids == null || dids.size() == 0 || page < 1 || pageSize < 1) {
            result = new GetCentralSubDeviceListResult(0, -1, 
                    new HttpClientException(HttpClientException.ClientException.ParameterException));
            return result;
        }
        
        final Request request = new Request(SERVER);
        SensorDeviceListRequest req = new SensorDeviceListRequest(0, dids, page, pageSize);
        request.setHttpBody(new JsonBody(req));
        
        VelravikHttpClient syn = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        Response res = syn.execute(request);
        if (res.isSuccess()) {
            BaseResponse data = res.getObject(BaseResponse.class);
            if (data.code == 0) {
                List<SensorDeviceListResponse> subDevices = data.getBodyAsList(SensorDeviceListResponse.class);
                List<CentralSubDeviceInfo> cams = new ArrayList<>();
                for (SensorDeviceListResponse subDevice : subDevices) {
                    CentralSubDeviceInfo info = new CentralSubDeviceInfo();
                    info.setDeviceId(subDevice.device_id);
                    info.setCenterDeviceId(subDevice.center_device_id);
                    info.setDeviceName(subDevice.device_name);
                    info.setWorkState(WorkState.getWorkState(subDevice.state));
                    cams.add(info);
                }
                result = new GetCentralSubDeviceListResult(0, cams, data.count);
            } else {
                catchSessionErrorState(data.code);
                result = new GetCentralSubDeviceListResult(0, data.code, null);
            }
        } else {
            // Transport failures map to code -1 with the response's exception.
            result = new GetCentralSubDeviceListResult(0, -1, res.getException());
        }

        return result;
    }

    /**
     * Asynchronous query of live state for home-life devices such as sensors, switches and lights.
     * An empty or null id list is rejected.
     */
    public boolean getHomeLifeDeviceInfo(int cookie, List<String> deviceIds, PlatformResultHandler resultHandler) {
        boolean retValue = true;
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetHomeLifeDeviceInfoResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetHomeLifeDeviceInfoResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        HomeLifeDeviceStatetRequest req = new HomeLifeDeviceStatetRequest(cookie, deviceIds);
        request.setHttpBody(new JsonBody(req));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        final PlatformResultHandler handler = resultHandler;
        final int requestId = cookie;
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (data.code == 0) {
                    if (handler != null) {
                        List<HomeLifeDeviceStateResponse> devices = data.getBodyAsList(HomeLifeDeviceStateResponse.class);
                        List<DeviceHomeLifeInfo> infos = new ArrayList<>();
                        for (HomeLifeDeviceStateResponse d : devices){
                            DeviceHomeLifeInfo info = new DeviceHomeLifeInfo();
                            info.setDeviceId(d.device_id);
                            info.setCenterDeviceId(d.center_device_id);
                            // The online type is set first because the work state below depends on
                            // it.
                            info.setOnlineType(OnlineType.getOnlineType(d.status));
                            // an offline device reports no work state of its own
                            if(info.getOnlineType() == OnlineType.OFFLINE){
                                info.setWorkStatus(WorkState.OFFLINE);
                            }else{
                                info.setWorkStatus(WorkState.getWorkState(d.work_status));
                            }
                            info.setLinkQualit(d.link_status);
                            info.setDeviceStatus(d.device_status);
                            // Only the value 1 counts as having a battery. Any other value,
                            // including 0, gives false.
                            info.setHasBattery(d.has_battery == 1 ? true :false);
                            info.setPowerSupply(PowerSupply.getPowerSupply(d.battery_flag));
                            info.setBatteryElectricity(d.capacity);
                            // on_time is scaled by 1000, so 90 becomes 90000. The long literal
                            // makes the product a long, so large values do not overflow int.
                            info.setBatteryRestTime(d.on_time*1000L);
                            info.setBatteryCapacity(d.battery_capacity);
                            info.setHumidityAbsolute(d.abs_humidity);
                            info.setHumidityRelative(d.pha_humidity);
                            info.setAirQuality(d.air_quality);
                            info.setPm10(d.pm10);
                            info.setPm2_5(d.pm25);
                            info.setNo2(d.no2);
                            info.setSo2(d.so2);
                            info.setO3(d.o3);
                            info.setCo(d.co);
                            // The switch and light fields are copied for every device. Devices
                            // that lack them carry whatever defaults the response holds.
                            info.setSwitchState(SwitchState.getSwitchState(d.switch_status));
                            info.setSwitchCurrentPower(d.power);
                            info.setLightBrightness(d.brightness);
                            info.setLightColorRed(d.color_r);
                            info.setLightColorGreen(d.color_g);
                            info.setLightColorBlue(d.color_b);
                            infos.add(info);
                        }
                        handler.onSuccess(new GetHomeLifeDeviceInfoResult(requestId, infos));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetHomeLifeDeviceInfoResult(requestId), data.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new GetHomeLifeDeviceInfoResult(requestId), handler, this, e);
            }
        });

        return retValue;
    }

    /**
     * Asks whether each sensor id has already been added, and by whom. Sends one request for the
     * whole list.
     */
    public boolean getSensorAddState(int cookie, List<String> sensorDeviceIds, PlatformResultHandler resultHandler) {
        boolean retValue = true;
        if (sensorDeviceIds == null || sensorDeviceIds.isEmpty()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetSensorAddStateResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetSensorAddStateResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        SensorCheckIsAddedRequest req = new SensorCheckIsAddedRequest(cookie, sensorDeviceIds);
        request.setHttpBody(new JsonBody(req));

        HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
        final PlatformResultHandler handler = resultHandler;
        final int requestId = cookie;
        asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (data.code == 0) {
                    if (handler != null) {
                        List<SensorCheckIsAddedRespones> stateResps = data.getBodyAsList(SensorCheckIsAddedRespones.class);
                        List<SensorAddState> result = new ArrayList<>();
                        for(SensorCheckIsAddedRespones stateResp : stateResps){
                            SensorAddState state = new SensorAddState();
                            state.setDeviceId(stateResp.device_id);
                            // is_added and state are mapped through AddType and
                            // SensorIdLegitimacy, so callers get the enum values, not the raw
                            // numbers.
                            state.setAddType(AddType.getAddType(stateResp.is_added));
                            state.setCenterDeviceId(stateResp.center_device_id);
                            state.setOwnerName(stateResp.owner_name);
                            state.seteSensorIdLegitimacy(SensorIdLegitimacy.getSensorIdLegitimacy(stateResp.state));
                            result.add(state);
                        }
                        handler.onSuccess(new GetSensorAddStateResult(requestId, result, data.count));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetSensorAddStateResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new GetSensorAddStateResult(requestId), handler, this, e);
            }
        });

        return retValue;
    }

    /**
     * Reports the user's action on a doorbell push. Needs a non-empty pushId and a non-null
     * action.
     */
    public boolean reportDoorBellAction(int cookie, String pushId, DoorbellAction act, PlatformResultHandler resultHandler) {
        boolean retValue = true;
        if (TextUtils.isEmpty(pushId) || act == null) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new ReportDoorBellActionResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new ReportDoorBellActionResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        // The shared static userId is sent along, so this reports for whichever user the session
        // currently holds.
        ReportDoorBellStateRequest req = new ReportDoorBellStateRequest(cookie, pushId, userId, act.getNum());
        request.setHttpBody(new JsonBody(req));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        final PlatformResultHandler handler = resultHandler;
        final int requestId = cookie;
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (data.code == 0) {
                    if (handler != null) {
                        // The success result carries only the cookie. The server body is not read.
                        handler.onSuccess(new ReportDoorBellActionResult(requestId));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new ReportDoorBellActionResult(requestId), data.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new ReportDoorBellActionResult(requestId), handler, this, e);
            }
        });

        return retValue;
    }

    /**
     * Paged list of push messages for a sensor device. Only the paging is validated here;
     * centerDeviceId and deviceId are passed on as given, null included.
     */
    public boolean getSensorDevicePushList(int cookie, String centerDeviceId, String deviceId, int page, int pageSize,
            PlatformResultHandler resultHandler) {
        boolean retValue = true;
        if (page < 1 || pageSize < 1) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetSensorDevicePushListResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetSensorDevicePushListResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        PushMsgAdvListRequest req = new PushMsgAdvListRequest(cookie, centerDeviceId, deviceId, page, pageSize);
        request.setHttpBody(new JsonBody(req));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        final PlatformResultHandler handler = resultHandler;
        final int requestId = cookie;
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (data.code == 0) {
                    if (handler != null) {
                        List<PushMsgAdvListResponse> result = data.getBodyAsList(PushMsgAdvListResponse.class);
                        List<PushMsg> infoList = new ArrayList<>();
                        for (PushMsgAdvListResponse r : result){
                            PushMsg pushMsg = new PushMsg();
                            pushMsg.setDeviceId(r.device_id);
                            pushMsg.setPushId(r.push_id);
                            pushMsg.setAlarmDeviceId(r.alarm_rawdevice);
                            // The numeric message id is stored as a string.
                            pushMsg.setMsgId(String.valueOf(r.msg_id));
                            pushMsg.setMsgType(PushMsgType.getMsgType(r.msg_type));
                            pushMsg.setMsgTitle(r.msg_title);
                            pushMsg.setMsgBody(r.msg_body);
                            // att_flag, record_flag and is_read count as true only when they equal
                            // 1.
                            pushMsg.setHasAttachment(r.att_flag == 1 ? true : false);
                            pushMsg.setAttType(r.att_type);
                            pushMsg.setAttPath(r.att_path);
                            pushMsg.setHasRecord(r.record_flag == 1 ? true : false);
                            // start_time is scaled by 1000 in long arithmetic, so 1500 becomes
                            // 1500000 without int overflow. time_len and create_time below are
                            // copied unscaled.
                            pushMsg.setRecordStartTime(r.start_time*1000L);
                            pushMsg.setRecordTimeLen(r.time_len);
                            pushMsg.setRecordSite(RecordStoreSite.getRecordStoreSite(r.save_site));
                            pushMsg.setRecordPath(r.save_path);
                            pushMsg.setCreateTime(r.create_time);
                            pushMsg.setAlarmLevel(AlarmLevel.getAlarmLevel(r.alarm_level));
                            pushMsg.setRead(r.is_read == 1 ? true : false);
                            infoList.add(pushMsg);
                        }
                        handler.onSuccess(new GetSensorDevicePushListResult(requestId, infoList, data.count));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetSensorDevicePushListResult(requestId), data.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new GetSensorDevicePushListResult(requestId), handler, this, e);
            }
        });

        return retValue;
    }

}
