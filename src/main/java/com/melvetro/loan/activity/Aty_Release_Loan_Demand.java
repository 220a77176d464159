/*
 * Runs the loan-demand form: the user fills in personal or enterprise details, picks values from
 * popup lists and address screens, and submits one Bee_LoanCustomerModel to the server. onCreate
 * starts a background fetch of loan types and then wires every listener. The fetch's Handler fills
 * mLoanTypeList, which the loan-type popup reads. Radio groups and checkboxes write into int and
 * String fields as they change, popups write straight into text views, and address screens return
 * through onActivityResult, where the request code selects the field to fill. On submit, the model
 * is read from the views, checked field by field, completed from the stored fields, and posted on
 * a worker thread whose Handler shows the outcome.
 */
package com.melvetro.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.BeeArrayUtils;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.beeUtils.IdcardUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.CustomerSvc;
import com.melvetro.loan.httpService.LoanTypeSvc;
import com.melvetro.loan.model.Bee_AreaModel;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.Bee_LoanType;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.personalCenter.Aty_My_Release_Demand;
import com.melvetro.loan.viewUtils.CustomPopupWindow;
import com.dailema.beetools.service.AtomTool;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布需求
 */
@ContentView(R.layout.aty_release_loan_demand)
public class Aty_Release_Loan_Demand extends BeeBaseActivity {
	// 房产所有权
    private String mSelf = ",本人",mMate ="",mParents ="",mChildren ="",mFriend ="";
	/**
	 * Five house-ownership checkboxes, each driving one of the comma-prefixed owner strings
	 * declared above; mSelf starts as ",本人", so the self owner counts as chosen until its checkbox
	 * reports unchecked.
	 */
	@ViewInject(R.id.release_demand_house_ownership_self_cb)
	private CheckBox mOwnerShipSelfCb;
	@ViewInject(R.id.release_demand_house_ownership_mate_cb)
	private CheckBox mOwnerShipMateCb;
	@ViewInject(R.id.release_demand_house_ownership_parents_cb)
	private CheckBox mOwnerShipParentsCb;
	@ViewInject(R.id.release_demand_house_ownership_children_cb)
	private CheckBox mOwnerShipChildrenCb;
	@ViewInject(R.id.release_demand_house_ownership_friend_cb)
	private CheckBox mOwnerShipFriendCb;

	/**
	 * Personal and enterprise blocks; the applicant-identity radio group shows one and hides the
	 * other, which also decides which validation branch submit runs.
	 */
	@ViewInject(R.id.release_demand_personal_data_llt)
	private LinearLayout mDemandPersonalDataLlt;
	@ViewInject(R.id.release_demand_enterprise_data)
	private View mDemandEnterpriseDataView;
	//个人信息
	@ViewInject(R.id.release_demand_sex_rg)
	private RadioGroup mDemandSexRg;
	@ViewInject(R.id.release_demand_social_security_rg)
	private RadioGroup mDemandSocialSecurityRg;
	@ViewInject(R.id.release_demand_accumulationfund_rg)
	private RadioGroup mDemandAccumulationFundRg;
	@ViewInject(R.id.release_demand_supply_type_rg)
	private RadioGroup mDemandSupplyTypeRg;
	@ViewInject(R.id.release_demand_house_rg)
	private RadioGroup mDemandHouseRg;
	@ViewInject(R.id.release_demand_house_mortgage_rg)
	private RadioGroup mDemandMortgageRg;
	@ViewInject(R.id.release_demand_car_rg)
	private RadioGroup mDemandCarRg;
	@ViewInject(R.id.release_demand_house_deep_rg)
	private RadioGroup mDemandHouseDeepRg;  //抵押
	@ViewInject(R.id.release_demand_car_mortgage_rg)
	private RadioGroup mDemandCarMortgageRg; //抵押

	/**
	 * Each row pairs a clickable LinearLayout with a TextView: tapping the layout opens a popup
	 * list or an address screen, and the TextView shows the chosen name, which some submit checks
	 * read directly.
	 */
	@ViewInject(R.id.release_demand_wage_payment_llt)
	private LinearLayout mDemanWagePaymentLlt;
	@ViewInject(R.id.release_demand_wage_payment_tv)
	private TextView mDemandWagePayMentTv;

	@ViewInject(R.id.release_demand_credit_record_llt)
	private LinearLayout mDemandCreditRecordLlt;
	@ViewInject(R.id.release_demand_credit_record_tv)
	private TextView mDemandCreditRecordTv;

	@ViewInject(R.id.release_demand_work_address_llt)
	private LinearLayout mDemandWorkAddressLlt;
	@ViewInject(R.id.release_demand_work_address_tv)
	private TextView mDemandWorkAddressTv;

	@ViewInject(R.id.release_demand_house_data_llt)
	private LinearLayout mDemandHouseDataLlt;
	@ViewInject(R.id.release_demand_house_address_llt)
	private LinearLayout mDemandHouseAddressLlt;
	@ViewInject(R.id.release_demand_house_address_tv)
	private TextView mDemandHouseAddressTv;

