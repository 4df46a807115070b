/*
 * Read-only entry for another user who is viewing at the same time.
 */
package com.melnevex.yyaj.bean;

// 同时浏览的用户
public class SameUserInfo {
	private String uid;
	private String user_nickname;
	private String user_avatar;
	/**
	 * An int count of seconds, so it reads 0 when absent.
	 */
	private int time;// 秒

	public String getUid() {
		return uid;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public int getTime() {
		return time;
	}

}
