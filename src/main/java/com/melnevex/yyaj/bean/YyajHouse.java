/*
 * Read-only detail record of one property development: scalar facts plus five lists of nested
 * records (photos, extra content, unit types, comments and nearby developments). Only houseState,
 * fixtureType and averagePrice are numeric; the other facts, including areas, rates and fees, stay
 * Strings for display. Each list getter returns the stored ArrayList itself, so a caller's changes
 * show up in this object, and a list that was never set is null, not empty.
 */
package com.melnevex.yyaj.bean;

import java.util.ArrayList;

// 楼盘详情
public class YyajHouse {
	/**
	 * An int, so an unset state reads 0, which matches none of the values 1 to 3.
	 */
	private int houseState;// 1待售 2在售 3售完
	private double averagePrice;
	private String address;
	private String houseType;
	private String openTime;
	private String receiveTime;
	private String propertyFee;
	private String developer;
	private String preSaleCode;
	private String rightLife;
	private String buildArea;
	private String coverArea;
	private String household;
	private String park;
	private String buildType;
	/**
	 * An unset value reads 0, which is not the value 1.
	 */
	private int fixtureType;// 1 金装
	private String plotRate;
	private String greenRate;
	private String propertyCompany;
	private ArrayList<AppHPhoto> appHPhoto;
	private ArrayList<AppContentExt> appContentExt;
	private ArrayList<AppHType> appHType;
	private ArrayList<AppHComment> appHComment;
	private ArrayList<ZhouYyajHouse> appHZhouHouse;// 周边楼盘

	public int getHouseState() {
		return houseState;
	}

	public double getAveragePrice() {
		return averagePrice;
	}

	public String getAddress() {
		return address;
	}

	public String getHouseType() {
		return houseType;
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public String getPropertyFee() {
		return propertyFee;
	}

	public String getDeveloper() {
		return developer;
	}

	public String getPreSaleCode() {
		return preSaleCode;
	}

	public String getRightLife() {
		return rightLife;
	}

	public String getBuildArea() {
		return buildArea;
	}

	public String getCoverArea() {
		return coverArea;
	}

	public String getHousehold() {
		return household;
	}

	public String getPark() {
		return park;
	}

	public String getBuildType() {
		return buildType;
	}

	public int getFixtureType() {
		return fixtureType;
	}

	public String getPlotRate() {
		return plotRate;
	}

	public String getGreenRate() {
		return greenRate;
	}

	public String getPropertyCompany() {
		return propertyCompany;
	}

	/**
	 * Returns the live list, or null when it was never set; check for null before iterating.
	 */
	public ArrayList<AppHPhoto> getAppHPhoto() {
		return appHPhoto;
	}

	public ArrayList<AppContentExt> getAppContentExt() {
		return appContentExt;
	}

	public ArrayList<AppHType> getAppHType() {
		return appHType;
	}

	public ArrayList<AppHComment> getAppHComment() {
		return appHComment;
	}

	public ArrayList<ZhouYyajHouse> getAppHZhouHouse() {
		return appHZhouHouse;
	}

}
