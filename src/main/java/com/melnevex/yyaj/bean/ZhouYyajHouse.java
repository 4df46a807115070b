/*
 * Read-only summary of a nearby development; unlike YyajHouse, its average price is a String, so
 * it must be parsed before any arithmetic.
 */
package com.melnevex.yyaj.bean;

// 周边楼盘
public class ZhouYyajHouse {
	private String houseName;
	private String averagePrice;
	private String address;
	private String city;
	private String housePhotoUrl;

	public String getHouseName() {
		return houseName;
	}

	public String getAveragePrice() {
		return averagePrice;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getHousePhotoUrl() {
		return housePhotoUrl;
	}

}
