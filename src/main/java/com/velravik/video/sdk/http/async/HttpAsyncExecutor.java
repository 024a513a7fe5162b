/*
 * Runs a Request on a background thread and hands the resulting Response to an HttpModelHandler on
 * the Android main thread. execute submits a task that calls the client synchronously, then posts
 * handleResponse to the main looper, so handler callbacks may touch the UI.
 */
package com.velravik.video.sdk.http.async;

import android.os.Handler;
import android.os.Looper;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行请求，应答交回主线程上的HttpModelHandler
 */
public class HttpAsyncExecutor {
	/**
	 * Static, so every executor shares one cached pool, and concurrent requests each get a thread
	 * rather than waiting in a queue.
	 */
	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	private final VelravikHttpClient client;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private HttpAsyncExecutor(VelravikHttpClient client) {
		this.client = client;
	}

	public static HttpAsyncExecutor newInstance() {
		return new HttpAsyncExecutor(VelravikHttpClient.newApacheHttpClient(Velravik.getContext()));
	}

	public static HttpAsyncExecutor newInstance(VelravikHttpClient client) {
		return new HttpAsyncExecutor(client);
	}

	public void execute(final Request request, final HttpModelHandler<?> handler) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Response res = client.execute(request);
				// With a null handler the request still runs, but its Response is dropped.
				if (handler != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							handler.handleResponse(res);
						}
					});
				}
			}
		});
	}
}
