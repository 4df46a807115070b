/*
 * Holds one loan record as text fields, each with a getter and setter that do no checks. Every
 * getter returns its field exactly as set, and null until its setter runs, except
 * getHouse_avg_price, which turns the stored price into display text or a placeholder.
 */
package com.melnevex.yyaj.bean;

/**
 * 我的金融
 * 
 */
public class MyLoansBean {

	 // 贷款状态
	private String loans_status;
	private String uid;
	//身份证号
	private String id_card;
	//贷款时间
	private String create_date;
	//贷款金额
	private String loans_money;
	//是否有抵押
	private String is_mortgage;
	//房子id
	private String house_id;
	//楼盘名称
	private String house_name;
	//贷款期数
	private String loans_term;
	//客户姓名
	private String name;
	//客户电话
	private String mobile_phone;
	//所在区域
    private String district_name;
    //均价
    private String house_avg_price;
    private String house_address;
    private String contraction_pic;
	
    public String getDistrict_name()
    {
        return district_name;
    }

    public void setDistrict_name(String district_name)
    {
        this.district_name = district_name;
    }

    /**
     * Returns display text, not the stored value. Null, empty, or any number whose int part is
     * zero or less gives 暂无报价. The float is truncated toward zero before the test, so "0.8" gives
     * the placeholder and "8500" gives "8500元/㎡". Non-numeric text makes Float.parseFloat throw
     * NumberFormatException.
     */
    public String getHouse_avg_price()
    {
        // The null and empty checks short-circuit before Float.parseFloat, which throws on both.
        if (house_avg_price == null || "".equals(house_avg_price) || (int)Float.parseFloat(house_avg_price) <=0) {
            return "暂无报价";
        }
        else {
            // The stored text is appended unchanged, so "8500.00" becomes "8500.00元/㎡". The parsed
            // float is used only for the test.
            return house_avg_price + "元/㎡";
        }
    }

    /**
     * Passing in what getHouse_avg_price returns would store the unit or the placeholder as well,
     * and that text no longer parses as a number.
     */
    public void setHouse_avg_price(String house_avg_price)
    {
        this.house_avg_price = house_avg_price;
    }

    public String getHouse_address()
    {
        return house_address;
    }

    public void setHouse_address(String house_address)
    {
        this.house_address = house_address;
    }

    public String getLoans_status() {
		return loans_status;
	}

	public void setLoans_status(String loans_status) {
		this.loans_status = loans_status;
	}
    
	public String getContraction_pic() {
		return contraction_pic;
	}

	public void setContraction_pic(String contraction_pic) {
		this.contraction_pic = contraction_pic;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getLoans_money() {
		return loans_money;
	}

	public void setLoans_money(String loans_money) {
		this.loans_money = loans_money;
	}

	public String getIs_mortgage() {
		return is_mortgage;
	}

	public void setIs_mortgage(String is_mortgage) {
		this.is_mortgage = is_mortgage;
	}

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public String getHouse_name() {
		return house_name;
	}

	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}

	public String getLoans_term() {
		return loans_term;
	}

	public void setLoans_term(String loans_term) {
		this.loans_term = loans_term;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}


}
