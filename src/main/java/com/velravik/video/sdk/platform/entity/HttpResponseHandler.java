/*
 * Handles the reply to a password login. A reply code of 0 reads the user id from the body, fills
 * the static Session credentials, builds an online Session, sets the request session key, saves
 * the account to shared preferences, starts VelravikService and reports a LoginResult. Any other
 * code goes to onCommandExecFailure, and transport errors go to
 * Session.handlePortsUnreachException.
 */
package com.velravik.video.sdk.platform.entity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.SessionState;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.platform.response.UserAuthResponse;
import com.velravik.video.sdk.platform.result.LoginResult;
import com.velravik.video.sdk.service.VelravikService;
import com.velravik.video.sdk.utils.DanaLog;

/**
 * 密码登录的应答处理：成功时建立在线会话、保存账户、启动心跳服务
 */
class HttpResponseHandler extends HttpModelHandler<BaseResponse> {
	private final Request request;
	private final int reqcode;
	private final PlatformResultHandler responseHandler;
	private final String username;
	private final String password;
	private final AppType type;

	HttpResponseHandler(Request request, int reqcode, PlatformResultHandler responseHandler, String username,
			String password, AppType type) {
		this.request = request;
		this.reqcode = reqcode;
		this.responseHandler = responseHandler;
		this.username = username;
		this.password = password;
		this.type = type;
	}

	@Override
	protected void onSuccess(BaseResponse data, Response res) {
		// Only code 0 counts as success; every other code is passed on unchanged as the failure
		// code.
		if (data.code == 0) {
			UserAuthResponse auth = data.getBody(UserAuthResponse.class);
			// A missing body gives a null user id, which is still stored in the Session and the
			// preferences.
			String userId = auth == null ? null : auth.user_id;
			// The static credentials are assigned before the new Session is built.
			Session.username = username;
			Session.password = password;
			new Session(username, password, userId, type.getNum(), SessionState.ONLINE);
			// The session key is derived from the same username and password just stored.
			BaseVideoRequest.setSessionKey(BaseVideoRequest.createSessionKey(username, password));

			Context context = Velravik.getContext();
			// Stored under the "Velravik_Session" preferences file in private mode; commit writes
			// synchronously before the service starts.
			SharedPreferences.Editor editor = context.getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE).edit();
			editor.putString("username", username);
			editor.putString("password", password);
			editor.putString("userid", userId);
			editor.putInt("apptype", type.getNum());
			editor.commit();

			// Started only after the preferences are committed.
			context.startService(new Intent(context, VelravikService.class));
			DanaLog.d("login success " + username);
			// With a null handler the result is dropped, but the session, preferences and service
			// are already set up.
			if (responseHandler != null) {
				responseHandler.onSuccess(new LoginResult(reqcode));
			}
		} else {
			DanaLog.d("login fail:" + data.code);
			if (responseHandler != null) {
				responseHandler.onCommandExecFailure(new LoginResult(reqcode), data.code);
			}
		}
	}

	@Override
	protected void onFailure(HttpException e, Response res) {
		// Network failures are handed to Session with the original request, a fresh LoginResult,
		// the caller's handler and this handler; any further action happens there.
		Session.handlePortsUnreachException(request, new LoginResult(reqcode), responseHandler, this, e);
	}
}
