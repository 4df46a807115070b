/*
 * Groups one district's string fields with a list of CircleBean children. The constructor sets the
 * id and name. The other strings start empty and the circle list starts as an empty LinkedList, so
 * callers can append circles without calling setCircle first.
 */
package com.melnevex.yyaj.bean;

import java.util.LinkedList;

public class DistrictBean {
	private String city_id = "";
	private String district_sort = "";
	private String district_name = "";
	private String district_status = "";
	private String district_id = "";
	/**
	 * getCircle hands out this same list object, so changes made through it show up in the bean.
	 */
	private LinkedList<CircleBean> circle = new LinkedList<CircleBean>();
	private boolean flag = false;

	public DistrictBean(String district_id, String district_name) {
		super();
		this.district_id = district_id;
		this.district_name = district_name;
	}

	public LinkedList<CircleBean> getCircle() {
		return circle;
	}

	/**
	 * Replaces the list reference; a null argument makes later getCircle calls return null.
	 */
	public void setCircle(LinkedList<CircleBean> circle) {
		this.circle = circle;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getDistrict_sort() {
		return district_sort;
	}

	public void setDistrict_sort(String district_sort) {
		this.district_sort = district_sort;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getDistrict_status() {
		return district_status;
	}

	public void setDistrict_status(String district_status) {
		this.district_status = district_status;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}
}
