/*
 * Holds one property listing as mostly string fields, with image lists and a bonus object nested
 * inside. Most getters return the stored value as is, but twelve of them turn null into an empty
 * string, and getHouse_avg_price builds display text from the price and the unit. Instances come
 * either empty from the no-argument constructor or, from the five-argument one, with id, price,
 * name, unit and district name set.
 */
package com.melnevex.yyaj.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The nested HouseBonusBean and HouseImage types are Serializable too, so those fields are written
 * out along with the listing.
 */
public class House extends BaseHttpBean implements Serializable {
	private String house_status;// 楼盘状态（1：首页推荐，2：普通显示）
	private String house_hotline1;
	private String recommend_explain; // 称赞理由
	private String house_name; // 楼盘名称
	private String house_byname; // 楼盘别名

	public String getHouse_hotline1() {
		return house_hotline1;
	}

	public void setHouse_hotline1(String house_hotline1) {
		this.house_hotline1 = house_hotline1;
	}

	public String getRecommend_explain() {
		return recommend_explain;
	}

	public void setRecommend_explain(String recommend_explain) {
		this.recommend_explain = recommend_explain;
	}

	/**
	 * Kept as a string; nothing here checks it against the listed codes.
	 */
	private String decoration_model; // 1 正常房源 2 渠道房源 4 装修商房源

	// 这三个字段填充马下那个的团购
	private String activity_words; // 团购标题
	private String activity_function; // 团购内容的描述
	private String activity_url; // 团购详情的url

	private String property_nature; // 产权性质
	private String presale_name; // 预售证名称
	private String age_limit; // 产权年限
	private String building_area; // 建筑面积
	private String land_area; // 用地面积
	private String final_date;// 装修预计交房时间，
	/**
	 * Number-like fields such as icon_status and sale_status stay strings, so the
	 * greater-than-zero check happens wherever they are read.
	 */
	private String icon_status;// 如果大于0，显示一个开盘优惠的图标，否则不显示
	/**
	 * price_unit is appended directly after the whole-number average in getHouse_avg_price.
	 */
	private String price_unit; // 房源的单位价格
	private String sale_status; // 大于0显示正在销售
	/**
	 * imgmap and imglist are separate lists with different element types, and both are null until
	 * set.
	 */
	private ArrayList<ImgList> imgmap; // 团购的楼盘图片

	/**
	 * The two room-area bounds are separate strings and are not compared with each other here.
	 */
	private String min_room_area; // 装修关联的最小面积
	private String max_room_area; // 装修关联的最大面积
	private String salesAdd;// 楼盘的地址
	private String sale_telephone; // 热线的电话
	/**
	 * Null until setHouseBonus is called; neither constructor creates one.
	 */
	private HouseBonusBean houseBonus;// 红包内容
	private String property_category; // 物业类别
	private String fix_model;
	private String property_management;
	private String parking_space;
	private String floor_area_ratio;
	private String green_present;
	private String house_preferential;// 房源优惠
	private String management_fee;
	private String room_model;
	private String house_developer; // 开发商
	private String pano_url;
	private String pano;
	/**
	 * phone400 sits beside house_hotline, house_hotline1 and sale_telephone; each is set and read
	 * on its own.
	 */
	private String phone400;
	private String vip_open;
	private String h_720count;
	/**
	 * sale_room_count and room_total_number are floats, so they default to 0.0 rather than null.
	 */
	private float sale_room_count;
	private String small_img;
	private String contraction_pic;
	private String h3d_count;
	private String plazza;
	private String bank;
	private String school;
	private String hospital;
	private String bus_station;
	private String metro_station;
	private float room_total_number;
	private String house_coupon;
	private String house_feature;// 特色标签
	private String newsTitle;// 楼盘新闻标题
	/**
	 * house_category and property_category are separate fields, each with its own getter and
	 * setter.
	 */
	private String house_category;// 物业类别： (1--住宅，2--写字楼，3----商铺，4--其它)
	private String house_private;// 权证状况
	private String house_opening_date_str;// 开盘时间
	private String house_hotline; // 热线电话
	private String house_content;// 楼盘简介
	private String house_country; // 楼盘国家
	private String house_province; // 楼盘省份
	private String house_city; // 楼盘城市
	private String house_district; // 楼盘区域
	private String house_circle; // 楼盘片区
	private String house_address;
	private ArrayList<HouseImage> imglist;
	/**
	 * id is one of the five fields the argument constructor fills.
	 */
	private String id; // 楼盘标识
	private String lat; // 纬度
	private String lng; // 经度
	/**
	 * Raw price text; its getter never returns it directly but formats it together with
	 * price_unit.
	 */
	private String house_avg_price; // 楼盘均价
	private String img_url; // 楼盘主图
	private String district_name;
	/**
	 * Starts false and changes only through setFlag.
	 */
	private boolean flag = false;

