/*
 * Holds nine text fields: a room_model, a min and max room area, and count and area pairs under
 * the m, n and s prefixes, all with plain accessors and no superclass.
 */
package com.melnevex.yyaj.bean;

public class RoomModelBean {
	/**
	 * No check ties min_room_area to max_room_area; both are stored as given and may be null.
	 */
	private String max_room_area;
	private String min_room_area;
	/**
	 * Each prefix has its own count and area pair. Setting one pair leaves the others unchanged,
	 * and the counts are text, not numbers.
	 */
	private String m_room_area;
	private String m_room_count;
	private String n_room_count;
	private String n_room_area;
	private String s_room_count;
	private String s_room_area;
	/**
	 * Compared with RoomTypeBean, this class adds m_room_area and s_room_area and uses room_model
	 * where that class uses room_type.
	 */
	private String room_model;

	public String getRoom_model()
	{
		return room_model;
	}

	public void setRoom_model(String room_model)
	{
		this.room_model = room_model;
	}

	public String getS_room_area() {
		return s_room_area;
	}

	public void setS_room_area(String s_room_area) {
		this.s_room_area = s_room_area;
	}

	public String getS_room_count() {
		return s_room_count;
	}

	public void setS_room_count(String s_room_count) {
		this.s_room_count = s_room_count;
	}

	public String getN_room_count() {
		return n_room_count;
	}

	public void setN_room_count(String n_room_count) {
		this.n_room_count = n_room_count;
	}

	public String getN_room_area() {
		return n_room_area;
	}

	public void setN_room_area(String n_room_area) {
		this.n_room_area = n_room_area;
	}

	

	public String getM_room_count() {
		return m_room_count;
	}

	public void setM_room_count(String m_room_count) {
		this.m_room_count = m_room_count;
	}

	public String getM_room_area() {
		return m_room_area;
	}

	public void setM_room_area(String m_room_area) {
		this.m_room_area = m_room_area;
	}

	public String getMin_room_area() {
		return min_room_area;
	}

	public void setMin_room_area(String min_room_area) {
		this.min_room_area = min_room_area;
	}

	public String getMax_room_area() {
		return max_room_area;
	}

	public void setMax_room_area(String max_room_area) {
		this.max_room_area = max_room_area;
	}

}
