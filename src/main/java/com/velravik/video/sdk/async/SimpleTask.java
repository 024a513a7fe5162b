/*
 * Subclasses implement only the no-argument doInBackground(); the final varargs override calls it
 * and ignores any params.
 */
package com.velravik.video.sdk.async;

/**
 * 无参数的后台任务
 */
public abstract class SimpleTask<T> extends AsyncTask<Object, Object, T> {

	protected abstract T doInBackground();

	@Override
	protected final T doInBackground(Object... params) {
		return doInBackground();
	}
}
