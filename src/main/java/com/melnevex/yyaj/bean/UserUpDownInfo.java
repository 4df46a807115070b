/*
 * Read-only vote record for one item, keyed by detail_id; up and down are kept as Strings.
 */
package com.melnevex.yyaj.bean;

// 用户对点评的赞/踩
public class UserUpDownInfo {
	private String detail_id;
	private String up;
	private String down;

	public String getDetail_id() {
		return detail_id;
	}

	public String getUp() {
		return up;
	}

	public String getDown() {
		return down;
	}

}
