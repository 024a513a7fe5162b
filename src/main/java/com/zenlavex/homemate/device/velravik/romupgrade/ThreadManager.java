/*
 * Lazily creates three process-wide pools: two three-thread pools for downloading and uploading
 * upgrade packages, and a one-thread pool for device upgrade requests. Each getter builds its pool
 * under its own lock, so callers that arrive at the same time on first use share one instance.
 * ThreadPoolProxy does not build its ThreadPoolExecutor until the first execute call. After stop
 * or shutdown, the next execute builds a fresh executor, so stopping a pool never retires the
 * proxy for good. The proxy's methods all synchronize on the proxy, so rebuilding the executor,
 * queue lookups and shutdown never interleave.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**升级线程管理类*/
public class ThreadManager {

	/**
	 * Created by the first getDownloadThreadPool call and never set back to null here, so every
	 * later call gets the same proxy.
	 */
	private static ThreadPoolProxy mDownloadThreadPool = null;
	private static Object mDownloadPoolLock = new Object();

	private static ThreadPoolProxy mUploadThreadPool = null;
	private static Object mUploadPoolLock = new Object();

	private static ThreadPoolProxy mSingleThreadPool = null;
	private static Object mSingleThreadPoolLock = new Object();

	/**升级包下载线程池管理*/
	public static ThreadPoolProxy getDownloadThreadPool() {
		synchronized (mDownloadPoolLock) {
			if (mDownloadThreadPool == null) {
				// The queue is unbounded, so a fourth concurrent task waits in the queue instead
				// of getting a new thread.
				mDownloadThreadPool = new ThreadPoolProxy(3, 3, 5L);
			}
		}
		return mDownloadThreadPool;
	}

	/**升级包上传线程池管理*/
	public static ThreadPoolProxy getUploadThreadPool() {
		synchronized (mUploadPoolLock) {
			if (mUploadThreadPool == null) {
				mUploadThreadPool = new ThreadPoolProxy(3, 3, 5L);
			}
		}
		return mUploadThreadPool;
	}

	/**请求设备升级的线程池管理*/
	public static ThreadPoolProxy getSingleThreadPool() {
		synchronized (mSingleThreadPoolLock) {
			if (mSingleThreadPool == null) {
				// Only one thread, so device upgrade requests run one after another in the order
				// they were submitted.
				mSingleThreadPool = new ThreadPoolProxy(1, 1, 5);
			}
		}
		return mSingleThreadPool;
	}

	/**线程池管理类*/
	public static class ThreadPoolProxy {

		/**
		 * Null until the first execute call, and replaced whenever the previous executor has been
		 * shut down.
		 */
		private ThreadPoolExecutor mPool;
		private int mCorePoolSize;
		private int mMaxinmumPoolSize;
		private long mKeepAliveTime;

		private ThreadPoolProxy(int corePoolSize, int maxinmumPoolSize, long keepAliveTime) {
			mCorePoolSize = corePoolSize;
			mMaxinmumPoolSize = maxinmumPoolSize;
			mKeepAliveTime = keepAliveTime;
		}

		/**
		 * 执行Runnable
		 *
		 * @param run
		 */
		public synchronized void execute(Runnable run) {
			if (run != null) {
				// Rebuilding here means that tasks submitted after stop or shutdown still run, on
				// a new executor.
				if (mPool == null || mPool.isShutdown()) {
					mPool = new ThreadPoolExecutor(mCorePoolSize, mMaxinmumPoolSize,
							mKeepAliveTime,
							TimeUnit.MILLISECONDS,
							new LinkedBlockingQueue<Runnable>(),
							Executors.defaultThreadFactory(),
							new ThreadPoolExecutor.AbortPolicy());
				}
				mPool.execute(run);
			}
		}

		/**
		 * 取消Runnable
		 *
		 * @param run
		 * @return 取消是否成功
		 */
		public synchronized boolean cancel(Runnable run) {
			// Only tasks still waiting in the queue can be removed, so a task that is already
			// running is left alone and the result is false. The check passes while the pool is
			// running or still terminating.
			if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
				return mPool.getQueue().remove(run);
			} else {
				return false;
			}
		}

		/**
		 * @param run
		 * @return true if this queue contains the specified element
		 */
		public synchronized boolean contains(Runnable run) {
			if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
				return mPool.getQueue().contains(run);
			} else {
				return false;
			}
		}

		/**
		 * 停止Runnable的执行
		 */
		public synchronized void stop() {
			if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
				// Accepts no new tasks but lets queued and running tasks finish. The next execute
				// call starts a new executor.
				mPool.shutdown();
			}
		}

		public synchronized void shutdown() {
			if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
				// Unlike stop, this drops the queued tasks and interrupts the running ones.
				mPool.shutdownNow();
			}
		}
	}
}
