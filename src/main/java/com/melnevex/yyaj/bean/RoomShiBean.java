/*
 * Holds three text fields that are set at construction and can be read or replaced later through
 * accessors.
 */
package com.melnevex.yyaj.bean;

public class RoomShiBean {
	private String type_id;
	private String building_name;
	private String type_name;	

	/**
	 * Stores all three arguments as given, with no checks. Declaring this constructor removes the
	 * default one, so there is no no-arg constructor.
	 */
	public RoomShiBean(String type_id, String building_name, String type_name) {
		super();
		this.type_id = type_id;
		this.building_name = building_name;
		this.type_name = type_name;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	/**
	 * Turns null into an empty string; any other value, including an empty one, is returned
	 * unchanged.
	 */
	public String getBuilding_name() {
		if (building_name==null) {
			return "";
		}
		else {
			return building_name;
		}
	}

	public void setBuilding_name(String building_name) {
		this.building_name = building_name;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

}
