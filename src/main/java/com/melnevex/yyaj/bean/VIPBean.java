/*
 * Holds one record made of an id, a person's name and phone, a house name, a creation date, and
 * the current step as both an id and a name. Accessors pass strings through unchanged.
 * currentstepid and currentstepname are separate fields, so nothing here keeps them consistent.
 */
package com.melnevex.yyaj.bean;

public class VIPBean {
	private String id;

	public String getId() {
		return id;
	}

	
	public void setId(String id) {
		this.id = id;
	}

	public String getCurrentstepid() {
		return currentstepid;
	}

	public void setCurrentstepid(String currentstepid) {
		this.currentstepid = currentstepid;
	}

	public String getPeoplephone() {
		return peoplephone;
	}

	public void setPeoplephone(String peoplephone) {
		this.peoplephone = peoplephone;
	}

	public String getPeoplename() {
		return peoplename;
	}

	public void setPeoplename(String peoplename) {
		this.peoplename = peoplename;
	}

	public String getHousename() {
		return housename;
	}

	public void setHousename(String housename) {
		this.housename = housename;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getCurrentstepname() {
		return currentstepname;
	}

	public void setCurrentstepname(String currentstepname) {
		this.currentstepname = currentstepname;
	}

	/**
	 * Declared after the accessors that use them; each starts as null.
	 */
	private String currentstepid;
	private String peoplephone;
	private String peoplename;
	private String housename;
	private String create_date;
	private String currentstepname;
}
