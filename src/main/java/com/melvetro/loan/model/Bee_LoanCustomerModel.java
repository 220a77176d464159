/*
 * Holds one loan demand as the server sends and receives it: plain fields with accessors and no
 * logic, so every rule on a value lives in the code that fills or reads it. When a reply is read
 * through ResultAPI.fromJson, Gson fills the fields by their exact names, so renaming a field
 * loses the matching key in replies. Fields with a getter but no setter, such as the counts, the
 * claim flags and most claim details, are filled only from replies. Fields with a setter but no
 * getter are written here but never read back through this class.
 */
package com.melvetro.loan.model;

import java.util.List;

/**
 * A loan demand (a customer wanting a loan) with its claim data. Unset ints read 0 and unset
 * strings read null. Amounts in 万 and dates as Unix seconds are ints. Only the accessors the
 * app calls are written.
 */
public class Bee_LoanCustomerModel {
	private int bee_id;
	private int bee_claimId;
	/**
	 * bee_claimCusId and bee_claimCusUserId have setters and no getters, so this class only ever
	 * writes them.
	 */
	private int bee_claimCusId;
	private int bee_claimCusUserId;
	/**
	 * Id of the user who published the demand.
	 */
	private int bee_cusUId;
	/**
	 * bee_cusProId likewise has only a setter, while bee_cusProName next to it can be both set and
	 * read.
	 */
	private int bee_cusProId;
	private String bee_cusProName;
	private String bee_cusUserName;
	private String bee_cusUMobile;
	/**
	 * bee_cusIdCard has a getter only, so an id card number reaches this object only from a reply
	 * and is null when the reply lacks it.
	 */
	private String bee_cusIdCard;
	/**
	 * 0 reads as male in the detail screens.
	 */
	private int bee_cusSex;
	private int bee_cusAge;
	/**
	 * Who published the demand: 1 the person, 2 a broker.
	 */
	private int bee_cusSouse;
	/**
	 * Applicant type text, "个人" or "企业".
	 */
	private String bee_cusLoanType;
	/**
	 * bee_cusLoanTypeId can be set but bee_loanTypeName below has only a getter, so setting a new
	 * id leaves the name from the last reply unchanged until another reply fills it.
	 */
	private int bee_cusLoanTypeId;
	private String bee_loanTypeName;
	/**
	 * Whole 万 only: 5 stores 5万, and an amount such as 2.5万 has no form in this int.
	 */
	private int bee_cusLoanNeedMoney;
	/**
	 * The term is text, not a number, so nothing here checks its range or unit.
	 */
	private String bee_cusTimeLimit;
	/**
	 * Claim progress: 0 while organisations claim it, 2 to 6 the steps named by CommonUtils.getLoanStatus.
	 */
	private int bee_cusLoanState;
	/**
	 * Unix seconds in an int; to get milliseconds multiply by 1000L, because in int arithmetic
	 * 1,500,000,000 × 1000 overflows.
	 */
	private int bee_cusApplyDate;
	/**
	 * Area ids joined by commas when sent; area names joined by "/" when read back.
	 */
	private String bee_cusAddress;
	/**
	 * Area ids joined by commas.
	 */
	private String bee_cusAddressId;
	private String bee_cusOtherData;
	/**
	 * From here to bee_cusCompanyIndebtedness the income, credit, house, car and company details
	 * mostly have getters only; just bee_cusSocialSecurity, bee_cusAccumulationFund,
	 * bee_cusHouseProperty, bee_cusHouseOwnerShip, bee_cusHouseDeep, bee_cusHouseMortgage,
	 * bee_cusCarProperty and bee_cusCarMortgage can be set.
	 */
	private String bee_cusMaritalStatus;
	private int bee_cusMonthlyAverageWage;
	private String bee_cusWagePayment;
	private String bee_cusWorkAge;
	private int bee_cusSocialSecurity;
	private int bee_cusAccumulationFund;
	private String bee_cusCreditRecord;
	private int bee_cusCreditCard;
	private int bee_cusPayLoanMonth;
	private String bee_cusHouseholdRegister;
	/**
	 * The house and car details after each property flag are read-only and stay 0 or null whenever
	 * a reply leaves them out.
	 */
	private int bee_cusHouseProperty;
	private String bee_cusHouseAddress;
	private int bee_cusHouseNumber;
	private String bee_cusHouseType;
	private int bee_cusHouseAge;
	private int bee_cusHouseValue;
	private int bee_cusHouseSquare;
	private String bee_cusHouseStatus;
	private int bee_cusHouseForMonth;
	private String bee_cusHouseOwnerShip;
	private int bee_cusHouseDeep;
	private int bee_cusHouseMortgage;
	private int bee_cusCarProperty;
	private String bee_cusCarPlatesAddres;
	private int bee_cusCarNumber;
	private int bee_cusCarValue;
	private int bee_cusCarMortgage;
	private String bee_cusLoanAngecy;
	private String bee_cusAcceptMaxRate;
	private String bee_cusCompanyProperty;
	private String bee_cusCompanyRegisterAddress;
	private String bee_cusCompanyRegisterTime;
	private String bee_cusCompanyRunTime;
	private String bee_cusCompanyIndustry;
	private int bee_cusCompanyPublicRunningAccount;
	private int bee_cusCompanyPrivateRunningAccount;
	private int bee_cusCompanyIndebtedness;
	/**
	 * View count with a getter only; the app reads it but cannot change it through this object.
	 */
	private int bee_cusBrowseNumber;
	private int bee_cusLastBatchMoney;
	/**
	 * Time of 已接单 (status 2).
	 */
	private int bee_cusSingleTime;
	/**
	 * Time of 资料审核 (status 3).
	 */
	private int bee_cusDataAudiTime;
	/**
	 * Time of 审批中 (status 4).
	 */
	private int bee_cusApprovalTime;
	/**
	 * Time of 批款成功 (status 5).
	 */
	private int bee_cusBatchSuccessTime;
	/**
	 * Time of 领款成功 (status 6).
	 */
	private int bee_cusDrawMoneySuccessTime;
	/**
	 * Name of a user joined to the demand by the server (the claiming organisation in the claim views).
	 */
	private String bee_userName;
	/**
	 * Like bee_userName, the user's mobile has a getter only and comes solely from the server's
	 * join.
	 */
	private String bee_userMobile;
	/**
	 * Push device token of the publisher.
	 */
	private String bee_userDeviceTokens;
	/**
	 * claimCount and collectionCount have getters only, so a local claim or follow does not change
	 * them until the next reply.
	 */
	private int claimCount;
	private int collectionCount;
	/**
	 * 1 when the current user has claimed this demand.
	 */
	private int isClaim;
	/**
	 * 1 when the current user follows this demand.
	 */
	private int isCollectioned;
	/**
	 * Organisations that claimed the demand; null when the server sends none.
	 */
	private List<Bee_ClaimCustomer> claimList;
	public int getBee_id() {
		return bee_id;
	}
	public void setBee_id(int bee_id) {
		this.bee_id = bee_id;
	}
	public int getBee_claimId() {
		return bee_claimId;
	}
	public void setBee_claimId(int bee_claimId) {
		this.bee_claimId = bee_claimId;
	}
	public void setBee_claimCusId(int bee_claimCusId) {
		this.bee_claimCusId = bee_claimCusId;
	}
	public void setBee_claimCusUserId(int bee_claimCusUserId) {
		this.bee_claimCusUserId = bee_claimCusUserId;
	}
	public int getBee_cusUId() {
		return bee_cusUId;
	}
	public void setBee_cusUId(int bee_cusUId) {
		this.bee_cusUId = bee_cusUId;
	}
	public void setBee_cusProId(int bee_cusProId) {
		this.bee_cusProId = bee_cusProId;
	}
	public String getBee_cusProName() {
		return bee_cusProName;
	}
	public void setBee_cusProName(String bee_cusProName) {
		this.bee_cusProName = bee_cusProName;
	}
	public String getBee_cusUserName() {
		return bee_cusUserName;
	}
	public void setBee_cusUserName(String bee_cusUserName) {
		this.bee_cusUserName = bee_cusUserName;
	}
	public String getBee_cusUMobile() {
		return bee_cusUMobile;
	}
	public void setBee_cusUMobile(String bee_cusUMobile) {
		this.bee_cusUMobile = bee_cusUMobile;
	}
	public String getBee_cusIdCard() {
		return bee_cusIdCard;
	}
	/**
	 * Returns 0 when the reply lacks the sex, which the detail screens then show as male.
	 */
	public int getBee_cusSex() {
		return bee_cusSex;
	}
	public void setBee_cusSex(int bee_cusSex) {
		this.bee_cusSex = bee_cusSex;
	}
	public int getBee_cusAge() {
		return bee_cusAge;
	}
	/**
	 * Any value other than 1 or 2, including 0 from a reply that lacks it, names neither of the
	 * two publishers.
	 */
	public int getBee_cusSouse() {
		return bee_cusSouse;
	}
	public void setBee_cusSouse(int bee_cusSouse) {
		this.bee_cusSouse = bee_cusSouse;
	}
	public String getBee_cusLoanType() {
		return bee_cusLoanType;
	}
	public void setBee_cusLoanType(String bee_cusLoanType) {
		this.bee_cusLoanType = bee_cusLoanType;
	}
	public int getBee_cusLoanTypeId() {
		return bee_cusLoanTypeId;
	}
	public void setBee_cusLoanTypeId(int bee_cusLoanTypeId) {
		this.bee_cusLoanTypeId = bee_cusLoanTypeId;
	}
	public String getBee_loanTypeName() {
		return bee_loanTypeName;
	}
	public int getBee_cusLoanNeedMoney() {
		return bee_cusLoanNeedMoney;
	}
	public void setBee_cusLoanNeedMoney(int bee_cusLoanNeedMoney) {
		this.bee_cusLoanNeedMoney = bee_cusLoanNeedMoney;
	}
	public String getBee_cusTimeLimit() {
		return bee_cusTimeLimit;
	}
	public void setBee_cusTimeLimit(String bee_cusTimeLimit) {
		this.bee_cusTimeLimit = bee_cusTimeLimit;
	}
	/**
	 * 1 is neither the claiming phase nor one of the named steps 2 to 6, so a reply carrying it
	 * falls outside every documented state.
	 */
	public int getBee_cusLoanState() {
		return bee_cusLoanState;
	}
	public void setBee_cusLoanState(int bee_cusLoanState) {
		this.bee_cusLoanState = bee_cusLoanState;
	}
	public int getBee_cusApplyDate() {
		return bee_cusApplyDate;
	}
	public void setBee_cusApplyDate(int bee_cusApplyDate) {
		this.bee_cusApplyDate = bee_cusApplyDate;
	}
	public String getBee_cusAddress() {
		return bee_cusAddress;
	}
	/**
	 * Put the ids here when sending, such as "45,4501,450103"; a reply then brings names back in
	 * this same field, and the ids come back in bee_cusAddressId, which has no setter.
	 */
	public void setBee_cusAddress(String bee_cusAddress) {
		this.bee_cusAddress = bee_cusAddress;
	}
	public String getBee_cusAddressId() {
		return bee_cusAddressId;
	}
	public String getBee_cusOtherData() {
		return bee_cusOtherData;
	}
	public void setBee_cusOtherData(String bee_cusOtherData) {
		this.bee_cusOtherData = bee_cusOtherData;
	}
	public String getBee_cusMaritalStatus() {
		return bee_cusMaritalStatus;
	}
	public int getBee_cusMonthlyAverageWage() {
		return bee_cusMonthlyAverageWage;
	}
	public String getBee_cusWagePayment() {
		return bee_cusWagePayment;
	}
	public String getBee_cusWorkAge() {
		return bee_cusWorkAge;
	}
	public int getBee_cusSocialSecurity() {
		return bee_cusSocialSecurity;
	}
	public void setBee_cusSocialSecurity(int bee_cusSocialSecurity) {
		this.bee_cusSocialSecurity = bee_cusSocialSecurity;
	}
	public int getBee_cusAccumulationFund() {
		return bee_cusAccumulationFund;
	}
	public void setBee_cusAccumulationFund(int bee_cusAccumulationFund) {
		this.bee_cusAccumulationFund = bee_cusAccumulationFund;
	}
	public String getBee_cusCreditRecord() {
		return bee_cusCreditRecord;
	}
	public int getBee_cusCreditCard() {
		return bee_cusCreditCard;
	}
	public int getBee_cusPayLoanMonth() {
		return bee_cusPayLoanMonth;
	}
	public String getBee_cusHouseholdRegister() {
		return bee_cusHouseholdRegister;
	}
	public int getBee_cusHouseProperty() {
		return bee_cusHouseProperty;
	}
	public void setBee_cusHouseProperty(int bee_cusHouseProperty) {
		this.bee_cusHouseProperty = bee_cusHouseProperty;
	}
	public String getBee_cusHouseAddress() {
		return bee_cusHouseAddress;
	}
	public int getBee_cusHouseNumber() {
		return bee_cusHouseNumber;
	}
	public String getBee_cusHouseType() {
		return bee_cusHouseType;
	}
	public int getBee_cusHouseAge() {
		return bee_cusHouseAge;
	}
	public int getBee_cusHouseValue() {
		return bee_cusHouseValue;
	}
	public int getBee_cusHouseSquare() {
		return bee_cusHouseSquare;
	}
	public String getBee_cusHouseStatus() {
		return bee_cusHouseStatus;
	}
	public int getBee_cusHouseForMonth() {
		return bee_cusHouseForMonth;
	}
	public String getBee_cusHouseOwnerShip() {
		return bee_cusHouseOwnerShip;
	}
	public void setBee_cusHouseOwnerShip(String bee_cusHouseOwnerShip) {
		this.bee_cusHouseOwnerShip = bee_cusHouseOwnerShip;
	}
	public int getBee_cusHouseDeep() {
		return bee_cusHouseDeep;
	}
	public void setBee_cusHouseDeep(int bee_cusHouseDeep) {
		this.bee_cusHouseDeep = bee_cusHouseDeep;
	}
	public int getBee_cusHouseMortgage() {
		return bee_cusHouseMortgage;
	}
	public void setBee_cusHouseMortgage(int bee_cusHouseMortgage) {
		this.bee_cusHouseMortgage = bee_cusHouseMortgage;
	}
	public int getBee_cusCarProperty() {
		return bee_cusCarProperty;
	}
	public void setBee_cusCarProperty(int bee_cusCarProperty) {
		this.bee_cusCarProperty = bee_cusCarProperty;
	}
	public String getBee_cusCarPlatesAddres() {
		return bee_cusCarPlatesAddres;
	}
	public int getBee_cusCarNumber() {
		return bee_cusCarNumber;
	}
	public int getBee_cusCarValue() {
		return bee_cusCarValue;
	}
	public int getBee_cusCarMortgage() {
		return bee_cusCarMortgage;
	}
	public void setBee_cusCarMortgage(int bee_cusCarMortgage) {
		this.bee_cusCarMortgage = bee_cusCarMortgage;
	}
	public String getBee_cusLoanAngecy() {
		return bee_cusLoanAngecy;
	}
	public String getBee_cusAcceptMaxRate() {
		return bee_cusAcceptMaxRate;
	}
	public String getBee_cusCompanyProperty() {
		return bee_cusCompanyProperty;
	}
	public String getBee_cusCompanyRegisterAddress() {
		return bee_cusCompanyRegisterAddress;
	}
	public String getBee_cusCompanyRegisterTime() {
		return bee_cusCompanyRegisterTime;
	}
	public String getBee_cusCompanyRunTime() {
		return bee_cusCompanyRunTime;
	}
	public String getBee_cusCompanyIndustry() {
		return bee_cusCompanyIndustry;
	}
	public int getBee_cusCompanyPublicRunningAccount() {
		return bee_cusCompanyPublicRunningAccount;
	}
	public int getBee_cusCompanyPrivateRunningAccount() {
		return bee_cusCompanyPrivateRunningAccount;
	}
	public int getBee_cusCompanyIndebtedness() {
		return bee_cusCompanyIndebtedness;
	}
	public int getBee_cusBrowseNumber() {
		return bee_cusBrowseNumber;
	}
	public int getBee_cusLastBatchMoney() {
		return bee_cusLastBatchMoney;
	}
	/**
	 * The five step times are Unix seconds and stay 0 while a reply carries none, so a 0 has to be
	 * ruled out before a time is formatted.
	 */
	public int getBee_cusSingleTime() {
		return bee_cusSingleTime;
	}
	public int getBee_cusDataAudiTime() {
		return bee_cusDataAudiTime;
	}
	public int getBee_cusApprovalTime() {
		return bee_cusApprovalTime;
	}
	public int getBee_cusBatchSuccessTime() {
		return bee_cusBatchSuccessTime;
	}
	public int getBee_cusDrawMoneySuccessTime() {
		return bee_cusDrawMoneySuccessTime;
	}
	public String getBee_userName() {
		return bee_userName;
	}
	public String getBee_userMobile() {
		return bee_userMobile;
	}
	public String getBee_userDeviceTokens() {
		return bee_userDeviceTokens;
	}
	public int getClaimCount() {
		return claimCount;
	}
	public int getCollectionCount() {
		return collectionCount;
	}
	/**
	 * An int, not a boolean: test it with == 1, since 0 also stands for a reply that lacks the
	 * flag.
	 */
	public int getIsClaim() {
		return isClaim;
	}
	public int getIsCollectioned() {
		return isCollectioned;
	}
	/**
	 * Returns the held list itself, not a copy, and may return null; check for null before
	 * iterating, and know that changes made through the returned list change this object.
	 */
	public List<Bee_ClaimCustomer> getClaimList() {
		return claimList;
	}
}
