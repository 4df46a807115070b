/*
 * One shared instance offers getSelling, which hands the text to PinyinUtils and returns the input
 * unchanged when the pinyin output format combination is rejected.
 */
package com.melnevex.yyaj.sortlistview;

import com.melnevex.yyaj.utils.PinyinUtils;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（全拼小写，非汉字原样保留），用于按拼音搜索城市。
 */
public class CharacterParser {
	private static final CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	public String getSelling(String chs) {
		try {
			return PinyinUtils.chineseToPinYinS(chs);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return chs;
		}
	}
}
