/*
 * Immutable pair of a display name and an int resource id, both fixed by the constructor.
 */
package com.melnevex.yyaj.bean;

// 找房方式：图片资源和名称
public class SelectType {
	private int url;// drawable 资源id
	private String name;

	public SelectType(int url, String name) {
		this.url = url;
		this.name = name;
	}

	public int getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

}
