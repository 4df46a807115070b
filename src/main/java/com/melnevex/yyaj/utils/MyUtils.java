/*
 * Static helpers for setting and reading TextViews, checking input, hiding identical comparison
 * rows, reading streams and finding a local IPv4 address.
 */
package com.melnevex.yyaj.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 界面与文本的常用方法
 */
public class MyUtils {
	/**
	 * Requires exactly 11 digits, so a string whose second digit is 2 fails, and so does a
	 * 10-digit string.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 设置文字，null 显示为空
	 */
	public static void setTextView(TextView textView, CharSequence text) {
		textView.setText(text == null ? "" : text);
	}

	/**
	 * 对比表格的文字，没有内容时显示"暂无"
	 */
	public static void setDuiBiTextView(TextView textView, String text) {
		// The literal string "null" is treated like an empty value.
		textView.setText(TextUtils.isEmpty(text) || "null".equals(text) ? "暂无" : text);
	}

	/**
	 * 去掉首尾空格的文字
	 */
	public static String getText(TextView textView) {
		return textView.getText().toString().trim();
	}

	/**
	 * 输入框有内容时返回 true
	 */
	public static boolean isNull(TextView textView) {
		return isNull(getText(textView));
	}

	/**
	 * 字符串有内容时返回 true
	 */
	public static boolean isNull(String text) {
		// Whitespace-only text counts as empty, e.g. "  " gives false.
		return text != null && text.trim().length() > 0;
	}

	/**
	 * 手机号码：1 开头的 11 位数字，第二位为 3 到 9
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	public static void setVisibleGone(View view, int visibility) {
		view.setVisibility(visibility);
	}

	/**
	 * 对比时各楼盘这一项都相同，则隐藏这一行的标题和内容
	 */
	public static void setGone(View title, View content, List<String> values) {
		// An empty or one-item list is never treated as all-same, so the row stays visible; e.g.
		// ["a","a"] hides it and ["a","b"] shows it.
		boolean same = values.size() > 1;
		for (String value : values) {
			// TextUtils.equals treats two nulls as equal, so all-null values also hide the row.
			same = same && TextUtils.equals(value, values.get(0));
		}
		int visibility = same ? View.GONE : View.VISIBLE;
		title.setVisibility(visibility);
		content.setVisibility(visibility);
	}

	/**
	 * 读出输入流的全部内容（UTF-8）
	 */
	public static String getBytes(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// The caller's stream is closed even when reading throws.
			is.close();
		}
		return out.toString("UTF-8");
	}

	/**
	 * 本机的 IPv4 地址，取不到时为 127.0.0.1
	 */
	public static String getLocalHostIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// A 4-byte raw address is IPv4; 16-byte IPv6 addresses are skipped, and the
					// first match wins.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException | NullPointerException e) {
			L.e(e.toString());
		}
		return "127.0.0.1";
	}
}
