/*
 * Map overlay item that is fixed by a constructor and read-only afterwards. Counts are strings,
 * and coordinates are doubles.
 */
package com.melnevex.yyaj.bean;

// 地图覆盖物
public class ItudeBean {
	private String name;
	private int type;// 0 区域 1 片区 2 楼盘
	private String count;
	private String id;
	private double myLatitude;
	private double myLongitude;
	private String sd;// 3D数
	private String jj;// 街景数
	private String icon_status;

	/**
	 * This short form leaves sd, jj and icon_status null.
	 */
	public ItudeBean(String name, int type, String count, String id, double myLatitude, double myLongitude) {
		this.name = name;
		this.type = type;
		this.count = count;
		this.id = id;
		this.myLatitude = myLatitude;
		this.myLongitude = myLongitude;
	}

	/**
	 * Calls the six-argument form, then adds the 3D and street view counts and icon_status. In
	 * this form id comes after the counts, unlike the short form.
	 */
	public ItudeBean(String name, int type, String count, double myLatitude, double myLongitude, String sd,
			String jj, String id, String icon_status) {
		this(name, type, count, id, myLatitude, myLongitude);
		this.sd = sd;
		this.jj = jj;
		this.icon_status = icon_status;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getCount() {
		return count;
	}

	public String getId() {
		return id;
	}

	public double getMyLatitude() {
		return myLatitude;
	}

	public double getMyLongitude() {
		return myLongitude;
	}

	public String getSd() {
		return sd;
	}

	public String getJj() {
		return jj;
	}

	public String getIcon_status() {
		return icon_status;
	}

}
