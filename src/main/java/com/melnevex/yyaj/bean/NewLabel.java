/*
 * Carries one label as four text fields with plain getters and setters and no checks.
 */
package com.melnevex.yyaj.bean;

/**
 * 标签
 */
public class NewLabel {
  private String label_content;
  private String create_date;
  /**
   * label_status is a String like the other fields, so any status test is a text comparison made
   * by the caller.
   */
  private String label_status;
  private String label_id;
  
  
  
  public String getLabel_content() {
	return label_content;
}
public void setLabel_content(String label_content) {
	this.label_content = label_content;
}
public String getCreate_date() {
	return create_date;
}
public void setCreate_date(String create_date) {
	this.create_date = create_date;
}
public String getLabel_status() {
	return label_status;
}
public void setLabel_status(String label_status) {
	this.label_status = label_status;
}
public String getLabel_id() {
	return label_id;
}
public void setLabel_id(String label_id) {
	this.label_id = label_id;
}



 

}
