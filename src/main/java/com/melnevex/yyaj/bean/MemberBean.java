/*
 * Holds the id, name and default-state strings of one education option, stored and returned
 * unchanged by plain accessors.
 */
package com.melnevex.yyaj.bean;

public class MemberBean {
	private String edu_id ;// 教育id
	private String edu_content ;// 教育名称
	private String edu_state ;// 默认状态
	
	
	public String getEdu_content() {
		return edu_content;
	}

	public void setEdu_content(String edu_content) {
		this.edu_content = edu_content;
	}

	public String getEdu_id() {
		return edu_id;
	}

	public void setEdu_id(String edu_id) {
		this.edu_id = edu_id;
	}

	public String getEdu_state() {
		return edu_state;
	}

	public void setEdu_state(String edu_state) {
		this.edu_state = edu_state;
	}
	
}
