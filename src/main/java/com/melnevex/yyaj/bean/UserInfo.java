/*
 * Holds a user's account details as public serializable strings. clear empties most of them, and
 * toString prints a subset.
 */
package com.melnevex.yyaj.bean;

import java.io.Serializable;

public class UserInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String avatar;
	public String group_type;
	public String nickname;
	public String phone;
	public String qrcode;
	public String recommend_userid;
	public String region_id;
	public String userid;
	public String username;
	public String RMB;
	public String alipay_id;
	public String avatar_cut;
	
	public String jf;
	public String realname;
	public String user_group_id;
	public String isClosed;
	public String city_name;
	/**
	 * Sets thirteen fields to "" rather than null, so null checks on them fail after clearing.
	 * qrcode, avatar_cut, user_group_id and isClosed keep their values.
	 */
	public void clear(){
		avatar="";			
		group_type="";		
		nickname="";			
		phone="";	
		recommend_userid="";	
		region_id="";	
		userid="";	
		username="";
		RMB="";
		alipay_id="";
		realname="";
		jf="";
		city_name="";
		
		}
	@Override
	public String toString() {
		return "UserInfo [avatar=" + avatar + ", group_type="
				+ group_type + ", nickname=" + nickname + ", phone=" + phone
				+ ", qrcode=" + qrcode + ", recommend_userid="
				+ recommend_userid + ", region_id=" + region_id + ", userid="
				+ userid + ", username=" + username + ", RMB="+RMB
				+ ", alipay_id="+alipay_id
				+", jf="+jf+
				", realname="+realname+"]";
	}
}
