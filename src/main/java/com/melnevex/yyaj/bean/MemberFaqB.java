/*
 * Read-only holder of one question's text; no code here ever sets q_content.
 */
package com.melnevex.yyaj.bean;

// 补充问题
public class MemberFaqB {
	private String q_content;

	public String getQ_content() {
		return q_content;
	}

}
