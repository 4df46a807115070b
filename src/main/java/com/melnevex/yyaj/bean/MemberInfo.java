/*
 * Serializable, mutable record of the logged-in member's profile, with one plain getter and setter
 * per field and no validation in any of them. Almost every value is kept as a String, even ones
 * that read as numbers, such as points, favourite count and wallet amount, so callers parse them
 * and check for null themselves. Only the coupon count and the red-packet amount are ints, and
 * they read 0 when never set rather than null. Field names are snake_case except walletCount, and
 * the accessors keep those exact names.
 */
package com.melnevex.yyaj.bean;

import java.io.Serializable;

/**
 * 登录用户的资料
 */
public class MemberInfo implements Serializable {
	/**
	 * Kept as a String with no format check; null and empty values are accepted.
	 */
	private String uid;// 用户id
	private String account;// 账号
	private String account_mobile;// 绑定手机
	private String reg_phone;// 注册手机
	private String user_avatar;// 头像
	private String user_nickname;// 昵称
	private String user_truename;// 真实姓名
	private String user_sex;// 性别
	private String user_birthday;// 生日
	private String user_job;// 职业
	private String user_income;// 收入
	private String user_edu;// 学历
	private String user_province;// 省
	private String user_city;// 市
	private String user_district;// 区
	/**
	 * A String, so any arithmetic on points needs parsing and a null check first.
	 */
	private String user_score;// 积分
	/**
	 * Compared as text, so callers test the string "1" rather than a number; null and any other
	 * value count as not signed.
	 */
	private String sign_status;// 今日是否签到（1：已签到）
	private String f_num;// 收藏数
	/**
	 * An int, so a missing count reads 0 rather than null, unlike the String fields.
	 */
	private int cp_num;// 优惠券数
	/**
	 * Also an int, so only whole amounts can be stored here.
	 */
	private int lucky_amount;// 红包金额
	/**
	 * The only camelCase field, so any mapping by field name must use the key walletCount, not
	 * wallet_count.
	 */
	private String walletCount;// 钱包金额
	/**
	 * The five buyer_ fields describe purchase intent; each is free text here, with no fixed set
	 * of values enforced.
	 */
	private String buyer_purpose;// 购房目的
	private String buyer_house_price;// 价格
	private String buyer_house_date;// 购房时间
	private String buyer_house_category;// 物业类型
	private String buyer_district;// 意向区域

	public String getUid() {
		return uid;
	}

	/**
	 * Stores the reference as given; nothing checks it against the account or phone fields.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount_mobile() {
		return account_mobile;
	}

	public void setAccount_mobile(String account_mobile) {
		this.account_mobile = account_mobile;
	}

	public String getReg_phone() {
		return reg_phone;
	}

	public void setReg_phone(String reg_phone) {
		this.reg_phone = reg_phone;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_truename() {
		return user_truename;
	}

	public void setUser_truename(String user_truename) {
		this.user_truename = user_truename;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getUser_birthday() {
		return user_birthday;
	}

	public void setUser_birthday(String user_birthday) {
		this.user_birthday = user_birthday;
	}

	public String getUser_job() {
		return user_job;
	}

	public void setUser_job(String user_job) {
		this.user_job = user_job;
	}

	public String getUser_income() {
		return user_income;
	}

	public void setUser_income(String user_income) {
		this.user_income = user_income;
	}

	public String getUser_edu() {
		return user_edu;
	}

	public void setUser_edu(String user_edu) {
		this.user_edu = user_edu;
	}

	public String getUser_province() {
		return user_province;
	}

	public void setUser_province(String user_province) {
		this.user_province = user_province;
	}

	public String getUser_city() {
		return user_city;
	}

	public void setUser_city(String user_city) {
		this.user_city = user_city;
	}

	public String getUser_district() {
		return user_district;
	}

	public void setUser_district(String user_district) {
		this.user_district = user_district;
	}

	public String getUser_score() {
		return user_score;
	}

	public void setUser_score(String user_score) {
		this.user_score = user_score;
	}

	public String getSign_status() {
		return sign_status;
	}

	/**
	 * No check on the value; anything other than "1" reads as not signed.
	 */
	public void setSign_status(String sign_status) {
		this.sign_status = sign_status;
	}

	public String getF_num() {
		return f_num;
	}

	public void setF_num(String f_num) {
		this.f_num = f_num;
	}

	public int getCp_num() {
		return cp_num;
	}

	/**
	 * No range check; a negative count is stored as given.
	 */
	public void setCp_num(int cp_num) {
		this.cp_num = cp_num;
	}

	public int getLucky_amount() {
		return lucky_amount;
	}

	/**
	 * Stored as given, with no conversion between units.
	 */
	public void setLucky_amount(int lucky_amount) {
		this.lucky_amount = lucky_amount;
	}

	public String getWalletCount() {
		return walletCount;
	}

	public void setWalletCount(String walletCount) {
		this.walletCount = walletCount;
	}

	public String getBuyer_purpose() {
		return buyer_purpose;
	}

	public void setBuyer_purpose(String buyer_purpose) {
		this.buyer_purpose = buyer_purpose;
	}

	public String getBuyer_house_price() {
		return buyer_house_price;
	}

	public void setBuyer_house_price(String buyer_house_price) {
		this.buyer_house_price = buyer_house_price;
	}

	public String getBuyer_house_date() {
		return buyer_house_date;
	}

	public void setBuyer_house_date(String buyer_house_date) {
		this.buyer_house_date = buyer_house_date;
	}

	public String getBuyer_house_category() {
		return buyer_house_category;
	}

	public void setBuyer_house_category(String buyer_house_category) {
		this.buyer_house_category = buyer_house_category;
	}

	public String getBuyer_district() {
		return buyer_district;
	}

	public void setBuyer_district(String buyer_district) {
		this.buyer_district = buyer_district;
	}
}
