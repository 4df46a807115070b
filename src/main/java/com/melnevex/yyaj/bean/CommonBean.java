/*
 * Read-only FAQ entry: question title and answer content.
 */
package com.melnevex.yyaj.bean;

// 常见问题
public class CommonBean {
	private String faq_title;
	private String faq_content;

	public String getFaq_title() {
		return faq_title;
	}

	public String getFaq_content() {
		return faq_content;
	}

}
