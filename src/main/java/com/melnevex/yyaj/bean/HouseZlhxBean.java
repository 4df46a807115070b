/*
 * Stores four strings and a boolean flag, all passed to its single constructor, and has a getter
 * and setter for each, with no logic beyond storing them.
 */
package com.melnevex.yyaj.bean;

public class HouseZlhxBean {
	private String hx;
	private String hxs;
	private String  iamge;
	private boolean flag;
	private String mianji;
	
	/**
	 * Declaring this constructor removes the implicit no-argument one, so every instance must
	 * supply all five values in this order; the boolean is read back through isFlag, not getFlag.
	 */
	public HouseZlhxBean(String hx, String hxs, String iamge, boolean flag,
			String mianji) {
		super();
		this.hx = hx;
		this.hxs = hxs;
		this.iamge = iamge;
		this.flag = flag;
		this.mianji = mianji;
	}
	public String getHx() {
		return hx;
	}
	public void setHx(String hx) {
		this.hx = hx;
	}
	public String getHxs() {
		return hxs;
	}
	public void setHxs(String hxs) {
		this.hxs = hxs;
	}
	public String getIamge() {
		return iamge;
	}
	public void setIamge(String iamge) {
		this.iamge = iamge;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public String getMianji() {
		return mianji;
	}
	public void setMianji(String mianji) {
		this.mianji = mianji;
	}
	
	
}
