/*
 * Wraps a cloud-storage HTTP service in one shared instance, whose session, country, core code and
 * SERVER address are set before use. Most public methods validate their arguments and refuse to
 * run when a non-null session reports it is logged out. They then post a JsonBody request through
 * HttpAsyncExecutor and map the BaseResponse to a PlatformResultHandler: code 0 goes to onSuccess
 * with converted entities, other codes go to catchSessionErrorState and then onCommandExecFailure,
 * and transport errors go to onOtherFailure. Synchronous overloads send the same requests through
 * VelravikHttpClient and return the result. getDeviceServers fills a per-device server map that
 * later record-list and play-info calls read to choose their server.
 */
package com.velravik.video.sdk.cloud.storage;

import android.content.Context;
import android.text.TextUtils;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.cloud.storage.constant.ActionState;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordType;
import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.cloud.storage.constant.Country;
import com.velravik.video.sdk.cloud.storage.constant.Currency;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectReqType;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectSortMethod;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
import com.velravik.video.sdk.cloud.storage.constant.ModifyState;
import com.velravik.video.sdk.cloud.storage.constant.PayState;
import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.sdk.cloud.storage.constant.SaveSite;
import com.velravik.video.sdk.cloud.storage.constant.ServiceRecordType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.constant.TradeStatus;
import com.velravik.video.sdk.cloud.storage.constant.UseType;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecord;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;
import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.DanaService;
import com.velravik.video.sdk.cloud.storage.entity.DeviceChannel;
import com.velravik.video.sdk.cloud.storage.entity.DeviceServerInfo;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.FreeService;
import com.velravik.video.sdk.cloud.storage.entity.FreeServiceInfo;
import com.velravik.video.sdk.cloud.storage.entity.PayWebServer;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;
import com.velravik.video.sdk.cloud.storage.entity.UserOrderCloudAdd;
import com.velravik.video.sdk.cloud.storage.entity.UserOrderCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserServicePriceInfo;
import com.velravik.video.sdk.cloud.storage.request.BindServiceToDeviceRequest;
import com.velravik.video.sdk.cloud.storage.request.CheckDeviceStreamTypeRequest;
import com.velravik.video.sdk.cloud.storage.request.CheckMsgIsLinkRecordRequest;
import com.velravik.video.sdk.cloud.storage.request.DeviceGetCloudStateRequest;
import com.velravik.video.sdk.cloud.storage.request.GetDanaServicesListRequest;
import com.velravik.video.sdk.cloud.storage.request.GetDeviceServersRequest;
import com.velravik.video.sdk.cloud.storage.request.GetDownLoadObjectInfoRequest;
import com.velravik.video.sdk.cloud.storage.request.GetFreeServiceRequest;
import com.velravik.video.sdk.cloud.storage.request.GetObjectsListRequest;
import com.velravik.video.sdk.cloud.storage.request.GetPayWebServersRequest;
import com.velravik.video.sdk.cloud.storage.request.GetStatisticalCloudInfoRequest;
import com.velravik.video.sdk.cloud.storage.request.GetUploadObjectInfoRequest;
import com.velravik.video.sdk.cloud.storage.request.GetUserCloudInfoRequest;
import com.velravik.video.sdk.cloud.storage.request.GetUserCloudTokenRequest;
import com.velravik.video.sdk.cloud.storage.request.GetUserDeviceCloudTokenRequest;
import com.velravik.video.sdk.cloud.storage.request.GetUserOrderCloudListRequest;
import com.velravik.video.sdk.cloud.storage.request.GetUserServicePricesInfoRequest;
import com.velravik.video.sdk.cloud.storage.request.GetWebPlayUrlRequest;
import com.velravik.video.sdk.cloud.storage.request.ObjectAddRequest;
import com.velravik.video.sdk.cloud.storage.request.ObjectDelRequest;
import com.velravik.video.sdk.cloud.storage.request.ObjectModifyRequest;
import com.velravik.video.sdk.cloud.storage.request.SetFreeServiceRequest;
import com.velravik.video.sdk.cloud.storage.request.SwapUserServicesPriceRequest;
import com.velravik.video.sdk.cloud.storage.request.UserDeviceGetRecordInfoRequest;
import com.velravik.video.sdk.cloud.storage.request.UserDeviceRecordListRequest;
import com.velravik.video.sdk.cloud.storage.request.UserGetUpdateCloudInfoRequest;
import com.velravik.video.sdk.cloud.storage.request.UserOrderCloudAddRequest;
import com.velravik.video.sdk.cloud.storage.request.UserOrderCloudCheckRequest;
import com.velravik.video.sdk.cloud.storage.response.CheckDeviceStreamTypeResponse;
import com.velravik.video.sdk.cloud.storage.response.CheckMsgIsLinkRecordResponse;
import com.velravik.video.sdk.cloud.storage.response.DeviceGetCloudStateResponse;
import com.velravik.video.sdk.cloud.storage.response.GetDanaServicesListResponse;
import com.velravik.video.sdk.cloud.storage.response.GetDeviceServersResponse;
import com.velravik.video.sdk.cloud.storage.response.GetDownLoadObjectInfoResponse;
import com.velravik.video.sdk.cloud.storage.response.GetFreeServiceChildResponse;
import com.velravik.video.sdk.cloud.storage.response.GetFreeServiceResponse;
import com.velravik.video.sdk.cloud.storage.response.GetObjectsListResponse;
import com.velravik.video.sdk.cloud.storage.response.GetPayWebServersResponse;
import com.velravik.video.sdk.cloud.storage.response.GetStatisticalCloudInfoResponse;
import com.velravik.video.sdk.cloud.storage.response.GetUpLoadObjectInfoResponse;
import com.velravik.video.sdk.cloud.storage.response.GetUserCloudInfoResponse;
import com.velravik.video.sdk.cloud.storage.response.GetUserCloudTokenResponse;
import com.velravik.video.sdk.cloud.storage.response.GetUserDeviceCloudTokenResponse;
import com.velravik.video.sdk.cloud.storage.response.GetUserOrderCloudListResponse;
import com.velravik.video.sdk.cloud.storage.response.GetUserServicePricesInfoResponse;
import com.velravik.video.sdk.cloud.storage.response.GetWebPlayUrlResponse;
import com.velravik.video.sdk.cloud.storage.response.ObjectAddResponse;
import com.velravik.video.sdk.cloud.storage.response.ObjectModifyResponse;
import com.velravik.video.sdk.cloud.storage.response.SwapUserServicesPriceResponse;
import com.velravik.video.sdk.cloud.storage.response.UserDeviceGetRecordInfoResponse;
import com.velravik.video.sdk.cloud.storage.response.UserDeviceRecordListResponse;
import com.velravik.video.sdk.cloud.storage.response.UserGetUpdateCloudInfoResponse;
import com.velravik.video.sdk.cloud.storage.response.UserOrderCloudAddResponse;
import com.velravik.video.sdk.cloud.storage.result.BindServiceToDeviceResult;
import com.velravik.video.sdk.cloud.storage.result.CheckDeviceStreamTypeResult;
import com.velravik.video.sdk.cloud.storage.result.CheckMsgIsLinkRecordResult;
import com.velravik.video.sdk.cloud.storage.result.GetCloudRecordListResult;
import com.velravik.video.sdk.cloud.storage.result.GetCloudRecordPlayInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetCloudStateResult;
import com.velravik.video.sdk.cloud.storage.result.GetDanaServicesListResult;
import com.velravik.video.sdk.cloud.storage.result.GetDeviceServersResult;
import com.velravik.video.sdk.cloud.storage.result.GetDownLoadObjectInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetFreeServiceResult;
import com.velravik.video.sdk.cloud.storage.result.GetObjectsListResult;
import com.velravik.video.sdk.cloud.storage.result.GetPayWebServersResult;
import com.velravik.video.sdk.cloud.storage.result.GetStatisticalCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUploadObjectInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudTokenResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserDeviceCloudTokenResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserOrderCloudListResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserServicesPriceInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetWebPlayUrlResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectAddResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectDelResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectModifyResult;
import com.velravik.video.sdk.cloud.storage.result.SetFreeServiceResult;
import com.velravik.video.sdk.cloud.storage.result.SwapUserServicesPriceResult;
import com.velravik.video.sdk.cloud.storage.result.UserGetUpdateCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.UserOrderCloudAddResult;
import com.velravik.video.sdk.cloud.storage.result.UserOrderCloudCheckResult;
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
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.utils.CacheUtil;
import com.velravik.video.sdk.utils.DanaLog;
import com.velravik.video.sdk.utils.TelephonyUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

/**
 * 
 * 此类提供对象存储相关功能。</br> 开发者首先需要设置 session {@link Session}，country 国家信息及 core
 * code 二次验证码，futher session介绍见 {@link Session}。
 */
public class VelravikCloud {
	/**
	 * Static, so every caller and every callback sees the same session. When it is null, every
	 * login check below passes, because each one tests mSession != null first. Server error codes
	 * are then not forwarded to catchSessionErrorState either.
	 */
	private static Session mSession;
	/**
	 * Holds the abbreviation returned by Country.getCountry(...).getAbbr(), not the raw string
	 * that was passed to setCountry.
	 */
	private String country;
	private String mCoreCode;
	/**
	 * Base URL for almost every request. It stays empty until setSession or setVelravikCloudUrl
	 * derives it, so requests built before configuration get an empty address.
	 */
	private String SERVER = "";
	/**
	 * Device identifier cached after the first lookup in getAppDid. An empty value makes the next
	 * call look it up again.
	 */
	private String mAppDid;
	/**
	 * Copied from Config in setVelravikCloudConfig and only exposed through getApiType.
	 */
	private String mApiTye;
	/**
	 * Reference stored by setDataToCloud and returned unchanged by getDataFromCloud. Nothing else
	 * in this class reads it.
	 */
	private ArrayList<CloudDeviceInfo> mCloudDeviceInfos;
	/**
	 * Maps a device id to the server path reported by getDeviceServers. getCloudRecordList and
	 * getCloudRecordPlayInfo read it and fall back to SERVER when a device has no entry. Nothing
	 * in this class removes entries, so a stored path stays in use for the life of the instance.
	 */
	private Map<String, String> mDeviceServerPaths = new HashMap<String, String>();
	/**
	 * Both credentials start from the values CacheUtil holds when the instance is built. They are
	 * replaced whenever setSession receives a non-null session.
	 */
	private String mUserName = CacheUtil.getCacheCloudAccName();
	private String mPassWord = CacheUtil.getCacheCloudAccPsw();

	/**
	 * The single instance handed out by getVelravikCloud. The private constructor keeps other code
	 * from creating more.
	 */
	private static VelravikCloud mVelravikCloud;

	private VelravikCloud() {

	}

	/**
	 * Double-checked creation. The unsynchronised null test skips locking once the instance
	 * exists. The second test, inside the class lock, stops two threads that both saw null from
	 * each building an instance.
	 */
	public static VelravikCloud getVelravikCloud() {
		if (mVelravikCloud == null) {
			synchronized (VelravikCloud.class) {
				if (mVelravikCloud == null) {
					mVelravikCloud = new VelravikCloud();
				}
			}
		}
		return mVelravikCloud;
	}

