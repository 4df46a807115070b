/*
 * Parses the string with a non-lenient SimpleDateFormat in the default locale and reports success.
 * parse may ignore text after a valid leading date.
 */
package com.melnevex.yyaj.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 判断字符串是否是给定格式的日期
 */
public class JudgeDate {

	public static boolean isDate(String date, String pattern) {
		if (date == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
