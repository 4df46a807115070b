/*
 * Holds five strings that the constructor sets together and the setters change one at a time;
 * there is no no-argument constructor, so every instance starts with all five given.
 */
package com.melnevex.yyaj.bean;

public class HouseBean {
	private String name;
	private String dz;
	private String size;
	private String qu;
	private String url;

	/**
	 * Null arguments are stored as given.
	 */
	public HouseBean(String name, String dz, String size, String qu, String url) {
		super();
		this.name = name;
		this.dz = dz;
		this.size = size;
		this.qu = qu;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDz() {
		return dz;
	}

	public void setDz(String dz) {
		this.dz = dz;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getQu() {
		return qu;
	}

	public void setQu(String qu) {
		this.qu = qu;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
