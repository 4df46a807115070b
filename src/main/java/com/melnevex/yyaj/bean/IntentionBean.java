/*
 * Read-only purchase intention option: an id and its display text.
 */
package com.melnevex.yyaj.bean;

/**
 * 购房意向的一个选项
 */
public class IntentionBean {
	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
