/*
 * Holds four strings and can be built either with all four or with the url alone.
 */
package com.melnevex.yyaj.bean;

public class HxBean {
	
	private String url;
	private String hx;
	private String js;
	private String size;
	
	
	/**
	 * Parameters come in the order hx, js, size, url, which differs from the field order where url
	 * is declared first.
	 */
	public HxBean(String hx,  String js,String size,String url) {
		super();
		this.hx = hx;
		this.js = js;
		this.size = size;
		this.url = url;
	}
	
	
	/**
	 * Sets only url; the other three fields stay null until their setters run, so reading them
	 * from an instance built this way returns null.
	 */
	public HxBean(String url) {
		super();
		this.url = url;
	}


	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getHx() {
		return hx;
	}
	public void setHx(String hx) {
		this.hx = hx;
	}
	public String getJs() {
		return js;
	}
	public void setJs(String js) {
		this.js = js;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	
	
}
