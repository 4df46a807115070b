/*
 * Holds one circle record as strings, identified by circle_id and district_id. The constructor
 * fills the id, district id and name, while status and sort start as empty strings and change only
 * through their setters.
 */
package com.melnevex.yyaj.bean;

public class CircleBean {
	private String circle_status = "";
	private String district_id = "";
	private String circle_id = "";
	private String circle_name = "";
	private String circle_sort = "";
	private boolean flag = false;

	/**
	 * Fields not passed here keep their empty-string defaults rather than null, so their getters
	 * return an empty string until set.
	 */
	public CircleBean(String circle_id, String district_id, String circle_name) {
		super();
		this.circle_id = circle_id;
		this.district_id = district_id;
		this.circle_name = circle_name;
	}

	public String getCircle_status() {
		return circle_status;
	}

	public void setCircle_status(String circle_status) {
		this.circle_status = circle_status;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
	}

	public String getCircle_name() {
		return circle_name;
	}

	public void setCircle_name(String circle_name) {
		this.circle_name = circle_name;
	}

	public String getCircle_sort() {
		return circle_sort;
	}

	public void setCircle_sort(String circle_sort) {
		this.circle_sort = circle_sort;
	}
}
