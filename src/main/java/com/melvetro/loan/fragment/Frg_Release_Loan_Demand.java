/*
 * Collects a loan demand form, checks it and sends it to the server as a Bee_LoanCustomerModel.
 * onCreateView inflates the layout, injects the annotated views, starts a background load of loan
 * types and wires every picker, radio group and check box. Those listeners record the user's
 * choices in fields such as mLoanSouse, mIsHouse and the ownership strings. Pickers either open a
 * CustomPopupWindow over a fixed list or launch Aty_Select_Address, whose answer comes back
 * through onActivityResult keyed by request code. On OK, the typed values are read into a model
 * and validated in a fixed order. The model is then stamped with the recorded fields and submitted
 * on a worker thread whose reply reaches mSubmitHandler.
 */
package com.melvetro.loan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvetro.loan.MyApplication;
import com.melvetro.loan.R;
import com.melvetro.loan.activity.Aty_Login;
import com.melvetro.loan.activity.Aty_Select_Address;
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
import com.melvetro.loan.viewUtils.CustomLoadingDialog;
import com.melvetro.loan.viewUtils.CustomPopupWindow;
import com.melvetro.loan.viewUtils.MyViewUtils;
import com.dailema.beetools.service.AtomTool;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment holding the release-demand form; all work starts from onCreateView, and state lives in
 * the fields below until the OK button reads it.
 */
public class Frg_Release_Loan_Demand extends Fragment{

	/**
	 * Root of the inflated form; getModel reads the typed values from this view tree, so it must
	 * be set before the OK button is pressed.
	 */
	View convertView;
	View view;

	private MyApplication mApplication;
	private MyViewUtils myViewUtils;
	@ViewInject(R.id.release_demand_company_txt)
	private TextView release_demand_company_txt;

	// 单位性质/企业职务
	@ViewInject(R.id.release_demand_company_property_tv)
	private TextView mDemandCompanyPropertyTv;
	// 个人信息数据栏
	@ViewInject(R.id.release_demand_personal_data_llt)
	private LinearLayout mDemandPersonalDataLlt;
	// 企业信息数据栏
	@ViewInject(R.id.release_demand_enterprise_data)
	private View mDemandEnterpriseDataView;
	// 性别
	@ViewInject(R.id.release_demand_sex_rg)
	private RadioGroup mDemandSexRg;
	/**
	 * Sex code sent with the demand: 0 for the male button, 1 for the female one; stays 0 until
	 * the group reports a change.
	 */
	private int mSexId = 0;
	// 是否有社保
	@ViewInject(R.id.release_demand_social_security_rg)
	private RadioGroup mDemandSocialSecurityRg;
	// 是否有公积金
	@ViewInject(R.id.release_demand_accumulationfund_rg)
	private RadioGroup mDemandAccumulationFundRg;
	// 个人，还是中介
	@ViewInject(R.id.release_demand_supply_type_rg)
	private RadioGroup mDemandSupplyTypeRg;

	//房产所有权(本人,配偶,父母,子女,朋友)
	@ViewInject(R.id.release_demand_house_ownership_self_cb)
	private CheckBox mOwnerShipSelfCb;
	/**
	 * Each ownership string is either empty or a comma followed by one owner; the five are joined
	 * on submit and the leading comma dropped. Self starts included, so the joined value holds it
	 * until its box is unchecked.
	 */
	private String mSelf=",本人";
	@ViewInject(R.id.release_demand_house_ownership_mate_cb)
	private CheckBox mOwnerShipMateCb;
	private String mMate="";
	@ViewInject(R.id.release_demand_house_ownership_parents_cb)
	private CheckBox mOwnerShipParentsCb;
	private String mParents="";
	@ViewInject(R.id.release_demand_house_ownership_children_cb)
	private CheckBox mOwnerShipChildrenCb;
	private String mChildren="";
	@ViewInject(R.id.release_demand_house_ownership_friend_cb)
	private CheckBox mOwnerShipFriendCb;
	private String mFriend="";
	
	/**
	 * Source code sent as Bee_cusSouse: 1 for the personal button, 2 for the agent one.
	 */
	private int mSupplyTpye = 1;
	// 贷款类型
	@ViewInject(R.id.release_demand_loan_type_tv)
	private TextView mDemandLoanTypeTv;
	@ViewInject(R.id.release_demand_company_run_time_llt)
	private LinearLayout mDemandCompanyRunTimeLlt;
	// 公司经营时间
	@ViewInject(R.id.release_demand_company_run_time_tv)
	private TextView mDemandCompanyRunTimeTv;
	// 单位/营业执照 所在地
	@ViewInject(R.id.release_demand_company_address_llt)
	private LinearLayout mDemandCompanyAddressLlt;
	@ViewInject(R.id.release_demand_company_address_tv)
	private TextView mDemandCompanyAddressTv;
	// 单位/营业执照 注册时间
	@ViewInject(R.id.release_demand_company_register_time_llt)
	private LinearLayout mDemandCompanyRegisterTimeLlt;
	@ViewInject(R.id.release_demand_company_register_time_tv)
	private TextView mDemandCompanyRegisterTimeTv;
	
