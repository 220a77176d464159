/*
 * Fills one row of the mechanism claim list per Bee_LoanCustomerModel in a single chained HoldView
 * call. Empty company property and credit record fall back to fixed placeholder text. Numbers such
 * as the amount and the claim, collection and browse counts become strings by concatenation, and
 * the apply date is shown relative to now.
 */
package com.melvetro.loan.adapter;

import android.content.Context;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseAdapter;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.beeUtils.DateUtils;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.viewUtils.HoldView;

import java.util.List;

public class Adapter_Mana_Mechanism_Claim extends BeeBaseAdapter<Bee_LoanCustomerModel> {

	public Adapter_Mana_Mechanism_Claim(Context mContext, List<Bee_LoanCustomerModel> mList) {
		super(mContext, mList, R.layout.uc_mana_mechanism_claim_list_item);
	}

	@Override
	public void convertView(HoldView holdView, Bee_LoanCustomerModel model, int position) {
		// Each setText returns the HoldView, so the calls chain. An amount of 50 shows as "50万".
		// Every "/" is removed from the address, so "A/B" shows as "AB". A source code of 1 shows
		// the individual label and any other value the broker label. An empty loan type also
		// defaults to the individual label.
		holdView.setText(R.id.uc_demand_customer_name_tv, model.getBee_cusUserName().toString())
				.setText(R.id.uc_demand_title_name_tv, model.getBee_cusProName().toString()).setText(R.id.uc_demand_loan_type_tv, model.getBee_loanTypeName().toString())
				.setText(R.id.uc_demand_cus_company_property_tv, CommonUtils.isEmty(model.getBee_cusCompanyProperty().toString())? "其他" : model.getBee_cusCompanyProperty().toString())
				.setText(R.id.uc_demand_loan_money_tv, model.getBee_cusLoanNeedMoney()+"万")
				.setText(R.id.uc_demand_cus_address_tv, model.getBee_cusAddress().toString().replace("/", "")).setText(R.id.uc_demand_credit_record_tv, CommonUtils.isEmty(model.getBee_cusCreditRecord().toString())? "暂无" : model.getBee_cusCreditRecord().toString())
				.setText(R.id.uc_demand_claim_status_tv, CommonUtils.getLoanStatus(model.getBee_cusLoanState()))
				.setText(R.id.uc_release_demand_time_tv, DateUtils.getCompareTime(model.getBee_cusApplyDate()))//显示距现在的时间
				.setText(R.id.uc_demand_release_type_tv, model.getBee_cusSouse() == 1? "个人" : "经纪人")
				.setText(R.id.uc_demand_release_loan_type_tv, CommonUtils.isEmty(model.getBee_cusLoanType()) ? "个人" : model.getBee_cusLoanType())
				.setText(R.id.uc_demand_claim_number_tv, model.getClaimCount() + "" )
				.setText(R.id.uc_demand_collection_number_tv, model.getCollectionCount() + "" )
				.setText(R.id.uc_demand_brower_number_tv, model.getBee_cusBrowseNumber() + "");
	}
}
