package com.melvetro.loan.model;

/**
 * A user account as the server sends and receives it. Unset ints read 0 and unset strings read
 * null. Only the accessors the app calls are written.
 */
public class Bee_UserModel {
	private int bee_id;
	private String bee_userName;
	private String bee_userMobile;
	private String bee_userPwd;
	/**
	 * 1 普通用户, 2 信贷专员, 3 公司高层 (MyApplication.getUserType).
	 */
	private int bee_userType;
	/**
	 * 1 usable, 2 waiting for review, 3 disabled (Constants.USERSTATE...).
	 */
	private int bee_userState;
	/**
	 * Unix seconds, held in an int.
	 */
	private int bee_userRegisterTime;
	/**
	 * Unix seconds, held in an int.
	 */
	private int bee_userLastLogin;
	private String bee_userIdCard;
	private String bee_userCompanyName;
	private String bee_userCompanyAddress;
	private String bee_userPersonalProfile;
	/**
	 * Area ids of the company area, joined by commas.
	 */
	private String bee_userAddress;
	/**
	 * Base64 JPEG on upload; the stored file name under upLoadImages/ when read back.
	 */
	private String bee_userWorkPagerImg;
	/**
	 * File name of the avatar under upLoadImages/.
	 */
	private String bee_userImg;
	/**
	 * Push device token of the user.
	 */
	private String bee_userDeviceTokens;
	public int getBee_id() {
		return bee_id;
	}
	public void setBee_id(int bee_id) {
		this.bee_id = bee_id;
	}
	public String getBee_userName() {
		return bee_userName;
	}
	public void setBee_userName(String bee_userName) {
		this.bee_userName = bee_userName;
	}
	public String getBee_userMobile() {
		return bee_userMobile;
	}
	public void setBee_userMobile(String bee_userMobile) {
		this.bee_userMobile = bee_userMobile;
	}
	public void setBee_userPwd(String bee_userPwd) {
		this.bee_userPwd = bee_userPwd;
	}
	public int getBee_userType() {
		return bee_userType;
	}
	public void setBee_userType(int bee_userType) {
		this.bee_userType = bee_userType;
	}
	public int getBee_userState() {
		return bee_userState;
	}
	public void setBee_userState(int bee_userState) {
		this.bee_userState = bee_userState;
	}
	public int getBee_userRegisterTime() {
		return bee_userRegisterTime;
	}
	public void setBee_userRegisterTime(int bee_userRegisterTime) {
		this.bee_userRegisterTime = bee_userRegisterTime;
	}
	public int getBee_userLastLogin() {
		return bee_userLastLogin;
	}
	public String getBee_userIdCard() {
		return bee_userIdCard;
	}
	public void setBee_userIdCard(String bee_userIdCard) {
		this.bee_userIdCard = bee_userIdCard;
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
	public String getBee_userPersonalProfile() {
		return bee_userPersonalProfile;
	}
	public void setBee_userPersonalProfile(String bee_userPersonalProfile) {
		this.bee_userPersonalProfile = bee_userPersonalProfile;
	}
	public String getBee_userAddress() {
		return bee_userAddress;
	}
	public void setBee_userAddress(String bee_userAddress) {
		this.bee_userAddress = bee_userAddress;
	}
	public String getBee_userWorkPagerImg() {
		return bee_userWorkPagerImg;
	}
	public void setBee_userWorkPagerImg(String bee_userWorkPagerImg) {
		this.bee_userWorkPagerImg = bee_userWorkPagerImg;
	}
	public String getBee_userImg() {
		return bee_userImg;
	}
	public String getBee_userDeviceTokens() {
		return bee_userDeviceTokens;
	}
}
