/*
 * Pairs an id with a lable_content string; accessors store and return both unchanged, null
 * included.
 */
package com.melnevex.yyaj.bean;

public class Tab {
	private String id;
	private String lable_content;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLable_content() {
		return lable_content;
	}
	public void setLable_content(String lable_content) {
		this.lable_content = lable_content;
	}
	
}
