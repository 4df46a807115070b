/*
 * Converts, formats and compares dates and times, building a new SimpleDateFormat on each call
 * with the default locale and time zone. Parse failures never throw: formatDate returns its input
 * and compare_date returns true.
 */
package com.melnevex.yyaj.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间格式化
 */
public class DataUtils {

	/**
	 * 把 from 格式的日期串转成 to 格式；解析不了时原样返回
	 */
	public static String formatDate(String date, String from, String to) {
		if (date == null) {
			return "";
		}
		try {
			// Both patterns must fit the input; parse errors and invalid patterns alike land in
			// the catch below.
			return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	public static String getDateStr(String date, String from, String to) {
		return formatDate(date, from, to);
	}

	/**
	 * 消息时间（毫秒）：今天 HH:mm，昨天 昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm
	 */
	public static String getDateType(long time) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		String hm = new SimpleDateFormat("HH:mm").format(c.getTime());
		if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
		}
		// Only same-year times reach this point, so the day-of-year difference is exact; a future
		// time gives a negative value and falls through to MM-dd HH:mm.
		int days = now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
		if (days == 0) {
			return hm;
		} else if (days == 1) {
			return "昨天 " + hm;
		}
		// Two or more days earlier in the same year, e.g. a difference of 5, is shown with month
		// and day.
		return new SimpleDateFormat("MM-dd HH:mm").format(c.getTime());
	}

	/**
	 * 两个时刻（HH:mm）比较，开始早于结束时为 true；未选时间（解析不了）时不拦
	 */
	public static boolean compare_date(String start, String end) {
		try {
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			// Equal times are not before each other, so "09:00" against "09:00" returns false.
			return df.parse(start).before(df.parse(end));
		} catch (Exception e) {
			return true;
		}
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getDates() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 当前时刻 HH:mm */
	public static String getDate() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}
}
