/*
 * Edits a loan demand or loan supply the user published before; the intent's editReleaseType picks
 * which. onCreate sets up the form for that mode. initData then starts background threads that
 * fetch the loan types and the one record by id, and each thread posts its ResultAPI to a Handler
 * field that fills views and fields on the main thread. Once the record arrives, the area tree is
 * loaded and the saved province's cities and saved city's counties are rebuilt, so the pickers
 * open with matching lists. The submit button validates the form, copies it into the loaded model
 * on a worker thread, sends the update and finishes with RESULT_OK on success.
 */
package com.melvetro.loan.personalCenter;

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
import com.melvetro.loan.viewUtils.CustomPopupWindow;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 修改已发布的需求或供应
 */
@ContentView(R.layout.aty_need_loan)
public class Aty_Edit_Release_Demand extends BeeBaseActivity {

	@ViewInject(R.id.loan_user_detail_advantage_et)
	private EditText mAdvantageEditText;
	@ViewInject(R.id.need_loan_city_tv)
	private TextView mCity;
	@ViewInject(R.id.need_loan_county_tv)
	private TextView mCounty;
	@ViewInject(R.id.need_loan_date_et)
	private EditText mNeedLoanDate;
	@ViewInject(R.id.loan_user_detail_data_et)
	private EditText mNeedLoanDetailData;
	@ViewInject(R.id.loan_submit_btn)
	private Button mSubmitBtn;
	@ViewInject(R.id.need_loan_sum_et)
	private EditText mNeedLoanSum;
	@ViewInject(R.id.need_loan_type_tv)
	private TextView mNeedLoanType;
	@ViewInject(R.id.need_loan_user_mobile_tv)
	private TextView mUserMobile;
	@ViewInject(R.id.need_loan_user_name_tv)
	private TextView mUserNameTv;
	/**
	 * Hidden in onCreate; an edit keeps the published name shown read-only in mUserNameTv.
	 */
	@ViewInject(R.id.need_loan_user_name_et)
	private EditText mNeedLoanUserName;
	@ViewInject(R.id.need_loan_pro_name_et)
	private EditText mNeedProName;
	/**
	 * mLoadingData shows while the record loads; mWithoutData takes its place when the fetch
	 * fails.
	 */
	@ViewInject(R.id.loading_data)
	private View mLoadingData;
	@ViewInject(R.id.without_data)
	private View mWithoutData;
	@ViewInject(R.id.need_loan_province_tv)
	private TextView mProvince;
	@ViewInject(R.id.loan_user_supply_data_llt)
	private LinearLayout mSupplyDataLlt;
	@ViewInject(R.id.need_loan_rate_et)
	private EditText mSupplyLoanRate;
	@ViewInject(R.id.supply_company_property_llt)
	private LinearLayout mSupplyCompanyPropertyLlt;
	/**
	 * Injected from the same view id as mAdvantageEditText, so both fields refer to one EditText;
	 * this is the field that supplies fill and read.
	 */
	@ViewInject(R.id.loan_user_detail_advantage_et)
	private EditText mSupplyProAdvantageEt;
	@ViewInject(R.id.loan_user_supply_pro_detail_et)
	private EditText mSupplyProDetailEt;
	@ViewInject(R.id.loan_user_supply_condition_et)
	private EditText mSupplyConditionEt;
	@ViewInject(R.id.loan_user_supply_data_et)
	private EditText mSupplyDataEt;
	@ViewInject(R.id.loan_user_supply_cost_description_et)
	private EditText mSupplyCostDescriptionEt;
	@ViewInject(R.id.loan_user_demand_data_llt)
	private LinearLayout mDemandDataLlt;
	@ViewInject(R.id.supply_loan_repayment_llt)
	private LinearLayout mRepaymentLlt;
	@ViewInject(R.id.supply_company_property_rg)
	private RadioGroup mSupplyCompanyPropertyRg;
	@ViewInject(R.id.supply_company_private_rbtn)
	private RadioButton mCompanyPrivateRbtn;
	@ViewInject(R.id.supply_company_bank_rbtn)
	private RadioButton mCompanyBankRbtn;

