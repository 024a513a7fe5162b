package com.velravik.video.sdk.platform.entity;

import android.text.TextUtils;
import com.velravik.video.comm.entity.AppType;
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
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.HandleShareType;
import com.velravik.video.sdk.platform.constant.MsgStatus;
import com.velravik.video.sdk.platform.constant.SysMsgType;
import com.velravik.video.sdk.platform.constant.v4.DataType;
import com.velravik.video.sdk.platform.constant.v4.TimeUnit;
import com.velravik.video.sdk.platform.entity.v4.DataStatistics;
import com.velravik.video.sdk.platform.entity.v4.DeviceConfig;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.GetAppManualUrlRequest;
import com.velravik.video.sdk.platform.request.GetSysMsgAbstractV2Request;
import com.velravik.video.sdk.platform.request.GetSysMsgListV2Request;
import com.velravik.video.sdk.platform.request.GetUnHandledSharesRequest;
import com.velravik.video.sdk.platform.request.HandleUserDeviceShareRequest;
import com.velravik.video.sdk.platform.request.v4.GetDataArchiveRequest;
import com.velravik.video.sdk.platform.request.v4.GetPrivateDeviceConfigRequest;
import com.velravik.video.sdk.platform.request.v4.SetDeviceConfigRequest;
import com.velravik.video.sdk.platform.request.v4.SetPrivateDeviceConfigRequest;
import com.velravik.video.sdk.platform.response.GetAppManualUrlResponse;
import com.velravik.video.sdk.platform.response.GetSysMsgAbstractV2Response;
import com.velravik.video.sdk.platform.response.GetSysMsgListV2Response;
import com.velravik.video.sdk.platform.response.GetUnHandledSharesResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceDataStatisticsResponse;
import com.velravik.video.sdk.platform.response.v4.GetPrivateDeviceConfigResponse;
import com.velravik.video.sdk.platform.result.GetAppManualUrlResult;
import com.velravik.video.sdk.platform.result.GetSysMsgAbstractV2Result;
import com.velravik.video.sdk.platform.result.GetSysMsgListV2Result;
import com.velravik.video.sdk.platform.result.GetUnHandleSharesResult;
import com.velravik.video.sdk.platform.result.HandleUserDeviceShareResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceDataStatisticsResult;
import com.velravik.video.sdk.platform.result.v4.GetPrivateDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.SetDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.SetPrivateDeviceConfigResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Client-side entry points for platform and device-config calls. Each public method validates
 * input and login state synchronously, returning false after reporting through the handler, or
 * returns true once the request is queued; the real outcome always arrives later through the
 * handler.
 */
public class Session {
	// qualified names: the referenced fields are declared further down in the class
	static String V4_DEVICE_SERVER = "https://cms.service.example:"
			+ ServerPorts.CMS_SERVER_PORT + Session.V4_DEVICE_SERVER_SUFFIX;

	/**
	 * Initialized from a field declared further down; static initializers run in textual order, so
	 * if SERVER_PATH is itself a non-constant static it is still null here. Moving these
	 * declarations changes what SERVER holds.
	 */
	static String SERVER = Session.SERVER_PATH;

