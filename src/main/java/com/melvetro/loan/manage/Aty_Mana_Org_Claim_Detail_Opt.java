/*
 * Shows one loan customer's details together with either the list of claimants or a five-step
 * progress bar of the loan, and lets the user move the loan on to its next status. onCreate reads
 * the intent extras, sets the toolbar title and starts a background fetch. The fetch result is
 * posted to mGetHandler on the main thread, which copies the first returned record into model and
 * fills the views through setViewsData. Tapping the status row opens a confirm dialog, then
 * optData sends the next status to the server on another thread, and mHandler reports the outcome
 * and closes the screen with RESULT_OK. The toolbar edit button opens the edit screen, and a
 * RESULT_OK from it also closes this screen.
 */
package com.melvetro.loan.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.adapter.Adapter_Org_Claim_Detail_List;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.beeUtils.DateUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.ClaimCustomerSvc;
import com.melvetro.loan.httpService.CustomerSvc;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.personalCenter.Aty_Edit_Release_Demand;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @description  公用添加认领页面
 */
@ContentView(R.layout.mana_aty_org_claim_detail)
public class Aty_Mana_Org_Claim_Detail_Opt extends BeeBaseActivity {
	/**
	 * Claim entries list, shown only for status 0 when the caller is Aty_Mana_Org_Claim_List; it
	 * is hidden in every other case.
	 */
	@ViewInject(R.id.claim_detail_lv)
    private ListView mClaimLv;
	/**
	 * Built in setViewsData from the claim list of the fetched model.
	 */
	private Adapter_Org_Claim_Detail_List mAdapte;

	@ViewInject(R.id.loading_data)
	private View mLoadingData;//加载数据Layout
	@ViewInject(R.id.without_data)
	private View mWithoutData;//加载失败Layout


	/**
	 * Fetch thread; asynGetData keeps the reference so a retry tap can interrupt and replace the
	 * previous one.
	 */
	private Thread mGeThread;
	
	/**
	 * Thread for the status change request started by optData.
	 */
	private Thread mThread;
	
	@ViewInject(R.id.claim_detail_user_sex_tv)
    private TextView mSexTv;
	@ViewInject(R.id.claim_detail_user_age_tv)
    private TextView mAgeTv;
	@ViewInject(R.id.claim_detail_user_name_tv)
    private TextView mCustomerNameTv;
	@ViewInject(R.id.claim_detail_user_mobile_tv)
    private TextView mMobileTv;
	@ViewInject(R.id.claim_detail_user_data_tv)
    private TextView mDataTv;
	
	/**
	 * Container that setViewsData clears and refills, either with claimant rows or with the five
	 * progress columns.
	 */
	@ViewInject(R.id.claim_loan_speed_llt)
    private LinearLayout mLoanSpeedLlt;
	/**
	 * Tapping this row starts the status change flow; it is visible for any status above 0 and for
	 * status 0 when opened from Aty_My_Release_Demand.
	 */
	@ViewInject(R.id.claim_loan_status_llt)
    private LinearLayout mClaimLoanStatusLlt;
	/**
	 * Button label naming the next step; every lit progress step overwrites it, so it ends up
	 * holding the name that follows the last lit step.
	 */
	@ViewInject(R.id.claim_update_statuse_tv)
    private TextView mClaimUpdateStatuseTv;
	
	@ViewInject(R.id.claim_status_detail_tv1)
    private TextView mClaimStatusDetailTv1;
	@ViewInject(R.id.claim_status_detail_tv2)
    private TextView mClaimStatusDetailTv2;
	@ViewInject(R.id.claim_status_detail_tv3)
    private TextView mClaimStatusDetailTv3;
	@ViewInject(R.id.claim_status_detail_tv4)
    private TextView mClaimStatusDetailTv4;
	@ViewInject(R.id.claim_status_detail_tv)
    private TextView mClaimStatusDetailTv;
	/**
	 * Read from the extra "cuscomerId" (default 0) and also set as the id on model, which is the
	 * filter CustomerSvc.getCustomerList receives.
	 */
	private int mCustomerId;
	/**
	 * Loan status from the "loanState" extra. It chooses the fetch call (above 1 means claim info)
	 * and how many progress steps are lit: step i is lit when the status is greater than i + 1.
	 */
	private int mLoanStatus;
	/**
	 * Holds only the customer id until the fetch succeeds, then it is replaced by the first record
	 * from the server.
	 */
	private Bee_LoanCustomerModel model = new Bee_LoanCustomerModel();
	
	/**
	 * Amount typed in the dialog when the next status is 5; optData sends it instead of the
	 * model's amount.
	 */
	private String mLastLoanMoney;
	
