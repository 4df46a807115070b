/*
 * Carries text describing an image and an anchor placed on it, with a getter and setter per field
 * and no logic. All fields are null until set, and only the implicit no-argument constructor
 * exists.
 */
package com.melnevex.yyaj.bean;

public class ImgLinkBean {
	
	private String house_id;
	private String category_id;
	private String img_url;
	private String img_size;
	/**
	 * Kept as one string; this class neither splits nor checks it, so any coordinate format is
	 * left to the code that reads it.
	 */
	private String anchor_coordinate;
	
	
	private String img_link;
	/**
	 * Held as the text "1" or "0", not a number or boolean, so test it with
	 * "1".equals(getAnchor_status()), which gives false for null instead of throwing.
	 */
	private String anchor_status;//1自定义  0非自定义
	
	public String getAnchor_status() {
		return anchor_status;
	}

	public void setAnchor_status(String anchor_status) {
		this.anchor_status = anchor_status;
	}

	public String getImg_link() {
		return img_link;
	}

	public void setImg_link(String img_link) {
		this.img_link = img_link;
	}

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getImg_size() {
		return img_size;
	}

	public void setImg_size(String img_size) {
		this.img_size = img_size;
	}

	public String getAnchor_coordinate() {
		return anchor_coordinate;
	}

	public void setAnchor_coordinate(String anchor_coordinate) {
		this.anchor_coordinate = anchor_coordinate;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	
}