	//营业执照注册地
	@ViewInject(R.id.release_demand_company_register_address_llt)
	private LinearLayout mDemandCompanyRegisterAddressLlt;
	@ViewInject(R.id.release_demand_company_register_address_tv)
	private TextView mDemandCompanyRegisterAddressTv;
	// 车房信息数据栏
	@ViewInject(R.id.release_demand_house_data_llt)
	private LinearLayout mDemandHouseDataLlt;
	@ViewInject(R.id.release_demand_car_data_llt)
	private LinearLayout mDemandCarDataLlt;

	// 工资发放
	@ViewInject(R.id.release_demand_wage_payment_tv)
	private TextView mDemandWagePayMentTv;
	@ViewInject(R.id.release_demand_wage_payment_llt)
	private LinearLayout mDemanWagePaymentLlt;
	// 在目前单位的工作年限
	@ViewInject(R.id.release_demand_work_age_tv)
	private TextView mDemandWorkAgeTv;
	@ViewInject(R.id.release_demand_work_age_llt)
	private LinearLayout mDemandWorkAgeLlt;

	// 在目前单位所在地
	@ViewInject(R.id.release_demand_work_address_tv)
	private TextView mDemandWorkAddressTv;
	@ViewInject(R.id.release_demand_work_address_llt)
	private LinearLayout mDemandWorkAddressLlt;
	// 户籍所在地
	@ViewInject(R.id.release_demand_house_register_llt)
	private LinearLayout mDemandHouseholdRegisterLlt;
	@ViewInject(R.id.release_demand_house_register_tv)
	private TextView mDemandHouseRegisterTv;
	// 有无房
	@ViewInject(R.id.release_demand_house_rg)
	private RadioGroup mDemandHouseRg;
	/**
	 * 0/1 house flag; it and the mortgage and deed flags below are set by their radio group
	 * listeners and copied into the model only at submit.
	 */
	private int mIsHouse = 0;
	// 是否有抵押
	@ViewInject(R.id.release_demand_house_mortgage_rg)
	private RadioGroup mDemandMortgageRg;
	private int mIsMortgageHouse = 0;
	// 是否有房产证
	@ViewInject(R.id.release_demand_house_deep_rg)
	private RadioGroup mDemandHouseDeepRg;
	private int mIsHasHouseDeep = 0;
	// 在哪里有房
	@ViewInject(R.id.release_demand_house_address_llt)
	private LinearLayout mDemandHouseAddressLlt;
	@ViewInject(R.id.release_demand_house_address_tv)
	private TextView mDemandHouseAddressTv;
	/**
	 * Address id attached to the demand; both the work-address and the company-register-address
	 * pickers write it, so whichever returned last wins, and it stays empty if neither did.
	 */
	private String mAddressId = "";
	// 房子类型
	@ViewInject(R.id.release_demand_house_type_tv)
	private TextView mDemandHouseTypeTv;
	@ViewInject(R.id.release_demand_house_type_llt)
	private LinearLayout mDemandHouseTypeLlt;
	// 房子状态
	@ViewInject(R.id.release_demand_house_status_tv)
	private TextView mDemandHouseStatusTv;
	@ViewInject(R.id.release_demand_house_status_llt)
	private LinearLayout mDemandHouseStatusLlt;
	// 有无车
	@ViewInject(R.id.release_demand_car_rg)
	private RadioGroup mDemandCarRg;
	private int mIsCar = 0;
	// 是否有车抵押
	@ViewInject(R.id.release_demand_car_mortgage_rg)
	private RadioGroup mDemandCarMortgageRg;
	private int mIsMortgageCar = 0;
	// 车牌在哪个省份
	@ViewInject(R.id.release_demand_car_plates_addres_tv)
	private TextView mDemandCarPlatesAddressTv;
	@ViewInject(R.id.release_demand_car_plates_addres_llt)
	private LinearLayout mDemandCarPlatesAddressLlt;
	// 最大贷款额度
	@ViewInject(R.id.release_demand_loan_limit_tv)
	private TextView mDemandLoanLimitTv;
	@ViewInject(R.id.release_demand_loan_limit_llt)
	private LinearLayout mDemandLoanLimitLlt;
	// 婚姻状态
	@ViewInject(R.id.release_demand_marital_status_tv)
	private TextView mDemandMaritalStatusTv;
	@ViewInject(R.id.release_demand_marital_status_llt)
	private LinearLayout mDemandMaritalStatusLlt;
	// 征信记录
	@ViewInject(R.id.release_demand_credit_record_tv)
	private TextView mDemandCreditRecordTv;
	@ViewInject(R.id.release_demand_credit_record_llt)
	private LinearLayout mDemandCreditRecordLlt;
	// 选择贷款类型 个人，还是企业
	@ViewInject(R.id.release_demand_loantype_rg)
	private RadioGroup mDemandLoanTypeRg;
	@ViewInject(R.id.release_demand_loan_type_llt)
	private LinearLayout mDemandLoanTypeLlt;
	/**
	 * 0 while the personal loan button is chosen, 1 for the enterprise one; it selects which block
	 * of checks runs on submit.
	 */
	private int mLoanSouse = 0;
	// 单位性质/企业职务
	@ViewInject(R.id.release_demand_company_property_llt)
	private LinearLayout mDemandCompayPropertyLlt;
	// 确定按钮
	@ViewInject(R.id.release_demand_ok_btn)
	private Button mOkBtn;