	@ViewInject(R.id.release_demand_house_status_llt)
	private LinearLayout mDemandHouseStatusLlt;
	@ViewInject(R.id.release_demand_house_status_tv)
	private TextView mDemandHouseStatusTv;

	@ViewInject(R.id.release_demand_car_data_llt)
	private LinearLayout mDemandCarDataLlt;
	@ViewInject(R.id.release_demand_car_plates_addres_llt)
	private LinearLayout mDemandCarPlatesAddressLlt;
	@ViewInject(R.id.release_demand_car_plates_addres_tv)
	private TextView mDemandCarPlatesAddressTv;

	@ViewInject(R.id.release_demand_ok_btn)
	private Button mOkBtn;

	@ViewInject(R.id.release_demand_work_age_tv)
	private TextView mDemandWorkAgeTv;
	@ViewInject(R.id.release_demand_work_age_llt)
	private LinearLayout mDemandWorkAgeLlt;
	@ViewInject(R.id.release_demand_marital_status_llt)
	private LinearLayout mDemandMaritalStatusLlt;
	@ViewInject(R.id.release_demand_marital_status_tv)
	private TextView mDemandMaritalStatusTv;
	@ViewInject(R.id.release_demand_loan_limit_llt)
	private LinearLayout mDemandLoanLimitLlt;
	@ViewInject(R.id.release_demand_loan_limit_tv)
	private TextView mDemandLoanLimitTv;
	@ViewInject(R.id.release_demand_house_type_llt)
	private LinearLayout mDemandHouseTypeLlt;
	@ViewInject(R.id.release_demand_house_type_tv)
	private TextView mDemandHouseTypeTv;
	/**
	 * Filled only from the household-register address result; submit rejects the form while this
	 * text is empty.
	 */
	@ViewInject(R.id.release_demand_house_register_tv)
	private TextView mDemandHouseRegisterTv;

	@ViewInject(R.id.release_demand_loantype_rg)
	private RadioGroup mDemandLoanTypeRg;
	@ViewInject(R.id.release_demand_loan_type_llt)
	private LinearLayout mDemandLoanTypeLlt;
	@ViewInject(R.id.release_demand_loan_type_tv)
	private TextView mDemandLoanTypeTv;
	@ViewInject(R.id.release_demand_company_property_llt)
	private LinearLayout mDemandCompayPropertyLlt;
	@ViewInject(R.id.release_demand_company_property_tv)
	private TextView mDemandCompanyPropertyTv;
	/**
	 * Label retitled by the identity radio group, reading unit nature for a personal applicant and
	 * position for an enterprise.
	 */
	@ViewInject(R.id.release_demand_company_txt)
	private TextView release_demand_company_txt;

	@ViewInject(R.id.release_demand_company_address_llt)
	private LinearLayout mDemandCompanyAddressLlt;
	@ViewInject(R.id.release_demand_company_address_tv)
	private TextView mDemandCompanyAddressTv;
	@ViewInject(R.id.release_demand_company_register_address_llt)
	private LinearLayout mDemandCompanyRegisterAddressLlt;
	@ViewInject(R.id.release_demand_company_register_address_tv)
	private TextView mDemandCompanyRegisterAddressTv;
	@ViewInject(R.id.release_demand_company_run_time_llt)
	private LinearLayout mDemandCompanyRunTimeLlt;
	@ViewInject(R.id.release_demand_company_run_time_tv)
	private TextView mDemandCompanyRunTimeTv;
	@ViewInject(R.id.release_demand_company_register_time_llt)
	private LinearLayout mDemandCompanyRegisterTimeLlt;
	@ViewInject(R.id.release_demand_company_register_time_tv)
	private TextView mDemandCompanyRegisterTimeTv;
	@ViewInject(R.id.release_demand_house_register_llt)
	private LinearLayout mDemandHouseholdRegisterLlt;

	/**
	 * Reused as the data for the loan-type popup; cleared and rebuilt from mLoanTypeList on every
	 * tap.
	 */
	private List<Bee_AreaModel> mAreaList; // 选项卡集合

	/**
	 * Stays 0 until a loan type is picked from the popup; submit checks the loan-type text, not
	 * this id.
	 */
	private int mLoanTypeId; // 贷款类型
	/**
	 * Replaced as a whole by mGetLTypeHandler, and only when the fetch reports state 1.
	 */
	private List<Bee_LoanType> mLoanTypeList; // 贷款类型
	/**
	 * Kept so a repeated fetch can interrupt the previous thread before starting a new one.
	 */
	private Thread mGetLTypeThread; // 请求贷款类型
	/**
	 * Kept for the same reason for submissions: a new submit interrupts the older thread reference
	 * before replacing it.
	 */
	private Thread mSubmiThread; // 提交需求
	/**
	 * Overwritten on every popup tap, so only the latest popup is referenced here.
	 */
	private CustomPopupWindow mPopupWindow;
	private int mSexId = 0; // 性别
	private int mSocialSecurity = 0; // 是否有社保
	private int mAccumulationfund = 0; // 是否有公积金
	/**
	 * 1 for a personal provider, 2 for an agent, as set by the supply-type radio group; sent as
	 * cusSouse.
	 */
	private int mSupplyTpye = 1; // 贷款需求提供人为
	private int mIsHouse = 0; // 是否有房产
	private int mIsMortgageHouse = 0; // 房产是否有抵押
	/**
	 * Written by the house-deed radio group and sent as cusHouseDeep, separately from the
	 * house-mortgage flag above.
	 */
	private int mIsHasHouseDeep = 0; // 房产是否有抵押
	private int mIsCar = 0; // 是否有车产
	/**
	 * The yes/no flags here are sent as 1 or 0, as their radio groups last set them.
	 */
	private int mIsMortgageCar = 0; // 车产是否有抵押

