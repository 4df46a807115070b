/*
 * Holds a room_type, a min and max room area, and count fields under the m, n and s prefixes, as
 * seven text fields with plain accessors.
 */
package com.melnevex.yyaj.bean;

public class RoomTypeBean {
	private String room_type;
	private String min_room_area;
	private String max_room_area;
	/**
	 * Only the n prefix has both a count and an area here; m and s carry a count alone, unlike
	 * RoomModelBean, which has an area for each.
	 */
	private String m_room_count;
	private String n_room_area;
	private String n_room_count;
	private String s_room_count;

	public String getRoom_type() {
		return room_type;
	}

	public void setRoom_type(String room_type) {
		this.room_type = room_type;
	}

	/**
	 * The two area bounds are stored independently, and nothing checks their order or that they
	 * are numeric.
	 */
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

}
