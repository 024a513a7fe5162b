package com.velravik.video.sdk.platform.entity;

import android.text.TextUtils;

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
import com.velravik.video.sdk.platform.constant.VerifyType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.CheckVerifyCodeForLoginRequest;
import com.velravik.video.sdk.platform.request.UserEditRequest;
import com.velravik.video.sdk.platform.request.UserForgetPwdCheckRequest;
import com.velravik.video.sdk.platform.request.UserForgetPwdRequest;
import com.velravik.video.sdk.platform.request.UserRegCheckV2Request;
import com.velravik.video.sdk.platform.request.UserSetLikeNameRequest;
import com.velravik.video.sdk.platform.request.UserSetPhotoRequest;
import com.velravik.video.sdk.platform.request.UserSetSignRequest;
import com.velravik.video.sdk.platform.request.VerifyUserNameRequest;
import com.velravik.video.sdk.platform.result.CheckForgetPasswordResult;
import com.velravik.video.sdk.platform.result.CheckRegistV2Result;
import com.velravik.video.sdk.platform.result.CheckVerificationCodeResult;
import com.velravik.video.sdk.platform.result.CheckVerifyCodeForLoginResult;
import com.velravik.video.sdk.platform.result.ForgetPasswordResult;
import com.velravik.video.sdk.platform.result.ModifyPasswordResult;
import com.velravik.video.sdk.platform.result.SetAccountAliasResult;
import com.velravik.video.sdk.platform.result.SetAccountPortraitResult;
import com.velravik.video.sdk.platform.result.SetAccountSignResult;

/**
 * 当前账号类，用户登陆会话的所有信息和账号操作
 * 
 */
public class Session {
	
	//服务器地址
	static String SERVER=Session.SERVER_PATH;
	//记录登陆密码
	static String password;
	

