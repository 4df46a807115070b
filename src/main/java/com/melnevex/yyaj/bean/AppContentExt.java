/*
 * Read-only title and description of one house news item.
 */
package com.melnevex.yyaj.bean;

// 楼盘动态
public class AppContentExt {
	private String title;
	private String description;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

}
