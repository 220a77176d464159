/*
 * Shows one loan product fetched by id from the product service. Depending on where it was opened
 * from, it lets the user follow or share it, complain about or call the publisher, or edit their
 * own listing. initViews reads the intent extras, sets up the toolbar and starts the first load;
 * asnyLoadDetail queries on a worker thread and mHandler fills the views on the main thread.
 * mProductModel stays null until a load succeeds, and the actions that need it do nothing until
 * then. Login and edit screens are opened for a result: onActivityResult reloads after a login and
 * closes after an edit.
 */
package com.melvetro.loan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.DateUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.ProductSvc;
import com.melvetro.loan.httpService.UserCollectionSvc;
import com.melvetro.loan.model.Bee_ProductModel;
import com.melvetro.loan.model.Bee_UserCollection;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.personalCenter.Aty_Edit_Release_Demand;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Date;

/**
 * 供求管理、分享好友
 * 
 */
@ContentView(R.layout.aty_supply_demand_detail)
public class Aty_Release_Product_Detail extends BeeBaseActivity {
	@ViewInject(R.id.supply_demand_detail_contact_name_tv)
	private TextView mContactName;
	@ViewInject(R.id.supply_demand_detail_contact_mobile_tv)
	private TextView mContactMobile;

	@ViewInject(R.id.supply_demand_detail_company_llt)
	private LinearLayout mComanyNameLlt;
	@ViewInject(R.id.supply_demand_detail_company_name_et)
	private TextView mComanyName;

	@ViewInject(R.id.supply_demand_detail_toushu_icon)
	private ImageView mComplaint;
	@ViewInject(R.id.loading_data)
	private View mLoadingData;
	@ViewInject(R.id.without_data)
	private View mWithoutData;
	@ViewInject(R.id.uc_title_collect_icon_iv)
	private ImageView mCollectionIcon;
	@ViewInject(R.id.uc_title_collection_llt)
	private LinearLayout mCollectionLlt;
	@ViewInject(R.id.uc_title_toolbar_edit_tv)
	private TextView mEditRelease;
	@ViewInject(R.id.supply_demand_money_txt_type)
	private TextView mTxtType;
	@ViewInject(R.id.supply_demand_time_txt_type)
	private TextView mTimeTxtType;
	@ViewInject(R.id.supply_demand_cost_description_tv)
	private TextView mSupplyDemandCostDescriptionTv;
	@ViewInject(R.id.supply_demand_detail_advantage_tv)
	private TextView mSupplyDemandProAdvantageTv;
	@ViewInject(R.id.supply_demand_condition_tv)
	private TextView mSupplyDemandConditionTv;
	@ViewInject(R.id.supply_demand_data_llt)
	private LinearLayout mSupplyDemandDataLlt;
	@ViewInject(R.id.supply_demand_data_tv)
	private TextView mSupplyDemandDataTv;
	@ViewInject(R.id.supply_demand_pro_detail_tv)
	private TextView mSupplyDemandProDetailTv;
	@ViewInject(R.id.supply_demand_detail_loan_rate_et)
	private TextView mLoanRateTv;
	@ViewInject(R.id.supply_demand_detail_pro_name_tv)
	private TextView mProName;
	@ViewInject(R.id.supply_demand_detail_pro_type_tv)
	private TextView mProType;
	@ViewInject(R.id.supply_demand_detail_sum_tv)
	private TextView mLoanSUm;
	@ViewInject(R.id.supply_demand_detail_time_tv)
	private TextView mLoanTime;
	@ViewInject(R.id.supply_demand_detail_address_et)
	private TextView mAddress;
	@ViewInject(R.id.supply_demand_detail_explain_tv)
	private TextView mLoanExplain;

	@ViewInject(R.id.supply_demand_detail_loan_repayment_et)
	private TextView mLoanRepayMent;

	@ViewInject(R.id.supply_demand_detail_supply_time_tv)
	private TextView mSupplyTime;

