/*
 * Holds one image record: four URL strings plus id, sort, content, size and status. The only
 * constructor takes the max URL, so the other three URLs and all other fields stay null until
 * their setters run. Fields marked int in the comments are still stored as strings, so callers
 * parse them.
 */
package com.melnevex.yyaj.bean;

import java.io.Serializable;

public class HouseImage implements Serializable {
	/**
	 * img_id 图片id img_sort 图片排序 img_content 内容 img_size 尺寸
	 * img_status 状态
	 */
	private String img_id; // int
	private String img_sort; // int
	private String img_content;
	private String img_size; // int
	private String img_status;
	private String high_img_url;
	private String medium_img_url;
	private String low_img_url;
	/**
	 * Each URL field is independent; a missing size is not filled in from another size.
	 */
	private String max_img_url;
	
	
	public String getHigh_img_url() {
		return high_img_url;
	}
	public void setHigh_img_url(String high_img_url) {
		this.high_img_url = high_img_url;
	}

	
	/**
	 * With no no-argument constructor, every instance must be given a max URL, though that URL may
	 * be null.
	 */
	public HouseImage(String max_img_url) {
		super();
		this.max_img_url = max_img_url;
	}
	
	public String getMedium_img_url() {
		return medium_img_url;
	}
	public void setMedium_img_url(String medium_img_url) {
		this.medium_img_url = medium_img_url;
	}
	public String getLow_img_url() {
		return low_img_url;
	}
	public void setLow_img_url(String low_img_url) {
		this.low_img_url = low_img_url;
	}
	public String getMax_img_url() {
		return max_img_url;
	}
	public void setMax_img_url(String max_img_url) {
		this.max_img_url = max_img_url;
	}
	public String getImg_id() {
		return img_id;
	}
	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}
	public String getImg_content() {
		return img_content;
	}
	public void setImg_content(String img_content) {
		this.img_content = img_content;
	}
	public String getImg_size() {
		return img_size;
	}
	public void setImg_size(String img_size) {
		this.img_size = img_size;
	}
	
	/**
	 * The sort order is text, so comparing two values as strings would rank "10" before "9".
	 */
	public String getImg_sort() {
		return img_sort;
	}
	public void setImg_sort(String img_sort) {
		this.img_sort = img_sort;
	}
	public String getImg_status() {
		return img_status;
	}
	public void setImg_status(String img_status) {
		this.img_status = img_status;
	};
	
	

}
