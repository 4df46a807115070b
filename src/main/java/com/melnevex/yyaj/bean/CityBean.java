/*
 * Read-only city id and name with its districts. The district list is returned as is, not copied,
 * so changes made through the getter show here.
 */
package com.melnevex.yyaj.bean;

import java.util.LinkedList;

/**
 * 城市及其区县
 */
public class CityBean {
	private String city_id;
	private String city_name;
	private LinkedList<DistrictBean> district;

	public String getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public LinkedList<DistrictBean> getDistrict() {
		return district;
	}
}
