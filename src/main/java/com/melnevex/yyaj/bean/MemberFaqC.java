/*
 * Pairs two strings, a_id and top, which plain accessors store and return unchanged.
 */
package com.melnevex.yyaj.bean;

//用户点赞的专属问题
public class MemberFaqC {
	private String a_id;
	private String top;
	public String getA_id() {
		return a_id;
	}
	public void setA_id(String a_id) {
		this.a_id = a_id;
	}
	public String getTop() {
		return top;
	}
	public void setTop(String top) {
		this.top = top;
	}
	
}
