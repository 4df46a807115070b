/*
 * Read-only map search entry: an area or house id and name, a count, coordinates and panorama
 * counts, all kept as strings.
 */
package com.melnevex.yyaj.bean;

// 地图找房的区域或楼盘
public class ByMapBean {
	private String id;
	private String name;
	private String count;
	/**
	 * Latitude and longitude are strings and must be parsed to double before they can be placed on
	 * a map.
	 */
	private String lat;
	private String lng;
	private String h3d_count;
	private String h_720count;
	private String icon_status;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCount() {
		return count;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getH3d_count() {
		return h3d_count;
	}

	public String getH_720count() {
		return h_720count;
	}

	public String getIcon_status() {
		return icon_status;
	}

}
