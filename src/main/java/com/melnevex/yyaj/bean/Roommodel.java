/*
 * Holds an id and a room_model string; both are stored and returned unchanged, null included.
 */
package com.melnevex.yyaj.bean;

public class Roommodel {
	private String id;
	private String room_model;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRoom_model() {
		return room_model;
	}
	public void setRoom_model(String room_model) {
		this.room_model = room_model;
	}
	
}