	@ViewInject(R.id.supply_demand_detail_cus_souse_tv)
	private TextView mCusSouseTv;
	/**
	 * Product id from the productId extra, 0 when absent; it is the only filter set on
	 * mProQueryModel here and is also passed to the edit screen.
	 */
	private int mProductId;
	/**
	 * Compared with NEEDFUNDING in the contact click to decide whether a regular member is stopped
	 * from calling.
	 */
	private int mReleaseType;
	@ViewInject(R.id.supply_demand_detail_repayment_llt)
	private LinearLayout supply_demand_detail_repayment_llt;
	/**
	 * Source screen from the fromActivity extra. HOMEITEM shows follow, share and complaint and
	 * makes the phone number tappable. PERSONALITEM shows the edit action instead and disables the
	 * number. Any other value leaves the layout defaults.
	 */
	private int mFromActivity;
	/**
	 * Rebuilt on every follow click and read by the worker thread in asynOptUserCollection.
	 */
	private Bee_UserCollection mCollectModel;
	/**
	 * Set from the first row of a successful load; null before that.
	 */
	private Bee_ProductModel mProductModel;
	private Bee_ProductModel mProQueryModel = new Bee_ProductModel();
	private Thread mThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initClicks();
	}

	private void initViews() {
		mProductId = getIntent().getIntExtra("productId", 0);
		mProQueryModel.setBee_id(mProductId);
		mFromActivity = getIntent().getIntExtra("fromActivity", 0);
		supply_demand_detail_repayment_llt.setVisibility(View.VISIBLE);
		if (mFromActivity == Constants.HOMEITEM) {
			setToolBarEditVisible(false);
			setShareFriend(true);
			setCollection(true);
			mComplaint.setVisibility(View.VISIBLE);
			mContactMobile.setEnabled(true);
		} else if (mFromActivity == Constants.PERSONALITEM) {
			setToolBarEditVisible(true);
			setShareFriend(false);
			setCollection(false);
			mEditRelease.setVisibility(View.VISIBLE);
			mComplaint.setVisibility(View.GONE);
			mContactMobile.setEnabled(false);
		}
		mSupplyDemandDataLlt.setVisibility(View.VISIBLE);
		setToolBarTitle("贷款详情");
		mTxtType.setText("可贷金额：");
		mTimeTxtType.setText("放款时间：");
		asnyLoadDetail();
	}

	private void initClicks() {
		mCollectionLlt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a login, the login screen opens for a result with the
				// backCurrentActivity extra. A successful login comes back as RESULT_OK and
				// onActivityResult reloads the detail, which also refreshes the follow icon.
				if (!mApplication.isLogin()) {
					Intent intent = new Intent(Aty_Release_Product_Detail.this,
							Aty_Login.class);
					intent.putExtra("backCurrentActivity",
							Constants.BACKCURRENTACTIVITY);
					startActivityForResult(intent,
							Constants.BACKCURRENTACTIVITY);
				} else if (mProductModel != null) {
					mCollectModel = new Bee_UserCollection();
					mCollectModel.setBee_collectionUserId(mApplication
							.getUserId());
					mCollectModel.setBee_collectionProId(mProductModel
							.getBee_id());
					mCollectModel.setBee_collectionRleaseUId(mProductModel
							.getBee_loanReleaseUid());
					// Milliseconds divided by 1000 give whole seconds as an int, e.g.
					// 1,234,567,890,123 ms becomes 1,234,567,890.
					mCollectModel.setBee_collectionDate((int) (new Date()
							.getTime() / 1000));
					asynOptUserCollection();
				}
			}
		});
		// The empty-data view doubles as a retry button: it shows the loading view again and
		// repeats the same query.
		mWithoutData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingData.setVisibility(View.VISIBLE);
				asnyLoadDetail();
			}
		});
		// 投诉
		mComplaint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mProductModel == null) {
					return;
				}
				Intent intent = new Intent(Aty_Release_Product_Detail.this,
						Aty_User_Ccomplaint.class);
				// The complaint screen gets the publisher's id, name and mobile from the loaded
				// product.
				intent.putExtra("beUid", mProductModel.getBee_loanReleaseUid());
				intent.putExtra("beName", mProductModel.getBee_loanReleaseName());
				intent.putExtra("beMobile", mProductModel.getBee_loanReleaseMobile());
				startActivity(intent);
			}
		});
		// 修改
		mEditRelease.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mProductModel == null) {
					return;
				}
				Intent intent = new Intent(Aty_Release_Product_Detail.this,
						Aty_Edit_Release_Demand.class);
				// The edit screen receives the product id, the EDITRELEASESUPPLY edit type, the
				// PROVIDEFUNDING release type and the product name as title; its RESULT_OK makes
				// onActivityResult close this screen.
				intent.putExtra("productId", mProductId);
				intent.putExtra("editReleaseType",
						Constants.EDITRELEASESUPPLY);
				// 提供资金
				intent.putExtra("releaseType", Constants.PROVIDEFUNDING);
				intent.putExtra("titleName", mProductModel
						.getBee_productName().toString());
				startActivityForResult(intent, Constants.EDITRELEASESUPPLY);
			}
		});

		// 与客户联系
		mContactMobile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mApplication.isLogin()) {
					Intent intent = new Intent(Aty_Release_Product_Detail.this,
							Aty_Login.class);
					intent.putExtra("backCurrentActivity",
							Constants.BACKCURRENTACTIVITY);
					startActivityForResult(intent,
							Constants.BACKCURRENTACTIVITY);
					return;
				}
				// A regular member viewing a NEEDFUNDING release may not call. The dialog offers
				// to open Aty_Credit_Info or just close.
				if (mApplication.getUserTypeInt() == Constants.REGULARMEMBERS
						&& Constants.NEEDFUNDING == mReleaseType) {
					mShowMsgDialog.setTitle("系统提示！");
					mShowMsgDialog.setMessage("您还不是信贷专员，不能与客户联系，请先完善您的资料哦    亲！");
					mShowMsgDialog.setOnPositiveListener(
							"现在去完善",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(Aty_Release_Product_Detail.this,
											Aty_Credit_Info.class);
									startActivity(intent);
									mShowMsgDialog.dismiss();
								}
							});
					mShowMsgDialog.setOnNegativeListener("随便逛逛",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									mShowMsgDialog.dismiss();
								}
							});
					mShowMsgDialog.show();
				} else if (mProductModel != null) {
					Intent intent = new Intent(
							Intent.ACTION_CALL,
							Uri.parse("tel:"
									+ mProductModel.getBee_loanReleaseMobile()
											.toString()));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 异步获取详情
	 */
	private void asnyLoadDetail() {
		// Only the newest load thread is kept. It asks for page 1 with 10 rows, passing the
		// current user id, and the handler uses only the first row.
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		mThread = new Thread() {
			@Override
			public void run() {
				ResultAPI<Bee_ProductModel> resultAPI = ProductSvc
						.getProductList(mProQueryModel, 1, 10,
								mApplication.getUserId());
				Message msg = Message.obtain();
				msg.obj = resultAPI;
				mHandler.sendMessage(msg);
			}
		};
		mThread.start();
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// A state other than 1, or no result at all, hides the loading view and shows the
			// empty-data view, which retries on tap.
			if (msg != null) {
				if (msg.obj != null) {
					ResultAPI<Bee_ProductModel> resultAPI = (ResultAPI<Bee_ProductModel>) msg.obj;
					if (resultAPI.getState() == 1) {
						mProductModel = resultAPI.getList().get(0);
						setViewsData();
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
		}
	};

	/**
	 * 设置界面值
	 */
	private void setViewsData() {
		mProName.setText(mProductModel.getBee_productName().toString());
		mProType.setText(mProductModel.getBee_loanTypeName());
		// Quota is shown with a 万 unit, e.g. 50 becomes "50 万".
		mLoanSUm.setText(mProductModel.getBee_quota() + " 万");
		mLoanTime.setText(mProductModel.getBee_loanTime());
		// Every slash is stripped from the address, e.g. "A/B/C" shows as "ABC".
		mAddress.setText(mProductModel.getBee_productAddress().toString()
				.replace("/", ""));
		mLoanExplain.setText(mProductModel.getBee_rereq());
		// 与客户联系
		mContactName.setText(mProductModel.getBee_loanReleaseName().toString());
		mContactMobile.setText(mProductModel.getBee_loanReleaseMobile()
				.toString());
		mComanyName.setText(mProductModel.getBee_userCompanyName());

		mSupplyTime.setText(DateUtils.dateToStr(mProductModel.getBee_addTime()));
		mLoanRepayMent.setText(mProductModel.getBee_repaymentType().toString());
		// Agency values other than BANKAGENCY and NOBANKAGENCY leave the source label unchanged.
		if(mProductModel.getBee_loanAgency() == Constants.BANKAGENCY){
			mCusSouseTv.setText("机构/信贷员");
		} else if(mProductModel.getBee_loanAgency() == Constants.NOBANKAGENCY){
			mCusSouseTv.setText("公司/个人");
		}
		 mSupplyDemandProAdvantageTv.setText(mProductModel.getBee_productAdvantage().toString());
		 mSupplyDemandConditionTv.setText(mProductModel.getBee_applicationCondition().toString());
		 mSupplyDemandCostDescriptionTv.setText(mProductModel.getBee_loanCostDescription().toString());
		 mSupplyDemandDataTv.setText(mProductModel.getBee_rereq().toString());
		 mSupplyDemandProDetailTv.setText(mProductModel.getBee_productIntroduction().toString());	
		 mLoanRateTv.setText(mProductModel.getBee_loanRate().toString());	
		// 是否关注
		if (mApplication.isLogin()) {
			if (mProductModel.getIsCollectioned() == 1) {
				mCollectionIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.has_collection_icon));
			} else {
				mCollectionIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.no_collection_icon));
			}
		}
	}

	private Thread mCollectThread;

	/**
	 * Shows a progress dialog, then sends mCollectModel and the publisher's device tokens to the
	 * collection service on a worker thread. Only the newest thread is kept in mCollectThread.
	 */
	private void asynOptUserCollection() {
		showLoadingDialog("操作中...");
		if (mCollectThread != null) {
			mCollectThread.interrupt();
			mCollectThread = null;
		}
		mCollectThread = new Thread() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void run() {
				ResultAPI resultAPI = UserCollectionSvc.optCollection(
						mCollectModel, mProductModel.getBee_userDeviceTokens());
				Message msg = Message.obtain();
				msg.obj = resultAPI;
				mCollectHandler.sendMessage(msg);
			}
		};
		mCollectThread.start();
	}

	/**
	 * Created with the activity on the main thread, so it can update the icon. The progress dialog
	 * is dismissed first in every case, and a null result shows nothing further.
	 */
	private Handler mCollectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			missLoadingDialog();
			if (msg != null) {
				@SuppressWarnings("unchecked")
				ResultAPI<Bee_UserCollection> result = (ResultAPI<Bee_UserCollection>) msg.obj;
				if (result != null) {
					if (result.getState() == 1) {
						myViewUtils.showToask(result.getMsg());
						// The icon follows the exact server message: only "关注成功" shows the
						// followed icon, and any other successful message shows the unfollowed
						// one.
						if (result.getMsg().equals("关注成功")) {
							mCollectionIcon.setImageDrawable(getResources()
									.getDrawable(R.drawable.has_collection_icon));
						} else {
							mCollectionIcon.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.no_collection_icon));
						}
					} else {
						myViewUtils.showToask(result.getMsg());
					}
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A login started from this screen that returns RESULT_OK triggers a reload, and an edit
		// that returns RESULT_OK closes this screen. Other results do nothing here beyond the
		// superclass call.
		if (requestCode == Constants.BACKCURRENTACTIVITY
				&& resultCode == RESULT_OK) {
			asnyLoadDetail();
		} else if (requestCode == Constants.EDITRELEASESUPPLY
				&& resultCode == RESULT_OK) {
			this.finish();
		}
	}
}
