/*
 * Collects a loan application for one product. The product id, product name and loan type come
 * from the launching intent, and the name and mobile fields are prefilled from the application
 * object. The province/city/county tree loads on a background thread, and three popup pickers
 * cascade through it. Each radio group keeps a text fragment, and the submit button validates the
 * form, joins the fragments into the other-data text, builds the model with setModel and posts it
 * from another thread. Both network calls send their reply to a Handler, which acts on it on the
 * main thread; a user who is not logged in is sent to the login screen first.
 */
package com.melvetro.loan.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.AreaSvc;
import com.melvetro.loan.httpService.CustomerSvc;
import com.melvetro.loan.model.Bee_AreaModel;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.Bee_ProductModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.personalCenter.Aty_My_Release_Demand;
import com.melvetro.loan.viewUtils.CustomPopupWindow;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fields marked ViewInject are never assigned in this class; xUtils view injection fills them.
 */
@ContentView(R.layout.aty_loan_application)
public class Aty_Loan_Application extends BeeBaseActivity {
	@ViewInject(R.id.loan_user_name_et)
	private TextView mLoanUserName;
	@ViewInject(R.id.loan_user_mobile_et)
	private TextView mLoanUserMobile;
	@ViewInject(R.id.loan_need_money_et)
	private EditText mLoanNeedMoney;
	/**
	 * Read from the "productId" extra, 0 when absent, and sent as the customer's product id.
	 */
	private int productId;
	private String productName;
	@ViewInject(R.id.loan_submit_btn)
	private Button mSubmitBtn;
	private Bee_LoanCustomerModel mLoanModel;
	private BitmapUtils mBitmapUtils;
	private List<Bee_ProductModel> mProductList = new ArrayList<Bee_ProductModel>();
	private Bee_ProductModel mProductModel;
	/**
	 * Taken from the "loanType" extra. The car type shows the car fields and requires them, the
	 * credit type hides the amount row and skips the amount check, and every other type requires
	 * an amount.
	 */
	private int mLoanType;
	@ViewInject(R.id.loan_need_money_llt)
	private LinearLayout mMoneyLlt;
	@ViewInject(R.id.loan_car_data_llt)
	private LinearLayout mCarDataLlt;
	@ViewInject(R.id.loan_car_model_et)
	private EditText mLoanCarModel;
	@ViewInject(R.id.loan_car_price_et)
	private EditText mLoanCarPrice;
	@ViewInject(R.id.loan_car_buy_date_et)
	private EditText mLoanCarBuyDate;

	private int mDataType;
	@ViewInject(R.id.loan_house_rg)
	private RadioGroup mLoanHouseRg;
	@ViewInject(R.id.loan_car_rg)
	private RadioGroup mLoanHasCarRg;
	@ViewInject(R.id.loan_work_rg)
	private RadioGroup mLoanWorkRg;
	@ViewInject(R.id.loan_running_account_rg)
	private RadioGroup mLoanRunningAccountRg;
	@ViewInject(R.id.loan_shebao_rg)
	private RadioGroup mLoanSheBaoRg;
	@ViewInject(R.id.loan_private_rg)
	private RadioGroup mLoanPrivateRg;
	@ViewInject(R.id.loan_free_work_rg)
	private RadioGroup mLoanFreeWorkRg;

	/**
	 * Rebuilt on each submit from the radio fragments, plus the car details for the car type.
	 */
	private String mOtherDataTxt = "";

