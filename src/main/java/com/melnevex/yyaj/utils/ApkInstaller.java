/*
 * Holds the activity given to its constructor and does nothing else with it.
 */
package com.melnevex.yyaj.utils;

import android.app.Activity;

/**
 * 语音组件安装助手; 语音找房页只创建它, 不调用安装
 */
public class ApkInstaller {
	private Activity mActivity;

	public ApkInstaller(Activity activity) {
		mActivity = activity;
	}
}