	@ViewInject(R.id.claim_detail_org_llt)
    private LinearLayout mOrgLlt;
	@ViewInject(R.id.claim_detail_org_name_tv)
    private TextView mOrgNameTv;
	@ViewInject(R.id.claim_detail_org_mobile_tv)
    private TextView mOrgMobileTv;
	
	/**
	 * Loan source text from the model; only "个人" and "企业" produce a description in mDataTv.
	 */
	private String mLoanSouse = "";
	/**
	 * Caller name from the "activity" extra, compared against "Aty_My_Release_Demand",
	 * "Aty_Mana_Org_Claim_List" and "Aty_My_ClaimCustomer" to pick the title and layout.
	 */
	private String mFromActivity;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData starts the fetch, and its result is handled later on the main thread, so the
        // listeners set by initClicks are in place before any view is filled.
        initData();
        initClicks();
    }

    private void initData() {
    	// The sender must use this exact key; the edit intent below passes the same id under
    	// "customerId".
    	mCustomerId = getIntent().getIntExtra("cuscomerId", 0);
    	mFromActivity = getIntent().getStringExtra("activity");
    	mLoanStatus = getIntent().getIntExtra("loanState", 0);
    	model.setBee_id(mCustomerId);
    	// Only the release-demand caller gets the "我的发布" title and the visible toolbar edit
    	// button.
    	if(mFromActivity.equals("Aty_My_Release_Demand")){
    		setToolBarTitle("我的发布");
    		setToolBarEditVisible(true);
    	}else{
    		setToolBarTitle("认领信息");
    	}
    	asynGetData();
    }
    
    private void initClicks() {
    	// Retry on load failure: hide the failure view, show the loading view and fetch again.
    	mWithoutData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWithoutData.setVisibility(View.GONE);
				mLoadingData.setVisibility(View.VISIBLE);
				asynGetData();
			}
		});
    	
    	// 修改我的发布；修改成功后关闭本页
    	findViewById(R.id.uc_title_toolbar_edit_tv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Launched for a result so onActivityResult can close this screen after a
				// successful edit.
				Intent intent = new Intent(Aty_Mana_Org_Claim_Detail_Opt.this, Aty_Edit_Release_Demand.class);
				intent.putExtra("customerId", mCustomerId);
				intent.putExtra("editReleaseType", Constants.EDITRELEASEDEMAND);
				intent.putExtra("titleName", model.getBee_cusProName());
				startActivityForResult(intent, Constants.EDITRELEASEDEMAND);
			}
		});
    	
    	// Two-stage confirm: the first dialog asks for confirmation, and its positive button
    	// either submits directly or reuses the same dialog to ask for an amount.
    	mClaimLoanStatusLlt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mShowMsgDialog.setTitle("提示");
                mShowMsgDialog.setMessage("确认要进行此操作么？");
                mShowMsgDialog.setOnPositiveListener("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Next status 5 needs the approved amount. For example, status 4 shows the
						// amount field and replaces both buttons on the same dialog instance,
						// while status 3 submits 4 straight away.
						if(mLoanStatus + 1 == 5){
							/** * 提示客户的实际贷款金额 * */
		                	mShowMsgDialog.setTitle("提示");
		                	mShowMsgDialog.setEditTextVisible();
			                mShowMsgDialog.setOnPositiveListener("确认", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// An empty amount only shows a toast and leaves the dialog
									// open for another try.
									if(CommonUtils.isEmty(mShowMsgDialog.mMoneyEt.getText().toString())){
										myViewUtils.showToask("请输入批款金额");
									}else{
										// Stored before optData so its thread can send it as the
										// amount.
										mLastLoanMoney = mShowMsgDialog.mMoneyEt.getText().toString();
										optData();
										mShowMsgDialog.dismiss();
									}
								}
					        });
			                mShowMsgDialog.setOnNegativeListener("取消", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mShowMsgDialog.dismiss();
								}
							});
			                mShowMsgDialog.show();
						}else{
							// No amount is needed for this step, so submit and close the dialog.
							optData();
							mShowMsgDialog.dismiss();
						}
						
					}
		        });
                
                mShowMsgDialog.setOnNegativeListener("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mShowMsgDialog.dismiss();
					}
				});
                mShowMsgDialog.show();
				
			}
		});
    }
    
  //查看客户详情
  	private void asynGetData() {
  		// Any earlier fetch thread is interrupted and dropped before a new one starts.
  		if (mGeThread != null) {
  			mGeThread.interrupt();
  			mGeThread = null;
  		}
  		mGeThread = new Thread() {

  			@Override
  			public void run() {
  				ResultAPI<Bee_LoanCustomerModel> result;
  				// Status above 1 asks for customer plus claim info by id; otherwise the customer
  				// list is filtered by model (only its id set) and the current user id. Both
  				// request page 1 with 10 rows.
  				if(mLoanStatus > 1){
  					//查看认领信息……
  					result = ClaimCustomerSvc.getCustomerAndClaimInfo(mCustomerId + "", 1, 10);
  				}else{
  					//查看客户信息……
  					result = CustomerSvc.getCustomerList(model, 1, 10, mApplication.getUserId() + "");
  				}
  				// The result is handed to mGetHandler so the views are touched only on the main
  				// thread.
  				Message msg = Message.obtain();
  				msg.obj = result;
  				mGetHandler.sendMessage(msg);
  			}
  		};
  		mGeThread.start();
  	}
  	
  	/**
  	 * Created while the activity is being constructed on the main thread, so the no-argument
  	 * Handler runs handleMessage on the main looper.
  	 */
  	private Handler mGetHandler = new Handler() {
  		public void handleMessage(Message msg) {
  			// The loading view is hidden whatever the outcome; failure or a null result shows the
  			// retry view instead.
  			mLoadingData.setVisibility(View.GONE);
  			if (msg != null) {
  				ResultAPI<Bee_LoanCustomerModel> result = (ResultAPI<Bee_LoanCustomerModel>) msg.obj;
  				if (result != null) {
  					// State 1 counts as success; the first list item replaces model, so the later
  					// edit and status calls use the server data.
  					if (result.getState() == 1) {
  						
  						model = result.getList().get(0);
  						setViewsData();
  					} else {
  	  	  				mWithoutData.setVisibility(View.VISIBLE);
  	  	  			}
  				} else {
  					mWithoutData.setVisibility(View.VISIBLE);
  				}
  			}
  		};
  	};
  	
  	private void setViewsData() {
  		// Cleared first so a repeated fill does not stack old rows or columns.
  		mLoanSpeedLlt.removeAllViews();
  		if(mLoanStatus == 0){
  			//只显示认领信息和联系方式……
  			mOrgLlt.setVisibility(View.GONE);
  			// From the claim list screen only the claimant adapter is shown, and the status row is
  			// hidden.
  			if(mFromActivity.equals("Aty_Mana_Org_Claim_List")){
  				//从认领评鉴详情页面进来的，只显示详情……
  				mClaimLoanStatusLlt.setVisibility(View.GONE);
  				mClaimLv.setVisibility(View.VISIBLE);
  				mAdapte = new Adapter_Org_Claim_Detail_List(this, model.getClaimList(), model);
  				mClaimLv.setAdapter(mAdapte);
  			}else if(mFromActivity.equals("Aty_My_Release_Demand")){
  				//从我的发布列表进来，显示添加认领信息
  				mClaimLoanStatusLlt.setVisibility(View.VISIBLE);
  				mClaimLv.setVisibility(View.GONE);
  				// One vertical column with weight 1, holding one inflated row per claimant.
  				LinearLayout llt = new LinearLayout(this);
  				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
      			llt.setLayoutParams(params);
  				llt.setOrientation(LinearLayout.VERTICAL);
  				if(model.getClaimList() != null && model.getClaimList().size() > 0){
  					for(int i = 0; i < model.getClaimList().size(); i ++){
  						final LayoutInflater inflater = LayoutInflater.from(this);
  						View convertView = inflater.inflate(R.layout.uc_claim_list_item, null);
  						TextView nameTv = (TextView) convertView.findViewById(R.id.name);
  						TextView dateTv = (TextView) convertView.findViewById(R.id.claim_date);
  						
  						// The full name appears only when the claimant id equals the current user;
  						// other claimants show the first character plus "**", so a two-character
  						// name becomes its first character followed by "**".
  						if(!CommonUtils.isEmty(model.getClaimList().get(i).getBee_userName().toString())){
  							
  							if(model.getClaimList().get(i).getBee_claimUId() == mApplication.getUserId()){
  								nameTv.setText(model.getClaimList().get(i).getBee_userName().toString());
  							}else{
  								nameTv.setText(model.getClaimList().get(i).getBee_userName().substring(0, 1) + "**");
  							}
  							
  						}
  						dateTv.setText(DateUtils.dateToStr(model.getClaimList().get(i).getBee_claimDate()));
  						llt.addView(convertView);
  					}
  					
  					// The column is added only when the claim list has at least one entry, so an
  					// empty list leaves the container blank.
  					mLoanSpeedLlt.addView(llt);
  				}
  				
  			}
  		}else{
  			//显示认领进度、认领信息、联系方式……
  			if(mFromActivity.equals("Aty_My_ClaimCustomer")){
  				mOrgLlt.setVisibility(View.GONE);
  				if(mLoanStatus == 6){
  					mClaimUpdateStatuseTv.setVisibility(View.GONE);
  				}else{
  					mClaimUpdateStatuseTv.setVisibility(View.VISIBLE);
  				}
  			}else{
  				mOrgLlt.setVisibility(View.VISIBLE);
  			}
  			
  			// The organisation block shows the claimant's name and mobile from the model.
  			mOrgNameTv.setText("认领机构：" + model.getBee_userName().toString());
  			mOrgMobileTv.setText("手机号码：" + model.getBee_userMobile().toString());
  			//显示认领列表……
  			mClaimLoanStatusLlt.setVisibility(View.VISIBLE);
  			mClaimLv.setVisibility(View.GONE);
  			// Five columns, one per step (order taken, data review, approval, approved amount,
  			// money drawn), each stacking time, icon and name.
  			TextView[] arrayStatusTimeTv = new TextView[5];
  			ImageView[] arrayStatusIcon = new ImageView[5];
  			TextView[] arrayStatusNameTv = new TextView[5];
  			for(int i = 0; i < 5; i++){
  				LinearLayout llt = new LinearLayout(this);
  				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
      			llt.setLayoutParams(params);
  				llt.setOrientation(LinearLayout.VERTICAL);
  				
  				TextView tv = new TextView(this);
  				tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
  				tv.setGravity(Gravity.CENTER);
  				tv.setTextSize(10);
  				tv.setTextColor(getResources().getColor(R.color.color_6B6B6B));
  				arrayStatusTimeTv[i] = tv;
  				
  				ImageView iv = new ImageView(this);
  				iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
  				arrayStatusIcon[i] = iv;
  				
  				TextView tv2 = new TextView(this);
  				tv2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
  				tv2.setGravity(Gravity.CENTER);
  				tv2.setTextSize(12);
  				arrayStatusNameTv[i] = tv2;
  				
  				// Each case lights its step when the status exceeds the step index plus one. For
  				// example, status 4 lights steps 0 to 2, and the button ends as "批款成功", which is
  				// the step reached by moving to 5.
  				switch(i){
  				case 0:
  					//设置接单项……
  					if(mLoanStatus > 1){
  						arrayStatusTimeTv[0].setText(DateUtils.dateToStr2(model.getBee_cusSingleTime()));
  						arrayStatusNameTv[0].setText("已接单");
  						arrayStatusNameTv[0].setTextColor(getResources().getColor(R.color.color_2490F6));
  	  					arrayStatusIcon[0].setBackgroundDrawable(getResources().getDrawable(R.drawable.loan_status_light_icon));
  	  					mClaimStatusDetailTv.setText(DateUtils.dateToStr(model.getBee_cusSingleTime()) + " 已接单成功");
  	  					mClaimUpdateStatuseTv.setText("资料审核");
  					}else{
  						arrayStatusTimeTv[0].setText("");
  						arrayStatusNameTv[0].setText("已接单");
  						arrayStatusNameTv[0].setTextColor(getResources().getColor(R.color.color_C5C5C5));
  	  					arrayStatusIcon[0].setBackgroundDrawable(getResources().getDrawable(R.drawable.loan_status_default_icon));
  					}
  					break;
  				case 1:
  					//设计资料审核项……
  					if(mLoanStatus > 2){
  						arrayStatusTimeTv[1].setText(DateUtils.dateToStr2(model.getBee_cusDataAudiTime()));
  						arrayStatusNameTv[1].setText("资料审核");
  						arrayStatusNameTv[1].setTextColor(getResources().getColor(R.color.color_2490F6));
  	  					arrayStatusIcon[1].setBackgroundDrawable(getResources().getDrawable(R.drawable.loan_status_light_icon));
  	  					mClaimStatusDetailTv1.setText(DateUtils.dateToStr(model.getBee_cusDataAudiTime()) + " 资料已审核");
  	  					mClaimUpdateStatuseTv.setText("审批中");
  					}else{
  						arrayStatusTimeTv[1].setText("");
  						arrayStatusNameTv[1].setText("资料审核");
  						arrayStatusNameTv[1].setTextColor(getResources().getColor(R.color.color_C5C5C5));
  	  					arrayStatusIcon[1].setBackgroundDrawable(getResources().getDrawable(R.drawable.loan_status_default_icon));
  					}
  					break;
  				case 2:
  					//设计审核项……
  					if(mLoanStatus > 3){
  						arrayStatusTimeTv[2].setText(DateUtils.dateToStr2(model.getBee_cusApprovalTime()));
  						arrayStatusNameTv[2].setText("审批中");
  						arrayStatusNameTv[2].setTextColor(getResources().getColor(R.color.color_2490F6));
  	  					arrayStatusIcon[2].setBackgroundDrawable(getResources().getDrawable(R.drawable.loan_status_light_icon));
  	  					mClaimStatusDetailTv2.setText(DateUtils.dateToStr(model.getBee_cusApprovalTime()) + " 审批中");
  	  					mClaimUpdateStatuseTv.setText("批款成功");
  					}else{
  						arrayStatusTimeTv[2].setText("");
  						arrayStatusNameTv[2].setText("审批中");
  						arrayStatusNameTv[2].setTextColor(getResources().getColor(R.color.color_C5C5C5));
  	  					arrayStatusIcon[2].setBackgroundDrawable(getResources().getDrawable(R.drawable.loan_status_default_icon));
  					}
  					break;
  				case 3:
  					//设置批款成功项……
  					if(mLoanStatus > 4){
  						arrayStatusTimeTv[i].setText(DateUtils.dateToStr2(model.getBee_cusBatchSuccessTime()));
  						arrayStatusNameTv[i].setText("批款成功");
  						arrayStatusNameTv[i].setTextColor(getResources().getColor(R.color.color_2490F6));
  	  					arrayStatusIcon[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.loan_status_light_icon));
  	  					// The amount comes from the model's last approved value and is shown in
  	  					// units of 万.
  	  					mClaimStatusDetailTv3.setText(DateUtils.dateToStr(model.getBee_cusBatchSuccessTime()) + " 成功批款" + model.getBee_cusLastBatchMoney() + "万");
  	  					mClaimUpdateStatuseTv.setText("领款成功");
  					}else{
  						arrayStatusTimeTv[i].setText("");
  						arrayStatusNameTv[i].setText("批款成功");
  						arrayStatusNameTv[i].setTextColor(getResources().getColor(R.color.color_C5C5C5));
  	  					arrayStatusIcon[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.loan_status_default_icon));
  					}
  					break;
  				case 4:
  					//设置领取成功项……
  					if(mLoanStatus > 5){
  						// With the final step reached there is no further status, so the update
  						// button is hidden.
  						mClaimUpdateStatuseTv.setVisibility(View.GONE);
  						// tv is the same view stored in arrayStatusTimeTv[4].
  						tv.setText(DateUtils.dateToStr2(model.getBee_cusDrawMoneySuccessTime()));
  						arrayStatusNameTv[i].setText("领款成功");
  						arrayStatusNameTv[i].setTextColor(getResources().getColor(R.color.color_2490F6));
  	  					arrayStatusIcon[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.loan_status_light_icon));
  	  					mClaimStatusDetailTv4.setText(DateUtils.dateToStr(model.getBee_cusDrawMoneySuccessTime()) + " 成功领款" + model.getBee_cusLastBatchMoney() +"万");
  					}else{
  						arrayStatusTimeTv[i].setText("");
  						arrayStatusNameTv[i].setText("领款成功");
  						arrayStatusNameTv[i].setTextColor(getResources().getColor(R.color.color_C5C5C5));
  	  					arrayStatusIcon[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.loan_status_default_icon));
  					}
  					break;
  				}
  				// Column order is time, icon, name, matching the stacking in the layout.
  				llt.addView(tv);
  				llt.addView(iv);
  				llt.addView(tv2);
  				mLoanSpeedLlt.addView(llt);
  			}
  			
  		}
  		
  		// Customer section, filled for every status and caller.
  		mMobileTv.setText("手机号码：" + model.getBee_cusUMobile().toString());
  		mCustomerNameTv.setText(model.getBee_cusUserName());
  		// Sex code 0 shows 男; any other value shows 女.
  		if(model.getBee_cusSex() == 0){
  			mSexTv.setText("男");
  		}else{
  			mSexTv.setText("女");
  		}
  		mLoanSouse = model.getBee_cusLoanType().toString();
  		String money = "";
  		// Each fragment below is empty when its field is empty or zero; otherwise it starts with
  		// ", ", so plain concatenation gives a comma-separated sentence.
  		if(model.getBee_cusLoanNeedMoney() == 0){
  			money = "";
  		}else{
  			money = "贷款金额 " + model.getBee_cusLoanNeedMoney() + "万";
  		}
  		
  		String typeName = "";
  		if(CommonUtils.isEmty(model.getBee_loanTypeName())){
  			typeName = "";
  		}else{
  			typeName = ", 贷款类型为" + model.getBee_loanTypeName();
  		}
  		
  		String cp = "";
  		// The same company-property field is labelled as the employer type for a personal loan and
  		// as the job title for any other source.
  		if(!CommonUtils.isEmty(mLoanSouse)){
  			if(mLoanSouse.equals("个人")){
  				if(CommonUtils.isEmty(model.getBee_cusCompanyProperty())){
  					cp = "";
  				}else{
  					cp = ", 单位性质属于" +model.getBee_cusCompanyProperty();
  				}
  	  			
  			}else{
  				if(CommonUtils.isEmty(model.getBee_cusCompanyProperty())){
  					cp = "";
  				}else{
  					cp = ", 所属职务 " + model.getBee_cusCompanyProperty();
  				}
  			}
  		}
  		
  		String hj = "";
  		if(CommonUtils.isEmty(model.getBee_cusHouseholdRegister())){
  			hj = "";
  		}else{
  			hj = ", 户籍" + model.getBee_cusHouseholdRegister();
  		}
  		
  		String qx = "";
  		if(CommonUtils.isEmty(model.getBee_cusTimeLimit())){
  			qx = "";
  		}else{
  			qx = ", 贷款期限" + model.getBee_cusTimeLimit();
  		}
  		
  		String yh = "";
  		if(CommonUtils.isEmty(model.getBee_cusMaritalStatus())){
  			yh = "";
  		}else{
  			yh = ", 目前婚姻状态为" + model.getBee_cusMaritalStatus();
  		}
  		
  		String pj = "";
  		if(model.getBee_cusMonthlyAverageWage() == 0){
  			pj = "";
  		}else{
  			pj = ", 月平均工资 " + model.getBee_cusMonthlyAverageWage() + "元";
  		}
  		
  		String nx = "";
  		if(CommonUtils.isEmty(model.getBee_cusWorkAge())){
  			nx = "";
  		}else{
  			nx = ", 现单位工作年限" + model.getBee_cusWorkAge();
  		}
  		
  		String add = "";
  		if(CommonUtils.isEmty(model.getBee_cusAddress().toString())){
  			add = "";
  		}else{
  			add = ", 工作地在" + model.getBee_cusAddress().toString().replace("/", "");
  		}
  		
  		// Yes/no flags such as social security always yield a fragment, with the code 0 meaning
  		// no.
  		String sb ="";
  		if(model.getBee_cusSocialSecurity() == 0){
  			sb = ", 没有社保";
  		}else{
  			sb = ", 有社保";
  		}
  		
  		String gjj = "";
  		if(model.getBee_cusAccumulationFund() == 0){
  			gjj = ", 没有公积金";
  		}else{
  			gjj = ", 有公积金";
  		}
  		
  		String xyjl = "";
  		if(CommonUtils.isEmty(model.getBee_cusCreditRecord())){
  			xyjl = "";
  		}else{
  			xyjl = ", 信用记录为" + model.getBee_cusCreditRecord();
  		}
  		
  		String xykze = "";
  		if(model.getBee_cusCreditCard() == 0){
  			xykze = "";
  		}else{
  			xykze = ", 信用卡额度" + model.getBee_cusCreditCard() + "元";
  		}
  		
  		String hyxyje = "";
  		if(model.getBee_cusPayLoanMonth() == 0){
  			hyxyje = "";
  		}else{
  			hyxyje = ", 每个月还信用卡" + model.getBee_cusPayLoanMonth() + "元";
  		}
  				
  		String isHouse = "";
  		if(model.getBee_cusHouseProperty() == 0){
  			isHouse = ", 无房";
  		}else{
  			isHouse = ", 有房";
  		}
  		
  		String szdhinfo = "";
  		if(CommonUtils.isEmty(model.getBee_cusHouseAddress())){
  			szdhinfo = "";
  		}else{
  			szdhinfo = ", 房产所在地在" + model.getBee_cusHouseAddress();
  		}
  		
  		String houseNum = "";
  		if(model.getBee_cusHouseNumber() == 0){
  			houseNum = "";
  		}else{
  			// Unlike the others, this fragment has no leading comma and ends with ", ", so it fits
  			// before the next fragment.
  			houseNum = "有" + model.getBee_cusHouseNumber() + "套放, ";
  		}
  		
  		String houseType = "";
  		if(CommonUtils.isEmty(model.getBee_cusHouseType())){
  			houseType ="";
  		}else{
  			houseType = ", 房产类型为" + model.getBee_cusHouseType();
  		}
  		String fn = "";
  		if(model.getBee_cusHouseAge() == 0){
  			fn = "";
  		}else{
  			fn = ", 房龄" + model.getBee_cusHouseAge() + "年";
  		}
  		String houseValue = "";
  		if(model.getBee_cusHouseValue() == 0){
  			houseValue = "";
  		}else{
  			houseValue = ", 房产价值" + model.getBee_cusHouseValue() + "万";
  		}
  		
  		String mj = "";
  		if(model.getBee_cusHouseSquare() == 0){
  			mj = "";
  		}else{
  			mj = ", 房产面积" + model.getBee_cusHouseSquare() + "平米";
  		}
  		
  		String fczt ="";
  		if(CommonUtils.isEmty(model.getBee_cusHouseStatus())){
  			fczt = "";
  		}else{
  			fczt = ", 房产状态为" + model.getBee_cusHouseStatus();
  		}
  		
  		String fcyg ="";
  		if(model.getBee_cusHouseForMonth() == 0){
  			fcyg = "";
  		}else{
  			fcyg = ", 房产月供" + model.getBee_cusHouseForMonth() + "元";
  		}
  		
  		String fc =  "";
  		if(CommonUtils.isEmty(model.getBee_cusHouseOwnerShip())){
  			fc = "";
  		}else{
  			fc = ", 房产所有权为" + model.getBee_cusHouseOwnerShip() + "拥有";
  		}
  		
  		String isfcz = "";
  		if(model.getBee_cusHouseDeep() == 0){
  			isfcz = ", 无房产证";
  		}else{
  			isfcz = ", 有房产证";
  		}
  		
  		String isbyf = "";
  		if(model.getBee_cusHouseMortgage() == 0){
  			isbyf = ", 不愿意抵押房产";
  		}else{
  			isbyf = ", 愿意抵押房产";
  		}
  		
  		String isHaveCar = "";
  		if(model.getBee_cusCarProperty() == 0){
  			isHaveCar = ", 无车";
  		}else{
  			isHaveCar = ", 有车";
  		}
  		
  		String szwz = "";
  		if(CommonUtils.isEmty(model.getBee_cusCarPlatesAddres())){
  			szwz = "";
  		}else{
  			szwz = ", 牌照所在地为" + model.getBee_cusCarPlatesAddres();
  		}
  		
  		String mcyl = "";
  		if(model.getBee_cusCarNumber() == 0){
  			mcyl = "";
  		}else{
  			mcyl = ", 名下有" + model.getBee_cusCarNumber() + "辆车";
  		}
  		
  		String cczgjz = "";
  		if(model.getBee_cusCarValue() == 0){
  			cczgjz = "";
  		}else{
  			cczgjz = ", 车产总估值为" + model.getBee_cusCarValue() + "万元";
  		}
  		
  		String isCarMort = "";
  		if(model.getBee_cusCarMortgage() == 0){
  			isCarMort =", 不愿意抵押车产";
  		}else{
  			isCarMort =", 愿意抵押车产";
  		}
  		
  		String loanHis = "";
  		if(CommonUtils.isEmty(model.getBee_cusLoanAngecy())){
  			loanHis = "";
  		}else{
  			loanHis = ", " + model.getBee_cusLoanAngecy() + "贷款过 ";
  		}
  		
  		String hofbl = "";
  		if(CommonUtils.isEmty(model.getBee_cusAcceptMaxRate())){
  			hofbl = "";
  		}else{
  			hofbl = ", 可接受最高利息为" + model.getBee_cusAcceptMaxRate() + "% ";
  		}
  		
  		String ysdz = "";
  		if(CommonUtils.isEmty(model.getBee_cusOtherData())){
  			ysdz = "";
  		}else{
  			ysdz = ", " + model.getBee_cusOtherData();
  		}
  		String dklyStr ="";
  		// An empty loan type still reads as personal in the text, but mLoanSouse is then empty, so
  		// mDataTv is left unchanged below.
  		if(CommonUtils.isEmty(model.getBee_cusLoanType())){
  			dklyStr = ", 贷款来源 个人 ";
  		}else{
  			dklyStr = ", 贷款来源 " + model.getBee_cusLoanType();
  		}
  		
  		//————————————————————企业……———————————————
  		String companyRegisterAddress = "";
  		if(CommonUtils.isEmty(model.getBee_cusCompanyRegisterAddress()))
  			companyRegisterAddress = "";
  		else
  			companyRegisterAddress = ", 公司注册地在" + model.getBee_cusCompanyRegisterAddress();
  		String companyRegisterTime = "";
  		if(CommonUtils.isEmty(model.getBee_cusCompanyRegisterTime()))
  			companyRegisterTime = "";
  		else
  			companyRegisterTime = ", 注册时间" + model.getBee_cusCompanyRegisterTime();
  		String companyRunAddress = "";
  		if(CommonUtils.isEmty(model.getBee_cusAddress().toString()))
  			companyRunAddress = "";
  		else
  			companyRunAddress = ", 公司经营地在" + model.getBee_cusAddress().toString().replace("/", "");
  		String companyRunTime = "";
  		if(CommonUtils.isEmty(model.getBee_cusCompanyRunTime()))
  			companyRunTime = "";
  		else
  			companyRunTime = ", 运营时间" + model.getBee_cusCompanyRunTime();
  		String industry = "";
  		if(CommonUtils.isEmty(model.getBee_cusCompanyIndustry()))
  			industry = "";
  		else
  			industry = ", 所属行业" + model.getBee_cusCompanyIndustry();
  		String companyPublic = "";
  		if(model.getBee_cusCompanyPublicRunningAccount() == 0){
  			companyPublic = "";
  		}else{
  			companyPublic = ", 公司对公流水" + model.getBee_cusCompanyPublicRunningAccount() + "万";
  		}
  		String companyPrivate = "";
  		if(model.getBee_cusCompanyPrivateRunningAccount() == 0){
  			companyPrivate = "";
  		}else{
  			companyPrivate = ", 公司对私流水" + model.getBee_cusCompanyPrivateRunningAccount() + "万";
  		}
  		
  		String fz = "";
  		if(model.getBee_cusCompanyIndebtedness() == 0){
  			fz = "";
  		}else{
  			fz = ", 公司负债" + model.getBee_cusCompanyIndebtedness() + "万";
  		}
  		
  		// House details are appended only when the flag is exactly 1; any other nonzero value
  		// shows "有房" without details. Cars follow the same rule.
  		if(model.getBee_cusHouseProperty() == 1){
  			isHouse = isHouse + szdhinfo + houseNum + houseValue + houseType + fn + mj + fczt + fcyg + fc + isfcz + isbyf;
  		}
  		if(model.getBee_cusCarProperty() == 1){
  			isHaveCar = isHaveCar + szwz + mcyl + cczgjz + isCarMort;
  		}
  		
  		// Age 0 is shown as "保密" (undisclosed).
  		mAgeTv.setText(model.getBee_cusAge() == 0 ? "保密": model.getBee_cusAge() + "岁");
  		// A personal loan adds wage, work years and work address; an enterprise loan uses company
  		// registration, operation, industry, cash flow and debt fragments instead.
  		if(mLoanSouse.equals("个人")){
  			mDataTv.setText(money + typeName + dklyStr + cp + hj + qx + yh + pj + nx + add + sb + gjj + xyjl + xykze + hyxyje + isHouse + isHaveCar + 
  	  				loanHis + hofbl + ysdz);
  			}else if(mLoanSouse.equals("企业")){
  				mDataTv.setText(money + typeName + dklyStr + cp + hj + qx + yh + companyRegisterAddress + companyRegisterTime + 
  						companyRunAddress + companyRunTime + industry + companyPublic + companyPrivate + fz + xyjl + xykze + hyxyje + isHouse + isHaveCar + 
  		  				loanHis + hofbl + ysdz);
  			}
  		
  		mLoadingData.setVisibility(View.GONE);
  	}
  	
  //确认操作
  	private void optData() {
  		// This dialog stays up until mHandler dismisses it.
  		showLoadingDialog("操作中...");
  		if (mThread != null) {
  			mThread.interrupt();
  			mThread = null;
  		}
  		mThread = new Thread() {
  			public void run() {
  				// 批款时提交用户输入的金额
  				// confirmClaim receives the status being moved to, not the one shown on screen.
  				ResultAPI result = ClaimCustomerSvc.confirmClaim(model, mLoanStatus + 1 + "",
  						mLoanStatus + 1 == 5 && mLastLoanMoney != null ? mLastLoanMoney : model.getBee_cusLastBatchMoney() + "");
  				Message msg = Message.obtain();
  				msg.obj = result;
  				mHandler.sendMessage(msg);
  			}
  		};
  		mThread.start();
  	}
  	
  	@SuppressWarnings("unchecked")
  	private Handler mHandler = new Handler() {
  		public void handleMessage(android.os.Message msg) {
  			// The dialog is dismissed before the result is checked, so a null result leaves the
  			// screen open with no message.
  			missLoadingDialog();
  			if (msg != null) {
  				ResultAPI result = (ResultAPI) msg.obj;
  				// Any non-null result shows its message, returns RESULT_OK and closes the screen,
  				// whatever its state value.
  				if (result != null) {
  					myViewUtils.showToask(result.getMsg());
  					setResult(RESULT_OK);
  					finish();
  				} 
  			}
  		};
  	};

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit closes this screen as well, so the caller reloads instead of showing
        // stale details.
        if (requestCode == Constants.EDITRELEASEDEMAND && resultCode == RESULT_OK) {
            finish();
        }
    }
}
