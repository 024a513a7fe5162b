package com.velravik.video.sdk.platform.entity;

import android.text.TextUtils;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.DeleteMessageType;
import com.velravik.video.sdk.platform.constant.LocationType;
import com.velravik.video.sdk.platform.constant.PushStatus;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.DeleteSystemMsgRequest;
import com.velravik.video.sdk.platform.request.GetMsgPushStatusRequest;
import com.velravik.video.sdk.platform.request.SetLocationRequest;
import com.velravik.video.sdk.platform.request.SetMsgPushStatusRequest;
import com.velravik.video.sdk.platform.request.SetSysMsgReadV2Request;
import com.velravik.video.sdk.platform.response.DeleteSystemMsgResponse;
import com.velravik.video.sdk.platform.response.GetMsgPushStatusResponse;
import com.velravik.video.sdk.platform.result.DeleteSystemMsgResult;
import com.velravik.video.sdk.platform.result.GetMsgPushStatusResult;
import com.velravik.video.sdk.platform.result.SetLocationResult;
import com.velravik.video.sdk.platform.result.SetMsgPushStatusResult;
import com.velravik.video.sdk.platform.result.SetSysMsgReadV2Result;

/**
 * Every call builds a fresh request and executor against SERVER and returns at once. The outcome
 * is reported later through the PlatformResultHandler, tagged with the caller's request_id so
 * replies can be matched to calls.
 */
public class Session {

    /**
     * All requests in this class post to this one endpoint. The operation is chosen by the JSON
     * body, not by the URL.
     */
    static String SERVER = SERVER_PATH;

	/**
	 * 系统消息已读
	 * 
	 * @param request_id
	 *            :请求ID
	 * @param msg_id
	 *            :待修改状态的信息ID
	 * @param resultHandler
	 *            :获取结果回调
	 * @return 异步返回SetSysMsgReadV2Result
	 */
	public boolean setSysMsgReadV2(final int request_id, final String msg_id,
			final PlatformResultHandler resultHandler) {
		// 参数检测
		if (TextUtils.isEmpty(msg_id)) {
			// A missing handler leaves the parameter error unreported.
			if (resultHandler != null) {
				resultHandler.onOtherFailure(
						new SetSysMsgReadV2Result(request_id),
						new HttpClientException(
								HttpClientException.ClientException.ParameterException));
			}

		}
		// The body wraps the request object as JSON and is attached before execute, since the
		// executor sends whatever body the request holds at that moment.
		Request request = new Request(SERVER);
		JsonBody body = new JsonBody(new SetSysMsgReadV2Request(request_id,
				msg_id));
		request.setHttpBody(body);
		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				// With a null handler, a server reply is dropped entirely. In that case
				// catchSessionErrorState is not reached either, even for a non-zero code.
				if (resultHandler != null) {
					// A code of 0 is the only value treated as success. Any other value counts as
					// a command failure and is passed through unchanged.
					if (model.code == 0) {
						resultHandler.onSuccess(new SetSysMsgReadV2Result(
								request_id));
					} else {
						// The session error state is handled before the caller's failure callback
						// runs. A handler reacting to the code therefore sees it only after that
						// step.
						catchSessionErrorState(model.code);
						resultHandler.onCommandExecFailure(
								new SetSysMsgReadV2Result(request_id),
								model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response response) {
				// Transport-level failures go to the shared handler together with the request and
				// this same callback object. Only replies that actually parsed reach onSuccess.
				handlePortsUnreachException(request,
						new SetSysMsgReadV2Result(request_id), resultHandler,
						this, error);
			}
		});

		// The return value is always true and only means the request was queued. It does not mean
		// the server accepted it.
		return true;
	}

	/**
	 * 设置位置
	 * 
	 * @param request_id
	 * @param location_type
	 * @param guid
	 * @param location
	 * @param resultHandler
	 *            :获取结果回调
	 * @return 异步返回SetLocationResult
	 */
	public boolean setLocation(final int request_id,
			final LocationType location_type, final String guid,
			final Location location, final PlatformResultHandler resultHandler) {
		// No parameter is checked here. Whatever location_type, guid and location hold is
		// serialised as given.
		Request request = new Request(SERVER);
		JsonBody body = new JsonBody(new SetLocationRequest(request_id,
				location_type, guid, location));
		request.setHttpBody(body);
		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (resultHandler != null) {
					if (model.code == 0) {
						resultHandler.onSuccess(new SetLocationResult(
								request_id));
					} else {
						catchSessionErrorState(model.code);
						resultHandler.onCommandExecFailure(
								new SetLocationResult(request_id), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response response) {
				handlePortsUnreachException(request, new SetLocationResult(
						request_id), resultHandler, this, error);
			}
		});

		return true;
	}

