package com.melvetro.loan.constant;

/**
 * Values shared by the screens: user types and states, request codes, intent extra values and
 * the SMS SDK keys.
 */
public class Constants {

	/* ---------- SMS SDK (Mob) ---------- */

	/** App key given to SMSSDK.initSDK. The app's own key is not in the sources. */
	public static final String APPKEY = "";
	/** App secret given to SMSSDK.initSDK. The app's own secret is not in the sources. */
	public static final String APPSECRET = "";

	/* ---------- User types (server field bee_userType) ---------- */

	/** 普通用户: MyApplication.getUserType names type 1 so, and registration sends type 1. */
	public static final int REGULARMEMBERS = 1;
	/** 公司高层, the manager who reviews accounts: MyApplication.getUserType names type 3 so. */
	public static final int BEEMANAGER = 3;

	/* ---------- User states (server field bee_userState) ---------- */

	/** Usable: registration sends state 1 and passing review sets "1". */
	public static final int USERSTATEUSABLE = 1;
	/** Waiting for review: Aty_Credit_Info sends state 2 and GetUserInfoService polls "2". */
	public static final int USERSTATEAUDITING = 2;
	/** Disabled: the 禁用 button of Aty_User_Account_Detail sets "3". */
	public static final int USERSTATEDISABLE = 3;

	/* ---------- Request codes (non-zero, distinct, at most 0xFFFF as support Fragments use them) ---------- */

	/** Aty_Login started for a result, also passed as its "backCurrentActivity" extra. */
	public static final int BACKCURRENTACTIVITY = 101;
	/** Area picker from the list filters; also an "mRequestCode" mode of Aty_Select_Address. */
	public static final int SELECTADDRESS = 201;
	/** Area picker: 房产所在地. */
	public static final int SELECTHOUSEADDRESS = 202;
	/** Area picker: the company area of Aty_Credit_Info. */
	public static final int SELECTCOMPANYAREA = 203;
	/** Area picker: 户籍. */
	public static final int SELECTHOUSEHOLDREGISTER = 204;
	/** Area picker: 目前所在地 (work address). */
	public static final int SELECTWORKADDRESS = 205;
	/** Area picker: 车牌所在地. */
	public static final int SELECTCARPLATESADDRESS = 206;
	/** Area picker: 公司注册地址. */
	public static final int SELECTCOMPANYREGISTERADDRESS = 207;
	/** Area picker: 公司经营地址. */
	public static final int SELECTCOMPANYRUNADDRESS = 208;
	/** Camera photo of the work pass. */
	public static final int SELECTPICTUREWITHPHOEOGRAGH = 301;
	/** Gallery photo of the work pass. */
	public static final int SELECTPICTUREFROMALBUM = 302;
	/** Aty_Select_Picture_Dialog started for a cropped avatar. */
	public static final int SELECTCUTPICTURE = 303;
	/** Aty_Edit_Release_Demand started to edit a supply; also its "editReleaseType" extra. */
	public static final int EDITRELEASESUPPLY = 401;

	/* ---------- Intent extra values ---------- */

	/** "mRequestCode" mode of Aty_Select_Address: province, city and county must all be picked. */
	public static final int SELECTALLADDRESS = 209;
	/** "imgType" extra of Aty_Select_Picture_Dialog: the picture is the user's avatar. */
	public static final int SELECTUSERIMG = 304;
	/** "editReleaseType" extra: edit a demand; also the request code Aty_Mana_Org_Claim_Detail_Opt starts it with. */
	public static final int EDITRELEASEDEMAND = 402;
	/** "fromActivity" extra: a detail opened from a home list. */
	public static final int HOMEITEM = 1;
	/** "fromActivity" extra: a detail opened from the user's own publications. */
	public static final int PERSONALITEM = 2;

	/* ---------- Release types ("releaseType" extra, server field bee_loanReleaseType) ---------- */

	/** 提供资金: a supply (product). */
	public static final int PROVIDEFUNDING = 1;
	/** 需要资金: a demand. */
	public static final int NEEDFUNDING = 2;

	/* ---------- Loan agency (server field bee_loanAgency) ---------- */

	/**
	 * A bank. On a demand form the same button reads "个人" and its value is sent as
	 * bee_cusSouse, which the lists show as "个人" only for 1.
	 */
	public static final int BANKAGENCY = 1;
	/** Not a bank. On a demand form the button reads "经纪人" (bee_cusSouse 2). */
	public static final int NOBANKAGENCY = 2;

	/* ---------- Loan types ("loanType" extra of Aty_Loan_Application, server bee_loanTypeId) ---------- */

	/** 信用贷: the amount field is hidden. */
	public static final int LOANCRIDET = 1;
	/** 车贷: the car fields are shown. */
	public static final int LOANCARTYPE = 2;
}
