/*
 * Converts Chinese text to lowercase, tone-less pinyin with pinyin4j, writing ü as v. A character
 * with one reading uses it directly. A polyphonic one is looked up in the shared static dictionary
 * by trying words that contain it, and uses its first reading if the dictionary has none,
 * including when it is not yet filled.
 */
package com.melnevex.yyaj.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音。多音字按 dictionary（词 → 该词中多音字的读音，由 IntiUtil 从 duoyinzi_pinyin.txt 读入）取音。
 */
public class PinyinUtils {
	public static Map<String, String> dictionary = new HashMap<String, String>();

	/**
	 * 全拼，小写不带声调；非汉字原样保留。
	 */
	public static String chineseToPinYinS(String chinese) throws BadHanyuPinyinOutputFormatCombination {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder pinyin = new StringBuilder();
		for (int i = 0; i < chinese.length(); i++) {
			char c = chinese.charAt(i);
			String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// Non-Chinese characters have no pinyin and are appended unchanged.
			if (all == null || all.length == 0) {
				pinyin.append(c);
			} else if (all.length == 1) {
				pinyin.append(all[0]);
			} else {
				pinyin.append(polyphone(chinese, i, all[0]));
			}
		}
		return pinyin.toString();
	}

	/**
	 * 在词典中找包含第 index 个字的词，找到时取其读音，否则取第一个读音。
	 */
	private static String polyphone(String chinese, int index, String first) {
		// Starts up to two characters before index and tries the longest span first, with at least
		// two characters; e.g. index 3 in a 6-char string tries [1,6), [1,5), [1,4), [2,6), [2,5),
		// [2,4), [3,6), [3,5).
		for (int start = Math.max(0, index - 2); start <= index; start++) {
			for (int end = chinese.length(); end > index && end - start >= 2; end--) {
				String word = dictionary.get(chinese.substring(start, end));
				if (word != null) {
					// The stored value is returned as is, as this character's reading.
					return word;
				}
			}
		}
		return first;
	}
}