	public String getHouse_byname() {
		return house_byname;
	}

	public void setHouse_byname(String house_byname) {
		this.house_byname = house_byname;
	}

	public String getDecoration_model() {
		return decoration_model;
	}

	public void setDecoration_model(String decoration_model) {
		this.decoration_model = decoration_model;
	}

	public String getSale_telephone() {
		return sale_telephone;
	}

	public void setSale_telephone(String sale_telephone) {
		this.sale_telephone = sale_telephone;
	}

	public String getSalesAdd() {
		return salesAdd;
	}

	public void setSalesAdd(String salesAdd) {
		this.salesAdd = salesAdd;
	}

	/**
	 * Returns the stored list itself, so edits made through it change the bean.
	 */
	public ArrayList<ImgList> getImgmap() {
		return imgmap;
	}

	public void setImgmap(ArrayList<ImgList> imgmap) {
		this.imgmap = imgmap;
	}

	public String getMin_room_area() {
		return min_room_area;
	}

	public void setMin_room_area(String min_room_area) {
		this.min_room_area = min_room_area;
	}

	public String getMax_room_area() {
		return max_room_area;
	}

	public void setMax_room_area(String max_room_area) {
		this.max_room_area = max_room_area;
	}

	public String getActivity_function() {
		return activity_function;
	}

	public void setActivity_function(String activity_function) {
		this.activity_function = activity_function;
	}

	public String getActivity_words() {
		return activity_words;
	}

	public void setActivity_words(String activity_words) {
		this.activity_words = activity_words;
	}

	public String getActivity_url() {
		return activity_url;
	}

	/**
	 * The URL is stored as given, without any check of its form.
	 */
	public void setActivity_url(String activity_url) {
		this.activity_url = activity_url;
	}

	public String getProperty_nature() {
		return property_nature;
	}

	public void setProperty_nature(String property_nature) {
		this.property_nature = property_nature;
	}

	public String getPresale_name() {
		return presale_name;
	}

	public void setPresale_name(String presale_name) {
		this.presale_name = presale_name;
	}

	public String getAge_limit() {
		return age_limit;
	}

	public void setAge_limit(String age_limit) {
		this.age_limit = age_limit;
	}

	public String getBuilding_area() {
		return building_area;
	}

	public void setBuilding_area(String building_area) {
		this.building_area = building_area;
	}

	public String getLand_area() {
		return land_area;
	}

	public void setLand_area(String land_area) {
		this.land_area = land_area;
	}

	public String getFinal_date() {
		return final_date;
	}

	public void setFinal_date(String final_date) {
		this.final_date = final_date;
	}

	public String getIcon_status() {
		return icon_status;
	}

	public void setIcon_status(String icon_status) {
		this.icon_status = icon_status;
	}

	public String getPrice_unit() {
		return price_unit;
	}

	public void setPrice_unit(String price_unit) {
		this.price_unit = price_unit;
	}

	public String getSale_status() {
		return sale_status;
	}

	public void setSale_status(String sale_status) {
		this.sale_status = sale_status;
	}

	/**
	 * Returns null for an instance whose bonus was never set.
	 */
	public HouseBonusBean getHouseBonus() {
		return houseBonus;
	}

	public void setHouseBonus(HouseBonusBean houseBonus) {
		this.houseBonus = houseBonus;
	}

	public String getProperty_category() {
		return property_category;
	}

	public void setProperty_category(String property_category) {
		this.property_category = property_category;
	}

	/**
	 * Null becomes an empty string here, so callers can show or append the value without a null
	 * check.
	 */
	public String getFix_model() {
		return fix_model == null ? "" : fix_model;
	}

	public void setFix_model(String fix_model) {
		this.fix_model = fix_model;
	}

