/*
 * Pairs an id with a sale_status string; accessors store and return both unchanged, null included.
 */
package com.melnevex.yyaj.bean;

public class SalestatusBean {
	private String id;
	private String sale_status;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSale_status() {
		return sale_status;
	}
	public void setSale_status(String sale_status) {
		this.sale_status = sale_status;
	}
	
}
