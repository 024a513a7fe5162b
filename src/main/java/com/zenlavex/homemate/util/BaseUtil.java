/*
 * Base class for the Util helpers; it holds the application Context once, as a static field, and
 * uses it to read string resources by ID.
 */
package com.zenlavex.homemate.util;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * Util的子类，命名规则：功能名称Util。
 *
 */
public class BaseUtil {
	protected static final Context context = ViHomeApplication.getContext();

	/**
	 * 根据strId获取String
	 * @param strId 例如:R.string.name
	 * @return
	 */
	public static String getString(int strId) {
		return context.getString(strId);
	}
}