	/**
	 * Order matters here. setSession already derives SERVER from the session's server path, and a
	 * non-null URL in the config is applied afterwards, so it overrides that derived address. A
	 * null config URL leaves the session-derived value in place.
	 */
	public void setVelravikCloudConfig(Config config) {
		setSession(config.getSession());
		setCountry(config.getCountry());
		setCoreCode(config.getCoreCode());
		if (config.getVelravikCloudUrl() != null) {
			setVelravikCloudUrl(config.getVelravikCloudUrl());
		}
		mApiTye = config.getApiType();
	}

	@Deprecated
	public void setVelravikCloudUrl(String url) {
		SERVER = url.replace(ServerPorts.CMS_SERVER_PORT + "/apiv3/user",
				ServerPorts.CLOUD_SERVER_PORT + "/apiv3/dana_cloud_service");
	}

	@Deprecated
	public void setSession(Session session) {
		// The session is stored even when it is null. A null session leaves the cached credentials
		// and SERVER as they were, but it switches off every login-state check in the request
		// methods.
		mSession = session;
		if (mSession != null) {
			mUserName = mSession.getUsername();
			mPassWord = mSession.getPassword();

			CacheUtil.saveCloudAccInfo(session);

			// This runs last, so setting a session replaces any address stored by an earlier
			// setVelravikCloudUrl call. setVelravikCloudConfig relies on this order to let its
			// explicit URL win.
			setVelravikCloudUrl(session.getServerPath());
		}
	}

	public String getApiType() {
		return mApiTye;
	}

	/**
	 * Returns the CacheUtil value until a non-null session is set, and the session's username
	 * after that; getPassWord follows the same rule.
	 */
	public String getUserName() {
		return mUserName;
	}

	public String getPassWord() {
		return mPassWord;
	}

	@Deprecated
	public void setCoreCode(String coreCode) {
		mCoreCode = coreCode;
	}

	public String getCoreCode() {
		return mCoreCode;
	}

	/**
	 * Reads the user id from the static Session.getSession() accessor, which need not be the
	 * session stored in mSession.
	 */
	public String getUserGuid() {
		return Session.getSession().getUserId();
	}

	/**
	 * Resolves the id in three steps and keeps the first non-empty result: the cached field, then
	 * the "app_did" string in the private "Velravik" shared preferences, then
	 * TelephonyUtil.getDeviceId. The preferences step is skipped when Velravik.getContext() is
	 * null, but the telephony fallback still receives that context. A non-empty result is reused
	 * on later calls without another lookup.
	 */
	public String getAppDid() {

		if (TextUtils.isEmpty(mAppDid)) {
			Context context = Velravik.getContext();
			if (context != null) {
				mAppDid = context.getSharedPreferences("Velravik", 0).getString(
						"app_did", null);
			}

			if (TextUtils.isEmpty(mAppDid)) {
				mAppDid = TelephonyUtil.getDeviceId(Velravik.getContext());
			}
		}
		return mAppDid;
	}

	@Deprecated
	public void setCountry(String country) {
		
		DanaLog.d("postdata", "set country:"+country);
		// Stores only the abbreviation of the Country matched from the given string; the log line
		// records the raw input.
		this.country = Country.getCountry(country).getAbbr();
	}

	public String getCountry() {
		return country;
	}

	/**
	 * Keeps the caller's list object itself, so changes the caller makes to it later are visible
	 * through getDataFromCloud.
	 */
	public void setDataToCloud(ArrayList<CloudDeviceInfo> cloudDeviceInfos) {
		this.mCloudDeviceInfos = cloudDeviceInfos;
	}

	public ArrayList<CloudDeviceInfo> getDataFromCloud() {
		return this.mCloudDeviceInfos;
	}

	/**
	 * 获取用户产品统计信息。
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数
	 * @param seviceType
	 *            服务类型 {@link ServiceType}，动态、抓拍、长录视频以及其他。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean getStatisticalCloudInfo(final int reqId,
			ServiceType seviceType, final PlatformResultHandler handler) {

		// A null service type is rejected before any network work: the handler, if there is one,
		// gets onOtherFailure with a ParameterException, and the method returns false. A true
		// return later only means the request was handed to the executor; the server's answer
		// arrives through the handler.
		if (seviceType == null) {
			if (handler != null) {
				handler.onOtherFailure(new GetStatisticalCloudInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			// Only a session that exists and reports itself logged out blocks the call; with no
			// session set, the request is sent anyway.
			if (handler != null) {
				handler.onOtherFailure(new GetStatisticalCloudInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		// The request model becomes the JSON body posted to SERVER. Every result object built
		// below carries the same reqId, so callers can match replies to calls.
		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetStatisticalCloudInfoRequest(reqId, seviceType)));

		// A new executor is created for each call. The anonymous HttpModelHandler receives the
		// outcome, and this method does not wait for it.
		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {

				// Code 0 is the only success code here. A missing body yields an empty list rather
				// than null, and data.count is passed through unchanged.
				if (data.code == 0) {// success
					List<GetStatisticalCloudInfoResponse> m = data.getBodyAsList(GetStatisticalCloudInfoResponse.class);

					ArrayList<StatisticalCloudInfo> list = new ArrayList<StatisticalCloudInfo>();
					if (m != null) {
						for (GetStatisticalCloudInfoResponse g : m) {
							StatisticalCloudInfo statisticalCloudInfo = new StatisticalCloudInfo();
							// Each response row becomes one StatisticalCloudInfo, with the numeric
							// service_type and state fields turned into enums through
							// ServiceType.getType and ServiceState.getType.
							statisticalCloudInfo.setServiceType(ServiceType.getType(g.service_type));
							statisticalCloudInfo.setServiceState(ServiceState.getType(g.state));
							statisticalCloudInfo.setSpaceSize(g.space_size);
							statisticalCloudInfo.setUsedSpaceSize(g.used_space_size);
							statisticalCloudInfo.setNum(g.num);
							statisticalCloudInfo.setUsedNum(g.used_num);
							statisticalCloudInfo.setTimeLen(g.time_len);
							list.add(statisticalCloudInfo);
						}
					}

					// A null handler is allowed. The reply is still parsed, but nothing receives
					// the result.
					if (handler != null) {
						handler.onSuccess(new GetStatisticalCloudInfoResult(reqId, list, data.count));
					}
				} else {
					// A non-zero code goes to the session's catchSessionErrorState before the
					// handler's onCommandExecFailure receives the same code. The methods below
					// repeat this order.
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetStatisticalCloudInfoResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {

				// Failures reported by the executor skip catchSessionErrorState and reach the
				// handler as onOtherFailure, carrying the executor's HttpException.
				if (handler != null) {
					handler.onOtherFailure(new GetStatisticalCloudInfoResult(reqId), error);
				}
			}
		});
		return true;
	}

	/**
	 * 获取用户订单列表
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param startTime
	 *            查询的起始时间。
	 * @param endTime
	 *            查询的终止时间。
	 * @param page
	 *            查询的页号。
	 * @param pageSize
	 *            查询的分页大小
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean getUserOrderCloudList(final int reqId, long startTime,
			long endTime, int page, int pageSize,
			final PlatformResultHandler handler) {
		// check params
		if (startTime < 0 || endTime < 0 || startTime > endTime || pageSize < 1 || page < 1) {
			// Rejects negative times, a start after the end, and a page or page size below 1. For
			// example, startTime 500 with endTime 100, or page 0, ends here with a
			// ParameterException and a false return.
			if (handler != null) {
				handler.onOtherFailure(new GetUserOrderCloudListResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session logion status
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetUserOrderCloudListResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		// The request constructor takes page and page size before the two times, which is not the
		// order of this method's own parameters.
		request.setHttpBody(new JsonBody(new GetUserOrderCloudListRequest(reqId, page, pageSize, startTime, endTime)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					List<GetUserOrderCloudListResponse> m = data.getBodyAsList(GetUserOrderCloudListResponse.class);
					List<UserOrderCloudInfo> list = new ArrayList<UserOrderCloudInfo>();
					if (m != null) {
						for (GetUserOrderCloudListResponse g : m) {
							UserOrderCloudInfo item = new UserOrderCloudInfo();
							item.setOrderId(g.order_id);
							item.setServiceId(g.service_id);
							item.setServiceType(ServiceType.getType(g.service_type));
							// The service_state field is mapped to ServiceRecordType, while the
							// separate state field becomes the PayState set further down.
							item.setServiceRecordType(ServiceRecordType.getType(g.service_state));
							item.setServiceName(g.service_name);
							item.setSpaceSize(g.space_size);
							item.setTiemLen(g.time_len);
							item.setNum(g.num);
							item.setCountry(Country.getCountry(g.country));
							item.setCurrency(Currency.getCurrency(g.currency));
							// create_time is multiplied by 1000 before it is stored, the same
							// scaling the other create and expire times in this class receive.
							item.setCreateTime(g.create_time * 1000);
							item.setPayState(PayState.getType(g.state));
							item.setTotalFee(g.total_fee);
							list.add(item);
						}
					}

					if (handler != null) {
						handler.onSuccess(new GetUserOrderCloudListResult(reqId, list, data.count));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetUserOrderCloudListResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetUserOrderCloudListResult(reqId), error);
				}
			}
		});

		return true;
	}

	/**
	 * 获取用户服务价格信息
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数
	 * @param serviceId
	 *            服务id。
	 * @param timeLen
	 *            云服务时间单位天（说明：录像类型为：事件触发=长度*个数*天数；动态检测、定时录像=空间大小*天数*路数）
	 * @param spaceSize
	 *            云服务空间大小单位GB（说明：录像类型为：事件触发=长度*个数*天数；动态检测、定时录像=空间大小*天数*路数）
	 * @param country
	 *            国家 {@link Country}
	 * @param num
	 *            路数
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */

	public boolean getUserServicesPriceInfo(final int reqId, int serviceId, final int timeLen, final int spaceSize,
			Country country, final int num, final PlatformResultHandler handler) {
		// check params
		if (timeLen < 0 || spaceSize < 0 || country == null || num < 0) {
			// Zero is accepted for timeLen, spaceSize and num. Only negative values and a null
			// country are rejected, and serviceId is sent without any check.
			if (handler != null) {
				handler.onOtherFailure(new GetUserServicesPriceInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetUserServicesPriceInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetUserServicePricesInfoRequest(reqId, serviceId, timeLen, spaceSize,
				country, num)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					// The body is read as one object, not a list. When it is absent, the handler
					// still gets a UserServicePriceInfo with nothing set.
					GetUserServicePricesInfoResponse g = data.getBody(GetUserServicePricesInfoResponse.class);
					UserServicePriceInfo info = new UserServicePriceInfo();
					if (g != null) {
						info.setTotalFee(g.total_fee);
						info.setCurrency(Currency.getCurrency(g.currency));
					}

					if (handler != null) {
						handler.onSuccess(new GetUserServicesPriceInfoResult(reqId, info));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetUserServicesPriceInfoResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetUserServicesPriceInfoResult(reqId), error);
				}
			}
		});

