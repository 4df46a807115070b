/*
 * Holds the fields of one answer: ids, content, up and down counts, statuses, a date, six image
 * slots, an anonymity marker, the replying user and an int resource_id. An instance can be built
 * empty or with just a_id, and every other field is filled through setters. Apart from
 * resource_id, every value is a String, so counts such as a_up must be parsed before any
 * arithmetic.
 */
package com.melnevex.yyaj.bean;

//用户提的问题的回答
public class MemberFaqA {
	
	private static final long serialVersionUID = 1L;
	private String a_id;
	private String q_id;
	private String a_content;//问题回答的内容
	/**
	 * Counts are text: to add one to "12", parse with Integer.parseInt, add, and store
	 * String.valueOf(13) as "13"; parseInt throws NumberFormatException on null, empty or
	 * non-numeric text.
	 */
	private String a_down;//踩的次数
	private String a_up;//赞的次数
	private String a_status;
	private String a_solve_status;//是否解决
	private String a_date;
	/**
	 * The six image slots are separate fields rather than a list, so code that handles answer
	 * images must read or write a_img_1 to a_img_6 by name, and an unused slot stays null.
	 */
	private String a_img_1;//用户回答上传的图片1
	private String a_img_2;//用户回答上传的图片2
	private String a_img_3;//用户回答上传的图片3
	private String a_img_4;//用户回答上传的图片4
	private String a_img_5;//用户回答上传的图片5
	private String a_img_6;//用户回答上传的图片6
	
	/**
	 * Compare as a string: "1".equals(anonymous) is false for null or any other value, so those
	 * cases count as not anonymous under that check.
	 */
	private String anonymous;//是否匿名回答   1匿名
	private String user_id;//回复人的Id
	private String user_nickname;//回复人的昵称
	
	/**
	 * The only primitive field, so it reads 0 rather than null when never set, and an unset value
	 * cannot be told apart from an explicit 0.
	 */
	private int resource_id;
	/**
	 * Sets only a_id; q_id, the content, the counts and every other string stay null, and
	 * resource_id stays 0.
	 */
	public MemberFaqA(String id) {
		super();
		this.a_id = id;
	}
	
	
	
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}



	public String getUser_nickname() {
		return user_nickname;
	}



	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}



	/**
	 * Leaves every field at its default, null for the strings and 0 for resource_id; declaring it
	 * keeps a no-argument constructor next to the one above.
	 */
	public MemberFaqA() {
		super();
	}



	public String getA_id() {
		return a_id;
	}

	public void setA_id(String a_id) {
		this.a_id = a_id;
	}

	public String getQ_id() {
		return q_id;
	}

	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}

	public String getA_content() {
		return a_content;
	}

	public void setA_content(String a_content) {
		this.a_content = a_content;
	}

	public String getA_down() {
		return a_down;
	}

	public void setA_down(String a_down) {
		this.a_down = a_down;
	}

	public String getA_up() {
		return a_up;
	}

	public void setA_up(String a_up) {
		this.a_up = a_up;
	}

	public String getA_status() {
		return a_status;
	}

	public void setA_status(String a_status) {
		this.a_status = a_status;
	}

	public String getA_solve_status() {
		return a_solve_status;
	}

	public void setA_solve_status(String a_solve_status) {
		this.a_solve_status = a_solve_status;
	}

	public String getA_date() {
		return a_date;
	}

	public void setA_date(String a_date) {
		this.a_date = a_date;
	}

	public String getA_img_1() {
		return a_img_1;
	}

	public void setA_img_1(String a_img_1) {
		this.a_img_1 = a_img_1;
	}

	public String getA_img_2() {
		return a_img_2;
	}

	public void setA_img_2(String a_img_2) {
		this.a_img_2 = a_img_2;
	}

	public String getA_img_3() {
		return a_img_3;
	}

	public void setA_img_3(String a_img_3) {
		this.a_img_3 = a_img_3;
	}

	public String getA_img_4() {
		return a_img_4;
	}

	public void setA_img_4(String a_img_4) {
		this.a_img_4 = a_img_4;
	}

	public String getA_img_5() {
		return a_img_5;
	}

	public void setA_img_5(String a_img_5) {
		this.a_img_5 = a_img_5;
	}

	public String getA_img_6() {
		return a_img_6;
	}

	public void setA_img_6(String a_img_6) {
		this.a_img_6 = a_img_6;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getResource_id() {
		return resource_id;
	}

	public void setResource_id(int resource_id) {
		this.resource_id = resource_id;
	}

	
}