	/**
	 * Model built fresh from the form on each OK press, then read by the submit thread.
	 */
	private Bee_LoanCustomerModel mCustomerModel;
	private CustomLoadingDialog mLoadingDialog;
	/**
	 * Loan types downloaded at start; filled only by mGetLTypeHandler and turned into popup
	 * entries when the loan type row is tapped.
	 */
	private List<Bee_LoanType> mLoanTypeList;
	/**
	 * Reused buffer of popup entries for the loan type picker, rebuilt on each tap.
	 */
	private List<Bee_AreaModel> mAreaList;
	/**
	 * Label sent as Bee_cusLoanType, kept in step with mLoanSouse by the loan kind radio group.
	 */
	private String mLoanType = "个人";
	/**
	 * Id of the loan type picked from the popup; 0 until a choice is made.
	 */
	private int mLoanTypeId;
	/**
	 * Entries for the company property picker; swapped between the unit-nature list and the
	 * position list when the loan kind changes.
	 */
	private List<Bee_AreaModel> mCompanyProperty;
	/**
	 * Holds the most recently created popup; each picker tap replaces it with a new instance.
	 */
	private CustomPopupWindow mPopupWindow;

	private Thread mGetLTypeThread;
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the fragment; the loader thread posts here so mLoanTypeList is changed on that thread
	 * rather than on the worker.
	 */
	private Handler mGetLTypeHandler=new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg!=null) {
				ResultAPI<Bee_LoanType> result = (ResultAPI<Bee_LoanType>) msg.obj;
				// Only a state of 1 replaces the list; any other reply leaves the previous
				// contents, which before the first success is an empty list, so the loan type
				// popup then has no entries.
				if (result!=null&&result.getState()==1) {

					mLoanTypeList.clear();
					mLoanTypeList.addAll(result.getList());
				}

			}
		}
	};
	private Thread mSubmiThread;
	/**
	 * Receives the submit reply on the fragment's thread, closes the loading dialog and shows the
	 * server message.
	 */
	private Handler mSubmitHandler=new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the screen has gone finds no activity and is dropped.
			if (getActivity() == null) {
				return;
			}
			missLoadingDialog();
			if (msg!=null) {
				ResultAPI<Bee_LoanCustomerModel> result = (ResultAPI<Bee_LoanCustomerModel>) msg.obj;
				if (result!=null) {
					// State 1 means accepted: the message is shown and the user's list of released
					// demands is opened; any other state only shows the message and leaves the
					// form as filled.
					if (result.getState()==1) {
						myViewUtils.showToask(result.getMsg());
						Intent intent =new Intent(getActivity(),Aty_My_Release_Demand.class);
						startActivity(intent);
					}else {
						myViewUtils.showToask(result.getMsg());
					}
				}
			}
		}
	};
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.aty_release_loan_demand, container, false);
		view=getActivity().getWindow().getDecorView();
		// Injection must run before initViews and initClicks, since both use the annotated fields
		// and would otherwise see nulls.
		ViewUtils.inject(this, convertView);
		myViewUtils = new MyViewUtils(getActivity());
		mApplication = (MyApplication) getActivity().getApplication();

		// The layout's own title bar is hidden in this fragment.
		convertView.findViewById(R.id.frg_top_title_view).setVisibility(View.GONE);
		initViews();
		initClicks();

		return convertView;
	}

	/**
	 * Prepares the picker lists, defaulting company property to the unit-nature list that matches
	 * the initial personal loan kind, and starts the loan type download.
	 */
	private void initViews() {
		mLoanTypeList = new ArrayList<Bee_LoanType>();
		mAreaList = new ArrayList<Bee_AreaModel>();
		mCompanyProperty=new ArrayList<Bee_AreaModel>();
		mCompanyProperty=BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getCompanyPropertyList);
		initLoanTypeData();
	}

	/**
	 * Registers every listener; they only record choices into fields and text views, and nothing
	 * is sent until the OK button passes its checks.
	 */
	private void initClicks() {

		// On check the field gets its comma-prefixed owner, on uncheck it becomes empty; the
		// submit join uses a fixed order of self, parents, spouse, children, friend regardless of
		// which box was ticked first.
		mOwnerShipSelfCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mSelf=",本人";
				}else {
					mSelf="";
				}
				
			}
		});
		
		mOwnerShipMateCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mMate=",配偶";
				}else {
					mMate="";
				}
			}
		});
		
		mOwnerShipParentsCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mParents=",父母";
				}else {
					mParents="";
				}
			}
		});
		
		mOwnerShipChildrenCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mChildren=",子女";
				}else {
					mChildren="";
				}
			}
		});
		
		mOwnerShipFriendCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mFriend=",朋友";
				}else {
					mFriend="";
				}
			}
		});

		// Each tap builds a new popup over a freshly converted list; the chosen name is only
		// written into the text view, which getModel later reads. The run time picker offers the
		// same work-age list as the work time picker.
		mDemandCompanyRunTimeLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow = new CustomPopupWindow(getActivity(),
						mDemandCompanyRunTimeLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getWorkAgesList));
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName,
							int areaId) {
						mDemandCompanyRunTimeTv.setText(areaName);

					}
				});
				mPopupWindow.showPopupWindow(v);
			}
		});

		// Address pickers pass SELECTALLADDRESS as the mode extra and each uses its own request
		// code, so onActivityResult can route the chosen name to the right field.
		mDemandCompanyAddressLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						Aty_Select_Address.class);
				intent.putExtra("mRequestCode", Constants.SELECTALLADDRESS);
				startActivityForResult(intent,Constants.SELECTCOMPANYRUNADDRESS);

			}
		});

		// Registration time also offers the work-age list; only the text is kept.
		mDemandCompanyRegisterTimeLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow = new CustomPopupWindow(getActivity(),
						mDemandCompanyRegisterTimeLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getWorkAgesList));
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName,
							int areaId) {
						mDemandCompanyRegisterTimeTv.setText(areaName);

					}
				});
				mPopupWindow.showPopupWindow(v);

			}
		});
		mDemandCompanyRegisterAddressLlt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),Aty_Select_Address.class);
				intent.putExtra("mRequestCode", Constants.SELECTALLADDRESS);
				startActivityForResult(intent, Constants.SELECTCOMPANYREGISTERADDRESS);
			}
		});

		// 工资支付方式
		mDemanWagePaymentLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow = new CustomPopupWindow(getActivity(),
						mDemanWagePaymentLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getWagePaymentList));
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName,
							int areaId) {
						mDemandWagePayMentTv.setText(areaName);

					}
				});
				mPopupWindow.showPopupWindow(v);

			}
		});
		// 选择借款类型,个人贷款，还是企业贷款
		mDemandLoanTypeRg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Clearing the text first keeps a value chosen from the previous list from
						// being submitted under the new loan kind.
						mDemandCompanyPropertyTv.setText("");
						switch (checkedId) {
						case R.id.release_demand_souse_personal_rbtn:
							mDemandPersonalDataLlt.setVisibility(View.VISIBLE);
							mDemandEnterpriseDataView.setVisibility(View.GONE);
							release_demand_company_txt.setText("单位性质");
							mDemandCompanyPropertyTv.setHint("请选择单位性质");
							mLoanSouse = 0;
							mLoanType = "个人";
							mCompanyProperty.clear();
							mCompanyProperty=BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getCompanyPropertyList);
							break;
						case R.id.release_demand_company_rbtn:
							mDemandPersonalDataLlt.setVisibility(View.GONE);
							mDemandEnterpriseDataView.setVisibility(View.VISIBLE);
							release_demand_company_txt.setText("所属职务");
							mDemandCompanyPropertyTv.setHint("请选择所属职务");
							mLoanSouse = 1;
							mLoanType = "企业";
							mCompanyProperty.clear();
							mCompanyProperty=BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getEnterprisePositionList);
							break;
						}
					}
				});

		mDemandLoanTypeLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup expects Bee_AreaModel entries, so each loaded loan type is copied in
				// with its id and name; clearing first stops entries from piling up on repeated
				// taps.
				mAreaList.clear();
				for (int i = 0; i < mLoanTypeList.size(); i++) {
					Bee_AreaModel model = new Bee_AreaModel();
					model.setBee_areaId(mLoanTypeList.get(i)
							.getBee_loanTypeId());
					model.setBee_areaName(mLoanTypeList.get(i)
							.getBee_loanTypeName());
					mAreaList.add(model);
				}
				mPopupWindow = new CustomPopupWindow(getActivity(),
						mDemandLoanTypeLlt, mAreaList);
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName,
							int areaId) {
						mDemandLoanTypeTv.setText(areaName);
						// The area id here is the loan type id, kept for the model at submit.
						mLoanTypeId = areaId;

					}
				});
				mPopupWindow.showPopupWindow(v);

			}
		});

		mDemandCompayPropertyLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses whichever list the loan kind radio group last placed in mCompanyProperty.
				mPopupWindow = new CustomPopupWindow(getActivity(),
						mDemandCompayPropertyLlt, mCompanyProperty);
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName,
							int areaId) {
						mDemandCompanyPropertyTv.setText(areaName);
					}
				});
				mPopupWindow.showPopupWindow(v);

			}
		});

		// 户籍所在地
		mDemandHouseholdRegisterLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						Aty_Select_Address.class);
				intent.putExtra("mRequestCode", Constants.SELECTALLADDRESS);
				startActivityForResult(intent,
						Constants.SELECTHOUSEHOLDREGISTER);

			}
		});
		// 有无房子
		mDemandHouseRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Showing or hiding the house block only changes the layout; the nested deed and
				// mortgage flags keep their values when no is chosen and are still sent.
				switch (checkedId) {
				case R.id.release_demand_house_yes_rbtn:// 有
					mDemandHouseDataLlt.setVisibility(View.VISIBLE);
					mIsHouse = 1;
					break;
				case R.id.release_demand_house_no_rbtn:// 无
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
				// Any id other than the yes button, including -1 when the group is cleared, gives
				// 0.
				mIsHasHouseDeep = checkedId == R.id.release_demand_house_deep_yes_rbtn ? 1 : 0;
			}
		});
		mDemandMortgageRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mIsMortgageHouse = checkedId == R.id.release_demand_house_mortgage_yes_rbtn ? 1 : 0;
			}
		});
		mDemandCarMortgageRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mIsMortgageCar = checkedId == R.id.release_demand_car_mortgage_yes_rbtn ? 1 : 0;
			}
		});

		// 有无车
		mDemandCarRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Like the house group, hiding the car block leaves mIsMortgageCar as it was.
				switch (checkedId) {
				case R.id.release_demand_car_yes_rbtn:// 有
					mDemandCarDataLlt.setVisibility(View.VISIBLE);
					mIsCar = 1;
					break;
				case R.id.release_demand_car_no_rbtn:// 无
					mDemandCarDataLlt.setVisibility(View.GONE);
					mIsCar = 0;
					break;
				}

			}
		});

		// 最大贷款额度
		mDemandLoanLimitLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow = new CustomPopupWindow(getActivity(),
						mDemandLoanLimitLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getLoanLimitList));
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName,
							int areaId) {
						mDemandLoanLimitTv.setText(areaName);
					}
				});
				mPopupWindow.showPopupWindow(v);
			}
		});

		// 婚姻状态
		mDemandMaritalStatusLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow = new CustomPopupWindow(getActivity(),
						mDemandMaritalStatusLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getMaritalStatusList));
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName,
							int areaId) {
						mDemandMaritalStatusTv.setText(areaName);
					}
				});
				mPopupWindow.showPopupWindow(v);

			}
		});

		// 在目前单位的工作年限
		mDemandWorkAgeLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow = new CustomPopupWindow(getActivity(),
						mDemandWorkAgeLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getWorkAgesList));
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName,
							int areaId) {
						mDemandWorkAgeTv.setText(areaName);
					}
				});
				mPopupWindow.showPopupWindow(v);

			}
		});

		// 在目前单位的所在的地
		mDemandWorkAddressLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						Aty_Select_Address.class);
				intent.putExtra("mRequestCode", Constants.SELECTALLADDRESS);
				startActivityForResult(intent, Constants.SELECTWORKADDRESS);

			}
		});

		// 征信记录
		mDemandCreditRecordLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow = new CustomPopupWindow(getActivity(),
						mDemandCreditRecordLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getCreditRecordList));
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName,
							int areaId) {

						mDemandCreditRecordTv.setText(areaName);
					}
				});
				mPopupWindow.showPopupWindow(v);

			}
		});

		mDemandHouseAddressLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						Aty_Select_Address.class);
				intent.putExtra("mRequestCode", Constants.SELECTALLADDRESS);
				startActivityForResult(intent, Constants.SELECTHOUSEADDRESS);
			}
		});

		mDemandHouseTypeLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow = new CustomPopupWindow(getActivity(),
						mDemandHouseTypeLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getHouseTypeList));
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName,
							int areaId) {
						mDemandHouseTypeTv.setText(areaName);
					}
				});
				mPopupWindow.showPopupWindow(v);

			}
		});

		mDemandHouseStatusLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow = new CustomPopupWindow(getActivity(),
						mDemandHouseStatusLlt, BeeArrayUtils.arrayToAreaModel(BeeArrayUtils.getHouseStatusList));
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName,
							int areaId) {

						mDemandHouseStatusTv.setText(areaName);
					}
				});
				mPopupWindow.showPopupWindow(v);

			}
		});

		mDemandCarPlatesAddressLlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						Aty_Select_Address.class);
				intent.putExtra("mRequestCode", Constants.SELECTALLADDRESS);
				startActivityForResult(intent, Constants.SELECTCARPLATESADDRESS);

			}
		});

		// 性别
		mDemandSexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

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

		// 社保
		mDemandSocialSecurityRg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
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
		// 是否有公积金
		mDemandAccumulationFundRg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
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

		// 选择提供人和类型（个人还是中介）
		mDemandSupplyTypeRg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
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

		// Runs the checks in order and stops at the first failure with one toast; on success the
		// model is filled from the recorded fields and submitted.
		mOkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a login the form is not checked; the login screen is opened for a result
				// that onActivityResult ignores, so the user presses OK again after signing in.
				if (!mApplication.isLogin()) {
					Intent intent = new Intent(getActivity(),
							Aty_Login.class);
					intent.putExtra("backCurrentActivity",
							Constants.BACKCURRENTACTIVITY);
					startActivityForResult(intent,
							Constants.BACKCURRENTACTIVITY);// 登陆成功之后回到登陆之前的页面
				} else {
					// A fresh model is read on each press, so the latest edits are the ones
					// checked and sent.
					mCustomerModel = getModel();
					// Loan type, household register, work address, company address and credit
					// record are tested through their text views, the other values through the
					// model.
					if (CommonUtils.isEmty(mCustomerModel.getBee_cusProName())) {
						myViewUtils.showToask("请输入标题名称");

					} else if (CommonUtils.isEmty(mDemandLoanTypeTv.getText()
							.toString())) {

						myViewUtils.showToask("请选择贷款类型");

					} else if (CommonUtils.isEmty(mCustomerModel
							.getBee_cusCompanyProperty())) {
						myViewUtils.showToask("请选择单位性质");

					} else if (CommonUtils.isEmty(mCustomerModel
							.getBee_cusUserName())) {
						myViewUtils.showToask("请输入姓名");

					} else {
						if (CommonUtils.isEmty(mCustomerModel
								.getBee_cusUMobile())) {
							myViewUtils.showToask("请输入手机号码");
						} else if (!CommonUtils.isMobileNum(mCustomerModel
								.getBee_cusUMobile())) {
							myViewUtils.showToask("请输入正确的手机号码");

						} else if (CommonUtils.isEmty(mCustomerModel
								.getBee_cusIdCard())) {
							myViewUtils.showToask("请输入身份证号码");

						} else if (!IdcardUtils
								.validateCard(mCustomerModel.getBee_cusIdCard())) {
							myViewUtils.showToask("请输入合法的身份证好");

						} else if (CommonUtils.isEmty(mDemandHouseRegisterTv.getText()
								.toString())) {
							myViewUtils.showToask("请选择户籍");

						} else if (mCustomerModel.getBee_cusLoanNeedMoney() == 0) {
							myViewUtils.showToask("请输入贷款金额");

						} else if (CommonUtils.isEmty(mCustomerModel
								.getBee_cusTimeLimit())) {
							myViewUtils.showToask("请选择贷款期限");

						} else if (mCustomerModel.getBee_cusAge() == 0) {
							myViewUtils.showToask("请输入年龄");

						} else if (CommonUtils.isEmty(mCustomerModel
								.getBee_cusMaritalStatus())) {
							myViewUtils.showToask("请选择婚姻状态");

						} else {
							// Personal loans need wage, pay method, work time and work place;
							// enterprise loans need registration place and time, run place and
							// time and industry. Each failing check returns from onClick.
							if (mLoanSouse == 0) {
								if (mCustomerModel.getBee_cusMonthlyAverageWage() == 0) {
									myViewUtils.showToask("请输入您的每月平均工资");

									return;
								} else if (CommonUtils.isEmty(mCustomerModel
										.getBee_cusWagePayment())) {
									myViewUtils.showToask("请选择工资发放形式");
									return;
								} else if (CommonUtils.isEmty(mCustomerModel
										.getBee_cusWorkAge())) {
									myViewUtils.showToask("请输入您现单位的工作时间");
									return;
								} else if (CommonUtils.isEmty(mDemandWorkAddressTv
										.getText().toString())) {
									myViewUtils.showToask("请选择工作地点");
									return;
								}
							} else {
								if (CommonUtils.isEmty(mCustomerModel
										.getBee_cusCompanyRegisterAddress())) {
									myViewUtils.showToask("请选择公司注册地");
									return;
								} else if (CommonUtils.isEmty(mCustomerModel
										.getBee_cusCompanyRegisterTime())) {
									myViewUtils.showToask("请选择公司注册时间");
									return;
								}else if(CommonUtils.isEmty(mDemandCompanyAddressTv.getText().toString())){
									myViewUtils.showToask("请选择公司经营地");
									return;
								}else if (CommonUtils.isEmty(mCustomerModel
										.getBee_cusCompanyRunTime())) {
									myViewUtils.showToask("请选择公司经营时间");
									return;
								} else if (CommonUtils.isEmty(mCustomerModel
										.getBee_cusCompanyIndustry())) {
									myViewUtils.showToask("请输入公司所属行业");
									return;
								} 
							} if(CommonUtils.isEmty(mDemandCreditRecordTv.getText().toString())){
								myViewUtils.showToask("请选择信用记录");
								return;
							}else if (mCustomerModel.getBee_cusCreditCard() == 0) {
								myViewUtils.showToask("请输入信用卡额度");

								return;
							} else if (mCustomerModel.getBee_cusPayLoanMonth() == 0) {
									myViewUtils.showToask("请输入每月还贷金额");
									return;

							} else {
								// Example: with self and parents checked the join is ",本人,父母" and
								// the substring from index 1 sends "本人,父母". An empty join means no
								// box is checked.
								String houseOwner=mSelf+mParents+mMate+mChildren+mFriend;
								if (CommonUtils.isEmty(houseOwner)) {
									// 房产所有证
									myViewUtils.showToask("房产所有权至少选择一项");
								} else {
									mCustomerModel.setBee_cusHouseOwnerShip(houseOwner.substring(1, houseOwner.length()));
									mCustomerModel.setBee_cusLoanTypeId(mLoanTypeId);
									mCustomerModel.setBee_cusLoanType(mLoanType);
									mCustomerModel.setBee_cusAddress(mAddressId);
									mCustomerModel.setBee_cusUId(mApplication
											.getUserId());
									// Apply date in whole seconds since the epoch, narrowed to
									// int.
									mCustomerModel.setBee_cusApplyDate((int) (new Date().getTime()/1000));
									mCustomerModel.setBee_cusSouse(mSupplyTpye);
									mCustomerModel.setBee_cusSex(mSexId);
									mCustomerModel
											.setBee_cusSocialSecurity(mSocialSecurity);
									mCustomerModel
											.setBee_cusAccumulationFund(mAccumulationfund);
									mCustomerModel.setBee_cusHouseProperty(mIsHouse);
									mCustomerModel
											.setBee_cusHouseDeep(mIsHasHouseDeep);
									mCustomerModel
											.setBee_cusHouseMortgage(mIsMortgageHouse);
									mCustomerModel.setBee_cusCarProperty(mIsCar);
									mCustomerModel
											.setBee_cusCarMortgage(mIsMortgageCar);

									// Only reached when every check passed and the model holds all
									// recorded fields.
									aysnSubmitDemandData();
								}
							}
						}
					}
				}

			}
		});
	}

	// 加载贷款类型
	private void initLoanTypeData() {

		// An earlier loader is interrupted and dropped; interrupt only sets the thread's flag, so
		// a request already under way may still complete and post its result to the handler.
		if (mGetLTypeThread!=null) {
			mGetLTypeThread.interrupt();
			mGetLTypeThread=null;
		}
		mGetLTypeThread=new Thread(){
			@Override
			public void run() {
				// Runs off the main thread; the result, possibly null, travels in msg.obj and the
				// handler checks it before use.
				ResultAPI<Bee_LoanType> result = LoanTypeSvc.getLoanTypeList();
				Message msg = Message.obtain();
				msg.obj=result;
				mGetLTypeHandler.sendMessage(msg);
			};
		};
		mGetLTypeThread.start();

	}

	// 提交发布的需求数据
	private void aysnSubmitDemandData() {
		// The dialog is shown before the worker starts and is not cancelable, so it stays until
		// mSubmitHandler dismisses it.
		showLoadingDialog("提交中...");
		// Same pattern as the loader: a previous submit thread is interrupted, but its reply can
		// still reach mSubmitHandler.
		if (mSubmiThread!=null) {
			mSubmiThread.interrupt();
			mSubmiThread=null;
		}
		mSubmiThread=new Thread(){
			@Override
			public void run() {
				// The worker reads mCustomerModel, which onClick finished filling before starting
				// it.
				ResultAPI<Bee_LoanCustomerModel> result = CustomerSvc
						.cusApplyLoan(mCustomerModel);
				Message msg = Message.obtain();
				msg.obj=result;
				mSubmitHandler.sendMessage(msg);
			};
		};
		mSubmiThread.start();

	}
	/**
	 * Social security and housing fund flags, 1 for yes and 0 for no, set by their radio groups.
	 */
	private int mSocialSecurity = 0;
	private int mAccumulationfund = 0;

	/**
	 * Asks AtomTool for a Bee_LoanCustomerModel built from the inflated form view; title, name,
	 * mobile, id card and the other typed values reach the checks only through this model.
	 */
	private Bee_LoanCustomerModel getModel() {
		return AtomTool.get().getValuesToModel(convertView,Bee_LoanCustomerModel.class);
	}

	/**
	 * Cancels any dialog still showing so only one is open at a time.
	 */
	protected void showLoadingDialog(String msg) {
		if (mLoadingDialog != null) {
			mLoadingDialog.cancel();
		}
		mLoadingDialog = new CustomLoadingDialog(getActivity(), msg);
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show();
	}

	/**
	 * Expects showLoadingDialog to have run first, since mLoadingDialog is used without a check.
	 */
	protected void missLoadingDialog() {
		mLoadingDialog.dismiss();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data changes nothing; otherwise each request code updates only its own
		// field, and only when the result is RESULT_OK.
		if (data != null) {
			String callAddressName=data.getStringExtra("addressName");
			if (requestCode == Constants.SELECTHOUSEHOLDREGISTER) {
				if (resultCode == getActivity().RESULT_OK) {
					// 选择所在地返回
					mDemandHouseRegisterTv.setText(callAddressName);
				}
			}
			if (requestCode == Constants.SELECTWORKADDRESS) {
				if (resultCode == getActivity().RESULT_OK) {
					// 选择所在地返回
					mDemandWorkAddressTv.setText(callAddressName);
					// Besides the name, the work address picker hands back an id that is sent as
					// the demand address.
					mAddressId=data.getStringExtra("addressId");
				}
			}
			if (requestCode == Constants.SELECTHOUSEADDRESS) {
				if (resultCode == getActivity().RESULT_OK) {
					// 选择所在地返回
					mDemandHouseAddressTv.setText(callAddressName);
				}
			}

			if (requestCode == Constants.SELECTCARPLATESADDRESS) {
				if (resultCode == getActivity().RESULT_OK) {
					// 选择所在地返回
					mDemandCarPlatesAddressTv.setText(callAddressName);
				}
			}
			// The login screen's result is received here but needs no action.
			if (requestCode == Constants.BACKCURRENTACTIVITY) {
				if (resultCode == getActivity().RESULT_OK) {
					// 登录返回，无需处理
				}
			}
			if (requestCode==Constants.SELECTCOMPANYREGISTERADDRESS) {
				if (resultCode==getActivity().RESULT_OK) {
					//选择注册地址
					mDemandCompanyRegisterAddressTv.setText(callAddressName);
					// Overwrites any id the work address picker stored earlier.
					mAddressId=data.getStringExtra("addressId");
				}
			}
			if (requestCode==Constants.SELECTCOMPANYRUNADDRESS) {
				if (resultCode==getActivity().RESULT_OK) {
					//选择经营地址
					mDemandCompanyAddressTv.setText(callAddressName);
				}
			}
		}

	}

}