	@ViewInject(R.id.supply_loan_rate_llt)
	private LinearLayout mSupplyLoanRateLlt;
	@ViewInject(R.id.need_loan_repayment_method_tv)
	private TextView mRepaymenttv;
	@ViewInject(R.id.need_money_txt)
	private TextView mMoneyTxT;
	@ViewInject(R.id.need_date_txt)
	private TextView mDateTxT;

	/**
	 * Rebuilt on every picker click; its callback reports the chosen row's position, name and id.
	 */
	private CustomPopupWindow mPopupWindow;
	/**
	 * Area ids as sent on submit: the province id is bare while city and county ids keep a leading
	 * comma, so province 11, city 1101 and county 110105 concatenate to "11,1101,110105", and an
	 * empty level drops out.
	 */
	private String mProvinceId = "";
	private String mCityId = "";
	private String mCountyId = "";
	/**
	 * Query filters for the record to edit; initData sets only their id before the fetch.
	 */
	private Bee_LoanCustomerModel mCusQueryModel = new Bee_LoanCustomerModel();
	private Bee_ProductModel mProQueryModel = new Bee_ProductModel();
	private int mCustomerId;

	/**
	 * Paging for the customer query; with the id filter, the first row of page 1 is taken as the
	 * record.
	 */
	private int mPageIndex = 1;
	private int mPageSize = 10;
	private int mPageCount = 0;

	/**
	 * Loaded records; the submit builders write the form into these same objects, so fields the
	 * form does not touch are sent back as loaded.
	 */
	private Bee_LoanCustomerModel mCustomerModel;
	private Bee_ProductModel mProductModel;

	/**
	 * Mode from the intent, compared with Constants.EDITRELEASESUPPLY and EDITRELEASEDEMAND; any
	 * other value sets up neither mode, fetches no record and submits nothing.
	 */
	private int mEditReleaseType;
	/**
	 * One thread per request kind; each start method interrupts the previous thread of its kind,
	 * which only sets its interrupt flag, so an earlier request may still post its result.
	 */
	private Thread mGeCusThread;
	private Thread mGetProThread;
	private Thread mAreaThread;
	private Thread mTypeThread;
	private Thread mSubmitThread;
	/**
	 * mAreaList holds the province tree; mCityList and mCountyList hold the children of the
	 * current province and city and feed the city and county popups by position.
	 */
	private List<Bee_AreaModel> mAreaList;
	private List<Bee_AreaModel> mCityList;
	private List<Bee_AreaModel> mCountyList;
	/**
	 * Scratch list shared by the loan type and repayment popups; each click clears and refills it.
	 */
	private List<Bee_AreaModel> mTypeAreaList;
	private List<Bee_LoanType> mLoanTypeList;
	/**
	 * Selected loan type id, first taken from the loaded record and then from the type popup's
	 * areaId.
	 */
	private int mLoanType;
	/**
	 * Bank or non-bank agency constant, set only by the radio group listener.
	 */
	private int mLoanAgency;
	/**
	 * Repayment method names offered in the popup; the chosen name itself, not its index, is
	 * stored and submitted.
	 */
	private String[] mRepayMentType = { "等额本息", "先息后本", "等额本金", "等额递增(递减)" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The loading view stays up until a fetch handler hides it.
		mLoadingData.setVisibility(View.VISIBLE);

		mUserNameTv.setVisibility(View.VISIBLE);
		mNeedLoanUserName.setVisibility(View.GONE);

		// Defaults to 0 when absent; it is written back as the demand record's id on submit.
		mCustomerId = getIntent().getIntExtra("customerId", 0);
		mEditReleaseType = getIntent().getIntExtra("editReleaseType", 0);
		mSubmitBtn.setText("确认修改");

		// The demand layout shows the demand data block; the supply layout shows the rate, agency,
		// repayment and supply data blocks and relabels the amount and date.
		if (mEditReleaseType == Constants.EDITRELEASESUPPLY)  // 修改供应
		{
			mSupplyLoanRateLlt.setVisibility(View.VISIBLE);
			mSupplyCompanyPropertyLlt.setVisibility(View.VISIBLE);
			mMoneyTxT.setText("可贷金额");
			mDateTxT.setText("放款时间");
			mDemandDataLlt.setVisibility(View.GONE);
			mSupplyDataLlt.setVisibility(View.VISIBLE);
			mRepaymentLlt.setVisibility(View.VISIBLE);
		} else if (mEditReleaseType == Constants.EDITRELEASEDEMAND)  // 修改需求
		{
			mSupplyLoanRateLlt.setVisibility(View.GONE);
			mSupplyCompanyPropertyLlt.setVisibility(View.GONE);
			mRepaymentLlt.setVisibility(View.GONE);
			mSupplyDataLlt.setVisibility(View.GONE);
			mDemandDataLlt.setVisibility(View.VISIBLE);
		}

		// 更改下拉样式
		Drawable drawable = getResources().getDrawable(R.drawable.down_go);
		// setCompoundDrawables draws nothing unless bounds are set; the 18 by 11 bounds are in
		// pixels, and the one drawable is shared by all five picker views.
		drawable.setBounds(0, 0, 18, 11);
		mNeedLoanType.setCompoundDrawables(null, null, drawable, null);
		mProvince.setCompoundDrawables(null, null, drawable, null);
		mCity.setCompoundDrawables(null, null, drawable, null);
		mCounty.setCompoundDrawables(null, null, drawable, null);
		mRepaymenttv.setCompoundDrawables(null, null, drawable, null);
		mAreaList = new ArrayList<Bee_AreaModel>();
		mCityList = new ArrayList<Bee_AreaModel>();
		mCountyList = new ArrayList<Bee_AreaModel>();
		mLoanTypeList = new ArrayList<Bee_LoanType>();
		mTypeAreaList = new ArrayList<Bee_AreaModel>();
		// 默认放需求
		mSupplyLoanRateLlt.setVisibility(View.GONE);
		mRepaymentLlt.setVisibility(View.GONE);
		mSupplyCompanyPropertyRg.setVisibility(View.GONE);

		if (mEditReleaseType == Constants.EDITRELEASESUPPLY) {
			mSupplyLoanRateLlt.setVisibility(View.VISIBLE);
			mSupplyCompanyPropertyLlt.setVisibility(View.VISIBLE);
			mMoneyTxT.setText("可贷金额");
			mDateTxT.setText("放款时间");
			mRepaymentLlt.setVisibility(View.VISIBLE);
		} else if (mEditReleaseType == Constants.EDITRELEASEDEMAND) {
			mSupplyLoanRateLlt.setVisibility(View.GONE);
			mSupplyCompanyPropertyLlt.setVisibility(View.GONE);
			mRepaymentLlt.setVisibility(View.GONE);
		}

		// initData starts the fetches and initClicks wires the listeners; the pickers read lists
		// that stay empty until the handlers fill them.
		initData();
		initClicks();

	}