	/**
	 * 设备之间通用的公开设备配置信息，需要有正确的公开设备配置格式。
	 * 
	 * @param requestId
	 * @param deviceId
	 * @param deviceConfig
	 * @param handler
	 */
	public boolean setDeviceConfig(final int requestId, String deviceId,
			String deviceConfig, final PlatformResultHandler handler) {
		// Only the device id is checked; deviceConfig may be null or empty and is sent as is, with
		// the server expected to reject a bad format.
		if (TextUtils.isEmpty(deviceId)) {
			if (handler != null) {
				handler.onOtherFailure(
						new SetDeviceConfigResult(requestId),
						new HttpClientException(
								HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(
						new SetDeviceConfigResult(requestId),
						new HttpClientException(
								HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_DEVICE_SERVER);
		request.setHttpBody(new JsonBody(new SetDeviceConfigRequest(requestId,
				deviceId, deviceConfig)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						handler.onSuccess(new SetDeviceConfigResult(requestId,
								data.code));
					}
				} else {
					// Lets the session react to error codes, for example a lost login, before the
					// caller hears of the failure.
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SetDeviceConfigResult(
								requestId, data.code), data.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				// Network failures go to the shared helper, which receives this handler and the
				// request so it can act on the failure, for example retrying; the handler is
				// passed as this, not the outer caller.
				handlePortsUnreachException(request, new SetDeviceConfigResult(
						requestId), handler, this, e);
			};
		});
		return true;
	}

	/**
	 * 获取指定设备自身的设备配置信息
	 * 
	 * @param requestId
	 * @param deviceIds
	 * @param handler
	 */
	public boolean getPrivateDeviceConfig(final int requestId,
			List<String> deviceIds, final PlatformResultHandler handler) {
		// An empty list is rejected as well as null, since there is nothing to query.
		if (deviceIds == null || deviceIds.size() == 0) {
			if (handler != null) {
				handler.onOtherFailure(
						new GetPrivateDeviceConfigResult(requestId),
						new HttpClientException(
								HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(
						new GetPrivateDeviceConfigResult(requestId),
						new HttpClientException(
								HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_DEVICE_SERVER);
		request.setHttpBody(new JsonBody(new GetPrivateDeviceConfigRequest(
				requestId, deviceIds)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						// Results are built only when a handler is present; with a null handler
						// the response body is not parsed.
						List<GetPrivateDeviceConfigResponse> resp = data.getBodyAsList(GetPrivateDeviceConfigResponse.class);

						List<DeviceConfig> deviceConfigs = new ArrayList<DeviceConfig>();
						// A null list from the body produces an empty config list instead of a
						// failure.
						for (int i = 0; resp != null && i < resp.size(); i++) {
							GetPrivateDeviceConfigResponse cfgRes = resp.get(i);
							DeviceConfig deviceConfig = new DeviceConfig();
							deviceConfig.setDeviceId(cfgRes.device_id);
							deviceConfig.setDeviceConfig(cfgRes.device_config);
							deviceConfigs.add(deviceConfig);
						}
						handler.onSuccess(new GetPrivateDeviceConfigResult(
								requestId, deviceConfigs));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(
								new GetPrivateDeviceConfigResult(requestId),
								data.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request,
						new GetPrivateDeviceConfigResult(requestId), handler,
						this, e);
			};
		});
		return true;
	}

	/**
	 * 设置指定设备自身的设备配置信息
	 * 
	 * @param requestId
	 * @param deviceId
	 * @param deviceConfig
	 *            需要有正确的私有设备配置格式。
	 * @param handler
	 */
	public boolean setPrivateDeviceConfig(final int requestId,
			String deviceId, String deviceConfig,
			final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(deviceId)) {
			if (handler != null) {
				handler.onOtherFailure(new SetPrivateDeviceConfigResult(
						requestId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SetPrivateDeviceConfigResult(
						requestId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new V4Request(V4_DEVICE_SERVER);
		request.setHttpBody(new JsonBody(new SetPrivateDeviceConfigRequest(
				requestId, deviceId, deviceConfig)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						handler.onSuccess(new SetPrivateDeviceConfigResult(
								requestId, data.code));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(
								new SetPrivateDeviceConfigResult(requestId,
										data.code), data.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request,
						new SetPrivateDeviceConfigResult(requestId), handler,
						this, e);
			};
		});
		return true;
	}

	/**
	 * 获取统计数据
	 * 
	 * @param requestId
	 * @param devId
	 * @param dataType
	 * @param endTime
	 * @param unit
	 * @param querytime
	 * @param handler
	 */
	public boolean getDeviceDataStatistics(final int requestId,
			String devId, DataType dataType, long endTime, TimeUnit unit,
			int querytime, final PlatformResultHandler handler) {

		// dataType and unit are required because both are read to build the request body below.
		if (TextUtils.isEmpty(devId) || dataType == null || unit == null) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceDataStatisticsResult(
						requestId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceDataStatisticsResult(
						requestId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		int day_query_time = 0;
		int hour_query_time = 0;

		// Exactly one of the two counts is set and the other stays 0; any unit other than DAY is
		// sent as an hourly query. For example DAY with querytime 7 sends day 7, hour 0.
		if (unit == TimeUnit.DAY) {
			day_query_time = querytime;
		} else {
			hour_query_time = querytime;
		}
		
		final Request request = new V4Request(V4_DEVICE_SERVER);
		JsonBody body;
		// The command name is chosen by unit and must stay in step with the count chosen above,
		// otherwise the server would receive a day command with only an hour count.
		body = new JsonBody(
				new GetDataArchiveRequest(requestId,
						unit == TimeUnit.DAY ? "GetDataArchiveDay"
								: "GetDataArchiveHour", devId, dataType
								.getCmd(), dataType.getOffset(), endTime,
						day_query_time, hour_query_time));
		request.setHttpBody(body);

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					GetDeviceDataStatisticsResponse response = data
							.getBody(GetDeviceDataStatisticsResponse.class);

					// A null body still counts as success, but the result then carries no data
					// list, which differs from an empty list when metric_data is null.
					if (response != null) {
						ArrayList<DataStatistics> dataList = new ArrayList<DataStatistics>();
						List<GetDeviceDataStatisticsResponse.MetricData> list = response.metric_data;
						if (list != null) {
							for (GetDeviceDataStatisticsResponse.MetricData metric : list) {
								DataStatistics info = new DataStatistics(metric.archive_time, metric.metric);
								dataList.add(info);
							}
						}
						if (handler != null) {
							handler.onSuccess(new GetDeviceDataStatisticsResult(
									requestId, dataList));
						}
					} else {
						if (handler != null) {
							handler.onSuccess(new GetDeviceDataStatisticsResult(
									requestId));
						}
					}

				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(
								new GetDeviceDataStatisticsResult(requestId),
								data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request,
						new GetDeviceDataStatisticsResult(requestId), handler,
						this, e);
			}
		});
		return true;
	}
	/**
	 * 获取appManualUrl
	 * @param requestId
	 * @param appType
	 * @param version
	 * @param handler
	 * @return
	 */
	public boolean getAppManualUrl(final int requestId, AppType appType, String version,
			final PlatformResultHandler handler) {
		// Version and app type are enough; this call needs no login.
		if (TextUtils.isEmpty(version) || appType == null) {
			if (handler != null) {
				handler.onOtherFailure(new GetAppManualUrlResult(
						requestId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		// This request builds its own client from the application context and skips the login
		// check, so it can be issued before a session exists.
		final Request req = new Request(SERVER);
		req.setHttpBody(new JsonBody(new GetAppManualUrlRequest(requestId, appType,version)));
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				// Unlike the other calls, a non-zero code here does not go through
				// catchSessionErrorState, so session-expiry codes are not recorded from this
				// request.
				if (handler != null) {
					if (data.code == 0) {
						List<GetAppManualUrlResponse> resps = data.getBodyAsList(GetAppManualUrlResponse.class);
						if(resps != null && resps.size() > 0){
							handler.onSuccess(new GetAppManualUrlResult(requestId,resps.get(0).url));
						}else{
							// An empty list is reported as success with an empty URL, not as a
							// failure; callers must treat "" as no manual available. Only the
							// first entry is used when several come back.
							handler.onSuccess(new GetAppManualUrlResult(requestId,""));
						}
					} else {
						handler.onCommandExecFailure(new GetAppManualUrlResult(
								requestId), data.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new GetAppManualUrlResult(
						requestId), handler, this, e);
			};
		});
		return true;
	}

	/**
	 * 分享 处理
	 * @param request_id
	 * @param device_id
	 * @param msg_id
	 * @param type
	 * @param handle
	 * @return
	 */
	public boolean handleUserDeviceShare(final int request_id,String device_id,String msg_id, HandleShareType type, final PlatformResultHandler handle){
		if(TextUtils.isEmpty(device_id)||TextUtils.isEmpty(msg_id) || type == null){
			if(handle!= null){
				handle.onOtherFailure(new HandleUserDeviceShareResult(request_id), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if(handle!=null){
				handle.onOtherFailure(new HandleUserDeviceShareResult(request_id), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request=new Request(SERVER);
		// The share action is sent as its numeric code from type.getNum(), not as the enum name.
		request.setHttpBody(new JsonBody(new HandleUserDeviceShareRequest(request_id, device_id, type.getNum(), msg_id)));
		HttpAsyncExecutor executor=HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if(handle!=null){
					if(data.code == 0){
						handle.onSuccess(new HandleUserDeviceShareResult(request_id));
					}else{
						catchSessionErrorState(data.code);
						handle.onCommandExecFailure(new HandleUserDeviceShareResult(request_id), data.code);
					}
				}
			}

			protected void onFailure(HttpException exption, Response res) {
				handlePortsUnreachException(request, new HandleUserDeviceShareResult(request_id), handle, this, exption);
			}
		});
		return true;
	}
	/**
	 * 获取未处理的分享
	 * @param request_id
	 * @param page
	 * @param page_size
	 * @param handle
	 * @return
	 */
	public boolean getUnHandleShares(final int request_id,int page,int page_size,final PlatformResultHandler handle){
		// Pages are counted from 1; zero or negative page or page size is rejected before any
		// network call.
		if(page < 1 || page_size < 1 ){
			if(handle!= null){
				handle.onOtherFailure(new GetUnHandleSharesResult(request_id), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if(handle!=null){
				handle.onOtherFailure(new GetUnHandleSharesResult(request_id), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request=new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetUnHandledSharesRequest(request_id,page,page_size)));
		HttpAsyncExecutor executor=HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if(handle!=null){
					if(data.code == 0){
						List<GetUnHandledSharesResponse> responses = data.getBodyAsList(GetUnHandledSharesResponse.class);
						// data.count is passed through as the server total, which can exceed the
						// size of this page.
						handle.onSuccess(new GetUnHandleSharesResult(request_id, responses, data.count));
					}else{
						catchSessionErrorState(data.code);
						handle.onCommandExecFailure(new GetUnHandleSharesResult(request_id), data.code);
					}
				}
			}

			protected void onFailure(HttpException exption, Response res) {
				handlePortsUnreachException(request, new GetUnHandleSharesResult(request_id), handle, this, exption);
			}
		});
		return true;
	}
	/**
	 * 获取系统消息列表
	 * @param request_id
	 * @param end_time
	 * @param page_size
	 * @param handle
	 * @return
	 */
	public boolean getSysMsgListV2(final int request_id,long end_time,int page_size ,final PlatformResultHandler handle){
		// No parameter check is done here; end_time and page_size are sent as given, including
		// zero or negative values.
		if (!isSessionLogin()) {
			if(handle!=null){
				handle.onOtherFailure(new GetSysMsgListV2Result(request_id), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request=new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetSysMsgListV2Request(request_id, end_time, page_size)));
		HttpAsyncExecutor executor=HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if(handle!=null){
					if(data.code == 0){
						List<GetSysMsgListV2Response> bodyAsList = data.getBodyAsList(GetSysMsgListV2Response.class);
						List<SystemMsgNew> sysMsgs = new ArrayList<SystemMsgNew>();
						// bodyAsList is iterated without a null check, unlike the other list
						// parsers in this class, so a null body throws here inside the callback.
						for(GetSysMsgListV2Response sysresponse : bodyAsList){
							// Only entries whose raw msg_type is 1 are kept; any other type is
							// dropped silently, so the result list can be shorter than the server
							// page.
							if(sysresponse.msg_type == 1){
								SystemMsgNew sysMsg = new SystemMsgNew();
								sysMsg.setCreate_time(sysresponse.create_time);
								sysMsg.setIs_read(sysresponse.is_read == 1);
								sysMsg.setMsg_body(sysresponse.msg_body);
								sysMsg.setMsg_id(sysresponse.msg_id);
								sysMsg.setMsg_type(SysMsgType.geSysMsgType(sysresponse.msg_type));
								sysMsg.setMsgStatus(MsgStatus.getMsgStatus(sysresponse.status));
								sysMsgs.add(sysMsg);
							}
						}
						handle.onSuccess(new GetSysMsgListV2Result(request_id, sysMsgs));
					}else{
						// As in the other message calls, failure codes here skip
						// catchSessionErrorState.
						handle.onCommandExecFailure(new GetSysMsgListV2Result(request_id), data.code);
					}
				}
			}
			protected void onFailure(HttpException exption, Response res) {
				handlePortsUnreachException(request, new GetSysMsgListV2Result(request_id), handle, this, exption);
			}
		});
		return true;
	}
	public boolean getSysMsgAbstractV2(final int request_id ,int page , int page_size,final PlatformResultHandler handler){
		if(page < 1 || page_size < 1 ){
			if(handler!= null){
				handler.onOtherFailure(new GetSysMsgAbstractV2Result(request_id), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if(handler!=null){
				handler.onOtherFailure(new GetSysMsgAbstractV2Result(request_id), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request=new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetSysMsgAbstractV2Request(request_id, page, page_size)));
		HttpAsyncExecutor executor=HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if(handler!=null){
					if(data.code == 0){
						GetSysMsgAbstractV2Response response = data.getBody(GetSysMsgAbstractV2Response.class);
						// When the body or its last message is null, or the last message is not a
						// share, no handler method is called at all; callers waiting on this
						// request must not rely on a reply in those cases.
						if(response != null && response.getLast_msg()!= null){
							if(response.getLast_msg().msg_type == SysMsgType.SHARE){
								handler.onSuccess(new GetSysMsgAbstractV2Result(request_id, response.getUnread_count(), response.getLast_msg()));
							}
						}
					}else{
						handler.onCommandExecFailure(new GetSysMsgAbstractV2Result(request_id), data.code);
					}
				}
			}

			protected void onFailure(HttpException exption, Response res) {
				handlePortsUnreachException(request, new GetSysMsgAbstractV2Result(request_id), handler, this, exption);
			}
		});
		return true;
	}
}
