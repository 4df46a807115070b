/*
 * Read-only question type: id and display name for one tab.
 */
package com.melnevex.yyaj.bean;

// 提问类型
public class FaqTab {
	private String tab_id;
	private String tab_name;

	public String getTab_id() {
		return tab_id;
	}

	public String getTab_name() {
		return tab_name;
	}

}
