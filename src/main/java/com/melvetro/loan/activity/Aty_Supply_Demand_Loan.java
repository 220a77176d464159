/*
 * Publishes a loan listing: either a demand for funds or an offer of funds, chosen by the
 * releaseType intent extra, which decides which form sections show and which service receives the
 * post. On creation it starts two background threads that fetch the area tree and the loan types.
 * Each thread posts its ResultAPI to a Handler that fills the shared lists on the UI thread.
 * Popups built from those lists fill the type, repayment, province, city and county fields, and
 * the chosen ids are kept in fields for the request. Submit checks fields in a fixed order, sends
 * a logged-out user to login, and sends a regular member offering funds to a profile dialog.
 * Otherwise it builds a product or customer model on a worker thread and posts it; on success it
 * opens the user's own listing screen and closes this one.
 */
package com.melvetro.loan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.AreaSvc;
import com.melvetro.loan.httpService.CustomerSvc;
import com.melvetro.loan.httpService.LoanTypeSvc;
import com.melvetro.loan.httpService.ProductSvc;
import com.melvetro.loan.model.Bee_AreaModel;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.Bee_LoanType;
import com.melvetro.loan.model.Bee_ProductModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.personalCenter.Aty_My_Release_Demand;
import com.melvetro.loan.personalCenter.Aty_My_Release_Supply;
import com.melvetro.loan.viewUtils.CustomPopupWindow;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.aty_need_loan)
public class Aty_Supply_Demand_Loan extends BeeBaseActivity {

	@ViewInject(R.id.need_loan_user_mobile_tv)
	private TextView mUserMobile;

	@ViewInject(R.id.loan_submit_btn)
	private Button mSubmitBtn;

	// 需要贷款
	@ViewInject(R.id.loan_user_demand_data_llt)
	private LinearLayout mDemandDataLlt;

	// 供应贷款
	@ViewInject(R.id.loan_user_supply_data_llt)
	private LinearLayout mSupplyDataLlt;

	// 供应贷款所需资料
	@ViewInject(R.id.loan_user_supply_data_et)
	private EditText mSupplyDataEt;

	// 供应贷款利率
	@ViewInject(R.id.supply_loan_rate_llt)
	private LinearLayout mSupplyLoanRateLlt;

	// 供方利率
	@ViewInject(R.id.need_loan_rate_et)
	private EditText mSupplyLoanRate;

	// 申请条件
	@ViewInject(R.id.loan_user_supply_condition_et)
	private EditText mSupplyConditionEt;

	// 费用说明
	@ViewInject(R.id.loan_user_supply_cost_description_et)
	private EditText mSupplyCostDescriptionEt;

	// 产品详情
	@ViewInject(R.id.loan_user_supply_pro_detail_et)
	private EditText mSupplyProDetailEt;

	// 产品优势
	@ViewInject(R.id.loan_user_detail_advantage_et)
	private EditText mSupplyProAdvantageEt;

	// 供方的产品优势
	@ViewInject(R.id.loan_user_detail_advantage_et)
	private EditText mProAdvantage;

	// 需要贷款的其他资料信息
	@ViewInject(R.id.loan_user_detail_data_et)
	private EditText mNeedLoanDetailData;

	// 贷款项目标题
	@ViewInject(R.id.need_loan_pro_name_et)
	private EditText mNeedProName;

	// 贷款类型
	@ViewInject(R.id.need_loan_type_tv)
	private TextView mNeedLoanType;

	// 贷款金额
	@ViewInject(R.id.need_loan_sum_et)
	private EditText mNeedLoanSum;

	// 贷款期限
	@ViewInject(R.id.need_loan_date_et)
	private EditText mNeedLoanDate;

	// 真实姓名
	@ViewInject(R.id.need_loan_user_name_et)
	private EditText mNeedLoanUserName;

	// 贷款用户所在地区
	@ViewInject(R.id.need_loan_province_tv)
	private TextView mProvince;

	@ViewInject(R.id.need_loan_city_tv)
	private TextView mCity;

	@ViewInject(R.id.need_loan_county_tv)
	private TextView mCounty;
	
	@ViewInject(R.id.without_data)
	private View mWithoutData;
	
	@ViewInject(R.id.loading_data)
	private View mLoadingData;
	
	// 时间标题
	@ViewInject(R.id.need_date_txt)
	private TextView mDateTxT;

	// 金额标题
	@ViewInject(R.id.need_money_txt)
	private TextView mMoneyTxT;

