/*
 * Pairs a wenti string with a data string. The one constructor takes both, and there is no
 * no-argument constructor.
 */
package com.melnevex.yyaj.bean;

public class WenTiBean {
private String wenti;
private String data;
public String getWenti() {
	return wenti;
}
public void setWenti(String wenti) {
	this.wenti = wenti;
}
public String getData() {
	return data;
}
public void setData(String data) {
	this.data = data;
}

public WenTiBean(String wenti, String data) {
	super();
	this.wenti = wenti;
	this.data = data;
}


}
