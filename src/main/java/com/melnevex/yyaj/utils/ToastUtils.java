/*
 * Shows a message as a short-duration toast using the given context.
 */
package com.melnevex.yyaj.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtils {
	public static void toastMessageView(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
