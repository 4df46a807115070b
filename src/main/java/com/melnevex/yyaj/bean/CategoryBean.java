/*
 * Read-only panorama category holding only its id.
 */
package com.melnevex.yyaj.bean;

// 全景分类
public class CategoryBean {
	private String id;

	public String getId() {
		return id;
	}

}
