/*
 * Runs a group of tasks at once on AsyncTask's pool and starts one final task on the main thread
 * after each of them has finished. A CyclicBarrier sized to the group trips when every worker
 * arrives, and its action posts the final task's execute to the main looper. Because each worker
 * posts its own onPostExecute before reaching the barrier, those callbacks run before the final
 * task's onPreExecute.
 */
package com.velravik.video.sdk.async;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import android.os.Handler;
import android.os.Looper;

/**
 * 任务组合执行
 */
public class TaskExecutor {

	public static CyclicBarrierExecutor newCyclicBarrierExecutor() {
		return new CyclicBarrierExecutor();
	}

	/**
	 * 循环屏障：put的任务全部并发执行完后，才执行start给出的任务
	 */
	public static class CyclicBarrierExecutor {
		private final List<AsyncTask<Object, ?, ?>> tasks = new ArrayList<AsyncTask<Object, ?, ?>>();
		/**
		 * Set by start; after that, put throws, so the barrier size stays equal to the task count.
		 */
		private boolean started;

		@SuppressWarnings("unchecked")
		public CyclicBarrierExecutor put(AsyncTask<?, ?, ?> task) {
			if (started) {
				throw new IllegalStateException("already started");
			}
			tasks.add((AsyncTask<Object, ?, ?>) task);
			return this;
		}

		@SuppressWarnings("unchecked")
		public void start(final AsyncTask<?, ?, ?> finalTask) {
			started = true;
			final AsyncTask<Object, ?, ?> last = (AsyncTask<Object, ?, ?>) finalTask;
			// A CyclicBarrier cannot have zero parties, so with no tasks the final task is
			// executed at once on the calling thread.
			if (tasks.isEmpty()) {
				last.execute();
				return;
			}
			final CyclicBarrier barrier = new CyclicBarrier(tasks.size(), new Runnable() {
				@Override
				public void run() {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							last.execute();
						}
					});
				}
			});
			for (final AsyncTask<Object, ?, ?> task : tasks) {
				// Runs on the calling thread, before that task is handed to the pool.
				task.onPreExecute();
				AsyncTask.POOL.execute(new Runnable() {
					@Override
					public void run() {
						try {
							task.runNow(new Object[0]);
						} finally {
							// Awaiting in finally means a task that throws still reaches the
							// barrier; otherwise the other workers would wait forever and the
							// final task would never start.
							try {
								barrier.await();
							} catch (Exception ignored) {
							}
						}
					}
				});
			}
		}
	}
}
