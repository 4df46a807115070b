/*
 * Read-only carousel ad: an image, plus a target whose meaning depends on advtCategory.
 */
package com.melnevex.yyaj.bean;

// 轮播广告
public class AdvertBean {
	private String advtimg;// 广告图片
	private String advturl;// 楼盘id或网页地址
	private String advtCategory;// 1 楼盘 2、3 网页

	public String getAdvtimg() {
		return advtimg;
	}

	public String getAdvturl() {
		return advturl;
	}

	public String getAdvtCategory() {
		return advtCategory;
	}

}
