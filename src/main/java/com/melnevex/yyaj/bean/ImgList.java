/*
 * Pairs a c_id string with a list of HouseImage entries and implements Serializable so it can be
 * written with Java object serialization.
 */
package com.melnevex.yyaj.bean;

import java.io.Serializable;
import java.util.List;

public class ImgList implements Serializable{
	private String c_id;
	/**
	 * Each HouseImage in this list must itself be Serializable, or writing this object throws
	 * NotSerializableException.
	 */
	private List<HouseImage> imglist;
	
	public String getC_id() {
		return c_id;
	}
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}
	public List<HouseImage> getImglist() {
		return imglist;
	}
	public void setImglist(List<HouseImage> imglist) {
		this.imglist = imglist;
	}
	
}