	/**
	 * 删除系统消息
	 * 
	 * @param request_id
	 * @param msg_id
	 *            :待删除消息ID
	 * @param deleteMessageType
	 *            :删除类型
	 * @param resultHandler
	 *            :获取结果回调
	 * @return 异步返回DeleteSystemMsgResult
	 */
	public boolean deleteSystemMsg(final int request_id, final String msg_id,
			final DeleteMessageType deleteMessageType,
			final PlatformResultHandler resultHandler) {
		Request request = new Request(SERVER);
		// deleteMessageType must not be null, because getType() is called on it before any request
		// is built. A null value throws on the caller's thread and no callback is fired.
		JsonBody body = new JsonBody(new DeleteSystemMsgRequest(request_id,
				msg_id, deleteMessageType.getType()));
		request.setHttpBody(body);

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (resultHandler != null) {
					if (model.code == 0) {
						// The body is parsed only when code is 0. The total it carries goes into
						// the result, while the failure result holds only the request ID.
						DeleteSystemMsgResponse subResponse = model.getBody(DeleteSystemMsgResponse.class);
						resultHandler.onSuccess(new DeleteSystemMsgResult(
								request_id,subResponse.total));
					} else {
						catchSessionErrorState(model.code);
						resultHandler.onCommandExecFailure(
								new DeleteSystemMsgResult(request_id),
								model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response response) {
				handlePortsUnreachException(request,
						new DeleteSystemMsgResult(request_id), resultHandler,
						this, error);
			}
		});

		return true;
	}

	/**
	 * 获取信息推送状态
	 * 
	 * @param request_id
	 * @param resultHandler
	 *            :获取结果回调
	 * @return 异步返回GetMsgPushStatusResult
	 */
	public boolean getMsgPushStatus(final int request_id,
			final PlatformResultHandler resultHandler) {
		// The body carries only the request ID, with no other arguments.
		Request request = new Request(SERVER);
		JsonBody body = new JsonBody(new GetMsgPushStatusRequest(request_id));
		request.setHttpBody(body);

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (resultHandler != null) {
					if (model.code == 0) {
						// The raw status in the response body is mapped to a PushStatus before it
						// reaches the caller.
						GetMsgPushStatusResponse subResponse = model.getBody(GetMsgPushStatusResponse.class);

						resultHandler.onSuccess(new GetMsgPushStatusResult(
								request_id, PushStatus
										.getPushStatus(subResponse.status)));
					} else {
						catchSessionErrorState(model.code);
						resultHandler.onCommandExecFailure(
								new GetMsgPushStatusResult(request_id),
								model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response response) {
				handlePortsUnreachException(request,
						new GetMsgPushStatusResult(request_id), resultHandler,
						this, error);
			}
		});

		return true;
	}

	/**
	 * 设置信息推送状态
	 * 
	 * @param request_id
	 * @param pushStatus
	 *            :被控信息推送状态
	 * @param resultHandler
	 *            :获取结果回调
	 * @return 异步返回SetMsgPushStatusResult
	 */
	public boolean setMsgPushStatus(final int request_id,
			final PushStatus pushStatus, final PlatformResultHandler resultHandler) {
		Request request = new Request(SERVER);
		// pushStatus is passed into the request body as given, with no null check in this method.
		JsonBody body = new JsonBody(new SetMsgPushStatusRequest(request_id,pushStatus));
		request.setHttpBody(body);
		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (resultHandler != null) {
					if (model.code == 0) {
						resultHandler.onSuccess(new SetMsgPushStatusResult(
								request_id));
					} else {
						catchSessionErrorState(model.code);
						resultHandler
								.onCommandExecFailure(
										new SetMsgPushStatusResult(request_id),
										model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response response) {
				handlePortsUnreachException(request,
						new SetMsgPushStatusResult(request_id), resultHandler,
						this, error);
			}
		});

		return true;
	}
}