	private void initData() {
		// 设置标题
		setToolBarTitle(getIntent().getStringExtra("titleName"));
		// Loan types are fetched in every mode, alongside the record fetch; arrival order does not
		// matter because the type list is read only when its popup opens.
		getAsynLoanTypesList();
		if (mEditReleaseType == Constants.EDITRELEASEDEMAND) {
			mCusQueryModel.setBee_id(mCustomerId);
			asynGetCusData();
		} else if (mEditReleaseType == Constants.EDITRELEASESUPPLY) {
			// Supply mode fetches by productId from the intent, defaulting to 0.
			mProQueryModel.setBee_id(getIntent().getIntExtra("productId", 0));
			asynGetProData();
		}
	}

	/**
	 * Copies the loan types into area models so CustomPopupWindow, which takes area models, can
	 * list them; the popup's areaId is then the loan type id. Returns the shared mTypeAreaList,
	 * cleared first, so an unloaded type list gives an empty popup.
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

	private void initClicks() {

		// 选择还款方式
		mRepaymenttv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// Area ids here are the indexes 0 to 3; only the name reaches the view and the
				// submitted repayment type.
				mTypeAreaList.clear();
				for (int i = 0; i < mRepayMentType.length; i++) {
					Bee_AreaModel areaModel = new Bee_AreaModel();
					areaModel.setBee_areaId(i);
					areaModel.setBee_areaName(mRepayMentType[i]);
					mTypeAreaList.add(areaModel);
				}

				mPopupWindow = new CustomPopupWindow(Aty_Edit_Release_Demand.this, mNeedLoanType, mTypeAreaList);
				mPopupWindow.showPopupWindow(v);
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName, int areaId) {
						mRepaymenttv.setText(areaName);

					}
				});
			}
		});

		// 选择借贷类型
		mNeedLoanType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				mPopupWindow = new CustomPopupWindow(Aty_Edit_Release_Demand.this, mNeedLoanType, typeToAreaList());
				mPopupWindow.showPopupWindow(v);
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName, int areaId) {
						mNeedLoanType.setText(areaName);
						// areaId carries the loan type id set in typeToAreaList.
						mLoanType = areaId;
					}
				});
			}
		});

		// 选择银行或民营机构
		mSupplyCompanyPropertyRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Calling setChecked in setProViewsData also fires this listener, so mLoanAgency
				// takes the loaded agency before the user changes anything.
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

		// 输入省份
		mProvince.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				mPopupWindow = new CustomPopupWindow(Aty_Edit_Release_Demand.this, mProvince, mAreaList);
				mPopupWindow.showPopupWindow(v);
				mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

					@Override
					public void getPosition(int position, String areaName, int areaId) {
						// A new province invalidates the earlier city and county, so their text and ids
						// are cleared before the city list is reloaded from the chosen province.
						mCity.setText("");
						mCounty.setText("");
						mCityId = mCountyId = "";
						mCity.setVisibility(View.VISIBLE);
						mCounty.setVisibility(View.VISIBLE);
						mProvince.setText(areaName);
						mProvinceId = areaId + "";
						mCityList.clear();
						// position indexes mAreaList, which this popup was built from.
						mCityList.addAll(mAreaList.get(position).getCityList());
						// A province without cities hides the city and county pickers, so the submit
						// check asks for neither.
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

		// 输入城市
		mCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The city list belongs to the chosen province, so picking a city before a
				// province is refused.
				if (CommonUtils.isEmty(mProvince.getText().toString())) {
					myViewUtils.showToask("请选择省份！");
				} else {
					mPopupWindow = new CustomPopupWindow(Aty_Edit_Release_Demand.this, mCity, mCityList);
					mPopupWindow.showPopupWindow(v);
					mPopupWindow.setOncallBack(new CustomPopupWindow.OnCallBack() {

						@Override
						public void getPosition(int position, String areaName, int areaId) {

							mCounty.setText("");
							mCountyId = "";
							// Stored with a leading comma so it can be appended directly after
							// mProvinceId.
							mCityId = "," + areaId;
							mCountyList.clear();
							// The picked city's counties replace the old ones; choosing a city
							// always clears the county first.
							mCountyList.addAll(mCityList.get(position).getCountyList());
							mCity.setText(areaName);
							// A city without counties hides the county picker, which also drops it
							// from the submit check.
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

		// 输入区域
		mCounty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isEmty(mCity.getText().toString())) {
					myViewUtils.showToask("请选择市！");
				} else {
					mPopupWindow = new CustomPopupWindow(Aty_Edit_Release_Demand.this, mCounty, mCountyList);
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

		// 确认修改
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure with a toast; the area checks
				// apply only to pickers currently shown, so a hidden city or county level is not
				// required.
				if (CommonUtils.isEmty(mNeedProName.getText().toString())) {
					myViewUtils.showToask("请输入贷款名称!");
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
				} else if (CommonUtils.isEmty(mNeedLoanDetailData.getText().toString())) {
					myViewUtils.showToask("请输入材料说明!");
				} else {
					// Supply mode also needs a rate and a repayment method; a missing one returns
					// early without sending.
					if (mEditReleaseType == Constants.EDITRELEASESUPPLY) {
						if (CommonUtils.isEmty(mSupplyLoanRate.getText().toString())) {
							myViewUtils.showToask("请填写贷款利息!");
							return;
						}
						if (CommonUtils.isEmty(mRepaymenttv.getText().toString())) {
							myViewUtils.showToask("请选择还款方式!");
							return;
						}
					}
					// Demand submits through CustomerSvc and supply through ProductSvc; the loaded
					// record must exist, because the builders write into it.
					if (mEditReleaseType == Constants.EDITRELEASEDEMAND) {
						asynSubmitCusData();
					} else if (mEditReleaseType == Constants.EDITRELEASESUPPLY) {
						asynSubmitProData();
					}
				}
			}
		});
	}

	// 用贷款客户信息填充界面
	private void setCusViewsData() {
		// Fills the form from mCustomerModel and derives the area id fields; runs on the main
		// thread from the fetch handler.
		mLoanType = mCustomerModel.getBee_cusLoanTypeId();
		mNeedLoanType.setText(mCustomerModel.getBee_loanTypeName());
		if (!CommonUtils.isEmty(mCustomerModel.getBee_cusAddress().toString())) {
			// Names are split on '/' and ids on ','; the name count decides how many levels are
			// shown, and the id array is read at the same index, so "A/B" with "11,1101" sets
			// province 11 and city ",1101" and hides the county.
			String[] mAreaArray = mCustomerModel.getBee_cusAddress().split("/");
			String[] mAreaIdArray = mCustomerModel.getBee_cusAddressId().split(",");
			if (mAreaArray.length > 0) {
				mProvince.setText(mAreaArray[0]);
				mProvinceId = mAreaIdArray[0];
			}

			if (mAreaArray.length > 1) {
				mCity.setText(mAreaArray[1]);
				// The leading comma restores the separator, so the three id fields concatenate
				// back into the saved id string.
				mCityId = "," + mAreaIdArray[1];
				mCity.setVisibility(View.VISIBLE);
			} else {
				mCity.setVisibility(View.GONE);
			}

			if (mAreaArray.length > 2) {
				mCounty.setText(mAreaArray[2]);
				mCountyId = "," + mAreaIdArray[2];
				mCounty.setVisibility(View.VISIBLE);
			} else {
				mCounty.setVisibility(View.GONE);
			}
		}
		mNeedProName.setText(mCustomerModel.getBee_cusProName().toString());
		mNeedLoanSum.setText(mCustomerModel.getBee_cusLoanNeedMoney() + "");
		mNeedLoanDate.setText(mCustomerModel.getBee_cusTimeLimit().toString());
		mNeedLoanDetailData.setText(mCustomerModel.getBee_cusOtherData().toString());
		mUserMobile.setText(mCustomerModel.getBee_cusUMobile().toString());
		mUserNameTv.setText(mCustomerModel.getBee_cusUserName().toString());
	}

	// 用供应产品信息填充界面
	private void setProViewsData() {
		// Same steps as setCusViewsData, for a product, plus the supply-only fields and the agency
		// buttons.
		mLoanType = mProductModel.getBee_productTypeId();
		mNeedLoanType.setText(mProductModel.getBee_loanTypeName());
		if (!CommonUtils.isEmty(mProductModel.getBee_productAddress())) {
			String[] mAreaArray = mProductModel.getBee_productAddress().split("/");
			String[] mAreaIdArray = mProductModel.getBee_productAddressId().split(",");
			if (mAreaArray.length > 0) {
				mProvince.setText(mAreaArray[0]);
				mProvinceId = mAreaIdArray[0];
			}

			if (mAreaArray.length > 1) {
				mCity.setText(mAreaArray[1]);
				mCity.setVisibility(View.VISIBLE);
				mCityId = "," + mAreaIdArray[1];
			} else {
				mCity.setVisibility(View.GONE);
			}

			if (mAreaArray.length > 2) {
				mCounty.setText(mAreaArray[2]);
				mCounty.setVisibility(View.VISIBLE);
				mCountyId = "," + mAreaIdArray[2];
			} else {
				mCounty.setVisibility(View.GONE);
			}
		}
		mNeedProName.setText(mProductModel.getBee_productName().toString());
		mNeedLoanSum.setText(mProductModel.getBee_quota() + "");
		mNeedLoanDate.setText(mProductModel.getBee_loanTime().toString());
		mUserMobile.setText(mProductModel.getBee_loanReleaseMobile().toString());
		mUserNameTv.setText(mProductModel.getBee_loanReleaseName().toString());
		mRepaymenttv.setText(mProductModel.getBee_repaymentType().toString());
		//公司属性
		if (mProductModel.getBee_loanAgency() == Constants.BANKAGENCY) {
			mCompanyBankRbtn.setChecked(true);
			mCompanyPrivateRbtn.setChecked(false);
		} else {
			mCompanyPrivateRbtn.setChecked(true);
			mCompanyBankRbtn.setChecked(false);
		}
		mSupplyLoanRate.setText(mProductModel.getBee_loanRate().toString());
		mSupplyProAdvantageEt.setText(mProductModel.getBee_productAdvantage().toString());
		mSupplyProDetailEt.setText(mProductModel.getBee_productIntroduction().toString());
		mSupplyConditionEt.setText(mProductModel.getBee_applicationCondition().toString());
		mSupplyDataEt.setText(mProductModel.getBee_rereq().toString());
		mSupplyCostDescriptionEt.setText(mProductModel.getBee_loanCostDescription().toString());
	}

	/**
	 * 根据贷款客户ID获取数据
	 */
	private void asynGetCusData() {
		if (mGeCusThread != null) {
			mGeCusThread.interrupt();
			mGeCusThread = null;
		}
		mGeCusThread = new Thread() {
			public void run() {
				// Runs off the main thread; the result goes to mGetCusHandler, whose handler
				// touches the views on the main thread.
				ResultAPI<Bee_LoanCustomerModel> resultAPI = CustomerSvc.getCustomerList(mCusQueryModel, mPageIndex, mPageSize, "0");
				Message msg = Message.obtain();
				msg.obj = resultAPI;
				mGetCusHandler.sendMessage(msg);
			};
		};
		mGeCusThread.start();
	}