	/**
	 * Builds a new model from the current field values, and is called only after every submit
	 * check has passed. An empty amount becomes 0; otherwise Integer.valueOf cannot overflow,
	 * because the submit regex allows at most nine digits (999,999,999 is below the int maximum of
	 * 2,147,483,647).
	 */
	private void setModel() {
		mLoanModel = new Bee_LoanCustomerModel();
		mLoanModel.setBee_cusUserName(mLoanUserName.getText().toString());
		mLoanModel.setBee_cusUMobile(mLoanUserMobile.getText().toString());
		String needMoney = mLoanNeedMoney.getText().toString();
		mLoanModel.setBee_cusLoanNeedMoney(CommonUtils.isEmty(needMoney) ? 0 : Integer.valueOf(needMoney));
		// The loan type id is always 1 and the state always 0, whatever mLoanType holds.
		mLoanModel.setBee_cusLoanTypeId(1);
		mLoanModel.setBee_cusOtherData(mOtherDataTxt);
		// Seconds since the epoch, truncated to int, e.g. 1,700,000,000,123 ms becomes
		// 1,700,000,000.
		mLoanModel.setBee_cusApplyDate((int) (new Date().getTime() / 1000));
		mLoanModel.setBee_cusLoanState(0);
		mLoanModel.setBee_cusUId(mApplication.getUserId());
		mLoanModel.setBee_cusProId(productId);
		mLoanModel.setBee_cusUId(mApplication.getUserId());
		// Only the credit type gets the "申请" suffix on the product name; other types send the name
		// unchanged.
		if (mLoanType == Constants.LOANCRIDET) {
			mLoanModel.setBee_cusProName(productName + "申请");
		} else {
			mLoanModel.setBee_cusProName(productName);
		}
		// Joins the three ids. Only city and county carry a leading comma, so province 11, city
		// 1101 and county 110105 give "11,1101,110105". With no city chosen the result is just
		// "11".
		mLoanModel.setBee_cusAddress(mProvinceId + mCityId + mCountyId);
	}

	private CustomPopupWindow mPopupWindow;

	private int mAreaId = 0;

