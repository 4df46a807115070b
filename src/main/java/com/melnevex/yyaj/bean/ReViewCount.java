/*
 * Pairs a review_category text with a count kept as a String, so the count must be parsed before
 * any arithmetic.
 */
package com.melnevex.yyaj.bean;

/**
 * 评测分类统计
 */
public class ReViewCount {
 private String count;
 private String review_category;
 
public String getCount() {
	return count;
}
public void setCount(String count) {
	this.count = count;
}
public String getReview_category() {
	return review_category;
}
public void setReview_category(String review_category) {
	this.review_category = review_category;
}
 
}