	/**
	 * 消息处理
	 */
	private Handler mGetCusHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null) {
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					ResultAPI<Bee_LoanCustomerModel> resultAPI = (ResultAPI<Bee_LoanCustomerModel>) msg.obj;
					// State 1 is success; the first list element is taken as the record to edit.
					if (resultAPI.getState() == 1) {
						mCustomerModel = resultAPI.getList().get(0);
						// Area loading starts before the views are filled, but its handler runs
						// only after this message finishes, so mCityId is already set when
						// counties are matched.
						asnyLoadArea();
						setCusViewsData();
						mLoadingData.setVisibility(View.GONE);
						mWithoutData.setVisibility(View.GONE);
					} else {
						// A non-success state or a null result shows the no-data view instead of
						// the form.
						mWithoutData.setVisibility(View.VISIBLE);
						mLoadingData.setVisibility(View.GONE);
					}
				} else {
					mLoadingData.setVisibility(View.GONE);
					mWithoutData.setVisibility(View.VISIBLE);
				}
			}
		};
	};

	/**
	 * 根据贷款产品ID 获取数据
	 */
	private void asynGetProData() {
		if (mGetProThread != null) {
			mGetProThread.interrupt();
			mGetProThread = null;
		}
		mGetProThread = new Thread() {
			public void run() {
				// Page 1 with size 2 of the product query filtered by id; the first row is the
				// record.
				ResultAPI<Bee_ProductModel> resultAPI = ProductSvc.getProductList(mProQueryModel, 1, 2, 0);
				Message msg = Message.obtain();
				msg.obj = resultAPI;
				mGetProHandler.sendMessage(msg);
			};
		};
		mGetProThread.start();
	}

	/**
	 * 消息处理
	 */
	private Handler mGetProHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null) {
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					ResultAPI<Bee_ProductModel> resultAPI = (ResultAPI<Bee_ProductModel>) msg.obj;
					if (resultAPI.getState() == 1) {
						mProductModel = resultAPI.getList().get(0);
						// Same order as the customer handler, for the same reason.
						asnyLoadArea();
						setProViewsData();
						mLoadingData.setVisibility(View.GONE);
						mWithoutData.setVisibility(View.GONE);
					} else {
						mWithoutData.setVisibility(View.VISIBLE);
						mLoadingData.setVisibility(View.GONE);
					}
				} else {
					mLoadingData.setVisibility(View.GONE);
					mWithoutData.setVisibility(View.VISIBLE);
				}
			}
		};
	};

	// 加载地址
	private void asnyLoadArea() {
		if (mAreaThread != null) {
			mAreaThread.interrupt();
			mAreaThread = null;
		}
		mAreaThread = new Thread() {
			public void run() {
				// Fetches the whole province, city and county tree in one call.
				ResultAPI<Bee_AreaModel> result = AreaSvc.getArea();
				Message msg = Message.obtain();
				msg.obj = result;
				mAreaHandler.sendMessage(msg);
			};
		};
		mAreaThread.start();
	}

	private Handler mAreaHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null) {
				@SuppressWarnings("unchecked")
				ResultAPI<Bee_AreaModel> result = (ResultAPI<Bee_AreaModel>) msg.obj;
				// Replaces the province list, then refills mCityList with the cities of the saved
				// province, matched as text against the first comma part of the saved id string.
				if (result.getState() == 1) {
					if (result.getList() != null && result.getList().size() > 0) {
						mAreaList.clear();
						mAreaList.addAll(result.getList());
						// 载入已选省份下的城市
						for (int i = 0; i < mAreaList.size(); i++) {
							if (mEditReleaseType == Constants.EDITRELEASEDEMAND) {
								if ((mAreaList.get(i).getBee_areaId() + "").equals(mCustomerModel.getBee_cusAddressId().split(",")[0])) {
									mCityList.addAll(mAreaList.get(i).getCityList());
								}
							} else if (mEditReleaseType == Constants.EDITRELEASESUPPLY) {
								if ((mAreaList.get(i).getBee_areaId() + "").equals(mProductModel.getBee_productAddressId().split(",")[0])) {
									mCityList.addAll(mAreaList.get(i).getCityList());
								}
							}
						}
						// 载入已选城市下的区县
						for (Bee_AreaModel city : mCityList) {
							// mCityId holds a leading comma, so the comparison prefixes one to the
							// city id; this restores the saved city's counties for the county
							// popup.
							if (mCityId.equals("," + city.getBee_areaId())) {
								mCountyList.addAll(city.getCountyList());
							}
						}
						return;
					}
					// An empty tree or state 0 empties the province list, leaving the province
					// popup empty.
					mAreaList.clear();
				} else if (result.getState() == 0) {
					mAreaList.clear();
				}
			}
		};
	};

	// 借贷类型加载
	public void getAsynLoanTypesList() {
		if (mTypeThread != null) {
			mTypeThread.interrupt();
			mTypeThread = null;
		}
		mTypeThread = new Thread() {
			public void run() {
				ResultAPI<Bee_LoanType> result = LoanTypeSvc.getLoanTypeList();
				Message msg = Message.obtain();
				msg.obj = result;
				mTypeHandler.sendMessage(msg);
			};
		};
		mTypeThread.start();
	}

	private Handler mTypeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null) {
				@SuppressWarnings("unchecked")
				ResultAPI<Bee_LoanType> result = (ResultAPI<Bee_LoanType>) msg.obj;
				// A failed or null result leaves the earlier list untouched.
				if (result != null && result.getState() == 1) {
					mLoanTypeList.clear();
					mLoanTypeList.addAll(result.getList());
				}
			}
		};
	};

	// --------------------------------------------修改需求

	/**
	 * 修改提交
	 */
	private void asynSubmitProData() {
		// mSubmitHandler dismisses the dialog whatever the outcome.
		showLoadingDialog("修改中...");
		if (mSubmitThread != null) {
			mSubmitThread.interrupt();
			mSubmitThread = null;
		}
		mSubmitThread = new Thread() {
			public void run() {
				// getProductModel runs here on the worker thread and reads the views from it.
				ResultAPI result = ProductSvc.updateProduct(getProductModel());
				Message msg = Message.obtain();
				msg.obj = result;
				mSubmitHandler.sendMessage(msg);
			};
		};
		mSubmitThread.start();
	}

	/**
	 * 修改提交
	 */
	private void asynSubmitCusData() {
		showLoadingDialog("发布中...");
		if (mSubmitThread != null) {
			mSubmitThread.interrupt();
			mSubmitThread = null;
		}
		mSubmitThread = new Thread() {
			public void run() {
				ResultAPI result = CustomerSvc.updateCustomerLoan(getCustomerModel());
				Message msg = Message.obtain();
				msg.obj = result;
				mSubmitHandler.sendMessage(msg);
			};
		};
		mSubmitThread.start();
	}

	/**
	 * 消息处理
	 */
	private Handler mSubmitHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed first so the dialog never outlives the response.
			missLoadingDialog();
			if (msg != null) {
				ResultAPI resultAPI = (ResultAPI) msg.obj;
				// On success the server message is shown, the caller gets RESULT_OK and the screen
				// closes; on failure the message is shown and the form stays open for another try.
				if (resultAPI.getState() == 1) {
					myViewUtils.showToask(resultAPI.getMsg());
					if (mEditReleaseType == Constants.EDITRELEASEDEMAND) {
						setResult(RESULT_OK);
					} else if (mEditReleaseType == Constants.EDITRELEASESUPPLY) {
						setResult(RESULT_OK);
					}
					finish();
				} else {
					myViewUtils.showToask(resultAPI.getMsg());
				}
			}
		};
	};

	/**
	 * Writes the form into the loaded mProductModel and returns that same object.
	 */
	private Bee_ProductModel getProductModel() {

		mProductModel.setBee_id(getIntent().getIntExtra("productId", 0));
		mProductModel.setBee_productName(mNeedProName.getText().toString());
		mProductModel.setBee_productTypeId(mLoanType);
		// The submit check lets through only 1 to 9 digits, so Integer.valueOf cannot fail on this
		// worker thread.
		mProductModel.setBee_quota(Integer.valueOf(mNeedLoanSum.getText().toString()));
		mProductModel.setBee_loanTime(mNeedLoanDate.getText().toString());
		// Sends the ids joined as kept in the id fields, so "11,1101" when no county is chosen.
		mProductModel.setBee_productAddress(mProvinceId + mCityId + mCountyId);
		mProductModel.setBee_rereq(mNeedLoanDetailData.getText().toString());
		// The mobile comes from the signed-in user in mApplication, while the name comes from the
		// read-only text view.
		mProductModel.setBee_loanReleaseMobile(mApplication.getUserMobile().toString());
		mProductModel.setBee_loanReleaseName(mUserNameTv.getText().toString());
		// Seconds since the epoch cast to int: 1,700,000,000,000 ms gives 1,700,000,000, which
		// fits below the int limit.
		mProductModel.setBee_addTime((int) (new Date().getTime() / 1000));
		mProductModel.setBee_loanReleaseUid(mApplication.getUserId());

		// mLoanAgency is the value last set by the radio group listener.
		mProductModel.setBee_loanAgency(mLoanAgency);
		mProductModel.setBee_repaymentType(mRepaymenttv.getText().toString());
		mProductModel.setBee_loanRate(mSupplyLoanRate.getText().toString());
		mProductModel.setBee_productAdvantage(mSupplyProAdvantageEt.getText().toString());
		mProductModel.setBee_productIntroduction(mSupplyProDetailEt.getText().toString());
		mProductModel.setBee_applicationCondition(mSupplyConditionEt.getText().toString());
		// This later value is what rereq carries, in place of the detail-data text set above.
		mProductModel.setBee_rereq(mSupplyDataEt.getText().toString());
		mProductModel.setBee_loanCostDescription(mSupplyCostDescriptionEt.getText().toString());
		return mProductModel;
	}

	private Bee_LoanCustomerModel getCustomerModel() {
		
		// Same approach as getProductModel, writing into the loaded mCustomerModel; the amount
		// parses under the same nine-digit guarantee.
		mCustomerModel.setBee_id(mCustomerId);
		mCustomerModel.setBee_cusProName(mNeedProName.getText().toString());
		mCustomerModel.setBee_cusLoanTypeId(mLoanType);
		mCustomerModel.setBee_cusLoanNeedMoney(Integer.valueOf(mNeedLoanSum.getText().toString()));
		mCustomerModel.setBee_cusTimeLimit(mNeedLoanDate.getText().toString());
		mCustomerModel.setBee_cusAddress(mProvinceId + mCityId + mCountyId);
		mCustomerModel.setBee_cusOtherData(mNeedLoanDetailData.getText().toString());
		mCustomerModel.setBee_cusUMobile(mApplication.getUserMobile().toString());
		mCustomerModel.setBee_cusUserName(mUserNameTv.getText().toString());
		mCustomerModel.setBee_cusUId(mApplication.getUserId());
		mCustomerModel.setBee_cusApplyDate((int) (new Date().getTime() / 1000));
		return mCustomerModel;
	}
}
