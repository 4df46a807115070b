/*
 * Read-only holder for one activity or recommendation entry: title, description, time range, cover
 * image, link and recommend flag. The class declares only getters, so its own methods never fill
 * these fields, and any unset field reads as null.
 */
package com.melnevex.yyaj.bean;

// 活动 / 推荐列表的一项
public class ActivitirdBean {
	private String id;
	private String title;
	private String description;
	private String begin_time;
	private String end_time;
	private String title_img;
	private String url;
	private String is_recommend;// "1" 显示推荐角标

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getTitle_img() {
		return title_img;
	}

	public String getUrl() {
		return url;
	}

	public String getIs_recommend() {
		return is_recommend;
	}

}
