/*
 * Stores four strings given to its constructor and offers a getter and setter for each, with no
 * other logic.
 */
package com.melnevex.yyaj.bean;

/**
 * 回复列表
 */
public class HuiDaBean {
	private String sj;
	private String data;
	private String content;
	private String zan;
	
	/**
	 * The only constructor, so values must be passed in the order sj, data, content, zan; no
	 * no-argument constructor exists.
	 */
	public HuiDaBean(String sj, String data, String content, String zan) {
		super();
		this.sj = sj;
		this.data = data;
		this.content = content;
		this.zan = zan;
	}
	public String getZan() {
		return zan;
	}
	public void setZan(String zan) {
		this.zan = zan;
	}
	public String getSj() {
		return sj;
	}
	public void setSj(String sj) {
		this.sj = sj;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
}
