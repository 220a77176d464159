/*
 * Holds one claim record: four int ids, an int date and an int state, along with a user's mobile
 * number, company name, company address and name. Every field has a plain getter and setter with
 * no checks, so whatever a caller stores is returned unchanged, null strings included.
 */
package com.melvetro.loan.model;

public class Bee_ClaimCustomer {
	/**
	 * All the int fields default to 0 when never set, so 0 cannot be told apart from a missing
	 * value.
	 */
	private int bee_claimId;
	private int bee_claimCusId;
	private int bee_claimUId;
	private int bee_claimCusUserId;
	/**
	 * The date is kept as a bare int, with no conversion or unit attached here, so readers must
	 * agree on its meaning elsewhere.
	 */
	private int bee_claimDate;
	private String bee_userMobile;
	private String bee_userCompanyName;
	private String bee_userCompanyAddress;
	private String bee_userName;
	/**
	 * The state takes any int, because nothing here limits it to a range or a set of codes.
	 */
	private int bee_claimState;
	public int getBee_claimId() {
		return bee_claimId;
	}
	public void setBee_claimId(int bee_claimId) {
		this.bee_claimId = bee_claimId;
	}
	public int getBee_claimCusId() {
		return bee_claimCusId;
	}
	public void setBee_claimCusId(int bee_claimCusId) {
		this.bee_claimCusId = bee_claimCusId;
	}
	public int getBee_claimUId() {
		return bee_claimUId;
	}
	public void setBee_claimUId(int bee_claimUId) {
		this.bee_claimUId = bee_claimUId;
	}
	public int getBee_claimCusUserId() {
		return bee_claimCusUserId;
	}
	public void setBee_claimCusUserId(int bee_claimCusUserId) {
		this.bee_claimCusUserId = bee_claimCusUserId;
	}
	public int getBee_claimDate() {
		return bee_claimDate;
	}
	public void setBee_claimDate(int bee_claimDate) {
		this.bee_claimDate = bee_claimDate;
	}
	public String getBee_userMobile() {
		return bee_userMobile;
	}
	public void setBee_userMobile(String bee_userMobile) {
		this.bee_userMobile = bee_userMobile;
	}
	public String getBee_userCompanyName() {
		return bee_userCompanyName;
	}
	public void setBee_userCompanyName(String bee_userCompanyName) {
		this.bee_userCompanyName = bee_userCompanyName;
	}
	public String getBee_userCompanyAddress() {
		return bee_userCompanyAddress;
	}
	public void setBee_userCompanyAddress(String bee_userCompanyAddress) {
		this.bee_userCompanyAddress = bee_userCompanyAddress;
	}
	public String getBee_userName() {
		return bee_userName;
	}
	public void setBee_userName(String bee_userName) {
		this.bee_userName = bee_userName;
	}
	public int getBee_claimState() {
		return bee_claimState;
	}
	public void setBee_claimState(int bee_claimState) {
		this.bee_claimState = bee_claimState;
	}
	
	

}
