/*
 * Holds one complaint record: two users' ids, names and mobile numbers, one set prefixed clU and
 * the other clBeU, along with the complaint text and an int date. The class has only plain getters
 * and setters and performs no checks.
 */
package com.melvetro.loan.model;

public class Bee_ComplaintModel {
	/**
	 * This id field uses the prefix cId, while the others use clU or clBeU, so the accessor names
	 * follow those spellings exactly.
	 */
	private int bee_cId;
	private int bee_clUId;
	private String bee_clUName;
	private int bee_clBeUId;
	private String bee_clBeUName;
	private String bee_clContent;
	/**
	 * The date is a plain int that defaults to 0 when unset, and no conversion takes place here.
	 */
	private int bee_clDate;
	private String bee_clUMobile;
	private String bee_clBeUMobile;
	public int getBee_cId() {
		return bee_cId;
	}
	public void setBee_cId(int bee_cId) {
		this.bee_cId = bee_cId;
	}
	public int getBee_clUId() {
		return bee_clUId;
	}
	public void setBee_clUId(int bee_clUId) {
		this.bee_clUId = bee_clUId;
	}
	public String getBee_clUName() {
		return bee_clUName;
	}
	public void setBee_clUName(String bee_clUName) {
		this.bee_clUName = bee_clUName;
	}
	public int getBee_clBeUId() {
		return bee_clBeUId;
	}
	public void setBee_clBeUId(int bee_clBeUId) {
		this.bee_clBeUId = bee_clBeUId;
	}
	public String getBee_clBeUName() {
		return bee_clBeUName;
	}
	public void setBee_clBeUName(String bee_clBeUName) {
		this.bee_clBeUName = bee_clBeUName;
	}
	public String getBee_clContent() {
		return bee_clContent;
	}
	/**
	 * The content is stored as given, whether empty, null or of any length.
	 */
	public void setBee_clContent(String bee_clContent) {
		this.bee_clContent = bee_clContent;
	}
	public int getBee_clDate() {
		return bee_clDate;
	}
	public void setBee_clDate(int bee_clDate) {
		this.bee_clDate = bee_clDate;
	}
	public String getBee_clUMobile() {
		return bee_clUMobile;
	}
	public void setBee_clUMobile(String bee_clUMobile) {
		this.bee_clUMobile = bee_clUMobile;
	}
	public String getBee_clBeUMobile() {
		return bee_clBeUMobile;
	}
	public void setBee_clBeUMobile(String bee_clBeUMobile) {
		this.bee_clBeUMobile = bee_clBeUMobile;
	}
	
	

}
