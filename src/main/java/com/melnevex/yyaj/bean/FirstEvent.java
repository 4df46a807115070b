/*
 * Carries either an int or a message; each argument constructor sets only one, leaving the other
 * at 0 or null.
 */
package com.melnevex.yyaj.bean;

public class FirstEvent {
	
	private int enev;
	
	public FirstEvent(){
		
	}
	public FirstEvent(int enev){
		this.enev=enev;
	}
	
	public int getEnev() {
		return enev;
	}
	public void setEnev(int enev) {
		this.enev = enev;
	}
	
	
	private String mMsg;
 
    public FirstEvent(String msg) {
        mMsg = msg;
    }
 
    public String getMsg() {
        return mMsg;
    }
}