		return true;
	}

	/**
	 * 服务价格转换，转换币种
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数
	 * @param totalFee
	 *            服务价格
	 * @param currency
	 *            原币种{@link Currency}
	 * @param newCurrency
	 *            新币种 {@link Currency}
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean swapUserServicesPrice(final int reqId, float totalFee, Currency currency, Currency newCurrency,
			final PlatformResultHandler handler) {
		// A fee of 0 passes. Only a negative fee or a missing currency on either side is refused.
		if (totalFee < 0 || currency == null || newCurrency == null) {
			if (handler != null) {
				handler.onOtherFailure(new SwapUserServicesPriceResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SwapUserServicesPriceResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new SwapUserServicesPriceRequest(reqId, totalFee, currency, newCurrency)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					// The reply carries the converted amount and a currency code, which
					// Currency.getCurrency turns back into an enum. A missing body gives an empty
					// price object.
					SwapUserServicesPriceResponse g = data.getBody(SwapUserServicesPriceResponse.class);
					UserServicePriceInfo priceInfo = new UserServicePriceInfo();
					if (g != null) {
						priceInfo.setCurrency(Currency.getCurrency(g.currency));
						priceInfo.setTotalFee(g.total_fee);
					}

					if (handler != null) {
						handler.onSuccess(new SwapUserServicesPriceResult(reqId, priceInfo));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new SwapUserServicesPriceResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new SwapUserServicesPriceResult(reqId), error);
				}
			}
		});
		return true;
	}

	/**
	 * 获取服务列表
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param serviceType
	 *            服务类型 {@link ServiceType}。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean getDanaServiceList(final int reqId, ServiceType serviceType, final PlatformResultHandler handler) {
		// check params
		if (serviceType == null) {
			// Only a null service type is refused; an empty result list still reaches onSuccess.
			if (handler != null) {
				handler.onOtherFailure(new GetDanaServicesListResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDanaServicesListResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetDanaServicesListRequest(reqId, serviceType)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					List<GetDanaServicesListResponse> m = data.getBodyAsList(GetDanaServicesListResponse.class);

					List<DanaService> strs = new ArrayList<DanaService>();
					if (m != null) {
						for (GetDanaServicesListResponse g : m) {
							DanaService ds = new DanaService();
							ds.setServiceId(g.service_id);
							ds.setServiceType(ServiceType.getType(g.service_type));
							// As in the order list, service_state is mapped to ServiceRecordType.
							ds.setServiceRecordType(ServiceRecordType.getType(g.service_state));
							ds.setServiceName(g.service_name);
							ds.setDesc(g.desc);
							strs.add(ds);
						}
					}

					if (handler != null) {
						handler.onSuccess(new GetDanaServicesListResult(reqId, strs, data.count));
					}

				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetDanaServicesListResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetDanaServicesListResult(reqId), error);
				}
			}
		});

		return true;
	}

	/**
	 * 设备生效服务
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param actionState
	 *            生效、失效。
	 * @param deviceId
	 *            设备id。
	 * @param channel
	 *            设备通道。
	 * @param serviceId
	 *            服务id。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean bindServiceToDevice(final int reqId, String deviceId, ActionState actionState, int channel,
			String serviceId, final PlatformResultHandler handler) {
		// check parameters
		if (TextUtils.isEmpty(deviceId) || actionState == null) {
			// deviceId must be non-empty and actionState non-null. channel and serviceId are sent
			// unchecked, so any value, including a negative channel or a null service id, reaches
			// the server.
			if (handler != null) {
				handler.onOtherFailure(new BindServiceToDeviceResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// check session login status
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new BindServiceToDeviceResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request requet = new Request(SERVER);
		requet.setHttpBody(new JsonBody(new BindServiceToDeviceRequest(reqId, actionState, deviceId, channel, serviceId)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(requet, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				// No body is read on success; the result carries only reqId.
				if (data.code == 0) {// success
					if (handler != null) {
						handler.onSuccess(new BindServiceToDeviceResult(reqId));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new BindServiceToDeviceResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new BindServiceToDeviceResult(reqId), error);
				}
			}
		});
		return true;
	}

	/**
	 * 下单购买云存储
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param cloudInfoId
	 *            01,03等单独云服务，传入0。
	 * @param serviceId
	 *            单独云服务的id。
	 * @param packageId
	 *            云服务套餐id。
	 * @param spaceSize
	 *            云服务空间大小单位GB（说明：录像类型为：事件触发=长度*个数*天数；动态检测、定时录像=空间大小*天数*路数
	 * @param timeLen
	 *            云服务时间单位天（说明：录像类型为：事件触发=长度*个数*天数；动态检测、定时录像=空间大小*天数*路数
	 * @param num
	 *            路数
	 * @param country
	 *            国家 {@link Country}
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean userOrderCloudAdd(final int reqId, String cloudInfoId, int serviceId, String packageId,
			int spaceSize, int timeLen, int num, Country country, final PlatformResultHandler handler) {
		// check parameters
		if (spaceSize < 0 || timeLen < 0 || num < 1 || country == null) {
			// num must be at least 1 here, while userGetUpdateCloudInfo accepts 0. spaceSize and
			// timeLen may be 0. cloudInfoId, packageId and serviceId are not checked.
			if (handler != null) {
				handler.onOtherFailure(new UserOrderCloudAddResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new UserOrderCloudAddResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		// The request carries all of the order fields given to this method, together with reqId.
		request.setHttpBody(new JsonBody(new UserOrderCloudAddRequest(reqId, cloudInfoId, serviceId, packageId,
				spaceSize, timeLen, num, country)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					// The reply fields are copied one by one into UserOrderCloudAdd: partner is
					// stored as the partner id and it_b_pay as the over time. When the body is
					// missing, the handler receives an empty UserOrderCloudAdd.
					UserOrderCloudAddResponse response = data.getBody(UserOrderCloudAddResponse.class);
					UserOrderCloudAdd addResult = new UserOrderCloudAdd();

					if (response != null) {
						addResult.setPartnerId(response.partner);
						addResult.setNotifyUrl(response.notify_url);
						addResult.setOrderId(response.order_id);
						addResult.setSubject(response.subject);
						addResult.setSellerId(response.seller_id);
						addResult.setTotalFee(response.total_fee);
						addResult.setDetails(response.details);
						addResult.setOverTime(response.it_b_pay);
						addResult.setShowUrl(response.show_url);
						addResult.setExterToken(response.exter_token);
					}

					if (handler != null) {
						handler.onSuccess(new UserOrderCloudAddResult(reqId, addResult));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new UserOrderCloudAddResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new UserOrderCloudAddResult(reqId), error);
				}
			}
		});

		return true;
	}

	/**
	 * 获取更新云存储信息
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param id
	 *            云服务信息id。
	 * @param orderId
	 *            订单号。
	 * @param serviceId
	 *            服务id。
	 * @param spaceSize
	 *            云服务空间大小单位GB（说明：录像类型为：事件触发=长度*个数*天数；动态检测、定时录像=空间大小*天数*路数
	 * @param timeLen
	 *            云服务时间单位天（说明：录像类型为：事件触发=长度*个数*天数；动态检测、定时录像=空间大小*天数*路数
	 * @param num
	 *            路数
	 * @param country
	 *            国家{@link Country}
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */

	public boolean userGetUpdateCloudInfo(final int reqId, String id, String orderId, int serviceId, int spaceSize,
			int timeLen, int num, Country country, final PlatformResultHandler handler) {
		// check params
		if (TextUtils.isEmpty(orderId) || spaceSize < 0 || timeLen < 0 || num < 0 || country == null) {
			// orderId must be non-empty. spaceSize, timeLen and num may be 0 but not negative, and
			// id is sent as given, even if it is null.
			if (handler != null) {
				handler.onOtherFailure(new UserGetUpdateCloudInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new UserGetUpdateCloudInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new UserGetUpdateCloudInfoRequest(reqId, id, orderId, serviceId, spaceSize,
				timeLen, num, country)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					// The result is a price, made of a currency and a total fee, and it uses the
					// same UserServicePriceInfo type that getUserServicesPriceInfo returns.
					UserGetUpdateCloudInfoResponse response = data.getBody(UserGetUpdateCloudInfoResponse.class);
					UserServicePriceInfo info = new UserServicePriceInfo();
					if (response != null) {
						info.setCurrency(Currency.getCurrency(response.currency));
						info.setTotalFee(response.total_fee);
					}

					if (handler != null) {
						handler.onSuccess(new UserGetUpdateCloudInfoResult(reqId, info));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new UserGetUpdateCloudInfoResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new UserGetUpdateCloudInfoResult(reqId), error);
				}
			}
		});

		return true;
	}

	/**
	 * 校验订单
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param orderId
	 *            订单号。
	 * @param tradeSatus
	 *            交易状态{@link TradeStatus}
	 * @param sellerId
	 *            卖方用户id。
	 * @param sellerEmail
	 *            卖方用户邮箱。
	 * @param buyerId
	 *            购买用户id。
	 * @param buyerEmail
	 *            购买用户邮箱。
	 * @param tradeTime
	 *            交易时间。
	 * @param NotifyType
	 *            通知类型。
	 * @param totalFee
	 *            总价格。
	 * @param paymentFee
	 *            实付价格。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean userOrderCloudCheck(final int reqId, String orderId, TradeStatus tradeSatus, String sellerId,
			String sellerEmail, String buyerId, String buyerEmail, String tradeTime, String NotifyType,
			String totalFee, String paymentFee, final PlatformResultHandler handler) {
		// check params
		if (TextUtils.isEmpty(orderId) || tradeSatus == null || TextUtils.isEmpty(sellerId)
				|| TextUtils.isEmpty(sellerEmail) || TextUtils.isEmpty(buyerId) || TextUtils.isEmpty(buyerEmail)
				|| TextUtils.isEmpty(tradeTime) || TextUtils.isEmpty(NotifyType) || TextUtils.isEmpty(totalFee)
				|| TextUtils.isEmpty(paymentFee)) {
			// Every string argument must be non-empty and tradeSatus must be non-null. A single
			// empty string, such as an empty buyerEmail, rejects the whole call.
			if (handler != null) {
				handler.onOtherFailure(new UserOrderCloudCheckResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new UserOrderCloudCheckResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new UserOrderCloudCheckRequest(reqId, orderId, tradeSatus, sellerId,
				sellerEmail, buyerId, buyerEmail, tradeTime, NotifyType, totalFee, paymentFee)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				// No body is read on success; the result carries only reqId.
				if (data.code == 0) {// success
					if (handler != null) {
						handler.onSuccess(new UserOrderCloudCheckResult(reqId));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new UserOrderCloudCheckResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new UserOrderCloudCheckResult(reqId), error);
				}
			}
		});

		return true;
	}

	/**
	 * 获取免费服务信息
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean getFreeService(final int reqId, final PlatformResultHandler handler) {
		// check session login status
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			// There are no arguments to check, so the login state is the only gate before sending.
			if (handler != null) {
				handler.onOtherFailure(new GetFreeServiceResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetFreeServiceRequest(reqId)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				// Code 2020 is handled like 0: the body is parsed and onSuccess fires. data.code
				// is passed into the result, so the caller can tell the two codes apart.
				if (data.code == 0 || data.code == 2020) {// success
					List<GetFreeServiceResponse> m = data.getBodyAsList(GetFreeServiceResponse.class);

					List<FreeServiceInfo> strs = new ArrayList<FreeServiceInfo>();
					if (m != null) {// 2020 也按成功处理并解析数据
						for (GetFreeServiceResponse r : m) {
							FreeServiceInfo freeServiceInfo = new FreeServiceInfo();
							freeServiceInfo.setPackageId(r.package_id);
							freeServiceInfo.setExpireTime(r.expire_time);

							List<FreeService> fServices = new ArrayList<FreeService>();
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							// package_param holds JSON text for an array of child services, so it
							// is parsed in a second pass after the outer body. getAsJsonArray
							// throws if the text holds some other JSON shape, and that exception
							// leaves this callback without calling the handler.
							JsonArray jarray = parser.parse(r.package_param).getAsJsonArray();

							List<GetFreeServiceChildResponse> childs = new ArrayList<GetFreeServiceChildResponse>();
							for (JsonElement obj : jarray) {
								// Each array element is bound with Gson to a child response. A
								// separate loop then converts the children into FreeService
								// objects, keeping array order.
								GetFreeServiceChildResponse c = gson.fromJson(obj, GetFreeServiceChildResponse.class);
								childs.add(c);
							}

							for (GetFreeServiceChildResponse body : childs) {
								FreeService fService = new FreeService();
								fService.setNum(body.num);
								fService.setServiceId(body.service_id);
								fService.setServiceName(body.service_name);
								fService.setServiceType(ServiceType.getType(body.service_type));
								fService.setSpaceSize(body.space_size);
								fService.setTimeLen(body.time_len);
								fService.setServiceRecordType(ServiceRecordType.getType(body.service_state));

								fServices.add(fService);
							}
							// One FreeServiceInfo is produced per package, carrying its package
							// id, its expire time and the services the package contains.
							freeServiceInfo.setFreeServices(fServices);
							strs.add(freeServiceInfo);
						}
					}

					if (handler != null) {
						// The result also carries data.count and data.code, so a 2020 success is
						// visible to the caller.
						handler.onSuccess(new GetFreeServiceResult(reqId, strs, data.count, data.code));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetFreeServiceResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetFreeServiceResult(reqId), error);
				}
			}
		});

		return true;
	}

	/**
	 * 领取免费服务
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param packageId
	 *            套餐id。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean setFreeService(final int reqId, int packageId, final PlatformResultHandler handler) {
		// check session login status
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			// packageId is not checked; any int, including 0 or a negative value, is sent.
			if (handler != null) {
				handler.onOtherFailure(new SetFreeServiceResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new SetFreeServiceRequest(reqId, packageId)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					if (handler != null) {
						handler.onSuccess(new SetFreeServiceResult(reqId));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new SetFreeServiceResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new SetFreeServiceResult(reqId), error);
				}
			}
		});
		return true;
	}

	/**
	 * 获取对象列表
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param dirId
	 *            为空表示获取根目录。如果是二级子目录，则值为parent_id.
	 * @param contentType
	 *            对象列表请求类型{@link FileObjectReqType}
	 * @param orderBy
	 *            对象排序方式{@link FileObjectSortMethod}
	 * @param keyWord
	 *            关键字。如果为空，则表示忽略该查找条件。
	 * @param page
	 *            返回第page页的列表信息，从1开始。
	 * @param pageSize
	 *            返回每页包含item的数目。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean getObjectsList(final int reqId, String dirId, FileObjectReqType contentType,
			final FileObjectSortMethod orderBy, String keyWord, int page, int pageSize,
			final PlatformResultHandler handler) {
		// check parameters
		if (contentType == null || orderBy == null) {
			// Only the request type and the sort method are required. dirId may be null, and page
			// and pageSize are not range-checked here, unlike objectModify.
			if (handler != null) {
				handler.onOtherFailure(new GetObjectsListResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetObjectsListResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		if (keyWord == null) {
			// A null keyword is sent as an empty string, so the request model never receives null.
			keyWord = "";
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetObjectsListRequest(reqId, dirId, contentType, orderBy, keyWord, page,
				pageSize)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					List<GetObjectsListResponse> list = data.getBodyAsList(GetObjectsListResponse.class);

					List<FileObject> fileObjList = new ArrayList<FileObject>();

					// Each row becomes a FileObject. flag is stored as the suffix and pre_dir_id
					// as the parent directory, and create_time is scaled by 1000L into a long
					// before it is stored.
					for (GetObjectsListResponse entity : list) {
						FileObject fileObj = new FileObject();
						fileObj.setId(entity.id);
						fileObj.setFileName(entity.object_name);
						fileObj.setDirId(entity.pre_dir_id);
						fileObj.setFileSize(entity.object_size);
						fileObj.setFileType(FileObjectType.getType(entity.object_type));
						fileObj.setSuffix(entity.flag);
						fileObj.setCreateTime(entity.create_time * 1000L);
						fileObj.setCloudObjectName(entity.cloud_object_name);
						fileObjList.add(fileObj);
					}

					// Server order is kept unless SORT_BY_SYS was requested; in that case the list
					// is reordered locally before delivery.
					fileObjList = sortList(fileObjList, orderBy);

					if (handler != null) {
						handler.onSuccess(new GetObjectsListResult(reqId, fileObjList, data.count));
					}
				} else {

					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetObjectsListResult(reqId), data.code);
					}
				}
			}

			// Any exception thrown while sorting is swallowed, and the list is delivered in
			// whatever order it has at that point.
			private List<FileObject> sortList(List<FileObject> fileObjList, FileObjectSortMethod orderBy) {
				if (FileObjectSortMethod.SORT_BY_SYS == orderBy) {
					try {
						Collections.sort(fileObjList, new SortBySys());
					} catch (Exception e) {

					}
				}
				return fileObjList;
			}

			// Orders objects by file type number, descending, then by create time, descending. For
			// example, objects whose types have numbers 2 and 1 put the number-2 object first. Two
			// objects of the same type created at 5000 and 3000 put the 5000 one first. The same
			// reference, or equal type and time, compares as 0.
			class SortBySys implements Comparator<FileObject> {

				@Override
				public int compare(FileObject object1, FileObject object2) {
					int result = 0;
					// The type difference is computed first and negated when it is non-zero, which
					// places larger type numbers first. Both objects need a non-null
					// getFileType(), or this throws, and sortList then swallows the exception.
					int fileTypeSorResult = object1.getFileType().getNum()
							- object2.getFileType().getNum();
					if (object1 == object2) {
						result = 0;
					} else {
						if (fileTypeSorResult != 0) {
							return -fileTypeSorResult;
						} else {
							// The long time difference is reduced to -1, 0 or 1, so a millisecond
							// gap never has to fit in an int. A positive difference means object1
							// is newer and sorts first.
							long createTimeSorResult = object1
									.getCreateTime() - object2.getCreateTime();
							if (createTimeSorResult != 0) {
								if (createTimeSorResult > 0) {
									result = -1;
								} else if (createTimeSorResult < 0) {
									result = 1;
								}
							}
						}
					}
					return result;
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetObjectsListResult(reqId), error);
				}
			}

		});
		return true;
	}

	/**
	 * 添加或上传对象。 该函数主要做两件事情： 1.上传文件到云存储空间
	 * 2.上传文件（已经在云存储空间）的节能信息到云存储网络服务
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param fileObj
	 *            包含需要添加的文件的相关信息，
	 * @param cloudObjectName
	 *            服务器返回的文件的在云存储空间的名字。
	 * @param siteUrl
	 *            服务器返回的文件在云存储空间的path。
	 * @param sitePath
	 *            服务器返回的文件在云存储空间的path。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean objectAdd(final int reqId, FileObject fileObj, String cloudObjectName, String siteUrl,
			String sitePath, final PlatformResultHandler handler) {
		// check parameters.
		if (fileObj == null || cloudObjectName == null || siteUrl == null) {
			// fileObj, cloudObjectName and siteUrl are required; sitePath may be null. Each stage
			// of the call is logged under the "objectAdd" tag.
			DanaLog.d("objectAdd", "parameter is null");
			if (handler != null) {
				handler.onOtherFailure(new ObjectAddResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			DanaLog.d("objectAdd", "mSession is loginout");
			if (handler != null) {
				handler.onOtherFailure(new ObjectAddResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		// All four values go into one ObjectAddRequest, and the server records them against the
		// new object.
		request.setHttpBody(new JsonBody(new ObjectAddRequest(reqId, fileObj, cloudObjectName, siteUrl, sitePath)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		DanaLog.d("objectAdd", "sent request");

		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				DanaLog.d("objectAdd", "onSuccess");
				if (data.code == 0) {// success
					// Only the first element of the body list is read; its object_id becomes the
					// result's id.
					ObjectAddResponse response = data.getBodyAsList(ObjectAddResponse.class).get(0);
					if (handler != null) {
						handler.onSuccess(new ObjectAddResult(reqId, response.object_id));
					}
				} else {

					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					DanaLog.d("objectAdd", "onCommandExecFailure");
					if (handler != null) {
						handler.onCommandExecFailure(new ObjectAddResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				DanaLog.d("objectAdd", "onFailure");
				if (handler != null) {
					handler.onOtherFailure(new ObjectAddResult(reqId), error);
				}
			}
		});
		return true;
	}

	/**
	 * 上传云存储，同步返回结果接口
	 * 
	 * @param fileObj
	 *            包含需要添加的文件的相关信息
	 * @param cloudObjectName
	 *            服务器返回的文件的在云存储空间的名字
	 * @param siteUrl
	 *            服务器返回的文件在云存储空间的path
	 * @param sitePath
	 *            服务器返回的文件在云存储空间的path
	 * @return 返回上传结果，{@link ObjectAddResult}
	 */
	public ObjectAddResult objectAdd(FileObject fileObj, String cloudObjectName, String siteUrl, String sitePath) {
		// Blocking twin of the method above. It returns only after VelravikHttpClient.execute
		// finishes on the caller's thread. It sends reqId 0, makes no login-state check, and
		// returns errors inside the result rather than through a handler.
		ObjectAddResult result = null;
		// check parameters.
		if (fileObj == null || cloudObjectName == null || siteUrl == null) {
			// A parameter error returns at once with a ParameterException and -1, without building
			// a request.
			result = new ObjectAddResult(new HttpClientException(HttpClientException.ClientException.ParameterException),
					-1);
			return result;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new ObjectAddRequest(0, fileObj, cloudObjectName, siteUrl, sitePath)));

		// A new Apache-based client is created from Velravik's context for each call.
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
		Response response = client.execute(request);
		// There are three outcomes. HTTP success with code 0 returns the object id with 0. HTTP
		// success with another code notifies the session, then returns that code with no
		// exception. Any transport failure returns the response's exception with -1.
		if (response.isSuccess()) {
			BaseResponse entity = response.getObject(BaseResponse.class);
			if (entity.code == 0) {
				ObjectAddResponse entity2 = entity.getBodyAsList(ObjectAddResponse.class).get(0);
				return new ObjectAddResult(0, entity2.object_id);
			} else {
				if (mSession != null) {
					mSession.catchSessionErrorState(entity.code);
				}
				result = new ObjectAddResult(null, entity.code);
			}
		} else {
			result = new ObjectAddResult(response.getException(), -1);
		}

		return result;
	}

	/**
	 * 修改对象在云空间中的信息。
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param fileObjList
	 *            需要修改的文件信息{@link FileObject} 列表, 只有文件的id，文件名，父id能被修改
	 * @param page
	 *            返回第page页的列表信息，从1开始。
	 * @param pageSize
	 *            返回每页包含item的数目。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean objectModify(final int reqId, List<FileObject> fileObjList, int page, int pageSize,
			final PlatformResultHandler handler) {
		// check parmaeters.
		if (fileObjList == null || fileObjList.size() == 0 || page < 1 || pageSize < 1) {
			// The list must hold at least one object, and page and pageSize must each be at least
			// 1.
			if (handler != null) {
				handler.onOtherFailure(new ObjectModifyResult(reqId, null), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new ObjectModifyResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new ObjectModifyRequest(reqId, fileObjList, page, pageSize)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					List<ObjectModifyResponse> list = data.getBodyAsList(ObjectModifyResponse.class);
					Map<String, ModifyState> map = new HashMap<String, ModifyState>();

					for (ObjectModifyResponse resp : list) {
						// Builds a map from object id to ModifyState. If the server lists an id
						// twice, the later state overwrites the earlier one. The failure results
						// below carry a null map.
						map.put(resp.object_id, ModifyState.getModifyState(resp.state));
					}

					if (handler != null) {
						handler.onSuccess(new ObjectModifyResult(reqId, map));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new ObjectModifyResult(reqId, null), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new ObjectModifyResult(reqId, null), error);
				}
			}

		});

		return true;
	}

	/**
	 * 删除云存储的对象。
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param fileIdList
	 *            需要删除的文件id列表
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean objectDel(final int reqId, List<String> fileIdList, final PlatformResultHandler handler) {
		// check parameters.
		if (fileIdList == null || fileIdList.size() == 0) {
			// A non-empty id list is required; the ids themselves are not checked one by one.
			if (handler != null) {
				handler.onOtherFailure(new ObjectDelResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new ObjectDelResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new ObjectDelRequest(reqId, fileIdList)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				// No body is read on success; the result carries only reqId.
				if (data.code == 0) {// success
					if (handler != null) {
						handler.onSuccess(new ObjectDelResult(reqId));
					}
				} else {

					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new ObjectDelResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new ObjectDelResult(reqId), error);
				}
			}
		});
		return true;
	}

	/**
	 * 获取云录像列表
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param deviceId
	 *            设备sn。
	 * @param channelNumber
	 *            通道号。
	 * @param queryDate
	 *            查询的日期。
	 * @param page
	 *            返回第page页的列表信息，从1开始。
	 * @param pageSize
	 *            返回每页包含item的数目
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean getCloudRecordList(final int reqId, String deviceId, int channelNumber, long queryDate, int page,
			int pageSize, final PlatformResultHandler handler) {
		// check parameters.
		if (TextUtils.isEmpty(deviceId) || channelNumber < 0 || queryDate < 0 || page < 1 || pageSize < 1) {
			// Rejects an empty device id, a negative channel or query date, and a page or page
			// size below 1.
			if (handler != null) {
				handler.onOtherFailure(new GetCloudRecordListResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}

			return false;
		}

		// check login status
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudRecordListResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		// Uses the device's own server when getDeviceServers has cached one, and SERVER otherwise.
		// Calling getDeviceServers first is what moves this request off the default address.
		String serverPath = mDeviceServerPaths.get(deviceId);
		if (TextUtils.isEmpty(serverPath)) {
			serverPath = SERVER;
		}

		Request request = new Request(serverPath);
		request.setHttpBody(new JsonBody(new UserDeviceRecordListRequest(reqId, deviceId, channelNumber, queryDate,
				page, pageSize)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					// Parsing happens only inside the handler check, so without a handler the
					// reply is dropped.
					if (handler != null) {
						List<UserDeviceRecordListResponse> response = data.getBodyAsList(UserDeviceRecordListResponse.class);

						List<CloudRecord> list = new ArrayList<CloudRecord>();
						for (UserDeviceRecordListResponse record : response) {
							CloudRecord cloudRecord = new CloudRecord();
							cloudRecord.setDeviceId(record.device_id);
							cloudRecord.setChannel(record.chan_no);
							cloudRecord.setStartTime(record.start_time);
							cloudRecord.setLength(record.time_len);
							cloudRecord.setType(CloudRecordType.getCloudRecordType(record.record_type));

							DanaLog.d(cloudRecord.toString());
							list.add(cloudRecord);
						}

						// Sorts the records by ascending start time. For start times 300, 100 and
						// 200, the delivered order is 100, 200, 300.
						Collections.sort(list, new Comparator<CloudRecord>() {
							@Override
							public int compare(CloudRecord lhs, CloudRecord rhs) {
								return lhs.getStartTime() - rhs.getStartTime() <= 0 ? -1 : 1;
							}
						});

						handler.onSuccess(new GetCloudRecordListResult(reqId, list, data.count));
					}
				} else {

					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudRecordListResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetCloudRecordListResult(reqId), error);
				}
			}
		});

		return true;
	}

	/**
	 * 获取云服务状态
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param list
	 *            需要查询的设备sn和通道对象列表
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean getCloudState(final int reqId, List<DeviceChannel> list, final PlatformResultHandler handler) {
		// check parameters.
		if (list == null || list.size() == 0) {

			// At least one device-channel pair is required; the pairs themselves are not
			// inspected.
			if (handler != null) {
				handler.onOtherFailure(new GetCloudStateResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudStateResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new DeviceGetCloudStateRequest(reqId, list)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					if (handler != null) {
						List<DeviceGetCloudStateResponse> response = data
								.getBodyAsList(DeviceGetCloudStateResponse.class);

						List<CloudStateInfo> deviceStateInfos = new ArrayList<CloudStateInfo>();
						// Each returned row becomes one CloudStateInfo, pairing device id and
						// channel number with the enum from CloudState.getCloudState. Rows keep
						// server order.
						for (DeviceGetCloudStateResponse state : response) {
							deviceStateInfos.add(new CloudStateInfo(state.device_id, state.chan_no, CloudState
									.getCloudState(state.state)));
						}

						handler.onSuccess(new GetCloudStateResult(reqId, deviceStateInfos));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudStateResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetCloudStateResult(reqId), error);
				}
			}
		});

		return true;
	}

	/**
	 * Looks up the server each device should be queried on and stores it in mDeviceServerPaths.
	 * The handler learns only success or failure plus the code, never the paths themselves.
	 */
	public boolean getDeviceServers(final int reqId, List<String> deviceIds, final PlatformResultHandler handler) {
		// check params
		if (deviceIds == null || deviceIds.size() == 0) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceServersResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// check session login status
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceServersResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		// check cache, if all devices have been cached, just return success
		boolean isAllExist = true;
		// Stops at the first id with no cached path. For example, ids a and b with only a cached
		// send a request for both, because the full id list is posted, not only the missing ids.
		for (String deviceId : deviceIds) {
			String serverPath = mDeviceServerPaths.get(deviceId);
			if (TextUtils.isEmpty(serverPath)) {
				isAllExist = false;
				break;
			}
		}

		// When every id is already cached, onSuccess is called on the caller's thread before this
		// method returns true, and no request is sent. On the network path the callback comes
		// later.
		if (isAllExist) {
			if (handler != null) {
				handler.onSuccess(new GetDeviceServersResult(reqId));
			}
			return true;
		}

		Request request = new Request(SERVER);
		// The request carries every requested id, cached or not.
		request.setHttpBody(new JsonBody(new GetDeviceServersRequest(reqId, deviceIds)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					if (handler != null) {
						List<GetDeviceServersResponse> response = data.getBodyAsList(GetDeviceServersResponse.class);

						for (GetDeviceServersResponse state : response) {
							DeviceServerInfo info = new DeviceServerInfo();
							info.setDeviceId(state.device_id);
							info.setPath(state.path);
							info.setPort(state.port);
							info.setServer(state.server);

							// Cache entries are written only inside the handler check, so a call
							// with a null handler updates nothing. A later reply for the same
							// device overwrites its entry, and the stored value is whatever
							// getServerPath builds from server, port and path.
							mDeviceServerPaths.put(info.getDeviceId(), info.getServerPath());
						}

						handler.onSuccess(new GetDeviceServersResult(reqId, data.code));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetDeviceServersResult(reqId, data.code), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetDeviceServersResult(reqId), error);
				}
			}
		});

		return true;
	}

	/**
	 * 获取用户云存储临时授权token。
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean getUserCloudToken(final int reqId, final PlatformResultHandler handler) {
		// check login status
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			// Only the login state is checked before the request is sent.
			if (handler != null) {
				handler.onOtherFailure(new GetUserCloudTokenResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetUserCloudTokenRequest(reqId)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					if (handler != null) {
						List<GetUserCloudTokenResponse> responseList = data.getBodyAsList(GetUserCloudTokenResponse.class);

						List<UserCloudToken> infoList = new ArrayList<UserCloudToken>();
						for (GetUserCloudTokenResponse response : responseList) {
							UserCloudToken cloudToken = new UserCloudToken();
							cloudToken.setCloudKeyId(response.cloud_keyId);
							cloudToken.setCloudKeySecret(response.cloud_keySecret);
							cloudToken.setCloudToken(response.cloud_token);

							long expireTime = 0;
							// The expire time arrives as text in "yyyy-MM-dd'T'HH:mm:ss'Z'" form,
							// and a new formatter set to UTC reads each row. Parsed milliseconds
							// are divided by 1000, so 1,700,000,000,123 ms becomes 1,700,000,000
							// seconds. A ParseException leaves the value at 0.
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
							dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
							try {
								Date date = dateFormat.parse(response.cloud_expireTime);
								expireTime = date.getTime() / 1000;
							} catch (ParseException e) {
								e.printStackTrace();
							}
							cloudToken.setCloudExpireTime(expireTime);
							infoList.add(cloudToken);
						}
						// data.count and data.code are both passed through with the token list.
						handler.onSuccess(new GetUserCloudTokenResult(reqId, infoList, data.count, data.code));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					// The failure result carries the code too, in addition to the separate code
					// argument.
					if (handler != null) {
						handler.onCommandExecFailure(new GetUserCloudTokenResult(reqId, data.code), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetUserCloudTokenResult(reqId), error);
				}
			}
		});

		return true;
	}

	/**
	 * 同步获取用户云token.
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @return {@code GetUserCloudTokenResult} 返回结果
	 */
	public GetUserCloudTokenResult getUserCloudToken(int reqId) {
		// Blocking form of the token request. It makes no login check, runs on the caller's
		// thread, and returns either the token list or the error inside the result.
		GetUserCloudTokenResult result = null;
		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetUserCloudTokenRequest(reqId)));
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
		Response response = client.execute(request);
		// A null response is tolerated here. It yields code -1 with a null exception, while an
		// HTTP failure yields -1 with the response's exception.
		if (response != null && response.isSuccess()) {
			BaseResponse res = response.getObject(BaseResponse.class);
			if (res.code == 0) {
				List<GetUserCloudTokenResponse> responseList = res.getBodyAsList(GetUserCloudTokenResponse.class);
				List<UserCloudToken> infoList = new ArrayList<UserCloudToken>();
				for (GetUserCloudTokenResponse responseInfo : responseList) {
					UserCloudToken cloudToken = new UserCloudToken();
					cloudToken.setCloudKeyId(responseInfo.cloud_keyId);
					cloudToken.setCloudKeySecret(responseInfo.cloud_keySecret);
					cloudToken.setCloudToken(responseInfo.cloud_token);

					// Uses the same expire-time rule as the asynchronous form: UTC text to whole
					// seconds, or 0 when parsing fails.
					long expireTime = 0;
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
					dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					try {
						Date date = dateFormat.parse(responseInfo.cloud_expireTime);
						expireTime = date.getTime() / 1000;
					} catch (ParseException e) {
						e.printStackTrace();
					}
					cloudToken.setCloudExpireTime(expireTime);
					infoList.add(cloudToken);
				}
				result = new GetUserCloudTokenResult(reqId, infoList, res.count, res.code);
			} else {
				if (mSession != null) {
					mSession.catchSessionErrorState(res.code);
				}
				result = new GetUserCloudTokenResult(reqId, res.code);
			}
		} else {
			result = new GetUserCloudTokenResult(reqId, -1, response != null ? response.getException() : null);
		}

		return result;
	}

	/**
	 * 获取用户设备云存储临时授权token。
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean getUserDeviceCloudToken(final int reqId, final PlatformResultHandler handler) {
		// check login status
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			// Follows the same flow as getUserCloudToken, but the request model asks for device
			// cloud tokens. The replies are converted into the same UserCloudToken type.
			if (handler != null) {
				handler.onOtherFailure(new GetUserDeviceCloudTokenResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetUserDeviceCloudTokenRequest(reqId)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					if (handler != null) {
						List<GetUserDeviceCloudTokenResponse> responseList = data
								.getBodyAsList(GetUserDeviceCloudTokenResponse.class);

						List<UserCloudToken> infoList = new ArrayList<UserCloudToken>();
						for (GetUserDeviceCloudTokenResponse response : responseList) {
							UserCloudToken cloudToken = new UserCloudToken();
							cloudToken.setCloudKeyId(response.cloud_keyId);
							cloudToken.setCloudKeySecret(response.cloud_keySecret);
							cloudToken.setCloudToken(response.cloud_token);

							long expireTime = 0;
							// Uses the same UTC parsing rule as the user token: whole seconds
							// since the epoch, or 0 when the text does not parse.
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
							dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
							try {
								Date date = dateFormat.parse(response.cloud_expireTime);
								expireTime = date.getTime() / 1000;
							} catch (ParseException e) {
								e.printStackTrace();
							}
							cloudToken.setCloudExpireTime(expireTime);
							infoList.add(cloudToken);
						}

						handler.onSuccess(new GetUserDeviceCloudTokenResult(reqId, infoList, data.count, data.code));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetUserDeviceCloudTokenResult(reqId, data.code), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetUserDeviceCloudTokenResult(reqId), error);
				}
			}
		});

		return true;
	}

	/**
	 * 同步获取用户设备云token.
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @return {@code GetUserDeviceCloudTokenResult} 返回结果
	 */
	public GetUserDeviceCloudTokenResult getUserDeviceCloudToken(int reqId) {
		// Blocking twin with the same null-response handling and -1 error code as the synchronous
		// user-token call.
		GetUserDeviceCloudTokenResult result = null;
		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetUserDeviceCloudTokenRequest(reqId)));
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
		Response response = client.execute(request);
		if (response != null && response.isSuccess()) {
			BaseResponse res = response.getObject(BaseResponse.class);
			if (res.code == 0) {
				List<GetUserDeviceCloudTokenResponse> responseList = res.getBodyAsList(GetUserDeviceCloudTokenResponse.class);
				List<UserCloudToken> infoList = new ArrayList<UserCloudToken>();
				for (GetUserDeviceCloudTokenResponse responseInfo : responseList) {
					UserCloudToken cloudToken = new UserCloudToken();
					cloudToken.setCloudKeyId(responseInfo.cloud_keyId);
					cloudToken.setCloudKeySecret(responseInfo.cloud_keySecret);
					cloudToken.setCloudToken(responseInfo.cloud_token);

					long expireTime = 0;
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
					dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					try {
						Date date = dateFormat.parse(responseInfo.cloud_expireTime);
						expireTime = date.getTime() / 1000;
					} catch (ParseException e) {
						e.printStackTrace();
					}
					cloudToken.setCloudExpireTime(expireTime);
					infoList.add(cloudToken);
				}
				result = new GetUserDeviceCloudTokenResult(reqId, infoList, res.count, res.code);
			} else {
				if (mSession != null) {
					mSession.catchSessionErrorState(res.code);
				}
				result = new GetUserDeviceCloudTokenResult(reqId, res.code);
			}
		} else {
			result = new GetUserDeviceCloudTokenResult(reqId, -1, response != null ? response.getException() : null);
		}
		return result;
	}

	/**
	 * Checks only the login state. Each reply row becomes a PayWebServer built from server, port
	 * and path, and a missing body gives an empty list instead of null.
	 */
	public boolean GetPayWebServers(final int reqId,
			final PlatformResultHandler handler) {
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetPayWebServersResult(reqId),
						new HttpClientException(
								HttpClientException.ClientException.LoginStatusError));
			}

			return false;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetPayWebServersRequest(reqId)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();

		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success

					List<GetPayWebServersResponse> responses = data
							.getBodyAsList(GetPayWebServersResponse.class);
					List<PayWebServer> list = new ArrayList<PayWebServer>();

					if (responses != null) {
						for (GetPayWebServersResponse resp : responses) {
							PayWebServer server = new PayWebServer(
									resp.server, resp.port, resp.path);
							list.add(server);
						}
					}

					if (handler != null) {
						handler.onSuccess(new GetPayWebServersResult(reqId,
								list));
					}

				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetPayWebServersResult(
								reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetPayWebServersResult(reqId),
							error);
				}
			}
		});

		return true;
	}

	/**
	 * 获取对象的从云存储下载的信息。
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param objectIdList
	 *            需要获取可下载信息的对象id列表{@link GetDownLoadObjectInfoRequest}
	 * @param page
	 *            返回第page页的列表信息，从1开始。
	 * @param pageSize
	 *            返回每页包含item的数目。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean getDownLoadObjectInfo(final int reqId, List<String> objectIdList, int page, int pageSize,
			final PlatformResultHandler handler) {
		// check params
		if (objectIdList == null || objectIdList.size() <= 0 || page <= 0 || pageSize <= 0) {
			// Requires a non-empty id list and a positive page and page size, the same rule the
			// blocking overload applies.
			if (handler != null) {
				handler.onOtherFailure(new GetDownLoadObjectInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDownLoadObjectInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		// The id list and paging values go into one request model, and reqId is echoed in every
		// result.
		GetDownLoadObjectInfoRequest infoRequest = new GetDownLoadObjectInfoRequest(reqId, objectIdList, page, pageSize);
		request.setHttpBody(new JsonBody(infoRequest));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					if (handler != null) {
						List<GetDownLoadObjectInfoResponse> responses = data
								.getBodyAsList(GetDownLoadObjectInfoResponse.class);
						List<DownLoadObjectInfo> list = new ArrayList<DownLoadObjectInfo>();

						if (responses != null) {
							for (GetDownLoadObjectInfoResponse resp : responses) {
								DownLoadObjectInfo info = new DownLoadObjectInfo();
								// Copies bucket, cloud object name, host name, site path and
								// object id one by one; a missing body yields an empty list.
								info.setBucket(resp.bucket);
								info.setCloudObjectName(resp.cloud_object_name);
								info.setHostName(resp.host_name);
								info.setSitePath(resp.site_path);
								info.setObjectId(resp.object_id);

								list.add(info);
							}
						}

						handler.onSuccess(new GetDownLoadObjectInfoResult(reqId, list, data.count));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetDownLoadObjectInfoResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetDownLoadObjectInfoResult(reqId), error);
				}
			}
		});

		return true;
	}

	/**
	 * 同步获取待下载文件信息
	 * 
	 * @param objectIdList
	 *            需要获取的文件id列表{@link GetDownLoadObjectInfoRequest}
	 * @param page
	 *            返回第page页的列表信息，从1开始。
	 * @param pageSize
	 *            返回每页包含item的数目。
	 * @return 返回待下载文件信息，{@link GetDownLoadObjectInfoResult}
	 */
	public GetDownLoadObjectInfoResult getDownLoadObjectInfo(List<String> objectIdList, int page, int pageSize) {
		// Blocking twin. It makes no login check and puts reqId 0 in the request. The outcome
		// comes back inside GetDownLoadObjectInfoResult as code 0, the server's code, or -1 for
		// parameter and transport errors.
		GetDownLoadObjectInfoResult result = null;
		// check params
		if (objectIdList == null || objectIdList.size() <= 0 || page <= 0 || pageSize <= 0) {
			result = new GetDownLoadObjectInfoResult(new HttpClientException(
					HttpClientException.ClientException.ParameterException), -1);
			return result;
		}

		Request request = new Request(SERVER);
		GetDownLoadObjectInfoRequest infoRequest = new GetDownLoadObjectInfoRequest(0, objectIdList, page, pageSize);
		request.setHttpBody(new JsonBody(infoRequest));

		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
		Response response = client.execute(request);
		if (response.isSuccess()) {
			BaseResponse entity = response.getObject(BaseResponse.class);
			if (entity.code == 0) {
				List<GetDownLoadObjectInfoResponse> responses = entity
						.getBodyAsList(GetDownLoadObjectInfoResponse.class);
				List<DownLoadObjectInfo> infos = new ArrayList<DownLoadObjectInfo>();
				if (responses != null) {
					for (GetDownLoadObjectInfoResponse resp : responses) {
						DownLoadObjectInfo info = new DownLoadObjectInfo();
						info.setBucket(resp.bucket);
						info.setCloudObjectName(resp.cloud_object_name);
						info.setHostName(resp.host_name);
						info.setSitePath(resp.site_path);
						info.setObjectId(resp.object_id);

						infos.add(info);
					}
				}

				// The success result holds the converted list, the server count, no exception and
				// code 0.
				result = new GetDownLoadObjectInfoResult(infos, entity.count, null, 0);
			} else {
				if (mSession != null) {
					mSession.catchSessionErrorState(entity.code);
				}
				result = new GetDownLoadObjectInfoResult(null, entity.code);
			}
		} else {
			result = new GetDownLoadObjectInfoResult(response.getException(), -1);
		}

		return result;
	}

	/**
	 * 获取待上传文件信息
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param fileList
	 *            需要上传的文件信息{@link FileObject}，可以一次请求多个文件的信息
	 * @param page
	 *            返回第page页的列表信息，从1开始。
	 * @param pageSize
	 *            返回每页包含item的数目。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean getUploadObjectInfo(final int reqId, List<FileObject> fileList, int page, int pageSize,
			final PlatformResultHandler handler) {
		// check parameters.
		if (fileList == null || fileList.size() == 0 || page < 1 || pageSize < 1) {
			// Uses the same list and paging rule as objectModify: at least one file, and page and
			// pageSize at least 1.
			if (handler != null) {
				handler.onOtherFailure(new GetUploadObjectInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetUploadObjectInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		GetUploadObjectInfoRequest infoRequest = new GetUploadObjectInfoRequest(reqId, fileList, page, pageSize);
		request.setHttpBody(new JsonBody(infoRequest));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					List<GetUpLoadObjectInfoResponse> responeses = data.getBodyAsList(GetUpLoadObjectInfoResponse.class);
					List<FileObjectInfo> infoList = new ArrayList<FileObjectInfo>();

					// Each row keeps the local object name alongside the cloud object name, site
					// path, bucket and host name returned by the server.
					for (GetUpLoadObjectInfoResponse entity : responeses) {
						FileObjectInfo info = new FileObjectInfo();
						info.setFileName(entity.object_name);
						info.setCloudFileName(entity.cloud_object_name);
						info.setSitePath(entity.site_path);
						info.setBucket(entity.bucket);
						info.setHostName(entity.host_name);
						infoList.add(info);
					}

					if (handler != null) {
						handler.onSuccess(new GetUploadObjectInfoResult(reqId, infoList, data.count));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetUploadObjectInfoResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetUploadObjectInfoResult(reqId), error);
				}

			}
		});

		return true;
	}

	/**
	 * 同步获取待上传文件信息
	 * 
	 * @param fileList
	 *            需要上传的文件信息{@link FileObject}，可以一次请求多个文件的信息
	 * @param page
	 *            返回第page页的列表信息，从1开始。
	 * @param pageSize
	 *            返回每页包含item的数目。
	 * @return 上传文件信息，{@link GetUploadObjectInfoResult}
	 */
	public GetUploadObjectInfoResult getUploadObjectInfo(List<FileObject> fileList, int page, int pageSize) {
		// Blocking twin with the same argument checks but no login check. On success it returns
		// directly with a null exception and the server count.
		GetUploadObjectInfoResult result = null;
		// check parameters.
		if (fileList == null || fileList.size() == 0 || page < 1 || pageSize < 1) {
			result = new GetUploadObjectInfoResult(new HttpClientException(
					HttpClientException.ClientException.ParameterException), -1);
			return result;
		}

		Request request = new Request(SERVER);
		GetUploadObjectInfoRequest infoRequest = new GetUploadObjectInfoRequest(0, fileList, page, pageSize);
		request.setHttpBody(new JsonBody(infoRequest));

		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
		Response response = client.execute(request);
		if (response.isSuccess()) {
			BaseResponse entity = response.getObject(BaseResponse.class);
			if (entity.code == 0) {
				List<GetUpLoadObjectInfoResponse> responeses = entity
						.getBodyAsList(GetUpLoadObjectInfoResponse.class);
				List<FileObjectInfo> infoList = new ArrayList<FileObjectInfo>();

				for (GetUpLoadObjectInfoResponse entity2 : responeses) {
					FileObjectInfo info = new FileObjectInfo();
					info.setFileName(entity2.object_name);
					info.setCloudFileName(entity2.cloud_object_name);
					info.setSitePath(entity2.site_path);
					info.setBucket(entity2.bucket);
					info.setHostName(entity2.host_name);
					infoList.add(info);
				}

				return new GetUploadObjectInfoResult(infoList, null, entity.count);
			} else {
				if (mSession != null) {
					mSession.catchSessionErrorState(entity.code);
				}

				result = new GetUploadObjectInfoResult(null, entity.code);
			}
		} else {
			result = new GetUploadObjectInfoResult(response.getException(), -1);
		}

		return result;
	}

	/**
	 * 获取用户单个云服务信息。
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param serviceType
	 *            服务类型{@link ServiceType}。
	 * @param deviceIdList
	 *            设备sn（服务为动态、长录、抓拍）或者im账号（服务为其他）。
	 * @param channelList
	 *            deviceIdList[i]对应的channelList[i]。当服务为动态、长录、抓拍，不为0；其他服务，为0。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean getUserCloudInfo(final int reqId, ServiceType serviceType, List<String> deviceIdList,
			List<Integer> channelList, final PlatformResultHandler handler) {
		// check parameters
		if (serviceType == null) {
			// Only a null service type is refused. The device and channel lists are sent as given,
			// even when they are null or of different lengths.
			if (handler != null) {
				handler.onOtherFailure(new GetUserCloudInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetUserCloudInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		GetUserCloudInfoRequest infoRequest = new GetUserCloudInfoRequest(reqId, serviceType, deviceIdList, channelList);
		request.setHttpBody(new JsonBody(infoRequest));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				// Code 7733 gets the same parsing and onSuccess as 0. data.code goes into the
				// result so callers can tell the two apart, and null rows in the body are skipped.
				if (data.code == 0 || data.code == 7733) {// success
					// 7733 也按成功处理
					List<GetUserCloudInfoResponse> responses = data.getBodyAsList(GetUserCloudInfoResponse.class);
					List<UserCloudInfo> infos = new ArrayList<UserCloudInfo>();

					if (responses != null) {
						for (GetUserCloudInfoResponse r : responses) {
							if (r == null) {
								continue;
							}

							UserCloudInfo info = new UserCloudInfo();
							info.setId(r.id);
							info.setCloudId(r.cloud_id);
							info.setOrderId(r.order_id);
							info.setServiceId(r.service_id);
							info.setServiceType(ServiceType.getType(r.service_type));
							info.setServiceRecordType(ServiceRecordType.getType(r.service_state));
							info.setServiceName(r.service_name);
							info.setDesc(r.desc);
							info.setSpaceSize(r.space_size);
							info.setUsedSpaceSize(r.used_space_size);
							info.setTimeLen(r.time_len);
							info.setDeviceId(r.device_id);
							info.setChannel(r.chan_no);
							info.setUseType(UseType.getType(r.b_used));
							info.setCountry(Country.getCountry(r.country));
							// start_time and expire_time are scaled by 1000L into longs and stored
							// as the create and expire times.
							info.setCreateTime(r.start_time * 1000L);
							info.setExpireTime(r.expire_time * 1000L);
							info.setSitePath(r.site_path);
							info.setSaveSite(SaveSite.getType(r.save_site));
							info.setCloudUrl(r.cloud_url);
							info.setCloudBucket(r.cloud_bucket);
							info.setPhotoParam(r.photo_param);
							info.setPhotoUrl(r.photo_url);

							infos.add(info);
						}
					}

					if (handler != null) {
						handler.onSuccess(new GetUserCloudInfoResult(reqId, infos, data.count, data.code));
					}

				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetUserCloudInfoResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetUserCloudInfoResult(reqId), error);
				}

			}
		});

		return true;
	}

	/**
	 * 获取用户多个云服务信息。
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param serviceTypeList
	 *            服务类型列表{@link ServiceType}。
	 * @param deviceIdList
	 *            设备sn（服务为动态、长录、抓拍）或者im账号（服务为其他）。
	 * @param channelList
	 *            deviceIdList[i]对应的channelList[i]。当服务为动态、长录、抓拍，不为0；其他服务，为0。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */

	public boolean getUserCloudInfo(final int reqId, List<ServiceType> serviceTypeList, List<String> deviceIdList,
			List<Integer> channelList, final PlatformResultHandler handler) {
		// Only a null type list is refused. The three lists are read by the same index up to the
		// size of the type list, so deviceIdList and channelList need at least as many entries.
		if (serviceTypeList == null) {
			if (handler != null) {
				handler.onOtherFailure(new GetUserCloudInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// session login status check
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetUserCloudInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		// Groups device-channel pairs by service type, keeping input order within each group. For
		// example, types A, B, A with devices d1, d2, d3 and channels 1, 2, 3 give A to [d1/1,
		// d3/3] and B to [d2/2], so two requests are sent.
		Map<ServiceType, List<DeviceChannel>> cloudReqMap = new HashMap<ServiceType, List<DeviceChannel>>();
		for (int i = 0; i < serviceTypeList.size(); i++) {
			DeviceChannel devChannel = new DeviceChannel(deviceIdList.get(i), channelList.get(i));
			if (!cloudReqMap.containsKey(serviceTypeList.get(i))) {
				List<DeviceChannel> list = new ArrayList<DeviceChannel>();
				list.add(devChannel);

				cloudReqMap.put(serviceTypeList.get(i), list);
			} else {
				List<DeviceChannel> list = cloudReqMap.get(serviceTypeList.get(i));
				list.add(devChannel);
			}
		}

		// With a single distinct type, the call is handed to the single-type overload, which runs
		// its own checks and calls the handler directly; no latch is used then.
		if (cloudReqMap.size() == 1) {
			ServiceType type = cloudReqMap.keySet().iterator().next();
			List<DeviceChannel> devChannles = cloudReqMap.get(type);

			// 只有一种服务类型时直接使用单服务接口
			ArrayList<String> devIds = new ArrayList<String>();
			ArrayList<Integer> channs = new ArrayList<Integer>();

			for (DeviceChannel devChann : devChannles) {
				devIds.add(devChann.getDeviceId());
				channs.add(devChann.getChannel());
			}
			// The single-type overload's return value, including its own false on a rejected
			// argument, becomes this method's return value.
			return getUserCloudInfo(reqId, type, devIds, channs, handler);
		}

		// One count per distinct type, and each request's callback counts down once, on success or
		// failure. An empty type list gives a count of 0, so the wait ends at once and the handler
		// gets onSuccess with an empty list.
		final CountDownLatch latch = new CountDownLatch(cloudReqMap.size());
		// One-element arrays let the anonymous callbacks write values that the final task reads.
		// Each later failure overwrites the previous one, so only the last code and the last
		// exception survive.
		final int[] failCode = new int[1];
		final HttpException[] failError = new HttpException[1];

		// Rows from every successful group are appended to this one list in the order the
		// callbacks run, not in type order.
		final List<UserCloudInfo> infos = new ArrayList<UserCloudInfo>();
		Iterator<ServiceType> serviceIter = cloudReqMap.keySet().iterator();
		while (serviceIter.hasNext()) {
			ServiceType type = serviceIter.next();
			List<DeviceChannel> devChannles = cloudReqMap.get(type);

			ArrayList<String> devIds = new ArrayList<String>();
			ArrayList<Integer> channs = new ArrayList<Integer>();

			for (DeviceChannel devChann : devChannles) {
				devIds.add(devChann.getDeviceId());
				channs.add(devChann.getChannel());
			}

			// Each group is sent as its own request with the same reqId, built exactly as a
			// single-type call would build it.
			Request request = new Request(SERVER);
			GetUserCloudInfoRequest infoRequest = new GetUserCloudInfoRequest(reqId, type, devIds, channs);
			request.setHttpBody(new JsonBody(infoRequest));

			HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
			executor.execute(request, new HttpModelHandler<BaseResponse>() {

				@Override
				protected void onSuccess(BaseResponse data, Response res) {
					// Code 7733 is parsed like 0, as in the single-type overload. Any other code
					// adds nothing and is recorded for the final callback.
					if (data.code == 0 || data.code == 7733) {// success
						// 7733 也按成功处理
						List<GetUserCloudInfoResponse> responses = data.getBodyAsList(GetUserCloudInfoResponse.class);

						// A missing body adds no rows, but this group still counts as successful.
						if (responses != null) {
							for (GetUserCloudInfoResponse r : responses) {
								UserCloudInfo info = new UserCloudInfo();
								info.setId(r.id);
								info.setCloudId(r.cloud_id);
								info.setOrderId(r.order_id);
								info.setServiceId(r.service_id);
								info.setServiceType(ServiceType.getType(r.service_type));
								info.setServiceRecordType(ServiceRecordType.getType(r.service_state));
								info.setServiceName(r.service_name);
								info.setDesc(r.desc);
								info.setSpaceSize(r.space_size);
								info.setUsedSpaceSize(r.used_space_size);
								info.setTimeLen(r.time_len);
								info.setDeviceId(r.device_id);
								info.setChannel(r.chan_no);
								info.setUseType(UseType.getType(r.b_used));
								info.setCountry(Country.getCountry(r.country));
								info.setCreateTime(r.start_time * 1000L);
								info.setExpireTime(r.expire_time * 1000L);
								info.setSitePath(r.site_path);
								info.setSaveSite(SaveSite.getType(r.save_site));
								info.setCloudUrl(r.cloud_url);
								info.setCloudBucket(r.cloud_bucket);
								info.setPhotoParam(r.photo_param);
								info.setPhotoUrl(r.photo_url);

								infos.add(info);
							}
						}
					} else {
						if (mSession != null) {
							mSession.catchSessionErrorState(data.code);
						}
						// The code is only recorded here; the handler hears about it once every
						// group has answered.
						failCode[0] = data.code;
					}

					// Reached once per success callback after parsing. Together with the failure
					// callback, this makes the latch reach zero only when every group has
					// answered.
					latch.countDown();

				}

				@Override
				protected void onFailure(HttpException error, Response res) {
					// A transport failure also releases the latch, and is recorded so the final
					// callback reports it to the handler.
					failError[0] = error;
					latch.countDown();
				}
			});
		}

		// Waits for all groups inside a task: doInBackground blocks on the latch, and
		// onPostExecute reports the combined outcome.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// An interrupt ends the wait early; the exception is only printed and is not
					// reported to the handler.
					latch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (handler != null) {
					// A transport error outranks a server code, and either one discards every row
					// already collected. Success reports the collected rows with their count and
					// code 0, even when a group answered 7733.
					if (failError[0] != null) {
						handler.onOtherFailure(new GetUserCloudInfoResult(reqId), failError[0]);
					} else if (failCode[0] != 0) {
						handler.onCommandExecFailure(new GetUserCloudInfoResult(reqId), failCode[0]);
					} else {
						handler.onSuccess(new GetUserCloudInfoResult(reqId, infos, infos.size(), 0));
					}
				}
			}

		};

		// The method returns true as soon as the task is started, before any group has answered.
		task.execute();
		return true;
	}

	/**
	 * 获取用户云录像播放信息。
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param deviceId
	 *            设备sn。
	 * @param channelNumber
	 *            通道号。
	 * @param beginTime
	 *            录像的起始时间。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean getCloudRecordPlayInfo(final int reqId, String deviceId, int channelNumber, long beginTime,
			final PlatformResultHandler handler) {
		// check parameters
		if (TextUtils.isEmpty(deviceId) || channelNumber < 0 || beginTime < 0) {
			// Rejects an empty device id and a negative channel or begin time.
			if (handler != null) {
				handler.onOtherFailure(new GetCloudRecordPlayInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}

			return false;
		}

		// check login status
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudRecordPlayInfoResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		// Chooses the server the same way getCloudRecordList does: the device's cached path from
		// getDeviceServers, or SERVER.
		String serverPath = mDeviceServerPaths.get(deviceId);
		if (TextUtils.isEmpty(serverPath)) {
			serverPath = SERVER;
		}

		Request request = new Request(serverPath);
		UserDeviceGetRecordInfoRequest infoRequest = new UserDeviceGetRecordInfoRequest(reqId, deviceId, channelNumber,
				beginTime);
		request.setHttpBody(new JsonBody(infoRequest));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					if (handler != null) {
						List<UserDeviceGetRecordInfoResponse> response = data
								.getBodyAsList(UserDeviceGetRecordInfoResponse.class);

						List<CloudRecordPlayInfo> list = new ArrayList<CloudRecordPlayInfo>();
						for (UserDeviceGetRecordInfoResponse record : response) {
							CloudRecordPlayInfo cloudRecord = new CloudRecordPlayInfo();
							// save_site is converted with RecordStoreSite. The rows keep server
							// order, unlike the sorted record list.
							cloudRecord.setSite(RecordStoreSite.getRecordStoreSite(record.save_site));
							cloudRecord.setPath(record.save_path);
							cloudRecord.setOffset(record.pos_offset);

							cloudRecord.setVideoType(record.video_type);
							cloudRecord.setAudioType(record.audio_type);

							cloudRecord.setBucket(record.bucket);
							cloudRecord.setHost(record.host_name);
							cloudRecord.setPath(record.save_path);

							// Version, file index, start time and length are copied as-is, next to
							// the storage location fields set above.
							cloudRecord.setVersion(record.record_version);
							cloudRecord.setFileIndex(record.file_index);
							cloudRecord.setStartTime(record.start_time);
							cloudRecord.setTimeLen(record.time_len);

							list.add(cloudRecord);
						}

						handler.onSuccess(new GetCloudRecordPlayInfoResult(reqId, list, data.count));
					}
				} else {
					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudRecordPlayInfoResult(reqId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetCloudRecordPlayInfoResult(reqId), error);
				}

			}
		});

		return true;
	}

	/**
	 * 验证映像是否为链接录像。
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param msgIdList
	 *            消息id列表。
	 * @param deviceIdList
	 *            设备id列表。
	 * @param channelNumberList
	 *            通道号列表。
	 * @param messageTimeList
	 *            消息发生的时间列表。
	 * @param page
	 *            返回第page页的列表信息，从1开始。
	 * @param pageSize
	 *            返回每页包含item的数目。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean checkMsgIsLinkRecord(final int reqId, List<String> msgIdList, List<String> deviceIdList,
			List<Integer> channelNumberList, List<Long> messageTimeList, final int page, final int pageSize,
			final PlatformResultHandler handler) {
		// check parameters
		if (msgIdList == null || deviceIdList == null || channelNumberList == null || messageTimeList == null
				|| msgIdList.size() == 0 || deviceIdList.size() == 0 || channelNumberList.size() == 0
				|| messageTimeList.size() == 0 || page <= 0 || pageSize <= 0 || msgIdList.size() != deviceIdList.size()
				|| deviceIdList.size() != channelNumberList.size() || channelNumberList.size() != messageTimeList.size()) {
			// The four lists must be non-null, non-empty and of equal length, and page and
			// pageSize must be positive. For example, three message ids with two device ids are
			// rejected. Entries at the same index describe one message.
			if (handler != null) {
				handler.onOtherFailure(new CheckMsgIsLinkRecordResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}

			return false;
		}

		// check login status
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new CheckMsgIsLinkRecordResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		// The four lists travel together in one request model.
		CheckMsgIsLinkRecordRequest infoRequest = new CheckMsgIsLinkRecordRequest(reqId, msgIdList, deviceIdList,
				channelNumberList, messageTimeList);
		request.setHttpBody(new JsonBody(infoRequest));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					if (handler != null) {
						List<CheckMsgIsLinkRecordResponse> resultList = data
								.getBodyAsList(CheckMsgIsLinkRecordResponse.class);
						Map<String, Boolean> recordMap = new HashMap<String, Boolean>();
						for (CheckMsgIsLinkRecordResponse resInfo : resultList) {
							// is_link 0 maps to false and any other value to true. If one msg_id
							// appears twice, the later row wins.
							recordMap.put(resInfo.msg_id, resInfo.is_link == 0 ? false : true);
						}

						handler.onSuccess(new CheckMsgIsLinkRecordResult(reqId, recordMap));
					}
				} else {

					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new CheckMsgIsLinkRecordResult(reqId), data.code);
					}
				}

			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new CheckMsgIsLinkRecordResult(reqId), error);
				}

			}
		});

		return true;
	}

	/**
	 * 获取设备流信息。
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param deviceIdList
	 *            设备sn列表。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean checkDeviceStreamType(final int reqId, List<String> deviceIdList,
			final PlatformResultHandler handler) {
		// check parameters
		if (deviceIdList == null || deviceIdList.size() == 0) {
			// A non-empty device id list is required.
			if (handler != null) {
				handler.onOtherFailure(new CheckDeviceStreamTypeResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// check login status
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new CheckDeviceStreamTypeResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		CheckDeviceStreamTypeRequest infoRequest = new CheckDeviceStreamTypeRequest(reqId, deviceIdList);
		request.setHttpBody(new JsonBody(infoRequest));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					if (handler != null) {
						List<CheckDeviceStreamTypeResponse> bodyAsList = data
								.getBodyAsList(CheckDeviceStreamTypeResponse.class);
						Map<String, CloudRecordStorageType> recordMap = new HashMap<String, CloudRecordStorageType>();
						if (bodyAsList != null) {
							for (CheckDeviceStreamTypeResponse resInfo : bodyAsList) {
								// Only is_stream 1 means stream storage; 0 or any other value is
								// reported as file storage. A null body yields an empty map, and a
								// repeated device id keeps its later value.
								recordMap.put(resInfo.device_id, resInfo.is_stream == 1 ? CloudRecordStorageType.STREAM_STORAGE
										: CloudRecordStorageType.FILE_STORAGE);
							}
						}

						handler.onSuccess(new CheckDeviceStreamTypeResult(reqId, recordMap));
					}
				} else {

					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new CheckDeviceStreamTypeResult(reqId), data.code);
					}
				}

			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new CheckDeviceStreamTypeResult(reqId), error);
				}

			}
		});

		return true;
	}

	/**
	 * 获取webplay的url。
	 * 
	 * @param reqId
	 *            一次请求的标识，SDK 返回时会携带此参数。
	 * @param objectId
	 *            对象id。
	 * @param handler
	 *            自定义 {@code PlatformResultHandler} 处理服务器返回结果
	 * @return {@code boolean} 判断是否成功
	 */
	public boolean getWebPlayUrl(final int reqId, String objectId, final PlatformResultHandler handler) {

		// check parameters
		if (objectId == null) {
			// A null id is rejected, but an empty string is sent as it is.
			if (handler != null) {
				handler.onOtherFailure(new GetWebPlayUrlResult(reqId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// check login status
		// session 登录状态校验
		if (mSession != null && !mSession.isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetWebPlayUrlResult(reqId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		Request request = new Request(SERVER);
		// Only the object id goes into the request; the server supplies the play address parts.
		GetWebPlayUrlRequest infoRequest = new GetWebPlayUrlRequest(reqId, objectId);
		request.setHttpBody(new JsonBody(infoRequest));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {// success
					if (handler != null) {
						List<GetWebPlayUrlResponse> bodyAsList = data.getBodyAsList(GetWebPlayUrlResponse.class);

						if (bodyAsList != null) {
							// Only the first row is used, and its server, port, path and param go
							// into the result. A null list gives onSuccess with a result holding
							// only reqId, not a failure.
							GetWebPlayUrlResponse resp = bodyAsList.get(0);
							handler.onSuccess(new GetWebPlayUrlResult(reqId, resp.object_id, resp.server, resp.port,
									resp.path, resp.param));
						} else {
							// 未返回播放地址信息
							handler.onSuccess(new GetWebPlayUrlResult(reqId));
						}

					}
				} else {

					if (mSession != null) {
						mSession.catchSessionErrorState(data.code);
					}

					if (handler != null) {
						handler.onCommandExecFailure(new GetWebPlayUrlResult(reqId), data.code);
					}
				}

			}

			@Override
			protected void onFailure(HttpException error, Response res) {
				if (handler != null) {
					handler.onOtherFailure(new GetWebPlayUrlResult(reqId), error);
				}

			}
		});

		return true;
	}

}
