/*
 * Adapts the platform callback interface to an Rx subscriber. onSuccess emits the subclass's
 * mapped value and then completes, a command failure becomes PlatformApiError carrying the error
 * code, and any other failure passes its HttpException through. Every callback first checks
 * isUnsubscribed, so callbacks that arrive after the caller unsubscribes are dropped.
 */
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import rx.Subscriber;

/** 把结果回调接到一个订阅者上：成功时发出mapped结果并完成 */
public abstract class ResultSubscriber<T> implements PlatformResultHandler {
	private final Subscriber<? super T> subscriber;

	protected ResultSubscriber(Subscriber<? super T> subscriber) {
		this.subscriber = subscriber;
	}

	protected abstract T map(PlatformResult result);

	@Override
	public void onSuccess(PlatformResult result) {
		if (!subscriber.isUnsubscribed()) {
			subscriber.onNext(map(result));
			subscriber.onCompleted();
		}
	}

	@Override
	public void onCommandExecFailure(PlatformResult result, int errorCode) {
		if (!subscriber.isUnsubscribed()) {
			subscriber.onError(new PlatformApiError(errorCode));
		}
	}

	@Override
	public void onOtherFailure(PlatformResult result, HttpException e) {
		if (!subscriber.isUnsubscribed()) {
			subscriber.onError(e);
		}
	}
}
