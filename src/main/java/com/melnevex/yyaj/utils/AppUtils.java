/*
 * Builds a display version by prefixing "V" to the package's versionName, or returns an empty
 * string when the package lookup fails.
 */
package com.melnevex.yyaj.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {
	/**
	 * 版本名称，如 "V1.0"
	 */
	public static String getVersion(Context context) {
		try {
			return "V" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
