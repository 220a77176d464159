/*
 * Holds one loan product as exchanged with the server: plain fields with accessors and no logic.
 * When a reply is read through ResultAPI.fromJson, Gson fills the fields by their names, so a
 * renamed field loses its key. Values the app supplies go in through the setters, while the type
 * name, area ids, state, publisher company, images, device token and follow flag have getters only
 * and come solely from replies. bee_loanReleaseType can be set but not read back through this
 * class.
 */
package com.melvetro.loan.model;

/**
 * A loan product (a supply of funds). Unset ints read 0 and unset strings read null. Only the
 * accessors the app calls are written.
 */
public class Bee_ProductModel {
	private int bee_id;
	private String bee_productName;
	/**
	 * bee_productTypeId can be set but bee_loanTypeName has only a getter, so changing the id
	 * leaves the name from the last reply.
	 */
	private int bee_productTypeId;
	private String bee_loanTypeName;
	/**
	 * The rate and the term on the line below are text, so no arithmetic or range check happens on
	 * them here.
	 */
	private String bee_loanRate;
	/**
	 * Amount in 万.
	 */
	private int bee_quota;
	private String bee_loanTime;
	/**
	 * Area ids joined by commas when sent; area names joined by "/" when read back.
	 */
	private String bee_productAddress;
	/**
	 * Area ids joined by commas.
	 */
	private String bee_productAddressId;
	/**
	 * The publisher's mobile, name and uid can all be set; the uid reads 0 when a reply lacks it.
	 */
	private String bee_loanReleaseMobile;
	private String bee_loanReleaseName;
	private int bee_loanReleaseUid;
	/**
	 * Constants.PROVIDEFUNDING or Constants.NEEDFUNDING.
	 */
	private int bee_loanReleaseType;
	/**
	 * Constants.BANKAGENCY or Constants.NOBANKAGENCY.
	 */
	private int bee_loanAgency;
	/**
	 * Unix seconds, held in an int.
	 */
	private int bee_addTime;
	private String bee_repaymentType;
	private String bee_productAdvantage;
	private String bee_productIntroduction;
	private String bee_applicationCondition;
	private String bee_rereq;
	private String bee_loanCostDescription;
	/**
	 * bee_state and every field after it up to the follow flag have getters only.
	 */
	private int bee_state;
	private String bee_userCompanyName;
	private String bee_userImg;
	private String bee_productUserImg;
	/**
	 * Push device token of the publisher.
	 */
	private String bee_userDeviceTokens;
	/**
	 * 1 when the current user follows this product.
	 */
	private int isCollectioned;
	public int getBee_id() {
		return bee_id;
	}
	public void setBee_id(int bee_id) {
		this.bee_id = bee_id;
	}
	public String getBee_productName() {
		return bee_productName;
	}
	public void setBee_productName(String bee_productName) {
		this.bee_productName = bee_productName;
	}
	public int getBee_productTypeId() {
		return bee_productTypeId;
	}
	public void setBee_productTypeId(int bee_productTypeId) {
		this.bee_productTypeId = bee_productTypeId;
	}
	public String getBee_loanTypeName() {
		return bee_loanTypeName;
	}
	public String getBee_loanRate() {
		return bee_loanRate;
	}
	public void setBee_loanRate(String bee_loanRate) {
		this.bee_loanRate = bee_loanRate;
	}
	public int getBee_quota() {
		return bee_quota;
	}
	/**
	 * Whole 万 only: 3 stores 3万, and an amount such as 0.5万 has no int form here.
	 */
	public void setBee_quota(int bee_quota) {
		this.bee_quota = bee_quota;
	}
	public String getBee_loanTime() {
		return bee_loanTime;
	}
	public void setBee_loanTime(String bee_loanTime) {
		this.bee_loanTime = bee_loanTime;
	}
	public String getBee_productAddress() {
		return bee_productAddress;
	}
	/**
	 * Takes area ids joined by commas when sending, such as "45,4501,450103"; a reply puts names
	 * split by "/" back into this field and the ids into bee_productAddressId, which cannot be
	 * set.
	 */
	public void setBee_productAddress(String bee_productAddress) {
		this.bee_productAddress = bee_productAddress;
	}
	public String getBee_productAddressId() {
		return bee_productAddressId;
	}
	public String getBee_loanReleaseMobile() {
		return bee_loanReleaseMobile;
	}
	public void setBee_loanReleaseMobile(String bee_loanReleaseMobile) {
		this.bee_loanReleaseMobile = bee_loanReleaseMobile;
	}
	public String getBee_loanReleaseName() {
		return bee_loanReleaseName;
	}
	public void setBee_loanReleaseName(String bee_loanReleaseName) {
		this.bee_loanReleaseName = bee_loanReleaseName;
	}
	public int getBee_loanReleaseUid() {
		return bee_loanReleaseUid;
	}
	public void setBee_loanReleaseUid(int bee_loanReleaseUid) {
		this.bee_loanReleaseUid = bee_loanReleaseUid;
	}
	/**
	 * No getter pairs with this setter, so the release type can be written but not read through
	 * this class.
	 */
	public void setBee_loanReleaseType(int bee_loanReleaseType) {
		this.bee_loanReleaseType = bee_loanReleaseType;
	}
	public int getBee_loanAgency() {
		return bee_loanAgency;
	}
	public void setBee_loanAgency(int bee_loanAgency) {
		this.bee_loanAgency = bee_loanAgency;
	}
	/**
	 * Unix seconds; multiply by 1000L for milliseconds, because 1,500,000,000 × 1000 overflows an
	 * int.
	 */
	public int getBee_addTime() {
		return bee_addTime;
	}
	public void setBee_addTime(int bee_addTime) {
		this.bee_addTime = bee_addTime;
	}
	public String getBee_repaymentType() {
		return bee_repaymentType;
	}
	public void setBee_repaymentType(String bee_repaymentType) {
		this.bee_repaymentType = bee_repaymentType;
	}
	public String getBee_productAdvantage() {
		return bee_productAdvantage;
	}
	public void setBee_productAdvantage(String bee_productAdvantage) {
		this.bee_productAdvantage = bee_productAdvantage;
	}
	public String getBee_productIntroduction() {
		return bee_productIntroduction;
	}
	public void setBee_productIntroduction(String bee_productIntroduction) {
		this.bee_productIntroduction = bee_productIntroduction;
	}
	public String getBee_applicationCondition() {
		return bee_applicationCondition;
	}
	public void setBee_applicationCondition(String bee_applicationCondition) {
		this.bee_applicationCondition = bee_applicationCondition;
	}
	public String getBee_rereq() {
		return bee_rereq;
	}
	public void setBee_rereq(String bee_rereq) {
		this.bee_rereq = bee_rereq;
	}
	public String getBee_loanCostDescription() {
		return bee_loanCostDescription;
	}
	public void setBee_loanCostDescription(String bee_loanCostDescription) {
		this.bee_loanCostDescription = bee_loanCostDescription;
	}
	public int getBee_state() {
		return bee_state;
	}
	public String getBee_userCompanyName() {
		return bee_userCompanyName;
	}
	public String getBee_userImg() {
		return bee_userImg;
	}
	public String getBee_productUserImg() {
		return bee_productUserImg;
	}
	public String getBee_userDeviceTokens() {
		return bee_userDeviceTokens;
	}
	/**
	 * Test with == 1; 0 also covers a reply that lacks the flag.
	 */
	public int getIsCollectioned() {
		return isCollectioned;
	}
}
