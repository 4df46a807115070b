/*
 * Holds one month's transaction figures: area, average price and count as doubles, plus the date
 * and room type as strings.
 */
package com.melnevex.yyaj.bean;

public class MonthPrice {
	/**
	 * Doubles default to 0.0, so an instance whose setters never ran reports zero area, price and
	 * count instead of a missing value.
	 */
	private double month_trans_area;
	private double month_trans_avgprice;
	
	
	/**
	 * The count is a double, so a whole number like 15 is held as 15.0 and prints that way unless
	 * the caller converts it.
	 */
	private double month_trans_count;
	private String month_trans_date;
	private String room_type;
	
	
	public double getMonth_trans_count() {
		return month_trans_count;
	}
	public void setMonth_trans_count(double month_trans_count) {
		this.month_trans_count = month_trans_count;
	}
	public String getMonth_trans_date() {
		return month_trans_date;
	}
	public void setMonth_trans_date(String month_trans_date) {
		this.month_trans_date = month_trans_date;
	}
	public String getRoom_type() {
		return room_type;
	}
	public void setRoom_type(String room_type) {
		this.room_type = room_type;
	}
	public double getMonth_trans_area() {
		return month_trans_area;
	}
	public void setMonth_trans_area(double month_trans_area) {
		this.month_trans_area = month_trans_area;
	}
	public double getMonth_trans_avgprice() {
		return month_trans_avgprice;
	}
	public void setMonth_trans_avgprice(double month_trans_avgprice) {
		this.month_trans_avgprice = month_trans_avgprice;
	}
	
}
