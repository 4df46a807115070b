/*
 * Reads the ANDROID_ID secure setting through the context's content resolver and returns it as the
 * device identifier string.
 */
package com.melnevex.yyaj.update;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceHelper {

	/**
	 * 设备唯一标识（ANDROID_ID），作为接口的 ukey / device_no
	 */
	public static String ObtainDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