	// 区域选择地址
	private String mAddressId = "";
	/**
	 * Either "个人" or "企业", kept in step with mLoanSouse by the identity radio group and sent as
	 * cusLoanType.
	 */
	private String mLoanType = "个人";
	/**
	 * 0 for a personal applicant, 1 for an enterprise; submit uses it to choose between the wage
	 * and company checks.
	 */
	private int mLoanSouse = 0;  // 贷款申请人身份
	/**
	 * Starts with the personal unit-nature list; the identity radio group points it at the
	 * enterprise position list when switched.
	 */
	private List<Bee_AreaModel> mCompanyProperty = BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getCompanyPropertyList); // 单位职务

	/**
	 * Assigned on each submit tap and read by the submit worker thread when it runs.
	 */
	private Bee_LoanCustomerModel mCustomerModel; // 发布客户需求实体

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is set before views and listeners so the toolbar shows it from the first frame
		// onward.
		setToolBarTitle("我要贷款");
		initViews();
		initClicks();
	}

	/**
	 * Both lists are created before the fetch thread starts, because the fetch Handler clears and
	 * fills mLoanTypeList and the loan-type popup reads it.
	 */
	private void initViews() {
		mLoanTypeList = new ArrayList<Bee_LoanType>();
		mAreaList = new ArrayList<Bee_AreaModel>();
		initLoanTypeData();
	}

	private void initClicks() {
		// Each checkbox switches its owner string between a comma-prefixed label and empty; submit
		// concatenates the five strings and drops the first character, so the leading comma
		// disappears.
		mOwnerShipSelfCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					mSelf = ",本人";
				}else{
					mSelf = "";
				}
			}
		});
		mOwnerShipMateCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					mMate = ",配偶";
				}else{
					mMate = "";
				}
			}
		});
		mOwnerShipParentsCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					mParents = ",父母";
				}else{
					mParents = "";
				}
			}
		});
		mOwnerShipChildrenCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					mChildren = ",子女";
				}else{
					mChildren = "";
				}
			}
		});
		// Submit joins the owners as self, parents, mate, children, friend, which differs from the
		// order these listeners are set up in.
		mOwnerShipFriendCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					mFriend = ",朋友";
				}else{
					mFriend = "";
				}
			}
		});
		
		// Popup rows all follow one pattern: build a CustomPopupWindow anchored to the row with a
		// list from BeeArrayUtils, then write the picked name into the row's TextView; the area id
		// passed back is ignored here.
		mDemandCompanyRunTimeLlt.setOnClickListener(new View.OnClickListener() {  // 公司经营时间
			@Override
			public void onClick(View v) {
				// Company running time reuses the work-age list rather than a list of its own.
				mPopupWindow = new CustomPopupWindow(Aty_Release_Loan_Demand.this,mDemandCompanyRunTimeLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getWorkAgesList));
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {
					@Override
					public void getPosition(int position, String areaName,int areaId) {
						mDemandCompanyRunTimeTv.setText(areaName);
					}
				});
				mPopupWindow.showPopupWindow(v);
			}
		});

		// Address rows all open Aty_Select_Address with the same "mRequestCode" extra; only the
		// request code passed to startActivityForResult tells onActivityResult which field to
		// fill.
		mDemandCompanyAddressLlt.setOnClickListener(new View.OnClickListener() { // 选择公司目前经营地址
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Aty_Release_Loan_Demand.this, Aty_Select_Address.class);
				intent.putExtra("mRequestCode", Constants.SELECTALLADDRESS);
				startActivityForResult(intent,Constants.SELECTCOMPANYRUNADDRESS);
			}
		});

		mDemandCompanyRegisterTimeLlt.setOnClickListener(new View.OnClickListener() {  // 公司注册时间
					@Override
					public void onClick(View view) {
						// Company registration time also uses the work-age list.
						mPopupWindow = new CustomPopupWindow(Aty_Release_Loan_Demand.this,mDemandCompanyRegisterTimeLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getWorkAgesList));
						mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {
							@Override
							public void getPosition(int position, String areaName,int areaId) {
								mDemandCompanyRegisterTimeTv.setText(areaName);
							}
						});
						mPopupWindow.showPopupWindow(view);
					}
				});

		// The result for this request also writes mAddressId, so it competes with the work-address
		// result for the id that is sent.
		mDemandCompanyRegisterAddressLlt.setOnClickListener(new View.OnClickListener() { // 公司注册地址
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(Aty_Release_Loan_Demand.this,Aty_Select_Address.class);
						intent.putExtra("mRequestCode", Constants.SELECTALLADDRESS);
						startActivityForResult(intent,Constants.SELECTCOMPANYREGISTERADDRESS);
					}
				});
		
		mDemanWagePaymentLlt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow = new CustomPopupWindow(Aty_Release_Loan_Demand.this,mDemanWagePaymentLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getWagePaymentList));
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {
					@Override
					public void getPosition(int position, String areaName,int areaId) {
						mDemandWagePayMentTv.setText(areaName);
					}
				});
				mPopupWindow.showPopupWindow(v);
			}
		});
		// Switches the form between personal and enterprise mode and swaps the list used by the
		// unit-nature/position popup.
		mDemandLoanTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { // 申请人身份
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Cleared first because the popup list changes; a name chosen from the old
						// list would otherwise stay on screen and pass the non-empty check.
						mDemandCompanyPropertyTv.setText("");
						switch (checkedId) {
						case R.id.release_demand_souse_personal_rbtn:
							mDemandPersonalDataLlt.setVisibility(View.VISIBLE);
							mDemandEnterpriseDataView.setVisibility(View.GONE);
							release_demand_company_txt.setText("单位性质");
							mDemandCompanyPropertyTv.setHint("请选择单位性质");
							mLoanSouse = 0;
							mLoanType = "个人";
							// The field is pointed at a new list right after clearing it. Until
							// one of these radio buttons fires, mCompanyProperty is the personal
							// list it started as.
							mCompanyProperty.clear();
							mCompanyProperty = BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getCompanyPropertyList);
							break;
						case R.id.release_demand_company_rbtn:
							mDemandPersonalDataLlt.setVisibility(View.GONE);
							mDemandEnterpriseDataView.setVisibility(View.VISIBLE);
							release_demand_company_txt.setText("所属职务");
							mDemandCompanyPropertyTv.setHint("请选择所属职务");
							mLoanSouse = 1;
							mLoanType = "企业";
							mCompanyProperty.clear();
							mCompanyProperty = BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getEnterprisePositionList);
							break;
						}
					}
				});

		mDemandLoanTypeLlt.setOnClickListener(new View.OnClickListener() { // 输入贷款类型
					@Override
					public void onClick(View v) {
						// Rebuilt on each tap from mLoanTypeList; if the fetch has not returned or
						// did not succeed, the list is empty and the popup has nothing to show.
						mAreaList.clear();
						for (int i = 0; i < mLoanTypeList.size(); i++) {
							Bee_AreaModel model = new Bee_AreaModel();
							model.setBee_areaId(mLoanTypeList.get(i).getBee_loanTypeId());
							model.setBee_areaName(mLoanTypeList.get(i).getBee_loanTypeName());
							mAreaList.add(model);
						}
						mPopupWindow = new CustomPopupWindow(Aty_Release_Loan_Demand.this,mDemandLoanTypeLlt, mAreaList);
						mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {
							@Override
							public void getPosition(int position, String areaName,int areaId) {
								mDemandLoanTypeTv.setText(areaName);
								// This id is what submit sends as cusLoanTypeId; the text above is
								// what submit validates.
								mLoanTypeId = areaId; // 选择贷款类型id
							}
						});
						mPopupWindow.showPopupWindow(v);
					}
				});

		mDemandCompayPropertyLlt.setOnClickListener(new View.OnClickListener() { // 选择公司性质|岗位
					@Override
					public void onClick(View v) {
						// Reads mCompanyProperty at tap time, so it shows whichever list the
						// identity radio group last selected.
						mPopupWindow = new CustomPopupWindow(
								Aty_Release_Loan_Demand.this,
								mDemandCompayPropertyLlt, mCompanyProperty);
						mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {
							@Override
							public void getPosition(int position, String areaName,int areaId) {
								mDemandCompanyPropertyTv.setText(areaName);
							}
						});
						mPopupWindow.showPopupWindow(v);
					}
				});

		mDemandHouseholdRegisterLlt.setOnClickListener(new  View.OnClickListener() { // 户籍
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(Aty_Release_Loan_Demand.this,Aty_Select_Address.class);
						intent.putExtra("mRequestCode", Constants.SELECTALLADDRESS);
						startActivityForResult(intent,Constants.SELECTHOUSEHOLDREGISTER);
					}
				});
		// Toggling house ownership only changes visibility and mIsHouse; the house mortgage and
		// deed flags keep their last values and are still sent.
		mDemandHouseRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { // 是否有房产
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.release_demand_house_yes_rbtn:
							mDemandHouseDataLlt.setVisibility(View.VISIBLE);
							mIsHouse = 1;
							break;
						case R.id.release_demand_house_no_rbtn:
							mDemandHouseDataLlt.setVisibility(View.GONE);
							mIsHouse = 0;
							break;
						}
					}
				});
		// 房产证、抵押房产、抵押车产
		mDemandHouseDeepRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any checked id other than the yes button gives 0, including -1, which
						// RadioGroup reports when the check is cleared.
						mIsHasHouseDeep = checkedId == R.id.release_demand_house_deep_yes_rbtn ? 1 : 0;
					}
				});
		mDemandMortgageRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Same rule: only the yes button yields 1, and every other id yields 0.
						mIsMortgageHouse = checkedId == R.id.release_demand_house_mortgage_yes_rbtn ? 1 : 0;
					}
				});
		mDemandCarMortgageRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						mIsMortgageCar = checkedId == R.id.release_demand_car_mortgage_yes_rbtn ? 1 : 0;
					}
				});
		// Mirrors the house group: hiding the car block leaves mIsMortgageCar as last set.
		mDemandCarRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {// 是否有车产
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.release_demand_car_yes_rbtn:
							mDemandCarDataLlt.setVisibility(View.VISIBLE);
							mIsCar = 1;
							break;
						case R.id.release_demand_car_no_rbtn:
							mDemandCarDataLlt.setVisibility(View.GONE);
							mIsCar = 0;
							break;
						}
					}
				});

		mDemandLoanLimitLlt.setOnClickListener(new View.OnClickListener() { //贷款期限
					@Override
					public void onClick(View view) {
						mPopupWindow = new CustomPopupWindow(Aty_Release_Loan_Demand.this,mDemandLoanLimitLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getLoanLimitList));
						mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {
							@Override
							public void getPosition(int position, String areaName,int areaId) {
								mDemandLoanLimitTv.setText(areaName);
							}
						});
						mPopupWindow.showPopupWindow(view);
					}
				});

		mDemandMaritalStatusLlt.setOnClickListener(new View.OnClickListener() { // 婚姻状态
					@Override
					public void onClick(View view) {
						mPopupWindow = new CustomPopupWindow(Aty_Release_Loan_Demand.this,mDemandMaritalStatusLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getMaritalStatusList));
						mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {
							@Override
							public void getPosition(int position, String areaName,int areaId) {
								mDemandMaritalStatusTv.setText(areaName);
							}
						});
						mPopupWindow.showPopupWindow(view);
					}
				});

		mDemandWorkAgeLlt.setOnClickListener(new View.OnClickListener() { // 工作时间
					@Override
					public void onClick(View v) {
						mPopupWindow = new CustomPopupWindow(Aty_Release_Loan_Demand.this,mDemandWorkAgeLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getWorkAgesList));
						mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {
							@Override
							public void getPosition(int position, String areaName,int areaId) {
								mDemandWorkAgeTv.setText(areaName);
							}
						});
						mPopupWindow.showPopupWindow(v);
					}
				});

		mDemandWorkAddressLlt.setOnClickListener(new View.OnClickListener() { // 选择目前所在地
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(Aty_Release_Loan_Demand.this,Aty_Select_Address.class);
						intent.putExtra("mRequestCode", Constants.SELECTALLADDRESS);
						startActivityForResult(intent, Constants.SELECTWORKADDRESS);
					}
				});
		mDemandCreditRecordLlt.setOnClickListener(new View.OnClickListener() { // 信用记录
					@Override
					public void onClick(View v) {
						mPopupWindow = new CustomPopupWindow(Aty_Release_Loan_Demand.this,mDemandCreditRecordLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getCreditRecordList));
						mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {
							@Override
							public void getPosition(int position, String areaName,int areaId) {
								mDemandCreditRecordTv.setText(areaName);
							}
						});
						mPopupWindow.showPopupWindow(v);
					}
				});
		mDemandHouseAddressLlt.setOnClickListener(new View.OnClickListener() { // 输入房产所在地
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(Aty_Release_Loan_Demand.this,Aty_Select_Address.class);
							intent.putExtra("mRequestCode", Constants.SELECTALLADDRESS);
							startActivityForResult(intent,Constants.SELECTHOUSEADDRESS);
						}
					});
			mDemandHouseTypeLlt.setOnClickListener(new View.OnClickListener() { // 房产类型
						@Override
						public void onClick(View view) {
							mPopupWindow = new CustomPopupWindow(Aty_Release_Loan_Demand.this,mDemandHouseTypeLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getHouseTypeList));
							mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {
								@Override
								public void getPosition(int position,String areaName,int areaId) {
									mDemandHouseTypeTv.setText(areaName);
								}
							});
							mPopupWindow.showPopupWindow(view);
						}
					});

			mDemandHouseStatusLlt.setOnClickListener(new View.OnClickListener() { // 房产现状
						@Override
						public void onClick(View v) {
							mPopupWindow = new CustomPopupWindow(Aty_Release_Loan_Demand.this,mDemandHouseStatusLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getHouseStatusList));
							mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {
								@Override
								public void getPosition(int position,String areaName,int areaId) {
									mDemandHouseStatusTv.setText(areaName);
								}
							});
							mPopupWindow.showPopupWindow(v);
						}
					});

			mDemandCarPlatesAddressLlt.setOnClickListener(new View.OnClickListener() { // 车牌注册所在地
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(Aty_Release_Loan_Demand.this,Aty_Select_Address.class);
							intent.putExtra("mRequestCode", Constants.SELECTALLADDRESS);
							startActivityForResult(intent,Constants.SELECTCARPLATESADDRESS);
						}
					});

			// 0 for male, 1 for female; mSexId stays 0 until this group fires.
			mDemandSexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { // 选择性别
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							switch (checkedId) {
							case R.id.release_demand_male_rbtn:
								mSexId = 0;
								break;
							case R.id.release_demand_female_rbtn:
								mSexId = 1;
								break;
							}
						}
					});

			// 1 with social security, 0 without; an unmatched id leaves the previous value.
			mDemandSocialSecurityRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { // 是否有社保
								@Override
			                    public void onCheckedChanged(RadioGroup group,int checkedId) {
									switch (checkedId) {
									case R.id.release_demand_social_security_yes_rbtn:
										mSocialSecurity = 1;
										break;
									case R.id.release_demand_social_security_no_rbtn:
										mSocialSecurity = 0;
										break;
									}
			                    }
							});

			mDemandAccumulationFundRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { // 是否有公积金
	
								@Override
								public void onCheckedChanged(RadioGroup group,int checkedId) {
									switch (checkedId) {
									case R.id.release_demand_accumulationfund_yes_rbtn:
										mAccumulationfund = 1;
										break;
									case R.id.release_demand_accumulationfund_no_rbtn:
										mAccumulationfund = 0;
										break;
									}
								}
							});

			// Maps the two provider buttons to 1 and 2; any other id leaves mSupplyTpye at its
			// last value, starting from 1.
			mDemandSupplyTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { // 发布需求提供请人类型
						@Override
						public void onCheckedChanged(RadioGroup group,int checkedId) {
							switch (checkedId) {
							case R.id.release_demand_personal_rbtn:
								mSupplyTpye = 1;
								break;
							case R.id.release_demand_agent_rbtn:
								mSupplyTpye = 2;
								break;
							}
						}
					});

			mOkBtn.setOnClickListener(new View.OnClickListener() { // 发布我的需求
						@Override
						public void onClick(View v) {
							// Not logged in: the login screen opens with BACKCURRENTACTIVITY,
							// onActivityResult returns without touching the form, and the user
							// must tap submit again.
							if (!mApplication.isLogin()) { // 未登录，跳到登录页
								Intent intent = new Intent(Aty_Release_Loan_Demand.this, Aty_Login.class);
								intent.putExtra("backCurrentActivity",Constants.BACKCURRENTACTIVITY);
								startActivityForResult(intent, Constants.BACKCURRENTACTIVITY);
								return;
							}

							// Re-read on every tap, so corrections made after a failed check are
							// picked up.
							mCustomerModel = getModel(); // 获取参数数据
							// 参数数据，校验
							if (CommonUtils.isEmty(mCustomerModel.getBee_cusProName())) {
								myViewUtils.showToask("请输入标题名称");
								return;
							}

							// Loan type is checked through its TextView, because mLoanTypeId is
							// copied into the model only after all checks pass.
							if (CommonUtils.isEmty(mDemandLoanTypeTv.getText().toString())) {
								myViewUtils.showToask("请选择贷款类型");
								return;
							}
							
							if (CommonUtils.isEmty(mCustomerModel.getBee_cusCompanyProperty())) {
								myViewUtils.showToask("请选择单位性质");
								return;
							}

							if (CommonUtils.isEmty(mCustomerModel.getBee_cusUserName())) {
								myViewUtils.showToask("请输入姓名");
								return;
							}

							if (CommonUtils.isEmty(mCustomerModel.getBee_cusUMobile())) {
								myViewUtils.showToask("请输入手机号码");
								return;
							}

							if (!(CommonUtils.isMobileNum(mCustomerModel.getBee_cusUMobile()))) {
								myViewUtils.showToask("请输入正确的手机号码");
								return;
							}

							if (CommonUtils.isEmty(mCustomerModel.getBee_cusIdCard())) {
								myViewUtils.showToask("请输入身份证号码");
								return;
							}

							if (!(IdcardUtils.validateCard(mCustomerModel.getBee_cusIdCard()))) {
								myViewUtils.showToask("请输入合法的身份证好");
								return;
							}

							if (CommonUtils.isEmty(mDemandHouseRegisterTv.getText().toString())) {
								myViewUtils.showToask("请选择户籍");
								return;
							}

							// A numeric value of 0 counts as not entered; the same rule applies to
							// age, credit-card limit and monthly repayment below.
							if (mCustomerModel.getBee_cusLoanNeedMoney() == 0) {
								myViewUtils.showToask("请输入贷款金额");
								return;
							}

							if (CommonUtils.isEmty(mCustomerModel.getBee_cusTimeLimit())) {
								myViewUtils.showToask("请选择贷款期限");
								return;
							}

							if (mCustomerModel.getBee_cusAge() == 0) {
								myViewUtils.showToask("请输入年龄");
								return;
							}

							if (CommonUtils.isEmty(mCustomerModel.getBee_cusMaritalStatus())) {
								myViewUtils.showToask("请选择婚姻状态");
								return;
							}
							
							// Personal applicants must give wage, payment form, work age and work
							// address; enterprise applicants must give the company registration
							// and operation details instead.
							if(mLoanSouse == 0){
								if (mCustomerModel.getBee_cusMonthlyAverageWage() == 0) {
									myViewUtils.showToask("请输入您的每月平均工资");
									return;
								}
								if (CommonUtils.isEmty(mCustomerModel.getBee_cusWagePayment())) {
									myViewUtils.showToask("请选择工资发放形式");
									return;
								}
	
								if (CommonUtils.isEmty(mCustomerModel.getBee_cusWorkAge())) {
									myViewUtils.showToask("请输入您现单位的工作时间");
									return;
								}
	
								// Work address is checked through the TextView filled by
								// onActivityResult, not through the model.
								if(CommonUtils.isEmty(mDemandWorkAddressTv.getText().toString())){
									myViewUtils.showToask("请选择工作地点");
									return;
								}
							}else{
								if(CommonUtils.isEmty(mCustomerModel.getBee_cusCompanyRegisterAddress())){
									myViewUtils.showToask("请选择公司注册地");
									return;
								}
								
								if(CommonUtils.isEmty(mCustomerModel.getBee_cusCompanyRegisterTime())){
									myViewUtils.showToask("请选择公司注册时间");
									return;
								}
								
								// Company operating address exists only as displayed text, so the
								// TextView is what gets checked.
								if(CommonUtils.isEmty(mDemandCompanyAddressTv.getText().toString())){
									myViewUtils.showToask("请选择公司经营地");
									return;
								}
								
								if(CommonUtils.isEmty(mCustomerModel.getBee_cusCompanyRunTime())){
									myViewUtils.showToask("请选择公司经营时间");
									return;
								}
								
								if(CommonUtils.isEmty(mCustomerModel.getBee_cusCompanyIndustry())){
									myViewUtils.showToask("请输入公司所属行业");
									return;
								}
							}
							
							if(CommonUtils.isEmty(mDemandCreditRecordTv.getText().toString())){
								myViewUtils.showToask("请选择信用记录");
								return;
							}
							
							// A credit-card limit of 0 is rejected as missing, so an applicant
							// with no limit cannot pass this check.
							if(mCustomerModel.getBee_cusCreditCard() == 0){
								myViewUtils.showToask("请输入信用卡额度");
								return;
							}
							
							if(mCustomerModel.getBee_cusPayLoanMonth() == 0){
								myViewUtils.showToask("请输入每月还贷金额");
								return;
							}

							// Example: with self and children checked, mSelf is ",本人" and
							// mChildren is ",子女", giving ",本人,子女"; with nothing checked the result
							// is empty and the toast fires.
							String houseOwner = mSelf+mParents+mMate+mChildren+mFriend;
							if(CommonUtils.isEmty(houseOwner)){
								myViewUtils.showToask("房产所有权至少选择一项");
								return;
							}
							
							// The string is non-empty and starts with a comma here, so
							// substring(1) leaves "本人,子女" in the example above.
							mCustomerModel.setBee_cusHouseOwnerShip(houseOwner.substring(1,houseOwner.length())); // 房产所有权
							mCustomerModel.setBee_cusLoanTypeId(mLoanTypeId); // 贷款类型
							mCustomerModel.setBee_cusLoanType(mLoanType);  //贷款申请人类型
							// Holds the id from whichever of the work-address or
							// company-register-address results arrived last, or "" if neither did.
							mCustomerModel.setBee_cusAddress(mAddressId); // 目前所在地 地址ID
							mCustomerModel.setBee_cusUId(mApplication.getUserId());  //用户ID
							// The current time in seconds since the epoch, cast to int.
							mCustomerModel.setBee_cusApplyDate((int)(new Date().getTime()/1000));
							mCustomerModel.setBee_cusSouse(mSupplyTpye); // 发布需求提供人
							mCustomerModel.setBee_cusSex(mSexId);  // 申请人性别
							mCustomerModel.setBee_cusSocialSecurity(mSocialSecurity); // 是否有社保
							mCustomerModel.setBee_cusAccumulationFund(mAccumulationfund); // 是否有公积金
							mCustomerModel.setBee_cusHouseProperty(mIsHouse); // 是否有房产
							mCustomerModel.setBee_cusHouseDeep(mIsHasHouseDeep); // 房产是否有抵押|无抵押
							mCustomerModel.setBee_cusHouseMortgage(mIsMortgageHouse); // 房产是否有抵押|无抵押
							mCustomerModel.setBee_cusCarProperty(mIsCar); // 是否有车产
							mCustomerModel.setBee_cusCarMortgage(mIsMortgageCar); // 车产是否有抵押|无抵押
							
							// 发送请求
							aysnSubmitDemandData();
						}
					});
	}

	/**
	 * 异步加载贷款类型
	 */
	private void initLoanTypeData() {
		// Any previous fetch thread is interrupted and dropped before a new one starts; onCreate
		// reaches this once through initViews.
		if (mGetLTypeThread != null) {
			mGetLTypeThread.interrupt();
			mGetLTypeThread = null;
		}
		mGetLTypeThread = new Thread() {
			public void run() {
				// The network call runs off the main thread; its result goes through the Handler
				// so the list is changed only on the main thread.
				ResultAPI<Bee_LoanType> result = LoanTypeSvc.getLoanTypeList();
				Message msg = Message.obtain();
				msg.obj = result;
				mGetLTypeHandler.sendMessage(msg);
			}
		};

		mGetLTypeThread.start();
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so messages are
	 * handled on that thread's looper.
	 */
	private Handler mGetLTypeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg != null) {
				@SuppressWarnings("unchecked")
				ResultAPI<Bee_LoanType> result = (ResultAPI<Bee_LoanType>) msg.obj;
				// Only state 1 replaces the list; a null or failed result leaves mLoanTypeList as
				// it was, empty on first load.
				if (result != null && result.getState() == 1) {
					mLoanTypeList.clear();
					mLoanTypeList.addAll(result.getList());
				}
			}
		};
	};
	

	/**
	 * 提交贷款需求资料
	 */

	private void aysnSubmitDemandData() {
		// The dialog is shown before the thread starts and is dismissed only by mSubmitHandler.
		showLoadingDialog("提交中...");
		if (mSubmiThread != null) {
			mSubmiThread.interrupt();
			mSubmiThread = null;
		}
		mSubmiThread = new Thread() {
			public void run() {
				// The worker sends the model held in mCustomerModel when it runs, which submit has
				// just filled in.
				ResultAPI<Bee_LoanCustomerModel> result = CustomerSvc.cusApplyLoan(mCustomerModel);
				Message msg = Message.obtain();
				msg.obj = result;
				mSubmitHandler.sendMessage(msg);
			}
		};
		mSubmiThread.start();
	}

	private Handler mSubmitHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Dismissed before any checks, so the dialog closes even when the result is null and
			// no toast is shown.
			missLoadingDialog();
			if (msg != null) {
				@SuppressWarnings("unchecked")
				ResultAPI<Bee_LoanCustomerModel> result = (ResultAPI<Bee_LoanCustomerModel>) msg.obj;
				if (result != null) {
					// On state 1 the server message is shown, the user's demand list opens and
					// this screen finishes; otherwise the message is shown and the form stays
					// filled.
					if (result.getState() == 1) {
						myViewUtils.showToask(result.getMsg());
						Intent intent = new Intent(Aty_Release_Loan_Demand.this,Aty_My_Release_Demand.class);
						startActivity(intent);
						Aty_Release_Loan_Demand.this.finish(); // 关闭页面
					} else {
						myViewUtils.showToask(result.getMsg());
					}
				}
			}
		}
	};

	/**
	 * 获取表单数据
	 */
	private Bee_LoanCustomerModel getModel() {
		// Builds the model from the form's views with AtomTool; submit validates its getters and
		// then sets the flags, ids and dates held in fields.
		return AtomTool.get().getValuesToModel(view,Bee_LoanCustomerModel.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent is ignored outright, so a screen closed without data changes nothing.
		if (data != null) {
			// The same addressName extra feeds whichever branch matches the request code.
			String callAddressName = data.getStringExtra("addressName");

			// Any other result leaves the field unchanged.
			if (requestCode == Constants.SELECTHOUSEHOLDREGISTER && resultCode == RESULT_OK) { // 户籍
				mDemandHouseRegisterTv.setText(callAddressName);
			} else if (requestCode == Constants.SELECTWORKADDRESS && resultCode == RESULT_OK) { // 目前所在地
				mDemandWorkAddressTv.setText(callAddressName);
				// The address id is stored for submit; the company-register branch writes the same
				// field.
				mAddressId = data.getStringExtra("addressId");
			} else if (requestCode == Constants.SELECTHOUSEADDRESS && resultCode == RESULT_OK) { // 房产所在地
				mDemandHouseAddressTv.setText(callAddressName);
			} else if (requestCode == Constants.SELECTCARPLATESADDRESS && resultCode == RESULT_OK) { // 车牌所在地
				mDemandCarPlatesAddressTv.setText(callAddressName);
			} else if (requestCode == Constants.BACKCURRENTACTIVITY && resultCode == RESULT_OK) { // 返回当前页
				// Coming back from login needs no form change; the user taps submit again.
				return;
			}else if(requestCode ==  Constants.SELECTCOMPANYREGISTERADDRESS && resultCode == RESULT_OK) {  // 公司注册地址
				mDemandCompanyRegisterAddressTv.setText(callAddressName);
				mAddressId = data.getStringExtra("addressId");
			}else if(requestCode ==  Constants.SELECTCOMPANYRUNADDRESS && resultCode == RESULT_OK){  // 公司工作地址
				// Only the name is shown for the operating address; its id is not kept.
				mDemandCompanyAddressTv.setText(callAddressName);
			}
		}
	}
}
