/*
 * Read-only pair of an id and a layout label, both Strings.
 */
package com.melnevex.yyaj.bean;

// 户型
public class RoomtypebBean {
	private String id;
	private String room_type;

	public String getId() {
		return id;
	}

	public String getRoom_type() {
		return room_type;
	}

}
