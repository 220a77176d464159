/*
 * Edits a posted loan product on the need-loan form layout. onCreate shows the loading view, reads
 * productId from the intent, puts a down-arrow icon on the loan type and the three area fields,
 * then starts asynGetData. mGetHandler handles a ResultAPI message either by filling the form
 * through setViewsData or by showing the no-data view, and it also hides the loading view in both
 * cases. mProductModel carries the fetched product from the handler to setViewsData, so
 * setViewsData may only run after the handler has assigned it.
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
import com.melvetro.loan.model.Bee_ProductModel;
import com.melvetro.loan.model.ResultAPI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.aty_need_loan)
public class Aty_Edit_Release_Supply extends BeeBaseActivity {
    @ViewInject(R.id.loading_data)
    private View mLoadingData;
    @ViewInject(R.id.without_data)
    private View mWithoutData;
    @ViewInject(R.id.need_loan_type_tv)
    private TextView mNeedLoanType;
    @ViewInject(R.id.need_loan_pro_name_et)
    private EditText mNeedProName;
    @ViewInject(R.id.need_money_txt)
    private TextView mMoneyTxT;
    @ViewInject(R.id.need_loan_sum_et)
    private EditText mNeedLoanSum;
    @ViewInject(R.id.need_loan_date_et)
    private EditText mNeedLoanDate;
    @ViewInject(R.id.need_date_txt)
    private TextView mDateTxT;
    @ViewInject(R.id.loan_user_detail_data_et)
    private EditText mNeedLoanDetailData;
    @ViewInject(R.id.need_loan_user_mobile_tv)
    private TextView mUserMobile;
    @ViewInject(R.id.need_loan_user_name_et)
    private EditText mNeedLoanUserName;
    @ViewInject(R.id.loan_submit_btn)
    private Button mSubmitBtn;
    @ViewInject(R.id.supply_company_property_llt)
    private LinearLayout mSupplyCompanyPropertyLlt;
    @ViewInject(R.id.supply_company_bank_rbtn)
    private RadioButton mCompanyBankRbtn;
    @ViewInject(R.id.supply_company_private_rbtn)
    private RadioButton mCompanyPrivateRbtn;
    @ViewInject(R.id.supply_loan_rate_llt)
    private LinearLayout mSupplyLoanRateLlt;
    @ViewInject(R.id.need_loan_rate_et)
    private EditText mSupplyLoanRate;
    @ViewInject(R.id.supply_loan_repayment_llt)
    private LinearLayout mRepaymentLlt;
    @ViewInject(R.id.need_loan_repayment_method_tv)
    private TextView mRepaymenttv;
    @ViewInject(R.id.need_loan_province_tv)
    private TextView mProvince;
    @ViewInject(R.id.need_loan_city_tv)
    private TextView mCity;
    @ViewInject(R.id.need_loan_county_tv)
    private TextView mCounty;
    @ViewInject(R.id.supply_company_property_rg)
    private RadioGroup mSupplyCompanyPropertyRg;
    private Thread mGetThread;
    private Bee_ProductModel mProductModel;
    // 产品Id
    private int mProductId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingData.setVisibility(View.VISIBLE);
        // productId is 0 when the intent carries no such extra.
        mProductId = getIntent().getIntExtra("productId",0);
        // One Drawable instance is shared by four TextViews. Its bounds are set to a fixed 18 by
        // 11 pixel box because setCompoundDrawables draws with the bounds already on the drawable
        // rather than its intrinsic size.
        Drawable dDrawable = getResources().getDrawable(R.drawable.down_go);
        dDrawable.setBounds(0,0,18,11);
        mNeedLoanType.setCompoundDrawables(null,null,dDrawable,null);
        mProvince.setCompoundDrawables(null,null,dDrawable,null);
        mCity.setCompoundDrawables(null,null,dDrawable,null);
        mCounty.setCompoundDrawables(null,null,dDrawable,null);
        initData();
        initClicks();
    }

    private void initData() {
            asynGetData();
    }

    private void initClicks(){}
    /**
     * Copies mProductModel into the form fields; it runs on the main thread from mGetHandler after
     * mProductModel is assigned.
     */
    private void setViewsData(){
        mNeedLoanType.setText(mProductModel.getBee_loanTypeName());
        if(!CommonUtils.isEmty(mProductModel.getBee_productAddress().toString())){
            // The address is stored as slash-separated parts in province, city and county order.
            // For example, "A/B" sets province A and city B and leaves the county text as it was,
            // because each index is checked against the array length first.
            String[] mAreaArray = mProductModel.getBee_productAddress().split("/");
            if(mAreaArray.length > 0){
                mProvince.setText(mAreaArray[0]);
            }
            if(mAreaArray.length > 1){
                mCity.setText(mAreaArray[1]);
            }
            if(mAreaArray.length > 2){
                mCounty.setText(mAreaArray[2]);
            }
        }
        mNeedProName.setText(mProductModel.getBee_productName().toString());
        // The quota is concatenated with an empty string to turn it into text for the EditText.
        mNeedLoanSum.setText(mProductModel.getBee_quota()+"");
        mNeedLoanDate.setText(mProductModel.getBee_loanTime().toString());
        mNeedLoanDetailData.setText(mProductModel.getBee_rereq().toString());
        mUserMobile.setText(mProductModel.getBee_loanReleaseMobile().toString());
        mNeedLoanUserName.setText(mProductModel.getBee_loanReleaseName().toString());
        // Only Constants.BANKAGENCY checks the bank button, and any other agency value selects the
        // private button; both buttons are set so that only one ends up checked.
        if(mProductModel.getBee_loanAgency() == Constants.BANKAGENCY){
            mCompanyBankRbtn.setChecked(true);
            mCompanyPrivateRbtn.setChecked(false);
        }else{
            mCompanyPrivateRbtn.setChecked(true);
            mCompanyBankRbtn.setChecked(false);
        }
    }

    private void asynGetData() {
        // Any earlier fetch thread is interrupted and replaced, so mGetThread always refers to the
        // newest one.
        if (mGetThread != null) {
            mGetThread.interrupt();
            mGetThread = null;
        }
        mGetThread = new Thread() {
            @Override
            public void run() {
            }
        };
        mGetThread.start();
    }
    // 使用Handler
    private Handler mGetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                // A message with no obj is treated like a failed load: the loading view is hidden
                // and the reload view is shown.
                if (msg.obj != null) {
                    ResultAPI<Bee_ProductModel> resultAPI = (ResultAPI<Bee_ProductModel>) msg.obj;
                    if (resultAPI.getState() == 1) {
                        // Only the first element of the result list is used as the product.
                        mProductModel = resultAPI.getList().get(0);
                        // 给View 设置数据
                        setViewsData();
                        mLoadingData.setVisibility(View.GONE);
                        mWithoutData.setVisibility(View.GONE);
                    } else {
                        // A state other than 1 swaps the loading view for the no-data view.
                        mWithoutData.setVisibility(View.VISIBLE);
                        mLoadingData.setVisibility(View.GONE);
                    }
                } else {
                    // 重新加载
                    mLoadingData.setVisibility(View.GONE);
                    mWithoutData.setVisibility(View.VISIBLE);
                }
            }
        }
    };
}
