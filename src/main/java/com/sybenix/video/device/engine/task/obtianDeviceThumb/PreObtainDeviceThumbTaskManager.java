/*
 * Keeps one process-wide manager for thumbnail tasks, created lazily by double-checked locking on
 * a volatile field and replaceable through setSingleInstance, for example with a Builder-made
 * instance carrying a maximum size. Scheduling and completion are passed unchanged to the base
 * manager.
 */
package com.sybenix.video.device.engine.task.obtianDeviceThumb;

import com.sybenix.video.device.engine.task.BaseObtainFrameTaskManager;

public class PreObtainDeviceThumbTaskManager extends BaseObtainFrameTaskManager<PreObtainDeviceThumbTask> {

	private static volatile PreObtainDeviceThumbTaskManager mInstance;

	private PreObtainDeviceThumbTaskManager() {

	};

	public static PreObtainDeviceThumbTaskManager getInstance() {
		if (mInstance == null) {
			synchronized (PreObtainDeviceThumbTaskManager.class) {
				if (mInstance == null) {
					mInstance = new PreObtainDeviceThumbTaskManager();
				}
			}
		}
		return mInstance;
	}

	public static void setSingleInstance(PreObtainDeviceThumbTaskManager newsingle) {
		mInstance = newsingle;
	}

	public static class Builder {
		private int maxSize;

		public Builder setMaxSize(int maxSize) {
			this.maxSize = maxSize;
			return this;
		}

		/**
		 * Returns a fresh manager, which getInstance does not see unless it is passed to
		 * setSingleInstance.
		 */
		public PreObtainDeviceThumbTaskManager builder() {
			PreObtainDeviceThumbTaskManager instance = new PreObtainDeviceThumbTaskManager();
			instance.setMaxSize(maxSize);
			return instance;
		}
	}

	@Override
	public void setMaxSize(int mMaxSize) {
		super.setMaxSize(mMaxSize);
	}

	@Override
	public void executorTask(final PreObtainDeviceThumbTask task) {
		super.executorTask(task);
	}

	@Override
	public boolean taskExecuteOver(PreObtainDeviceThumbTask task) {
		return super.taskExecuteOver(task);
	}

	@Override
	public void release() {
		if (mRunningTaskList != null) {
			mRunningTaskList.clear();
		}
	}
}
