package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;

import com.velravik.video.comm.constant.AlarmLevel;
import com.velravik.video.comm.constant.DoorbellAction;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpClientException.ClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.CloudRecordType;
import com.velravik.video.sdk.platform.constant.Country;
import com.velravik.video.sdk.platform.constant.Currency;
import com.velravik.video.sdk.platform.constant.PaymentMethod;
import com.velravik.video.sdk.platform.constant.PaymentState;
import com.velravik.video.sdk.platform.constant.WorkState;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.DeviceOrderCloudListRequest;
import com.velravik.video.sdk.platform.request.GetCloudServicesRequest;
import com.velravik.video.sdk.platform.request.GetDoorBellStateListRequest;
import com.velravik.video.sdk.platform.request.GetServicesPriceInfoRequest;
import com.velravik.video.sdk.platform.request.QueryDeviceStateRequest;
import com.velravik.video.sdk.platform.request.UserDelCloudServiceRequest;
import com.velravik.video.sdk.platform.request.UserDeviceGetRecordInfoRequest;
import com.velravik.video.sdk.platform.request.UserRecordListRequest;
import com.velravik.video.sdk.platform.response.DeviceOrderCloudListResponse;
import com.velravik.video.sdk.platform.response.GetCloudServicesResponse;
import com.velravik.video.sdk.platform.response.GetDoorBellStateListResponse;
import com.velravik.video.sdk.platform.response.GetServicesPriceInfoResponse;
import com.velravik.video.sdk.platform.response.QueryDeviceStateResponse;
import com.velravik.video.sdk.platform.response.UserDeviceGetRecordInfoResponse;
import com.velravik.video.sdk.platform.response.UserRecordListResponse;
import com.velravik.video.sdk.platform.result.DeleteCloudServiceResult;
import com.velravik.video.sdk.platform.result.GetCloudRecordListResult;
import com.velravik.video.sdk.platform.result.GetCloudRecordPlayInfoResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceOrderListResult;
import com.velravik.video.sdk.platform.result.GetCloudServicePriceResult;
import com.velravik.video.sdk.platform.result.GetCloudServicesResult;
import com.velravik.video.sdk.platform.result.GetDoorBellStateListResult;
import com.velravik.video.sdk.platform.result.QueryDeviceStateResult;
import com.velravik.video.sdk.utils.DanaLog;
import java.util.ArrayList;
import java.util.List;

/**
 * 与平台会话相关的异步请求
 * <p>
 * 需要注意的是，如果登录流程尚未走完，那么所有的异步请求都会失败
 * </p>
 */
public class Session {

	static String SERVER = SERVER_PATH;
	private static String SERVER_PAY = "https://cloud-service.vendor.example:8083/apiv3/video_cloud_service";

