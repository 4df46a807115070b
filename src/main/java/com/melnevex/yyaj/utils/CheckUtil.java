/*
 * Generates a four-digit check code as an int array and compares typed input against it digit by
 * digit, so the same array must be passed to both calls.
 */
package com.melnevex.yyaj.utils;

import java.util.Random;

/**
 * 图片校验码: 生成随机数字, 校验输入
 */
public class CheckUtil {
	private static final int LENGTH = 4;
	private static final Random RANDOM = new Random();

	/** 生成4位随机数字 */
	public static int[] getCheckNum() {
		int[] nums = new int[LENGTH];
		for (int i = 0; i < LENGTH; i++) {
			nums[i] = RANDOM.nextInt(10);
		}
		return nums;
	}

	/** 输入与校验码的数字一致时返回true */
	public static boolean checkNum(String input, int[] nums) {
		if (input == null || nums == null || input.length() != nums.length) {
			return false;
		}
		for (int i = 0; i < nums.length; i++) {
			// A non-digit char gives a value outside 0..9, e.g. 'a' - '0' is 49, so it never
			// matches.
			if (input.charAt(i) - '0' != nums[i]) {
				return false;
			}
		}
		return true;
	}
}