	/**
	 * Display names and ids are kept apart; the picker callbacks reset the lower-level ids
	 * whenever a higher level changes.
	 */
	private String mProvinceStr = "", mCityStr = "", mCountyStr = "";
	private String mProvinceId = "", mCityId = "", mCountyId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBitmapUtils = new BitmapUtils(this);
		initViews();
		initClicks();
	}

	@ViewInject(R.id.need_loan_province_tv)
	private TextView mProvince;
	@ViewInject(R.id.need_loan_city_tv)
	private TextView mCity;
	@ViewInject(R.id.need_loan_county_tv)
	private TextView mCounty;
	/**
	 * mAreaList holds the whole tree once the area reply arrives. mCityList and mCountyList stay
	 * the same list objects and are refilled with clear and addAll from the chosen parent.
	 */
	private List<Bee_AreaModel> mAreaList, mCityList, mCountyList;
	private int mPosition;

	private void initViews() {
		// Missing int extras fall back to 0; a missing name extra gives null, which appears as
		// "null" in the title.
		productId = getIntent().getIntExtra("productId", 0);
		productName = getIntent().getStringExtra("productName");
		mLoanType = getIntent().getIntExtra("loanType", 0);

		if (mLoanType == Constants.LOANCARTYPE) {
			mCarDataLlt.setVisibility(View.VISIBLE);
		} else if (mLoanType == Constants.LOANCRIDET) {
			mMoneyLlt.setVisibility(View.GONE);
		}
		setToolBarTitle(productName + "申请");
		Drawable drawable = getResources().getDrawable(R.drawable.down_go);
		drawable.setBounds(0, 0, 18, 11);// 左、上偏移为0，宽18、高11
		mProvince.setCompoundDrawables(null, null, drawable, null);// 只放右边
		mCity.setCompoundDrawables(null, null, drawable, null);// 只放右边
		mCounty.setCompoundDrawables(null, null, drawable, null);// 只放右边
		// Both fields are filled from the application's current user and filled again after a
		// successful login.
		mLoanUserName.setText(mApplication.getUserName().toString());
		mLoanUserMobile.setText(mApplication.getUserMobile().toString());
		mAreaList = new ArrayList<Bee_AreaModel>();
		mCityList = new ArrayList<Bee_AreaModel>();
		mCountyList = new ArrayList<Bee_AreaModel>();
		// Until the area reply arrives, mAreaList is empty, so the province popup shows no
		// entries.
		asnyLoadArea();
	}

	/**
	 * Each fragment starts empty and becomes text only when its "yes" button is checked; the
	 * running-account group is the exception and has text for both choices.
	 */
	private String houseTxt = "";
	private String carTxt = "";
	private String workTxt = "";
	private String runningTxt = "";
	private String shebaoTxt = "";
	private String privateTxt = "";
	private String freeWorkTxt = "";

	private void initClicks() {
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: name, mobile, mobile format, type-specific fields, amount,
				// area, then login; the first failure shows a toast and nothing is sent.
				if (CommonUtils.isEmty(mLoanUserName.getText().toString())) {
					myViewUtils.showToask("请输入贷款人的姓名！");
				} else {
					if (CommonUtils.isEmty(mLoanUserMobile.getText().toString())) {
						myViewUtils.showToask("请输入贷款人联系电话！");
					} else {
						if (!CommonUtils.isMobileNum(mLoanUserMobile.getText().toString())) {
							myViewUtils.showToask("请输入正确的手机号码格式！");
						} else {
							if (mLoanType == Constants.LOANCARTYPE) {
								if (CommonUtils.isEmty(mLoanCarModel.getText().toString())) {
									myViewUtils.showToask("请输入车辆型号！");
									return;
								} else if (CommonUtils.isEmty(mLoanCarPrice.getText().toString())) {
									myViewUtils.showToask("请输入车辆购价！");
									return;
								} else if (CommonUtils.isEmty(mLoanCarBuyDate.getText().toString())) {
									myViewUtils.showToask("请输入车辆购买时间！");
									return;
								}
							} else if (mLoanType != Constants.LOANCRIDET) {
								if (CommonUtils.isEmty(mLoanNeedMoney.getText().toString())) {
									myViewUtils.showToask("请输入需要贷款金额！");
									return;
								}
							}
							// setModel() reads an amount given as an int
							if (!mLoanNeedMoney.getText().toString().matches("\\d{0,9}")) {
								myViewUtils.showToask("请输入正确的贷款金额！");
								return;
							}
							// isShown lets hidden pickers skip their check, e.g. when the chosen
							// province has no cities, so city and county are hidden and need no
							// choice.
							if (CommonUtils.isEmty(mProvince.getText().toString()) && mProvince.isShown()) {
								myViewUtils.showToask("请选择省份!");
							} else if ((CommonUtils.isEmty(mCity.getText().toString())) && mCity.isShown()) {
								myViewUtils.showToask("请选择市!");
							} else if ((CommonUtils.isEmty(mCounty.getText().toString())) && mCounty.isShown()) {
								myViewUtils.showToask("请选择区县!");
							} else {
								// 判断用户是否登录
								if (!mApplication.isLogin()) {
									Intent intent = new Intent(Aty_Loan_Application.this, Aty_Login.class);
									intent.putExtra("backCurrentActivity", Constants.BACKCURRENTACTIVITY);
									startActivityForResult(intent, Constants.BACKCURRENTACTIVITY);
								} else {
									// Fragments join in a fixed order, e.g. house "yes" plus
									// running "yes" gives "拥有房产；每个月的银行流水3千以上；".
									mOtherDataTxt = houseTxt + carTxt + workTxt + runningTxt + shebaoTxt + privateTxt
											+ freeWorkTxt;
									if (CommonUtils.isEmty(mOtherDataTxt)) {
										mOtherDataTxt = "";
									}
									// Car details go after the radio fragments and are joined from
									// the three car fields.
									if (mLoanType == Constants.LOANCARTYPE) {
										mOtherDataTxt += "车辆型号" + mLoanCarModel.getText() + "；车辆购价" + mLoanCarPrice.getText()
												+ "万；购买时间" + mLoanCarBuyDate.getText() + "；";
									}
									// setModel must run after mOtherDataTxt is final, because it
									// copies the text into the model.
									setModel();
									asynSubmitLoanData();
								}
							}
						}
					}
				}
			}
		});
		mProvince.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup receives the province list as it stands when the field is tapped.
				mPopupWindow = new CustomPopupWindow(Aty_Loan_Application.this, mProvince, mAreaList);
				mPopupWindow.showPopupWindow(v);
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int positon, String areaName, int areaId) {
						// Picking a province clears city and county and shows both again, then
						// hides both pickers if the new province has no cities.
						mCity.setText("");
						mCounty.setText("");
						mCityId = mCountyId = "";
						mCity.setVisibility(View.VISIBLE);
						mCounty.setVisibility(View.VISIBLE);

						mProvince.setText(areaName);
						// The province id has no comma prefix, unlike the city and county ids, so
						// the joined address does not start with a comma.
						mProvinceId = areaId + "";
						mCityList.clear();
						// positon indexes mAreaList, the list this popup was given, so the cities
						// come from the province the user tapped.
						mCityList.addAll(mAreaList.get(positon).getCityList());
						mPosition = positon;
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
				// A city can be picked only once the province field has text.
				if (CommonUtils.isEmty(mProvince.getText().toString())) {
					myViewUtils.showToask("请选择省份！");
				} else {
					mPopupWindow = new CustomPopupWindow(Aty_Loan_Application.this, mCity, mCityList);
					mPopupWindow.showPopupWindow(v);

					mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

						@Override
						public void getPosition(int positon, String areaName, int areaId) {

							mCounty.setText("");
							mCountyId = "";
							mPosition = positon;
							// The leading comma separates this id from the province id when
							// setModel joins them.
							mCityId = "," + areaId;

							mCountyList.clear();
							// The county list is copied from the chosen city; the county picker is
							// hidden if it comes out empty.
							mCountyList.addAll(mCityList.get(positon).getCountyList());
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
				// Counties require a chosen city, just as cities require a province.
				if (CommonUtils.isEmty(mCity.getText().toString())) {
					myViewUtils.showToask("请选择市！");
				} else {
					mPopupWindow = new CustomPopupWindow(Aty_Loan_Application.this, mCounty, mCountyList);
					mPopupWindow.showPopupWindow(v);
					mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

						@Override
						public void getPosition(int positon, String areaName, int areaId) {
							mCounty.setText(areaName);
							// Same comma-prefixed form as the city id, which keeps the joined
							// address consistent.
							mCountyId = "," + areaId;
						}
					});
				}
			}
		});

		// Each radio group only sets its own fragment; nothing is joined until submit.
		mLoanHouseRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.loan_house_yes_rbtn:
					houseTxt = "拥有房产；";
					break;
				case R.id.loan_house_no_rbtn:
					houseTxt = "";
					break;
				}
			}
		});
		mLoanHasCarRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.loan_car_yes_rbtn:
					carTxt = "拥有私家车；";
					break;
				case R.id.loan_car_no_rbtn:
					carTxt = "";
					break;
				}
			}
		});
		mLoanWorkRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.loan_work_yes_rbtn:
					workTxt = "有稳定的工作；";
					break;
				case R.id.loan_work_no_rbtn:
					workTxt = "";
					break;
				}
			}
		});
		mLoanRunningAccountRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.loan_running_account_yes_rbtn:
					// Both choices give text, so once one is made this fragment is never empty.
					runningTxt = "每个月的银行流水3千以上；";
					break;
				case R.id.loan_running_account_no_rbtn:
					runningTxt = "每个月的银行流水3千以下；";
					break;
				}
			}
		});
		mLoanSheBaoRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.loan_shebao_yes_rbtn:
					shebaoTxt = "缴纳有社保或者公积金；";
					break;
				case R.id.loan_shebao_no_rbtn:
					shebaoTxt = "";
					break;
				}
			}
		});
		mLoanPrivateRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.loan_private_yes_rbtn:
					privateTxt = "属于个体私营企业；";
					break;
				case R.id.loan_private_no_rbtn:
					privateTxt = "";
					break;
				}
			}
		});
		mLoanFreeWorkRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.loan_free_work_yes_rbtn:
					freeWorkTxt = "目前属于自由职业；";
					break;
				case R.id.loan_free_work_no_rbtn:
					freeWorkTxt = "";
					break;
				}
			}
		});

	}

	private Thread mSubmitThread;
	/**
	 * Created with the no-argument constructor while the activity is built, so handleMessage runs
	 * on the thread that built the activity, the main thread.
	 */
	private Handler mSubmitHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the reply is checked, so a null reply also clears it.
			missLoadingDialog();
			if (msg != null && msg.obj != null) {
				ResultAPI<Bee_LoanCustomerModel> result = (ResultAPI<Bee_LoanCustomerModel>) msg.obj;
				// State 1 means success: open the demand list and finish this screen; any other
				// state only shows the server message; no reply leaves the form as it is.
				if (result.getState() == 1) {
					myViewUtils.showToask(result.getMsg());
					Intent intent = new Intent(Aty_Loan_Application.this, Aty_My_Release_Demand.class);
					startActivity(intent);
					finish();
				} else {
					myViewUtils.showToask(result.getMsg());
				}
			}
		}
	};

	/**
	 * Shows the loading dialog, drops any earlier submit thread reference and posts mLoanModel
	 * from a new thread.
	 */
	private void asynSubmitLoanData() {
		showLoadingDialog("条件中...");
		if (mSubmitThread != null) {
			mSubmitThread.interrupt();
			mSubmitThread = null;
		}
		mSubmitThread = new Thread() {
			public void run() {
				// The network call runs off the main thread; a null result is passed on and
				// ignored by the handler.
				ResultAPI<Bee_LoanCustomerModel> result = CustomerSvc.cusApplyLoan(mLoanModel);
				Message msg = Message.obtain();
				msg.obj = result;
				mSubmitHandler.sendMessage(msg);
			}
		};
		mSubmitThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the login request started by submit is handled here, and only a successful login
		// refreshes name and mobile.
		if (requestCode == Constants.BACKCURRENTACTIVITY) {
			if (resultCode == RESULT_OK) {
				mLoanUserName.setText(mApplication.getUserName().toString());
				mLoanUserMobile.setText(mApplication.getUserMobile().toString());
			}
		}
	}

	private Thread mAreaThread;
	private Handler mAreaHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// State 1 with a non-empty list replaces the area tree, and any other state clears it.
			// A null reply leaves the current list unchanged.
			if (msg != null && msg.obj != null) {
				ResultAPI<Bee_AreaModel> result = (ResultAPI<Bee_AreaModel>) msg.obj;
				if (result.getState() == 1) {
					if ((result.getList() != null) && (result.getList().size() > 0)) {
						mAreaList.clear();
						mAreaList.addAll(result.getList());
					} else {
						mAreaList.clear();
					}
				} else {
					mAreaList.clear();
				}
			}
		}
	};

	/**
	 * Runs once from initViews; the reply only fills mAreaList, and the city and county lists are
	 * filled later from it by the pickers.
	 */
	private void asnyLoadArea() {
		if (mAreaThread != null) {
			mAreaThread.interrupt();
			mAreaThread = null;
		}
		mAreaThread = new Thread() {
			public void run() {
				ResultAPI<Bee_AreaModel> result = AreaSvc.getArea();
				Message msg = Message.obtain();
				msg.obj = result;
				mAreaHandler.sendMessage(msg);
			}
		};
		mAreaThread.start();
	}
}