	// 还款方式
	@ViewInject(R.id.need_loan_repayment_method_tv)
	private TextView mRepaymenttv;

	// 还款方式
	@ViewInject(R.id.supply_loan_repayment_llt)
	private LinearLayout mRepaymentLlt;

	// 公司类型
	@ViewInject(R.id.supply_company_bank_rbtn)
	private RadioButton mBankRbtn;
	@ViewInject(R.id.supply_company_private_rbtn)
	private RadioButton mPrivateRbtn;
	@ViewInject(R.id.supply_company_property_rg)
	private RadioGroup mSupplyCompanyPropertyRg;

	/**
	 * Each field holds the latest worker of its kind. Starting a new one interrupts and replaces
	 * the old one, and the matching handler receives whatever a worker posts.
	 */
	private Thread mAreaThread, mSubmitThread, mTypeThread;

	/**
	 * mAreaList holds the province tree from the server, while mCityList and mCountyList hold
	 * copies of the children of the current province and city. mTypeAreaList is reused as the
	 * popup list for both loan types and repayment types, so each popup rebuilds it before
	 * showing.
	 */
	private List<Bee_AreaModel> mAreaList, mCityList, mCountyList,mTypeAreaList;
	private List<Bee_LoanType> mLoanTypeList;

	private CustomPopupWindow mPopupWindow;

	// 发布类型：需求贷款或供给贷款
	private int mReleaseType = 0;

	// 贷款机构类型
	private int mLoanAgency = Constants.NOBANKAGENCY;

	/**
	 * These ids are joined into the address as the province id, then a comma and the city id, then
	 * a comma and the county id. For example ids 11, 1101 and 110105 give "11,1101,110105", and a
	 * province with no cities gives just "11".
	 */
	private String mProvinceId = "", mCityId = "", mCountyId = "";

	// 选中的位置和贷款类型
	private int mPosition, mLoanType;

	// 还款类型
	private String[] mRepayMentType = { "等额本息", "先息后本", "等额本金", "等额递增(递减)" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initClicks();
	}

	/**
	 * Copies each loan type into an area-model item, id to id and name to name, so the generic
	 * popup can show it, reusing mTypeAreaList. The result is empty until mTypeHandler has
	 * received the type list.
	 */
	private List<Bee_AreaModel> typeToAreaList() {
		mTypeAreaList.clear();
		for (int i = 0; i < mLoanTypeList.size(); i++) {
			Bee_AreaModel areaModel = new Bee_AreaModel();
			areaModel.setBee_areaId(mLoanTypeList.get(i).getBee_loanTypeId());
			areaModel.setBee_areaName(mLoanTypeList.get(i).getBee_loanTypeName());
			mTypeAreaList.add(areaModel);
		}
		return mTypeAreaList;
	}

	/**
	 * Reads releaseType, which defaults to 0, to switch between the supply and demand forms; a
	 * value matching neither constant leaves the layout's own visibility. The handlers add into
	 * the lists created below, so those lists must exist before the loads begin.
	 */
	private void initViews() {
		// 根据从上一级页面传来的标识，设置不同的界面

		mReleaseType = getIntent().getIntExtra("releaseType", 0);
		setToolBarTitle(getIntent().getStringExtra("titleName"));

		if (mReleaseType == Constants.PROVIDEFUNDING) {
			mDemandDataLlt.setVisibility(View.GONE);
			mSupplyDataLlt.setVisibility(View.VISIBLE);
			mSupplyLoanRateLlt.setVisibility(View.VISIBLE);
			mMoneyTxT.setText("可贷金额");
			mDateTxT.setText("放款时间");
			mSupplyDataLlt.setVisibility(View.VISIBLE);
			mRepaymentLlt.setVisibility(View.VISIBLE);

		} else if (mReleaseType == Constants.NEEDFUNDING) {
			mDemandDataLlt.setVisibility(View.VISIBLE);
			mSupplyDataLlt.setVisibility(View.GONE);

			// In demand mode the two agency radio buttons are relabelled, but their ids stay the
			// same, so the checked one still maps to BANKAGENCY or NOBANKAGENCY in the listener
			// below.
			mBankRbtn.setText("个人");
			mPrivateRbtn.setText("经纪人");
			mSupplyLoanRateLlt.setVisibility(View.GONE);
			mRepaymentLlt.setVisibility(View.GONE);
			mSupplyDataLlt.setVisibility(View.GONE);
		}

		// When the user is logged in, the mobile label and the real-name field are prefilled; the
		// name stays editable.
		if (!mApplication.isLogin()) {
			mUserMobile.setText("未登录");
		} else {
			mUserMobile.setText(mApplication.getUserMobile().toString());
			mNeedLoanUserName.setText(mApplication.getUserName().toString());
		}

		// One drawable, bounded to 18 by 11 pixels, is shared as the right-side arrow of every
		// picker field; setCompoundDrawables uses the bounds already set, so they must be set
		// first.
		Drawable drawable = getResources().getDrawable(R.drawable.down_go);
		drawable.setBounds(0, 0, 18, 11);
		mNeedLoanType.setCompoundDrawables(null, null, drawable, null);
		mProvince.setCompoundDrawables(null, null, drawable, null);
		mCity.setCompoundDrawables(null, null, drawable, null);
		mCounty.setCompoundDrawables(null, null, drawable, null);
		mRepaymenttv.setCompoundDrawables(null, null, drawable, null);
		mAreaList = new ArrayList<>();
		mCityList = new ArrayList<>();
		mCountyList = new ArrayList<>();
		mLoanTypeList = new ArrayList<>();
		mTypeAreaList = new ArrayList<>();
		// 加载省市区县
		asnyLoadArea();
		// 加载贷款类型
		getAsynLoanTypesList();
	}

