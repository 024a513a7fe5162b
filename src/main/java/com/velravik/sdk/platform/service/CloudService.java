/*
 * Offers cloud platform calls as RxJava Observables through one shared instance. The two token
 * methods build a v4 request, post it as JSON to the cloud URL through send on the io scheduler,
 * and turn the reply body into token lists. send turns a failed HTTP call, an unreadable reply or
 * a nonzero platform code into an exception, which fromCallable delivers as onError.
 * getCloudRecordPlayInfo instead goes through the current Session and copies its entries into this
 * package's CloudRecordPlayInfo.
 */
package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordPlayInfoResult;
import com.velravik.sdk.platform.result.cloud.GetCloudSecurityTokensResult;
import com.velravik.sdk.platform.service.v5.ResultSubscriber;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.sdk.platform.result.cloud.GetMsgSecurityTokensResult;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.base.V4BaseRequest;
import com.velravik.video.sdk.platform.http.request.V4Request;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 云存储凭证服务：向平台的v4云接口取得录像与消息附件的下载签名。
 * 地址与会话的平台地址相同（velravik.cms.host / velravik.cms.port）
 */
public class CloudService {
	private static final String CLOUD_SUFFIX = "/v4/user/cloud";
	/**
	 * Created when the class loads; getService always returns this one instance.
	 */
	private static final CloudService service = new CloudService();

	public static CloudService getService() {
		return service;
	}

	private String cloudServer() {
		return System.getProperty("velravik.cms.host", "https://video-cms.example") + ":"
				+ ServerPorts.CMS_SERVER_PORT + CLOUD_SUFFIX;
	}

	/** 请求一次，平台返回code 0时给出body，否则以错误结束 */
	private BaseResponse send(V4BaseRequest request) {
		V4Request req = new V4Request(cloudServer());
		req.setHttpBody(new JsonBody(request));
		// newApacheHttpClient is called on every send, so no client is reused between requests.
		Response res = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(req);
		if (!res.isSuccess()) {
			throw res.getException();
		}
		// A null parse result is handled like a failed call: the response's own exception is
		// thrown.
		BaseResponse data = res.getObject(BaseResponse.class);
		if (data == null) {
			throw res.getException();
		}
		// Any nonzero code, for example 5, ends as an IllegalStateException with the message
		// "platform code 5".
		if (data.code != 0) {
			throw new IllegalStateException("platform code " + data.code);
		}
		return data;
	}

	public Observable<GetCloudSecurityTokensResult> getCloudSecurityTokens(final int requestId,
			final GetCloudSecurityTokensRequest.Request request) {
		// Nothing runs until subscription; then send runs on an io thread and any exception it
		// throws reaches the subscriber's onError.
		return Observable.fromCallable(new Callable<GetCloudSecurityTokensResult>() {
			@Override
			public GetCloudSecurityTokensResult call() {
				BaseResponse data = send(new GetCloudSecurityTokensRequest(requestId, request));
				List<CloudSecurityToken> tokens = data.getBodyAsList(CloudSecurityToken.class);
				return new GetCloudSecurityTokensResult(requestId, tokens);
			}
		}).subscribeOn(Schedulers.io());
	}

	public Observable<GetMsgSecurityTokensResult> getMsgSecurityTokens(final int requestId, final String deviceId,
			final long alarmTime, final int num) {
		return Observable.fromCallable(new Callable<GetMsgSecurityTokensResult>() {
			@Override
			public GetMsgSecurityTokensResult call() {
				MsgTokensRequest request = new MsgTokensRequest(requestId);
				request.body.device_id = deviceId;
				request.body.alarm_time = alarmTime;
				request.body.num = num;
				BaseResponse data = send(request);
				List<MsgSecurityToken> tokens = data.getBodyAsList(MsgSecurityToken.class);
				return new GetMsgSecurityTokensResult(requestId, tokens);
			}
		}).subscribeOn(Schedulers.io());
	}

	/** 设备某通道在startTime（秒）处的云录像播放信息，经会话向平台查询 */
	public Observable<GetCloudRecordPlayInfoResult> getCloudRecordPlayInfo(final int requestId, final String deviceId,
			final int channelNo, final long startTime) {
		// Unlike the token methods there is no subscribeOn here, so call runs on the subscribing
		// thread, and the result arrives whenever the session's ResultSubscriber is notified.
		return Observable.create(new Observable.OnSubscribe<GetCloudRecordPlayInfoResult>() {
			@Override
			public void call(Subscriber<? super GetCloudRecordPlayInfoResult> subscriber) {
				Session session = Session.getSession();
				// Without a session the subscriber gets LoginStatusError at once and no request is
				// made.
				if (session == null) {
					subscriber.onError(new HttpClientException(HttpClientException.ClientException.LoginStatusError));
					return;
				}
				session.getCloudRecordPlayInfo(requestId, deviceId, channelNo, startTime,
						new ResultSubscriber<GetCloudRecordPlayInfoResult>(subscriber) {
							@Override
							protected GetCloudRecordPlayInfoResult map(PlatformResult result) {
								List<CloudRecordPlayInfo> list = new ArrayList<CloudRecordPlayInfo>();
								// The session reports its own result type, which is cast here;
								// entries are copied field by field into this package's
								// CloudRecordPlayInfo.
								List<com.velravik.video.sdk.platform.entity.CloudRecordPlayInfo> src =
										((com.velravik.video.sdk.platform.result.GetCloudRecordPlayInfoResult) result).getList();
								if (src != null) {
									for (com.velravik.video.sdk.platform.entity.CloudRecordPlayInfo item : src) {
										CloudRecordPlayInfo info = new CloudRecordPlayInfo();
										info.setBucket(item.getBucket());
										info.setHost(item.getHost());
										info.setPath(item.getPath());
										// Every entry gets the requested start time, not a time of
										// its own; type and id are not set, so they stay 0 and
										// null.
										info.setStartTime(String.valueOf(startTime));
										try {
											// Long.parseLong also throws NumberFormatException for
											// null, so a missing or non-numeric play time such as
											// "12s" gives offset 0 instead of failing the whole
											// list.
											info.setOffset(Long.parseLong(item.getPlayTime()));
										} catch (NumberFormatException e) {
											info.setOffset(0);
										}
										list.add(info);
									}
								}
								return new GetCloudRecordPlayInfoResult(requestId, list);
							}
						});
			}
		});
	}

	/**
	 * The request that getMsgSecurityTokens sends under the name GetMsgSecurityTokens; its body
	 * starts with a null device_id and zeros until the caller fills it.
	 */
	static class MsgTokensRequest extends V4BaseRequest {
		Body body = new Body();

		MsgTokensRequest(int requestId) {
			super("GetMsgSecurityTokens", requestId);
		}

		static class Body {
			String device_id;
			long alarm_time;
			int num;
		}
	}
}
