/*
 * Runs background work through a small task framework. execute calls onPreExecute on the calling
 * thread, runs doInBackground on a shared cached pool, then posts onPostExecute or onCancelled to
 * the main looper. Cancelling only sets a flag, which is read when the result is delivered;
 * doInBackground is never stopped.
 */
package com.velravik.video.sdk.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务：doInBackground在线程池中运行，onPreExecute/onPostExecute在主线程运行
 */
public abstract class AsyncTask<Params, Progress, Result> {
	private static final AtomicInteger COUNT = new AtomicInteger();
	/**
	 * Threads are created on demand and reused, numbered velravik-task-1, velravik-task-2 and so
	 * on; they are daemon threads, so they never keep the process alive.
	 */
	static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "velravik-task-" + COUNT.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});
	static final Handler MAIN = new Handler(Looper.getMainLooper());

	private volatile boolean cancelled;

	/** 在线程池中运行一个Runnable */
	public static void execute(Runnable runnable) {
		POOL.execute(runnable);
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled() {
	}

	/**
	 * Ignores mayInterruptIfRunning. It returns true only for the first call; later calls return
	 * false.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		boolean was = cancelled;
		cancelled = true;
		return !was;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	/** 同步运行doInBackground，之后把onPostExecute交到主线程 */
	final void runNow(Params[] params) {
		// If doInBackground throws, nothing is posted and neither onPostExecute nor onCancelled
		// runs.
		final Result result = doInBackground(params);
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				// The flag is read on the main thread at delivery. A cancel made after
				// doInBackground returned, but before this runs, still replaces onPostExecute with
				// onCancelled.
				if (cancelled) {
					onCancelled();
				} else {
					onPostExecute(result);
				}
			}
		});
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				runNow(params);
			}
		});
		return this;
	}
}