	/**
	 * Follows the same null-to-empty rule as getFix_model.
	 */
	public String getProperty_management() {
		return property_management == null ? "" : property_management;
	}

	public void setProperty_management(String property_management) {
		this.property_management = property_management;
	}

	public String getParking_space() {
		return parking_space == null ? "" : parking_space;
	}

	public void setParking_space(String parking_space) {
		this.parking_space = parking_space;
	}

	public String getFloor_area_ratio() {
		return floor_area_ratio == null ? "" : floor_area_ratio;
	}

	public void setFloor_area_ratio(String floor_area_ratio) {
		this.floor_area_ratio = floor_area_ratio;
	}

	public String getGreen_present() {
		return green_present == null ? "" : green_present;
	}

	public void setGreen_present(String green_present) {
		this.green_present = green_present;
	}

	/**
	 * An unset preferential text reads back as an empty string rather than null.
	 */
	public String getHouse_preferential() {
		return house_preferential == null ? "" : house_preferential;
	}

	public void setHouse_preferential(String house_preferential) {
		this.house_preferential = house_preferential;
	}

	public String getManagement_fee() {
		return management_fee == null ? "" : management_fee;
	}

	public void setManagement_fee(String management_fee) {
		this.management_fee = management_fee;
	}

	public String getRoom_model() {
		return room_model == null ? "" : room_model;
	}

	public void setRoom_model(String room_model) {
		this.room_model = room_model;
	}

	/**
	 * An unset developer reads back as empty, like the other null-safe getters in this class.
	 */
	public String getHouse_developer() {
		return house_developer == null ? "" : house_developer;
	}

	public void setHouse_developer(String house_developer) {
		this.house_developer = house_developer;
	}

	/**
	 * Unlike the null-safe getters above, this returns null when pano_url is unset.
	 */
	public String getPano_url() {
		return pano_url;
	}

	public void setPano_url(String pano_url) {
		this.pano_url = pano_url;
	}

	public String getPano() {
		return pano;
	}

	public void setPano(String pano) {
		this.pano = pano;
	}

	public String getPhone400() {
		return phone400;
	}

	public void setPhone400(String phone400) {
		this.phone400 = phone400;
	}

	public String getVip_open() {
		return vip_open;
	}

	public void setVip_open(String vip_open) {
		this.vip_open = vip_open;
	}

	public String getH_720count() {
		return h_720count;
	}

	public void setH_720count(String h_720count) {
		this.h_720count = h_720count;
	}

	/**
	 * Returns 0.0 when never set, since the field is a primitive float.
	 */
	public float getSale_room_count() {
		return sale_room_count;
	}

	public void setSale_room_count(float sale_room_count) {
		this.sale_room_count = sale_room_count;
	}

	public String getSmall_img() {
		return small_img;
	}

	public void setSmall_img(String small_img) {
		this.small_img = small_img;
	}

	public String getContraction_pic() {
		return contraction_pic;
	}

	public void setContraction_pic(String contraction_pic) {
		this.contraction_pic = contraction_pic;
	}

	public String getH3d_count() {
		return h3d_count;
	}

	public void setH3d_count(String h3d_count) {
		this.h3d_count = h3d_count;
	}

	public String getPlazza() {
		return plazza;
	}

