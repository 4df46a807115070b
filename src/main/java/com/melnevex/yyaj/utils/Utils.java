/*
 * Debounces clicks with one app-wide timestamp shared by every caller.
 */
package com.melnevex.yyaj.utils;

public class Utils {
	private static long lastClickTime;

	/**
	 * Returns true for any call within 1000 ms of the last accepted call, without moving that
	 * time. For example, with a click accepted at 0, a click at 600 is fast and one at 1200 is
	 * accepted and becomes the new reference. Synchronization keeps the check and the update
	 * together.
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
