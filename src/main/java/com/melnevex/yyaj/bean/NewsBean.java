/*
 * Read-only news item; all five fields are Strings, including the date and the image list, which
 * callers must parse or split themselves.
 */
package com.melnevex.yyaj.bean;

// 资讯
public class NewsBean {
	private String news_title;
	private String news_summary;
	private String news_date;
	private String news_img_list;
	private String url;

	public String getNews_title() {
		return news_title;
	}

	public String getNews_summary() {
		return news_summary;
	}

	public String getNews_date() {
		return news_date;
	}

	public String getNews_img_list() {
		return news_img_list;
	}

	public String getUrl() {
		return url;
	}

}
