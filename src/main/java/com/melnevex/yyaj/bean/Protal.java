/*
 * Holds an item of three text fields plus a numeric score, all with plain accessors.
 */
package com.melnevex.yyaj.bean;

public class Protal {
   private String c_content;
   private String c_sort;
   private String c_id;
   
   /**
    * This is the only field that is not a String. It stays 0.0f until setScore runs, so an unset
    * score looks the same as a real zero.
    */
   private float score;
   
   
   public String getC_content() {
	return c_content;
}
public void setC_content(String c_content) {
	this.c_content = c_content;
}
public String getC_sort() {
	return c_sort;
}
public void setC_sort(String c_sort) {
	this.c_sort = c_sort;
}
public String getC_id() {
	return c_id;
}
public void setC_id(String c_id) {
	this.c_id = c_id;
}
public float getScore() {
	return score;
}
public void setScore(float score) {
	this.score = score;
}
   
   
}
