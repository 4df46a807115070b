/*
 * Immutable route endpoints: start and end coordinates plus their names, all Strings set once by
 * the constructor.
 */
package com.melnevex.yyaj.bean;

// 导航的起点和终点
public class UrlBean {
	private String fromLat;
	private String fromLon;
	private String toLat;
	private String toLon;
	private String fromName;
	private String toName;

	/**
	 * The argument order is from-lat, from-lon, to-lat, to-lon, then both names; swapping lat and
	 * lon still compiles, since every argument is a String.
	 */
	public UrlBean(String fromLat, String fromLon, String toLat, String toLon, String fromName, String toName) {
		this.fromLat = fromLat;
		this.fromLon = fromLon;
		this.toLat = toLat;
		this.toLon = toLon;
		this.fromName = fromName;
		this.toName = toName;
	}

	public String getFromLat() {
		return fromLat;
	}

	public String getFromLon() {
		return fromLon;
	}

	public String getToLat() {
		return toLat;
	}

	public String getToLon() {
		return toLon;
	}

	public String getFromName() {
		return fromName;
	}

	public String getToName() {
		return toName;
	}

}
