/*
 * Carries a user's profile as public strings, several ending in _id, together with six lists of
 * option objects, one list per category. Every option class holds id, label_name, title and value,
 * and prints them in its toString. The option classes are non-static inner classes. Each instance
 * is therefore tied to an enclosing User, and serializing one also serializes that User.
 * User.toString prints every profile field and each list through its elements' toString.
 */
package com.melnevex.yyaj.bean;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

	/**
	 * Kept fixed so serialized data stays readable after compatible changes. A different value
	 * makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	public String address; // 地址
	public String alipay_id; // 支付宝账号
	public String avatar; // 头像地址
	public String birthday; // 生日
	public String education_id; // 学历
	public String gender_id; // 性别
	public String height; // 身高
	public String housing_id; // 住房状态
	public String income_id; // 收入
	public String interest; // 感兴趣的
	public String job; // 职业
	public String marriage_id; // 婚姻状态
	public String qq; // qq
	public String realname; // 真实姓名
	public String traffic_id; // 交通状态
	public String userid; // 用户id
	public String weight; // 体重

	/**
	 * Any of these lists may be null, in which case toString prints "null" for it.
	 */
	public List<Education> education;
	public List<Gender> gender;
	public List<Housing> housing;
	public List<Income> income;
	public List<Marriage> marriage;
	public List<Traffic> traffic;

	@Override
	public String toString() {
		// The alipay_id field is printed under the label "alipay" here.
		return "User [address=" + address + ", alipay=" + alipay_id + ", avatar=" + avatar + ", birthday=" + birthday
				+ ", education_id=" + education_id + ", gender_id=" + gender_id + ", height=" + height
				+ ", housing_id=" + housing_id + ", income_id=" + income_id + ", interest=" + interest + ", job=" + job
				+ ", marriage_id=" + marriage_id + ", qq=" + qq + ", realname=" + realname + ", traffic_id="
				+ traffic_id + ", userid=" + userid + ", weight=" + weight + ", education=" + education + ", gender="
				+ gender + ", housing=" + housing + ", income=" + income + ", marriage=" + marriage + ", traffic="
				+ traffic + "]";
	}

	/**
	 * Needs an existing User to be created, as in user.new Education(). Serializing an instance
	 * also writes out that enclosing User.
	 */
	public class Education implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String label_name;
		public String title;
		public String value;

		@Override
		public String toString() {
			return "Education [id=" + id + ", label_name=" + label_name + ", title=" + title + ", value=" + value + "]";
		}

	}

	/**
	 * Same four fields and inner-class rules as Education.
	 */
	public class Gender implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String label_name;
		public String title;
		public String value;

		@Override
		public String toString() {
			return "Gender [id=" + id + ", label_name=" + label_name + ", title=" + title + ", value=" + value + "]";
		}
	}

	/**
	 * Same four fields and inner-class rules as Education.
	 */
	public class Housing implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String label_name;
		public String title;
		public String value;

		@Override
		public String toString() {
			return "Housing [id=" + id + ", label_name=" + label_name + ", title=" + title + ", value=" + value + "]";
		}
	}

	/**
	 * Same four fields and inner-class rules as Education.
	 */
	public class Income implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String label_name;
		public String title;
		public String value;

		@Override
		public String toString() {
			return "Income [id=" + id + ", label_name=" + label_name + ", title=" + title + ", value=" + value + "]";
		}
	}

	/**
	 * Same four fields and inner-class rules as Education.
	 */
	public class Marriage implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String label_name;
		public String title;
		public String value;

		@Override
		public String toString() {
			return "Marriage [id=" + id + ", label_name=" + label_name + ", title=" + title + ", value=" + value + "]";
		}
	}

	/**
	 * Same four fields and inner-class rules as Education.
	 */
	public class Traffic implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String label_name;
		public String title;
		public String value;

		@Override
		public String toString() {
			return "Traffic [id=" + id + ", label_name=" + label_name + ", title=" + title + ", value=" + value + "]";
		}
	}

}
