/*
 * Runs a heartbeat loop on the main thread: onStartCommand posts the heartbeat runnable to a
 * main-looper handler, each run sends one beat through the current Session and reposts itself
 * after HEARTBEAT_INTERVAL_MS, and onDestroy removes any pending run.
 */
package com.velravik.video.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.utils.DanaLog;

/**
 * 登录后常驻的服务：按固定间隔向平台发送心跳，保持会话在线。
 * 会话登出或出错时服务被停止，心跳随之结束
 */
public class VelravikService extends Service {
	private static final String TAG = "VelravikService";
	/** 心跳间隔 */
	public static long HEARTBEAT_INTERVAL_MS = 60 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int heartbeatId;

	private final Runnable heartbeat = new Runnable() {
		@Override
		public void run() {
			Session session = Session.getSession();
			// With no session the service stops itself and returns before rescheduling, which ends
			// the loop.
			if (session == null) {
				stopSelf();
				return;
			}
			// Each beat gets the next id, starting at 1; replies are only logged and change
			// nothing.
			session.sendHearbit(++heartbeatId, new PlatformResultHandler() {
				@Override
				public void onSuccess(PlatformResult result) {
					DanaLog.d(TAG, "heartbeat ok " + result.getRequestId());
				}

				@Override
				public void onCommandExecFailure(PlatformResult result, int errorCode) {
					DanaLog.w(TAG, "heartbeat refused " + errorCode);
				}

				@Override
				public void onOtherFailure(PlatformResult result, HttpException e) {
					DanaLog.w(TAG, "heartbeat failed " + e);
				}
			});
			// Reposted right after sending, without waiting for the reply, so a refused or failed
			// beat does not stop the loop.
			handler.postDelayed(this, HEARTBEAT_INTERVAL_MS);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing first keeps a repeated start from running two loops at once; the first beat
		// then goes out immediately.
		handler.removeCallbacks(heartbeat);
		handler.post(heartbeat);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(heartbeat);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