	/**
	 * 获取门铃状态
	 * <p>获取一组设备的门铃消息</p>
	 */
	public boolean getDoorBellStateList(final int requestId,
										final List<String> deviceIdList, int pageNum, int pageSize, final PlatformResultHandler handler) {
		// Parameter checks run before the login check in every method here, so invalid paging
		// reports ParameterException even while logged out. deviceIdList itself is not checked in
		// this method.
		if (pageNum < 1 || pageSize < 1) {
			if (handler != null) {
				handler.onOtherFailure(new GetDoorBellStateListResult(requestId),
						new HttpClientException(ClientException.ParameterException));
			}
			// A false return means the handler has already been told about the failure and no
			// request was issued; true only means the request was queued, and the outcome arrives
			// later through the handler.
			return false;
		}

		// Every call needs a finished login; without it the handler gets LoginStatusError and
		// nothing is sent.
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDoorBellStateListResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER);
		GetDoorBellStateListRequest entity = new GetDoorBellStateListRequest(requestId, deviceIdList, pageNum, pageSize);
		request.setHttpBody(new JsonBody(entity));

		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				// Code 0 is the only success value. Any other code goes to catchSessionErrorState
				// first, so session-level errors are recorded even when no handler was supplied.
				if (data.code == 0) {
					// With a null handler the response body is never parsed, so a malformed body
					// in that case raises nothing.
					if (handler != null) {
						List<GetDoorBellStateListResponse> result = data.getBodyAsList(GetDoorBellStateListResponse.class);
						List<DoolBellState> list = new ArrayList<>();
						// Each server item becomes one DoolBellState in the same order; flag
						// fields equal to 1 map to true and any other value maps to false.
						for (GetDoorBellStateListResponse response : result) {
							DoolBellState msg = new DoolBellState();
							msg.setDeviceId(response.device_id);
							msg.setPushId(response.push_id);
							msg.setAlarmDeviceId(response.alarm_rawdevice);
							msg.setMsgId(String.valueOf(response.msg_id));
							msg.setMsgType(PushMsgType.getMsgType(response.msg_type));
							msg.setMsgTitle(response.msg_title);
							msg.setMsgBody(response.msg_body);
							msg.setHasAttachment(response.att_flag == 1);
							msg.setAttType(response.att_type);
							msg.setAttPath(response.att_path);
							msg.setHasRecord(response.record_flag == 1);
							// 时间戳的单位时s，我们这里普遍要求ms，需要转换
							msg.setRecordStartTime(response.start_time * 1000L);
							msg.setRecordTimeLen(response.time_len);
							msg.setRecordSite(RecordStoreSite.getRecordStoreSite(response.save_site));
							msg.setRecordPath(response.save_path);
							msg.setCreateTime(response.create_time);
							msg.setAlarmLevel(AlarmLevel.getAlarmLevel(response.alarm_level));
							msg.setRead(response.is_read == 1);
							msg.setReportId(response.report_id);
							msg.setDoorbellAction(DoorbellAction.getDoorbellAction(response.report_state));
							list.add(msg);
						}
						// data.count is passed along with the page so callers can work out further
						// pages from pageNum and pageSize.
						handler.onSuccess(new GetDoorBellStateListResult(requestId, list, data.count));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetDoorBellStateListResult(requestId), data.code);
					}

				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Transport failures, as opposed to nonzero server codes, are passed to
				// handlePortsUnreachException with this handler and the original request, so it
				// can act on the same request again.
				handlePortsUnreachException(request, new GetDoorBellStateListResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * 查询多个设备的运行状态
	 * <p>查询多个设备是否处于工作状态，或者休眠</p>
	 */
	public boolean queryDeviceState(final int requestId, List<String> deviceIdList,
									final PlatformResultHandler handler) {
		// An empty or null device list is rejected before the login check, so the caller sees
		// ParameterException rather than LoginStatusError when both apply.
		if (deviceIdList == null || deviceIdList.isEmpty()) {
			if (handler != null) {
				handler.onOtherFailure(new QueryDeviceStateResult(requestId),
						new HttpClientException(ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new QueryDeviceStateResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		QueryDeviceStateRequest entity = new QueryDeviceStateRequest(requestId, deviceIdList);
		request.setHttpBody(new JsonBody(entity));

		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<QueryDeviceStateResponse> response = data.getBodyAsList(QueryDeviceStateResponse.class);
						List<DeviceWorkState> list = new ArrayList<>();
						for (QueryDeviceStateResponse entity : response) {
							DeviceWorkState state = new DeviceWorkState();
							state.setDeviceId(entity.device_id);
							state.setWorkState(WorkState.getWorkState(entity.state));
							list.add(state);
						}
						handler.onSuccess(new QueryDeviceStateResult(requestId, list, data.count));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new QueryDeviceStateResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new QueryDeviceStateResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * 获取某一设备的云端录像列表
	 */
	public boolean getCloudRecordList(final int requestId, String deviceId, int channelId, long startTime, int pageNum, int pageSize, final PlatformResultHandler handler) {
		// channelId and startTime may be 0 here; only negative values and empty device ids are
		// rejected before the request is built.
		if (TextUtils.isEmpty(deviceId) || channelId < 0 || startTime < 0 || pageNum < 1 || pageSize < 1) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudRecordListResult(requestId),
						new HttpClientException(ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {

			if (handler != null) {
				handler.onOtherFailure(new GetCloudRecordListResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER);
		UserRecordListRequest entity = new UserRecordListRequest(requestId, deviceId, channelId, startTime, pageNum, pageSize);
		request.setHttpBody(new JsonBody(entity));


		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<UserRecordListResponse> response = data.getBodyAsList(UserRecordListResponse.class);
						List<CloudRecord> list = new ArrayList<CloudRecord>();
						for (UserRecordListResponse record : response) {
							CloudRecord cloudRecord = new CloudRecord();
							cloudRecord.setDeviceId(record.device_id);
							cloudRecord.setChannel(record.chan_no);
							// Unlike the doorbell list, this start_time is passed through
							// unscaled, so a seconds/milliseconds conversion here would change
							// every CloudRecord consumer.
							cloudRecord.setStartTime(record.start_time);
							cloudRecord.setLength(record.time_len);
							cloudRecord.setType(CloudRecordType.getCloudRecordType(record.record_type));
							// Every parsed record is written to the debug log, one line per item
							// in the page.
							DanaLog.d(cloudRecord.toString());
							list.add(cloudRecord);
						}
						handler.onSuccess(new GetCloudRecordListResult(requestId, list, data.count));
					}

				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudRecordListResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new GetCloudRecordListResult(requestId), handler, this, e);
			}
		});
		return true;
	}


	/**
	 * 获取设备一个录像播放地址
	 */
	public boolean getCloudRecordPlayInfo(final int requestId, String deviceId, int channelNo, long startTime, final PlatformResultHandler handler) {
		// Same limits as the record list: an empty device id or a negative channel or time is
		// rejected, zero is allowed.
		if (TextUtils.isEmpty(deviceId) || channelNo < 0 || startTime < 0) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudRecordPlayInfoResult(requestId),
						new HttpClientException(ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudRecordPlayInfoResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}


		final Request request = new Request(SERVER);
		UserDeviceGetRecordInfoRequest entity = new UserDeviceGetRecordInfoRequest(requestId, deviceId, channelNo, startTime);
		request.setHttpBody(new JsonBody(entity));

		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<UserDeviceGetRecordInfoResponse> response = data.getBodyAsList(UserDeviceGetRecordInfoResponse.class);
						List<CloudRecordPlayInfo> list = new ArrayList<>();
						for (UserDeviceGetRecordInfoResponse record : response) {
							CloudRecordPlayInfo cloudRecord = new CloudRecordPlayInfo();
							cloudRecord.setSite(RecordStoreSite.getRecordStoreSite(record.save_site));
							cloudRecord.setPath(record.save_path);
							cloudRecord.setPlayTime(record.pos_offset);
							cloudRecord.setVersion(record.record_version);
							cloudRecord.setAudioType(record.audio_type);
							cloudRecord.setVideoType(record.video_type);
							cloudRecord.setBucket(record.bucket);
							cloudRecord.setSecretId(record.secret_id);
							cloudRecord.setSecretKey(record.secret_key);
							cloudRecord.setHost(record.url);
							list.add(cloudRecord);
						}
						handler.onSuccess(new GetCloudRecordPlayInfoResult(requestId, list, data.count));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudRecordPlayInfoResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new GetCloudRecordPlayInfoResult(requestId), handler, this, e);
			}
		});
		return true;
	}