	public void setPlazza(String plazza) {
		this.plazza = plazza;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getBus_station() {
		return bus_station;
	}

	public void setBus_station(String bus_station) {
		this.bus_station = bus_station;
	}

	public String getMetro_station() {
		return metro_station;
	}

	public void setMetro_station(String metro_station) {
		this.metro_station = metro_station;
	}

	/**
	 * A float like sale_room_count, so a fractional count can be stored.
	 */
	public float getRoom_total_number() {
		return room_total_number;
	}

	public void setRoom_total_number(float room_total_number) {
		this.room_total_number = room_total_number;
	}

	public String getHouse_coupon() {
		return house_coupon;
	}

	public void setHouse_coupon(String house_coupon) {
		this.house_coupon = house_coupon;
	}

	public String getHouse_feature() {
		return house_feature;
	}

	public void setHouse_feature(String house_feature) {
		this.house_feature = house_feature;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getHouse_status() {
		return house_status;
	}

	public void setHouse_status(String house_status) {
		this.house_status = house_status;
	}

	public String getHouse_category() {
		return house_category;
	}

	public void setHouse_category(String house_category) {
		this.house_category = house_category;
	}

	public String getHouse_private() {
		return house_private;
	}

	public void setHouse_private(String house_private) {
		this.house_private = house_private;
	}

	/**
	 * The opening date is kept as text and comes back empty rather than null when missing.
	 */
	public String getHouse_opening_date_str() {
		return house_opening_date_str == null ? "" : house_opening_date_str;
	}

	public void setHouse_opening_date_str(String house_opening_date_str) {
		this.house_opening_date_str = house_opening_date_str;
	}

	public String getHouse_hotline() {
		return house_hotline;
	}

	public void setHouse_hotline(String house_hotline) {
		this.house_hotline = house_hotline;
	}

	public String getHouse_content() {
		return house_content;
	}

	public void setHouse_content(String house_content) {
		this.house_content = house_content;
	}

	public String getHouse_country() {
		return house_country;
	}

	public void setHouse_country(String house_country) {
		this.house_country = house_country;
	}

	public String getHouse_province() {
		return house_province;
	}

	public void setHouse_province(String house_province) {
		this.house_province = house_province;
	}

	public String getHouse_city() {
		return house_city;
	}

	public void setHouse_city(String house_city) {
		this.house_city = house_city;
	}

	public String getHouse_district() {
		return house_district;
	}

	public void setHouse_district(String house_district) {
		this.house_district = house_district;
	}

	/**
	 * Returns an empty string for a missing circle, while the house_district getter still returns
	 * null.
	 */
	public String getHouse_circle() {
		return house_circle == null ? "" : house_circle;
	}

	public void setHouse_circle(String house_circle) {
		this.house_circle = house_circle;
	}

	/**
	 * Returns the live list or null; there is no empty-list default.
	 */
	public ArrayList<HouseImage> getImglist() {
		return imglist;
	}

	public void setImglist(ArrayList<HouseImage> imglist) {
		this.imglist = imglist;
	}

	/**
	 * district_name is also filled by the five-argument constructor, while house_district is set
	 * only through its setter.
	 */
	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	/**
	 * Reports the flag last set, false by default; nothing else in this class reads it.
	 */
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * Leaves every reference field null and both float fields at 0.0.
	 */
	public House() {
	}

	/**
	 * Fills only these five fields after the BaseHttpBean no-argument constructor runs; the rest
	 * stay null or 0.0, so the null-safe getters return empty strings for them.
	 */
	public House(String id, String house_avg_price, String house_name, String price_unit, String district_name) {
		super();
		this.id = id;
		this.house_avg_price = house_avg_price;
		this.house_name = house_name;
		this.price_unit = price_unit;
		this.district_name = district_name;
	}

	/**
	 * house_name is one of the five constructor fields; without it this returns null.
	 */
	public String getHouse_name() {
		return house_name;
	}

	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}

	/**
	 * The address comes back empty instead of null, so it can be shown directly.
	 */
	public String getHouse_address() {
		return house_address == null ? "" : house_address;
	}

	public void setHouse_address(String house_address) {
		this.house_address = house_address;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * lat and lng are kept as strings, so a caller that needs coordinates must parse them.
	 */
	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	/**
	 * Builds display text from house_avg_price and price_unit. A null or empty price, or one that
	 * truncates to zero or below, gives the fixed placeholder text. Otherwise the parsed float is
	 * cast to int and price_unit is appended: "8650.7" gives 8650 followed by the unit, while
	 * "0.9" truncates to 0 and gives the placeholder.
	 */
	public String getHouse_avg_price() {
		if (house_avg_price != null && !"".equals(house_avg_price)) {
			// The cast drops the fraction toward zero, so any value under 1 counts as no price; a
			// non-numeric string makes Float.parseFloat throw NumberFormatException.
			if ((int) Float.parseFloat(house_avg_price) <= 0) {
				return "暂无报价";
			} else {
				// Concatenation follows Java string rules, so a null price_unit is appended as the
				// word null.
				return (int) Float.parseFloat(house_avg_price) + price_unit;
			}
		} else {
			return "暂无报价";
		}
	}

	/**
	 * Stored without checks; a bad number fails only later, when getHouse_avg_price parses it.
	 */
	public void setHouse_avg_price(String house_avg_price) {
		this.house_avg_price = house_avg_price;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

}
