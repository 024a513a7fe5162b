/*
 * Debounces clicks through one static timestamp that every overload shares, so a click accepted
 * anywhere starts the window for all callers.
 */
package com.zenlavex.homemate.util;

public class ClickUtil {
	private static final long LIMIT_TIME = 500;
	private static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A rejected click does not move the timestamp. Example: 1000 is accepted, 1300 is
		// rejected and 1600 is accepted.
		if (0 < timeD && timeD < LIMIT_TIME) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isFastDoubleClick(int spaceTime) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < spaceTime) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isFastClick() {
		return isFastDoubleClick();
	}

	public static boolean isFastClick(int spaceTime) {
		return isFastDoubleClick(spaceTime);
	}

	public static synchronized void clearTime(){
		lastClickTime = 0;
	}
}
