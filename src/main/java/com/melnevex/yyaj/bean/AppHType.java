/*
 * Read-only floor plan entry: layout type, fixture, district and photo URL, all kept as strings
 * with no parsing.
 */
package com.melnevex.yyaj.bean;

// 楼盘户型
public class AppHType {
	private String houseType;
	private String fixture;
	private String district;
	private String photoUrl;

	public String getHouseType() {
		return houseType;
	}

	public String getFixture() {
		return fixture;
	}

	public String getDistrict() {
		return district;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

}
