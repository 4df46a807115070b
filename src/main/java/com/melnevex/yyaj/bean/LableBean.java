/*
 * Pairs a name and an id, both given at construction, with a list of House objects that is
 * attached later.
 */
package com.melnevex.yyaj.bean;

import java.util.ArrayList;

public class LableBean {
	private String lable_name;
	private String id;
	/**
	 * The constructor does not set this, so getHouses returns null until setHouses runs; check for
	 * null before iterating.
	 */
	private ArrayList<House> houses;
	
	
	public LableBean(String lable_name, String id) {
		super();
		this.lable_name = lable_name;
		this.id = id;
	}

	

	public ArrayList<House> getHouses() {
		return houses;
	}



	public void setHouses(ArrayList<House> houses) {
		this.houses = houses;
	}



	public String getLable_name() {
		return lable_name;
	}

	public void setLable_name(String lable_name) {
		this.lable_name = lable_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
