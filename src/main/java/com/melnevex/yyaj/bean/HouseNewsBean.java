/*
 * Read-only house news item: title, summary, source, creation time and link. All are kept as
 * strings, so the time is not parsed here.
 */
package com.melnevex.yyaj.bean;

// 楼盘动态
public class HouseNewsBean {
	private String news_title;
	private String news_summary;
	private String news_source;
	private String create_time;
	private String url;

	public String getNews_title() {
		return news_title;
	}

	public String getNews_summary() {
		return news_summary;
	}

	public String getNews_source() {
		return news_source;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getUrl() {
		return url;
	}

}