	/**
	 * 删除指定设备的云存储服务
	 */
	public boolean deleteCloudService(final int requestId, String deviceId, int channelId, final PlatformResultHandler handler) {
		// channelId must be at least 1 here, while the record list and play info calls accept
		// channel 0; a request for channel 0 fails locally with ParameterException and never
		// reaches the server.
		if (TextUtils.isEmpty(deviceId) || channelId <= 0) {
			if (handler != null) {
				handler.onOtherFailure(new DeleteCloudServiceResult(requestId),
						new HttpClientException(ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new DeleteCloudServiceResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER);
		UserDelCloudServiceRequest entity = new UserDelCloudServiceRequest(requestId, deviceId, channelId);
		request.setHttpBody(new JsonBody(entity));

		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						// Deletion returns no body data; success is signalled only by code 0.
						handler.onSuccess(new DeleteCloudServiceResult(requestId));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new DeleteCloudServiceResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new DeleteCloudServiceResult(requestId), handler, this, e);
			}
		});
		return true;
	}


	/**
	 * 获取所有云存储服务项
	 */
	public boolean getCloudServices(final int requestId, final PlatformResultHandler handler) {
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudServicesResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}

		// Service catalogue, price and order calls go to SERVER_PAY; device, doorbell and record
		// calls go to SERVER. Moving a method between them changes which backend receives the
		// body.
		final Request request = new Request(SERVER_PAY);
		GetCloudServicesRequest entity = new GetCloudServicesRequest(requestId);
		request.setHttpBody(new JsonBody(entity));

		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<GetCloudServicesResponse> response = data.getBodyAsList(GetCloudServicesResponse.class);
						List<CloudService> list = new ArrayList<>();
						for (GetCloudServicesResponse service : response) {
							list.add(new CloudService(service.service_id, service.service_name));
						}
						// This result carries no count, unlike the paged lists.
						handler.onSuccess(new GetCloudServicesResult(requestId, list));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudServicesResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new GetCloudServicesResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * 获取相应云存储服务的价格
	 */
	public boolean getCloudServicePrice(final int requestId, CloudService cloudService, int serviceTime, Country country, final PlatformResultHandler handler) {
		// serviceTime must be positive; zero or a negative value is rejected, as is a missing
		// service or country.
		if (cloudService == null || serviceTime <= 0 || country == null) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudServicePriceResult(requestId),
						new HttpClientException(ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudServicePriceResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER_PAY);
		GetServicesPriceInfoRequest entity = new GetServicesPriceInfoRequest(requestId, cloudService, serviceTime, country);
		request.setHttpBody(new JsonBody(entity));

		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						// Price is read as a single object body, not a list, unlike the other
						// calls in this class.
						GetServicesPriceInfoResponse response = data.getBody(GetServicesPriceInfoResponse.class);
						Price price = new Price(response.total_fee, Currency.getCurrency(response.currency));
						handler.onSuccess(new GetCloudServicePriceResult(requestId, price));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudServicePriceResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new GetCloudServicePriceResult(requestId), handler, this, e);
			}
		});
		return true;
	}


	/**
	 * 查看云订单列表
	 */
	public boolean getCloudServiceOrderList(final int requestId, List<DeviceChannel> deviceChannelList, long startTime, long endTime
			, int pageNum, int pageSize, final PlatformResultHandler handler) {
		// endTime equal to startTime is accepted, so a zero-length window is valid;
		// deviceChannelList is not checked and is handed to the request as given, null included.
		if (startTime < 0 || endTime < startTime || pageNum < 1 || pageSize < 1) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudServiceOrderListResult(requestId),
						new HttpClientException(ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudServiceOrderListResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER_PAY);
		DeviceOrderCloudListRequest entity = new DeviceOrderCloudListRequest(requestId, deviceChannelList, startTime, endTime, pageNum, pageSize);
		request.setHttpBody(new JsonBody(entity));

		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<DeviceOrderCloudListResponse> responses = data.getBodyAsList(DeviceOrderCloudListResponse.class);
						List<HistoryCloudOrder> oderList = new ArrayList<>();
						for (DeviceOrderCloudListResponse response : responses) {
							HistoryCloudOrder order = new HistoryCloudOrder();
							order.orderId = response.order_id;
							order.deviceId = response.device_id;
							order.channel = response.chan_no;
							order.cloudService = new CloudService(response.service_id, response.service_name);
							order.serviceTime = response.time_len;
							// Currency codes are converted through Currency.getCurrency, and
							// payment method and state through their enums, so the values the
							// server sends must map in those lookups.
							order.price = new Price(response.total_fee, Currency.getCurrency(response.currency));
							order.payment = PaymentMethod.getPaymentMethod(response.payment_methods);
							order.paymentState = PaymentState.getPaymentType(response.state);
							order.startTime = response.start_time;
							order.expireTime = response.expire_time;
							oderList.add(order);
						}
						handler.onSuccess(new GetCloudServiceOrderListResult(requestId, oderList, data.count));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudServiceOrderListResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new GetCloudServiceOrderListResult(requestId), handler, this, e);
			}
		});
		return true;
	}

}
