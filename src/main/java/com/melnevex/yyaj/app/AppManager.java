/*
 * Keeps a static stack of open activities so screens can be finished from anywhere. Either one
 * given instance is finished, or every instance of a given class.
 */
package com.melnevex.yyaj.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用中打开的界面：BaseActivity 在初始化时加入，在 onDestroy 时移除。
 */
public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static final AppManager instance = new AppManager();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束指定的界面
	 */
	public static void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的所有界面
	 */
	public static void finishActivity(Class<?> cls) {
		// Iterates over a copy because finishActivity removes entries from the stack during the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Requires an exact class match, so instances of subclasses are not finished.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}
}