	/**
	 * 注册第一步，验证用户名和验证码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param passWord 用户密码
	 * @param verificationCode 验证码
	 * @param phoneCode 国家编号
	 * @param location 地理位置
	 * @param handler 注册结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean checkRegistV2(final int requestId, String userName, String passWord, String verificationCode, final String phoneCode, Location location, final PlatformResultHandler handler){
		// All three fields must be non-empty; passWord is not checked here and is sent as given,
		// even if null or empty.
		if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(verificationCode)||TextUtils.isEmpty(phoneCode)){
			// Validation failures are reported synchronously to the handler before returning
			// false, so a caller that also checks the return value sees the failure twice.
			if(handler!=null){
				handler.onOtherFailure(new CheckRegistV2Result(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		
		// The request ID goes into the request and into every result object, so callers can match
		// each asynchronous reply to the call that started it.
		UserRegCheckV2Request uRequest= new UserRegCheckV2Request(requestId,phoneCode, userName, passWord, verificationCode, location);
		// req is final because the anonymous handler below captures it and hands it to
		// handlePortsUnreachException on failure.
		final Request req= new Request(SERVER);
		JsonBody body= new JsonBody(uRequest);
		req.setHttpBody(body);

		// Static methods build their own Apache client from the SDK context on each call, while
		// the instance methods below use the executor's default client.
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());

		HttpAsyncExecutor excutor = HttpAsyncExecutor.newInstance(client);

		// The request runs asynchronously; the handler is called later from the executor, not from
		// this method.
		excutor.execute(req, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse ubRequest, Response res) {
				// With a null handler the server reply is dropped; the request is still sent.
				if(handler!=null){
					// A code of 0 means success; any other code goes to the handler unchanged as a
					// command failure.
					if(ubRequest.code==0){
						handler.onSuccess(new CheckRegistV2Result(requestId));
					}else{
						handler.onCommandExecFailure(new CheckRegistV2Result(requestId),ubRequest.code);
						}
					}
			}
				
			@Override
			protected void onFailure(HttpException e, Response res) {
					// The original request, the result type and this response handler are passed
					// on, so the failure path can work with the same request and callbacks.
					handlePortsUnreachException(req, new CheckRegistV2Result(requestId), handler, this, e);
			}
		});
		// true only means the request was queued; the outcome arrives through the handler.
		return true;
	}
	
	/**
	 * 注册第一步，验证用户名和验证码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param passWord 用户密码
	 * @param verificationCode 验证码
	 * @param location 地理位置
	 * @param handler 注册结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean checkRegistV2(final int requestId, String userName,
			String passWord, String verificationCode,
			Location location, final PlatformResultHandler handler) {
		// Unlike the overload with phoneCode, no country code is needed here.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(verificationCode)) {
			if (handler != null) {
				handler.onOtherFailure(new CheckRegistV2Result(requestId),
						new HttpClientException(
								HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// The country code is sent as an empty string.
		UserRegCheckV2Request uRequest = new UserRegCheckV2Request(requestId,
				"", userName, passWord, verificationCode, location);
		final Request req = new Request(SERVER);
		JsonBody body = new JsonBody(uRequest);
		req.setHttpBody(body);

		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik
				.getContext());

		HttpAsyncExecutor excutor = HttpAsyncExecutor.newInstance(client);

		excutor.execute(req, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse ubRequest, Response res) {
				if (handler != null) {
					if (ubRequest.code == 0) {
						handler.onSuccess(new CheckRegistV2Result(requestId));
					} else {
						handler.onCommandExecFailure(
								new CheckRegistV2Result(requestId),
								ubRequest.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req,
						new CheckRegistV2Result(requestId), handler, this, e);
			}
		});
		return true;
	}
	
	
	/**
	 * 校验用户输入的验证码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param phoneCode 国家编号
	 * @param verifyType  验证类型
	 * @param verificationCode 验证码
	 * @param handler 注册结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean checkVerificationCode(final int requestId, String userName,String phoneCode, VerifyType verifyType,
			String verificationCode, final PlatformResultHandler handler) {
		// phoneCode, verifyType and verificationCode are only null-checked, so empty strings pass
		// and go to the server; userName must be non-empty.
		if (TextUtils.isEmpty(userName) || phoneCode == null||verifyType== null||verificationCode== null) {
			if (handler != null) {
				handler.onOtherFailure(new CheckVerificationCodeResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		// verifyType.getType() is safe here because the check above rejects a null verifyType.
		VerifyUserNameRequest uRequest = new VerifyUserNameRequest(requestId,
				phoneCode, userName, verificationCode,
					verifyType.getType());
		final Request req = new Request(SERVER);
		JsonBody body = new JsonBody(uRequest);
		req.setHttpBody(body);
		
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
		
		HttpAsyncExecutor excutor = HttpAsyncExecutor.newInstance(client);
		
		excutor.execute(req, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse ubRequest, Response res) {
				if (handler != null) {
					if (ubRequest.code == 0) {
						handler.onSuccess(new CheckVerificationCodeResult(requestId));
					} else {
						handler.onCommandExecFailure(
								new CheckVerificationCodeResult(requestId),
								ubRequest.code);
					}
				}
			}
			
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req,
						new CheckVerificationCodeResult(requestId),
						handler, this, e);
			}
		});
		return true;
	}
	
	/**
	 * 校验登陆时用户输入的验证码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param verificationCode 验证码
	 * @param handler 结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean checkVerificationCodeForLogin(final int requestId, String userName, String verificationCode, final PlatformResultHandler handler) {
			// An empty verificationCode passes this check and is sent; only null is rejected.
			if (TextUtils.isEmpty(userName) || verificationCode == null) {
				if (handler != null) {
					handler.onOtherFailure(new CheckVerifyCodeForLoginResult(requestId),
							new HttpClientException(HttpClientException.ClientException.ParameterException));
				}
				return false;
			}
			// The argument order differs from the other requests, with the code before the user
			// name.
			CheckVerifyCodeForLoginRequest uRequest = new CheckVerifyCodeForLoginRequest(requestId, verificationCode, userName);
			final Request req = new Request(SERVER);
			JsonBody body = new JsonBody(uRequest);
			req.setHttpBody(body);

			VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());

			HttpAsyncExecutor excutor = HttpAsyncExecutor.newInstance(client);

			excutor.execute(req, new HttpModelHandler<BaseResponse>() {
				protected void onSuccess(BaseResponse ubRequest, Response res) {
					if (handler != null) {
						if (ubRequest.code == 0) {
							handler.onSuccess(new CheckVerifyCodeForLoginResult(requestId));
						} else {
							handler.onCommandExecFailure(
									new CheckVerifyCodeForLoginResult(requestId),
									ubRequest.code);
						}
					}
				}

				protected void onFailure(HttpException e, Response res) {
					handlePortsUnreachException(req,
							new CheckVerifyCodeForLoginResult(requestId),
							handler, this, e);
				}
			});
			return true;
		}
	
	/**
	 * 校验用户输入的验证码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param verifyType 验证类型
	 * @param verificationCode 验证码
	 * @param handler 注册结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean checkVerificationCode(final int requestId, String userName, VerifyType verifyType, String verificationCode,
			final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(userName) || verifyType == null
				|| verificationCode == null) {
			if (handler != null) {
				handler.onOtherFailure(new CheckVerificationCodeResult(requestId),
						new HttpClientException(
								HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// The country code is sent as an empty string.
		VerifyUserNameRequest uRequest = new VerifyUserNameRequest(requestId,
				"", userName, verificationCode, verifyType.getType());
		final Request req = new Request(SERVER);
		JsonBody body = new JsonBody(uRequest);
		req.setHttpBody(body);

		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik
				.getContext());

		HttpAsyncExecutor excutor = HttpAsyncExecutor.newInstance(client);

		excutor.execute(req, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse ubRequest, Response res) {
				if (handler != null) {
					if (ubRequest.code == 0) {
						handler.onSuccess(new CheckVerificationCodeResult(requestId));
					} else {
						handler.onCommandExecFailure(
								new CheckVerificationCodeResult(requestId),
								ubRequest.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req,
						new CheckVerificationCodeResult(requestId),
						handler, this, e);
			}
		});
		return true;
	}

	/**
	 * 忘记密码第一步，请求发送验证码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param handler 忘记密码处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean forgetPassword(final int requestId, String userName, final PlatformResultHandler handler){
		// Only the user name is checked; the country code is fixed to an empty string below.
		if(TextUtils.isEmpty(userName)){
			if(handler!=null){
				handler.onOtherFailure(new ForgetPasswordResult(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
				}
			return false;
		}
		
		UserForgetPwdRequest uRequest= new UserForgetPwdRequest(requestId, userName,"");
		final Request req= new Request(SERVER);
		JsonBody body= new JsonBody(uRequest);
		req.setHttpBody(body);
		
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client); 
		
		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>(){
			protected void onSuccess(BaseResponse data, Response res) {
				// This unbraced if covers the whole if/else below, so a null handler ignores both
				// success and failure codes.
				if(handler!=null)
					if(data.code==0){
						handler.onSuccess(new ForgetPasswordResult(requestId));
					}else{
						handler.onCommandExecFailure(new ForgetPasswordResult(requestId), data.code);
					}
			}
			
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new ForgetPasswordResult(requestId), handler, this, e);
			}
			
		});
		return true;
		
	}
	
	/**
	 * 忘记密码第一步，请求发送验证码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param phoneCode 国家编号
	 * @param handler 忘记密码处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean forgetPassword(final int requestId, String userName, String phoneCode, final PlatformResultHandler handler){
		// phoneCode is only null-checked; an empty country code is accepted and sent.
		if(TextUtils.isEmpty(userName)||phoneCode==null){
			if(handler!=null){
				handler.onOtherFailure(new ForgetPasswordResult(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
				}
			return false;
		}
			
			// Same request as the overload without phoneCode, except the country code is passed
			// through.
			UserForgetPwdRequest uRequest= new UserForgetPwdRequest(requestId, userName,phoneCode);
			final Request req= new Request(SERVER);
			JsonBody body= new JsonBody(uRequest);
			req.setHttpBody(body);
			
			VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());

			HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client); 
			
			asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>(){
				protected void onSuccess(BaseResponse data, Response res) {
					if(handler!=null)
						if(data.code==0){
							handler.onSuccess(new ForgetPasswordResult(requestId));
						}else{
							handler.onCommandExecFailure(new ForgetPasswordResult(requestId), data.code);
						}
				}
				
				protected void onFailure(HttpException e, Response res) {
					handlePortsUnreachException(req, new ForgetPasswordResult(requestId), handler, this, e);
				}
				
			});
			return true;
		
	}
	
	/**
	 * 忘记密码第二步，发送验证码和新的密码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param newPass 新密码
	 * @param checkCode 验证码
	 * @param handler 忘记密码处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean checkForgetPassword(final int requestId, String userName, String newPass, String checkCode, final PlatformResultHandler handler){
		// User name, new password and code must all be non-empty.
		if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(newPass)||TextUtils.isEmpty(checkCode)){
			if(handler!=null){
				handler.onOtherFailure(new CheckForgetPasswordResult(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
				}
			return false;
		}
		
		// The last argument is the country code, sent empty in this overload.
		UserForgetPwdCheckRequest uRequest= new UserForgetPwdCheckRequest(requestId, userName, checkCode,newPass,"");
		
		final Request req= new Request(SERVER);
		JsonBody body= new JsonBody(uRequest);
		req.setHttpBody(body);
		
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
		
		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>(){
			protected void onSuccess(BaseResponse data, Response res) {
				if(handler!=null)
					if(data.code==0){
						handler.onSuccess(new CheckForgetPasswordResult(requestId));
					}else{
						handler.onCommandExecFailure(new CheckForgetPasswordResult(requestId), data.code);
					}
			}
			
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new CheckForgetPasswordResult(requestId), handler, this, e);
			}
			
			
		});
		return true;
		
	}
	/**
	 * 忘记密码第二步，发送验证码和新的密码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param newPass 新密码
	 * @param checkCode 验证码
	 * @param phoneCode 国家编号
	 * @param handler 忘记密码处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean checkForgetPassword(final int requestId, String userName, String newPass, String checkCode, String phoneCode, final PlatformResultHandler handler){
		// phoneCode is only null-checked, unlike the other three fields, which must be non-empty.
		if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(newPass)||TextUtils.isEmpty(checkCode)||phoneCode==null){
			if(handler!=null){
				handler.onOtherFailure(new CheckForgetPasswordResult(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
				}
			return false;
		}
		UserForgetPwdCheckRequest uRequest= new UserForgetPwdCheckRequest(requestId, userName, checkCode,newPass,phoneCode);
		final Request req= new Request(SERVER);
		JsonBody body= new JsonBody(uRequest);
		req.setHttpBody(body);
		
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
		
		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>(){
			protected void onSuccess(BaseResponse data, Response res) {
				if(handler!=null)
					if(data.code==0){
						handler.onSuccess(new CheckForgetPasswordResult(requestId));
					}else{
						handler.onCommandExecFailure(new CheckForgetPasswordResult(requestId), data.code);
					}
				}
			
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new CheckForgetPasswordResult(requestId), handler, this, e);
			}
			
			
		});
		return true;
		
	}
	/**
	 * 修改登陆密码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param newPass 新密码
	 * @param handler 修改结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public boolean modifyPassword(final int requestId,final String newPass, final PlatformResultHandler handler){
		// The parameter check runs before the login check, so an empty password is reported as a
		// parameter error even when not logged in.
		if(TextUtils.isEmpty(newPass)){
			if(handler!=null){
				handler.onOtherFailure(new ModifyPasswordResult(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
				}
			return false;
		}
		// Account edits need a logged-in session; otherwise the handler gets LoginStatusError and
		// nothing is sent.
		if(!isSessionLogin()){
			if(handler!=null){
				handler.onOtherFailure(new ModifyPasswordResult(requestId), new HttpClientException(
							HttpClientException.ClientException.LoginStatusError));
				}
			return false;
		}
		
		// Only the new password is sent; the request carries no old password.
		UserEditRequest uRequest= new UserEditRequest(requestId, newPass);
		final Request req= new Request(SERVER);
		JsonBody body= new JsonBody(uRequest);
		req.setHttpBody(body);
		
		// Instance methods use the executor's default client instead of one built from the SDK
		// context.
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		
		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>(){
			protected void onSuccess(BaseResponse data, Response res) {
				// The stored login password changes only after the server accepts the new one; on
				// any failure it keeps the old value.
				if(data.code==0){
					Session.password=newPass;
					if(handler!=null)
						handler.onSuccess(new ModifyPasswordResult(requestId));
				}else{
					// The error code is checked against the session state before the handler runs,
					// and even when no handler is given.
					catchSessionErrorState(data.code);
					if(handler!=null){
						handler.onCommandExecFailure(new ModifyPasswordResult(requestId), data.code);
					}
				}
			}
			
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new ModifyPasswordResult(requestId), handler, this, e);
			}
			
			
		});
		return true;
		
	}
	
	/**
	 * 修改账户昵称
	 * 异步方法
	 * @param requestId 请求ID
	 * @param newName 修改账户昵称
	 * @param handler 修改结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public boolean setAccountAlias(final int requestId,final String newName, final PlatformResultHandler handler){
		// An empty alias is rejected locally, so this method cannot clear the alias.
		if(TextUtils.isEmpty(newName)){
			if(handler!=null){
				handler.onOtherFailure(new SetAccountAliasResult(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
				}
			return false;
		}
		// Same order as modifyPassword: parameter error first, then login state.
		if(!isSessionLogin()){
			if(handler!=null){
				handler.onOtherFailure(new SetAccountAliasResult(requestId), new HttpClientException(
							HttpClientException.ClientException.LoginStatusError));
				}
			return false;
		}
		
		UserSetLikeNameRequest uRequest= new UserSetLikeNameRequest(requestId,newName);
		final Request req= new Request(SERVER);
		JsonBody body= new JsonBody(uRequest);
		req.setHttpBody(body);
		
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		
		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>(){
			protected void onSuccess(BaseResponse data, Response res) {
				// No local state is updated on success; only the handler is told.
				if(data.code==0){
					if(handler!=null)
						handler.onSuccess(new SetAccountAliasResult(requestId));
				}else{
					// Session error codes are handled here whether or not a handler was supplied.
					catchSessionErrorState(data.code);
					if(handler!=null){
						handler.onCommandExecFailure(
								new SetAccountAliasResult(requestId),
								data.code);
					}
				}
			}
			
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new SetAccountAliasResult(requestId), handler, this, e);
			}
			
			
		});
		return true;
		
	}
	
	/**
	 * 修改账户签名信息
	 * 异步方法
	 * @param requestId 请求ID
	 * @param newSign 修改签名信息
	 * @param handler 修改结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public boolean setAccountSign(final int requestId,final String newSign, final PlatformResultHandler handler){
		// An empty sign is rejected locally, so this method cannot clear the sign.
		if(TextUtils.isEmpty(newSign)){
			if(handler!=null){
				handler.onOtherFailure(new SetAccountSignResult(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
				}
			return false;
		}
		// Requires a logged-in session, checked after the parameter.
		if(!isSessionLogin()){
			if(handler!=null){
				handler.onOtherFailure(new SetAccountSignResult(requestId), new HttpClientException(
							HttpClientException.ClientException.LoginStatusError));
				}
			return false;
		}
		
		UserSetSignRequest uRequest= new UserSetSignRequest(requestId,newSign);
		final Request req= new Request(SERVER);
		JsonBody body= new JsonBody(uRequest);
		req.setHttpBody(body);

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		
		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>(){
			protected void onSuccess(BaseResponse data, Response res) {
				if(data.code==0){
					if(handler!=null)
						handler.onSuccess(new SetAccountSignResult(requestId));
				}else{
					catchSessionErrorState(data.code);
					if(handler!=null){
						handler.onCommandExecFailure(
								new SetAccountSignResult(requestId),
								data.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new SetAccountSignResult(requestId), handler, this, e);
			}
		});
		return true;
		
	}

	/**
	 * 修改账户头像
	 * 异步方法
	 *
	 * @param requestId 请求ID
	 * @param photoBase64 修改头像Base64数据
	 * @param handler 修改结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public boolean setAccountPortrait(final int requestId, final String photoBase64, final PlatformResultHandler handler) {
		// Only emptiness is checked; the string is not checked to be valid Base64 before sending.
		if (TextUtils.isEmpty(photoBase64)) {
			if (handler != null) {
				handler.onOtherFailure(new SetAccountPortraitResult(requestId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// Requires a logged-in session, checked after the parameter.
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SetAccountPortraitResult(requestId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		// The Base64 text goes into the JSON body as given, so a large image makes a large
		// request.
		UserSetPhotoRequest uRequest = new UserSetPhotoRequest(requestId, photoBase64);
		final Request req = new Request(SERVER);
		JsonBody body = new JsonBody(uRequest);
		req.setHttpBody(body);

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();

		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null)
						handler.onSuccess(new SetAccountPortraitResult(requestId));
				} else {
					// Session error codes are handled before the handler is told of the failure.
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SetAccountPortraitResult(requestId), data.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new SetAccountPortraitResult(requestId), handler, this, e);
			}
		});
		return true;

	}
}
