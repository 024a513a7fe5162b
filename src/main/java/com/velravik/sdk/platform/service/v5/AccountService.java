/*
 * Exposes platform login and logout as Observables backed by the session, each emitting one result
 * holding the request id and then completing. Both calls run when subscribed, on the subscribing
 * thread, and report platform outcomes through ResultSubscriber. Login always sends
 * AppType.ANDROID and needs no existing session.
 */
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.result.v5.userlogin.UserLogoutResult;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.UserType;
import com.velravik.video.sdk.platform.entity.Location;
import com.velravik.video.sdk.platform.entity.Session;

import rx.Observable;
import rx.Subscriber;

/**
 * v5账号服务：以Observable给出平台会话的登录与登出。
 * 平台错误码以PlatformApiError结束，网络与参数错误以HttpException结束。
 */
public class AccountService {
	private static final AccountService service = new AccountService();

	public static AccountService getService() {
		return service;
	}

	/**
	 * 以账号（手机号或邮箱）与密码登录平台；userType、coreCode、loginDetect与verifyCode由平台从账号判断，
	 * 这里不另发送
	 */
	public Observable<UserLoginResult> login(final int requestId, final String account, final String password,
			UserType userType, final String pushId, String coreCode, final Location location,
			LoginDetect loginDetect, String verifyCode) {
		return Observable.create(new Observable.OnSubscribe<UserLoginResult>() {
			@Override
			public void call(Subscriber<? super UserLoginResult> subscriber) {
				// Uses the static call because login sets up the session rather than using one;
				// the emitted result holds only requestId, not any session data.
				Session.login(requestId, account, password, AppType.ANDROID, pushId, location,
						new ResultSubscriber<UserLoginResult>(subscriber) {
							@Override
							protected UserLoginResult map(PlatformResult result) {
								return new UserLoginResult(requestId);
							}
						});
			}
		});
	}

	/** 登出当前会话；未登录时直接完成 */
	public Observable<UserLogoutResult> logout(final int requestId) {
		return Observable.create(new Observable.OnSubscribe<UserLogoutResult>() {
			@Override
			public void call(Subscriber<? super UserLogoutResult> subscriber) {
				Session session = Session.getSession();
				if (session == null) {
					// Logging out with no session counts as success, so callers can log out
					// unconditionally without handling an error.
					subscriber.onNext(new UserLogoutResult(requestId));
					subscriber.onCompleted();
					return;
				}
				session.logout(requestId, new ResultSubscriber<UserLogoutResult>(subscriber) {
					@Override
					protected UserLogoutResult map(PlatformResult result) {
						return new UserLogoutResult(requestId);
					}
				});
			}
		});
	}
}
