/*
 * Holds one score record as four strings: id, score_num, happen_date and content. Each getter
 * returns exactly what its setter stored, null included, and nothing is parsed here.
 */
package com.melnevex.yyaj.bean;

public class ScoreBean {
	private String id;
	private String score_num;
	private String happen_date;
	private String content;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getScore_num() {
		return score_num;
	}
	public void setScore_num(String score_num) {
		this.score_num = score_num;
	}
	public String getHappen_date() {
		return happen_date;
	}
	public void setHappen_date(String happen_date) {
		this.happen_date = happen_date;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
}
