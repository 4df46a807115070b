/*
 * Concatenates the first candidate "w" from each "cw" array in the "ws" array of a dictation JSON
 * result; on malformed JSON it returns whatever was appended before the error.
 */
package com.melnevex.yyaj.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析语音听写结果
 */
public class JsonParser {

	/** 按顺序拼接每个词的第一个候选 */
	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
