/*
 * Holds the id, name and default-state strings of one job option; getters and setters only store
 * and return them, and all start as null.
 */
package com.melnevex.yyaj.bean;

public class JobBean {
	private String job_id ;// 职位id
	private String job_content ;// 职位名称
	private String job_state ;// 默认状态
	
	
	public String getJob_content() {
		return job_content;
	}
	public void setJob_content(String job_content) {
		this.job_content = job_content;
	}
	public String getJob_id() {
		return job_id;
	}
	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}
	public String getJob_state() {
		return job_state;
	}
	public void setJob_state(String job_state) {
		this.job_state = job_state;
	}
	
	
}
