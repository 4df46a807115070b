/*
 * Read-only home carousel slide: the house it links to and its image.
 */
package com.melnevex.yyaj.bean;

// 首页楼盘轮播
public class HdslsBean {
	private String house_id;
	private String img_url;

	public String getHouse_id() {
		return house_id;
	}

	public String getImg_url() {
		return img_url;
	}

}