	private void initClicks() {

		// 还款方式列表
		mRepaymenttv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Rebuilds the shared popup list from the fixed repayment names, using the array
				// index as the id. Only the chosen name is kept, as text in mRepaymenttv, and that
				// text is what getProductModel sends.
				mTypeAreaList.clear();
				for (int i = 0; i < mRepayMentType.length; i++) {
					Bee_AreaModel areaModel = new Bee_AreaModel();
					areaModel.setBee_areaId(i);
					areaModel.setBee_areaName(mRepayMentType[i]);
					mTypeAreaList.add(areaModel);
				}

				mPopupWindow = new CustomPopupWindow(Aty_Supply_Demand_Loan.this, mNeedLoanType, mTypeAreaList);

				mPopupWindow.showPopupWindow(v);

				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName, int areaId) {

						mRepaymenttv.setText(areaName);

					}
				});

			}
		});

		// 贷款类型列表
		mNeedLoanType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The callback's areaId is the loan type id copied by typeToAreaList, so it goes
				// straight into mLoanType.
				mPopupWindow = new CustomPopupWindow(Aty_Supply_Demand_Loan.this, mNeedLoanType, typeToAreaList());

				mPopupWindow.showPopupWindow(v);

				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName, int areaId) {

						mNeedLoanType.setText(areaName);
						mLoanType = areaId;
					}
				});

			}
		});

		// 选择公司类型
		mSupplyCompanyPropertyRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// A checked id that matches neither button leaves mLoanAgency unchanged.
				switch (checkedId) {
				case R.id.supply_company_bank_rbtn:
					mLoanAgency = Constants.BANKAGENCY;
					break;
				case R.id.supply_company_private_rbtn:
					mLoanAgency = Constants.NOBANKAGENCY;
					break;

				default:
					break;
				}
			}
		});

		// 选择省份
		mProvince.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow = new CustomPopupWindow(Aty_Supply_Demand_Loan.this, mProvince, mAreaList);

				mPopupWindow.showPopupWindow(v);

				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName, int areaId) {

						// Choosing a province clears any earlier city and county text and ids, so
						// the address cannot pair a new province with an old city.
						mCity.setText("");
						mCounty.setText("");
						mCityId = "";
						mCountyId = "";

						mCity.setVisibility(View.VISIBLE);
						mCounty.setVisibility(View.VISIBLE);
						mProvince.setText(areaName);
						mProvinceId = areaId + "";
						mCityList.clear();
						// The city list is copied from the chosen province's children, looked up
						// by popup position in mAreaList, so the popup order must match the list
						// order.
						mCityList.addAll(mAreaList.get(position).getCityList());
						mPosition = position;
						// A province with no cities hides the city and county fields. The submit
						// checks use isShown(), so a hidden field is not required.
						if (mCityList == null || mCityList.size() == 0) {
							mCity.setVisibility(View.GONE);
							mCounty.setVisibility(View.GONE);
						} else {
							mCity.setVisibility(View.VISIBLE);
						}

					}
				});

			}
		});

		mCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The city picker needs a province first; the check reads the province text, not
				// its id.
				if (CommonUtils.isEmty(mProvince.getText().toString())) {
					myViewUtils.showToask("请选择省份！");
				} else {
					mPopupWindow = new CustomPopupWindow(Aty_Supply_Demand_Loan.this, mCity, mCityList);
					mPopupWindow.showPopupWindow(v);

					mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

						@Override
						public void getPosition(int position, String areaName, int areaId) {

							mCounty.setText("");
							mCountyId = "";
							mPosition = position;
							// Here and for the county, the id is stored with a leading comma so
							// plain concatenation builds the address string.
							mCityId = "," + areaId;
							mCountyList.clear();

							mCountyList.addAll(mCityList.get(position).getCountyList());

							mCity.setText(areaName);
							if (mCountyList == null || mCountyList.size() == 0) {
								mCounty.setVisibility(View.GONE);
							} else {
								mCounty.setVisibility(View.VISIBLE);
							}

						}
					});

				}
			}
		});

		mCounty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The county picker needs a city first, checked by the city text.
				if (CommonUtils.isEmty(mCity.getText().toString())) {
					myViewUtils.showToask("请选择市！");
				} else {
					mPopupWindow = new CustomPopupWindow(Aty_Supply_Demand_Loan.this, mCounty, mCountyList);
					mPopupWindow.showPopupWindow(v);

					mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

						@Override
						public void getPosition(int position, String areaName, int areaId) {

							mCounty.setText(areaName);
							mCountyId = "," + areaId;
						}
					});

				}
			}
		});

		mSubmitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-out user goes to login with a request code. On return, onActivityResult
				// refreshes the mobile label, and the user has to submit again.
				if (!mApplication.isLogin()) {
					Intent intent = new Intent(Aty_Supply_Demand_Loan.this, Aty_Login.class);
					intent.putExtra("backCurrentActivity", Constants.BACKCURRENTACTIVITY);
					startActivityForResult(intent, Constants.BACKCURRENTACTIVITY);
				} else {
					// Checks run in order, and only the first failing field is reported. The
					// amount must be 1 to 9 digits: "500000" passes, while "5.5", "-1" or
					// "1234567890" fail. Area fields are required only while they are shown.
					if (CommonUtils.isEmty(mNeedProName.getText().toString())) {
						myViewUtils.showToask("请输入贷款标题!");
					} else if (CommonUtils.isEmty(mNeedLoanType.getText().toString())) {
						myViewUtils.showToask("请输入贷款类型!");
					} else if (CommonUtils.isEmty(mNeedLoanSum.getText().toString())) {
						myViewUtils.showToask("请输入金额!");
					} else if (!mNeedLoanSum.getText().toString().matches("\\d{1,9}")) {
						myViewUtils.showToask("请输入正确的金额!");
					} else if (CommonUtils.isEmty(mNeedLoanDate.getText().toString())) {
						myViewUtils.showToask("请输入时间!");
					} else if (CommonUtils.isEmty(mProvince.getText().toString()) && mProvince.isShown()) {
						myViewUtils.showToask("请选择省份!");
					} else if (CommonUtils.isEmty(mCity.getText().toString()) && mCity.isShown()) {
						myViewUtils.showToask("请选择市!");
					} else if (CommonUtils.isEmty(mCounty.getText().toString()) && mCounty.isShown()) {
						myViewUtils.showToask("请选择区县!");
					} else if (CommonUtils.isEmty(mNeedLoanUserName.getText().toString())) {
						myViewUtils.showToask("请填写您的真实姓名!");
					} else {

						// The rate and the repayment method are required only for offers. Each
						// failure returns before any dialog or request.
						if (mReleaseType == Constants.PROVIDEFUNDING) {

							if (CommonUtils.isEmty(mSupplyLoanRate.getText().toString())) {
								myViewUtils.showToask("请填写贷款利息!");
								return;
							}

							if (CommonUtils.isEmty(mRepaymenttv.getText().toString())) {
								myViewUtils.showToask("请填写还款方式!");
								return;
							}

						}
						// A regular member offering funds gets a dialog instead of a request.
						// Confirming opens the credit info screen and finishes this one, so the
						// form is discarded.
						if (mApplication.getUserTypeInt() == Constants.REGULARMEMBERS && mReleaseType == Constants.PROVIDEFUNDING) {

							mShowMsgDialog.setTitle("系统提示");
							mShowMsgDialog.setMessage("您还不是信贷专员，是否现在去完善资料？");

							mShowMsgDialog.setOnPositiveListener("确定", new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									Intent intent = new Intent(Aty_Supply_Demand_Loan.this, Aty_Credit_Info.class);
									startActivity(intent);
									finish();
								}
							});
							mShowMsgDialog.setOnNegativeListener("取消", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mShowMsgDialog.dismiss();
								}
							});
							mShowMsgDialog.show();
						} else {

							// A release type matching neither constant sends nothing.
							if (mReleaseType == Constants.NEEDFUNDING) {
								asynSubmitCusData();
							} else if (mReleaseType == Constants.PROVIDEFUNDING) {
								asynSubmitProData();
							}

						}
					}
				}
			}
		});
	}

	// 发布供给
	private void asynSubmitProData() {

		// The loading dialog shown here is dismissed by mSubmitHandler once the worker posts its
		// result.
		showLoadingDialog("发布中...");
		if (mSubmitThread != null) {
			mSubmitThread.interrupt();
			mSubmitThread = null;
		}

		mSubmitThread = new Thread() {

			@Override
			public void run() {

				// getProductModel runs on this worker thread and reads the views' text from there.
				ResultAPI resultAPI = ProductSvc.addProduct(getProductModel());

				Message msg = Message.obtain();
				msg.obj = resultAPI;
				mSubmitHandler.sendMessage(msg);
			}
		};
		mSubmitThread.start();
	}

	// 发布需求
	private void asynSubmitCusData() {

		showLoadingDialog("发布中...");
		if (mSubmitThread != null) {
			mSubmitThread.interrupt();
			mSubmitThread = null;
		}

		mSubmitThread = new Thread() {

			@Override
			public void run() {

				// The customer model is also built on this worker, and the result goes to the same
				// handler that offers use.
				ResultAPI<Bee_LoanCustomerModel> resultAPI = CustomerSvc.cusApplyLoan(getCustomerModel());

				Message msg = Message.obtain();
				msg.obj = resultAPI;
				mSubmitHandler.sendMessage(msg);
			}
		};
		mSubmitThread.start();
	}

	// 发布产品
	private Bee_ProductModel getProductModel() {

		Bee_ProductModel productModel = new Bee_ProductModel();

		productModel.setBee_productName(mNeedProName.getText().toString());
		productModel.setBee_productTypeId(mLoanType);
		productModel.setBee_loanRate(mSupplyLoanRate.getText().toString());
		// Submit lets through only a whole number of up to 9 digits, so Integer.valueOf cannot
		// throw here on mSubmitThread.
		productModel.setBee_quota(Integer.valueOf(mNeedLoanSum.getText().toString()));
		productModel.setBee_loanTime(mNeedLoanDate.getText().toString());
		productModel.setBee_productAddress(mProvinceId + mCityId + mCountyId);
		productModel.setBee_loanReleaseMobile(mApplication.getUserMobile().toString());
		productModel.setBee_loanReleaseName(mNeedLoanUserName.getText().toString());

		// The time is stored as whole seconds since the epoch, cast to int.
		productModel.setBee_addTime((int) (new Date().getTime() / 1000));
		productModel.setBee_loanReleaseType(mReleaseType);
		productModel.setBee_loanReleaseUid(mApplication.getUserId());
		productModel.setBee_loanAgency(mLoanAgency);

		productModel.setBee_repaymentType(mRepaymenttv.getText().toString());
		productModel.setBee_productAdvantage(mProAdvantage.getText().toString());
		productModel.setBee_productIntroduction(mSupplyProDetailEt.getText().toString());
		productModel.setBee_applicationCondition(mSupplyConditionEt.getText().toString());
		productModel.setBee_rereq(mSupplyDataEt.getText().toString());
		productModel.setBee_loanCostDescription(mSupplyCostDescriptionEt.getText().toString());

		return productModel;
	}

	// 发布客户
	private Bee_LoanCustomerModel getCustomerModel() {

		Bee_LoanCustomerModel customerModel = new Bee_LoanCustomerModel();

		customerModel.setBee_cusProName(mNeedProName.getText().toString());
		customerModel.setBee_cusLoanTypeId(mLoanType);
		// The largest amount accepted on submit, 999999999, fits in an int, so this conversion
		// stays within range.
		customerModel.setBee_cusLoanNeedMoney(Integer.valueOf(mNeedLoanSum.getText().toString()));
		customerModel.setBee_cusTimeLimit(mNeedLoanDate.getText().toString());
		customerModel.setBee_cusAddress(mProvinceId + mCityId + mCountyId);
		customerModel.setBee_cusOtherData(mNeedLoanDetailData.getText().toString());
		customerModel.setBee_cusUMobile(mApplication.getUserMobile().toString());
		customerModel.setBee_cusUserName(mNeedLoanUserName.getText().toString());
		customerModel.setBee_cusUId(mApplication.getUserId());
		customerModel.setBee_cusApplyDate((int) (new Date().getTime() / 1000));
		// The agency choice from the radio group is sent as the customer's source field.
		customerModel.setBee_cusSouse(mLoanAgency);

		return customerModel;
	}

	/**
	 * Fetches the whole area tree. AreaSvc.getArea runs on the worker, and mAreaHandler applies
	 * the result on the UI thread.
	 */
	private void asnyLoadArea() {

		if (mAreaThread != null) {
			mAreaThread.interrupt();
			mAreaThread = null;
		}

		mAreaThread = new Thread() {

			@Override
			public void run() {

				ResultAPI<Bee_AreaModel> resultAPI = AreaSvc.getArea();

				Message msg = Message.obtain();
				msg.obj = resultAPI;
				mAreaHandler.sendMessage(msg);
			}
		};
		mAreaThread.start();
	}

	/**
	 * This handler is created on the main thread when the activity is constructed, so
	 * handleMessage runs on the UI thread, where views can be changed.
	 */
	private Handler mSubmitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The loading dialog closes on every reply, including one with no result.
			missLoadingDialog();
			if (msg != null && msg.obj != null) {
				ResultAPI resultAPI = (ResultAPI) msg.obj;
				// State 1 is success: show the server message, open the user's own supply or
				// demand list, and close this screen. Any other state only shows the message, and
				// the form stays filled, as it does when no reply came.
				if (resultAPI.getState() == 1) {
					myViewUtils.showToask(resultAPI.getMsg());

					if (mReleaseType == Constants.PROVIDEFUNDING) {
						Intent intent = new Intent(Aty_Supply_Demand_Loan.this, Aty_My_Release_Supply.class);
						startActivity(intent);
					} else if (mReleaseType == Constants.NEEDFUNDING) {
						Intent intent = new Intent(Aty_Supply_Demand_Loan.this, Aty_My_Release_Demand.class);
						startActivity(intent);
					}

					finish();
				} else {
					myViewUtils.showToask(resultAPI.getMsg());
				}
			}
		}
	};

	private Handler mAreaHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				ResultAPI<Bee_AreaModel> result = (ResultAPI) msg.obj;
				// Only state 1 changes the list: a successful empty reply clears it, and any other
				// state or a missing result keeps what it held. The province popup therefore shows
				// nothing until a successful load.
				if (result != null && result.getState() == 1) {
					if (result.getList() != null && result.getList().size() > 0) {
						mAreaList.clear();
						mAreaList.addAll(result.getList());
					} else {
						mAreaList.clear();
					}
				}
			}
		}
	};

	// 获取产品贷款类型列表
	public void getAsynLoanTypesList() {
		// Follows the same replace-and-interrupt pattern as asnyLoadArea, with the result going to
		// mTypeHandler.
		if (mTypeThread != null) {
			mTypeThread.interrupt();
			mTypeThread = null;
		}

		mTypeThread = new Thread() {

			@Override
			public void run() {
				ResultAPI<Bee_LoanType> result = LoanTypeSvc.getLoanTypeList();
				Message msg = Message.obtain();
				msg.obj = result;
				mTypeHandler.sendMessage(msg);
			}
		};
		mTypeThread.start();
	}

	private Handler mTypeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg != null) {
				ResultAPI<Bee_LoanType> result = (ResultAPI) msg.obj;
				// A successful reply replaces the list that the loan type popup reads through
				// typeToAreaList.
				if (result != null && result.getState() == 1) {
					mLoanTypeList.clear();
					mLoanTypeList.addAll(result.getList());
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After a successful login only the mobile label is refreshed; the real-name field keeps
		// whatever it already had.
		if (requestCode == Constants.BACKCURRENTACTIVITY && resultCode == Activity.RESULT_OK) {
			mUserMobile.setText(mApplication.getUserMobile().toString());
		}

	}

}
