/*
 * Binds one loan customer record to each row of a list, built from a fixed row layout, by filling
 * that row's text views from the record's getters. The base adapter supplies the row holder and
 * calls convertView once for each visible position.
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

public class Frg_Supply_Demand_Adapter extends BeeBaseAdapter<Bee_LoanCustomerModel>{
	
	public Frg_Supply_Demand_Adapter(Context mContext, List<Bee_LoanCustomerModel> productList) {
		// The layout id passed up is the row layout the base adapter uses for every item, so every
		// id set in convertView must exist in it.
		super(mContext, productList, R.layout.uc_release_demand_list_item);
	}

	@Override
	public void convertView(HoldView holdView, Bee_LoanCustomerModel model, int position) {
		// setText returns the holder, so the calls chain. An empty company property or credit
		// record falls back to a fixed label instead of blank text. The amount gets a unit suffix.
		// Every slash is removed from the address. The counts become strings by concatenation with
		// an empty string. A source value of 1 picks the first label and any other value the
		// second. An empty loan type falls back to the same label as source 1.
		holdView
		  .setText(R.id.uc_demand_customer_name_tv, model.getBee_cusUserName().toString())
					 .setText(R.id.uc_demand_title_name_tv, model.getBee_cusProName().toString())
					 .setText(R.id.uc_demand_loan_type_tv, model.getBee_loanTypeName().toString())
					 .setText(R.id.uc_demand_cus_company_property_tv,
							  CommonUtils.isEmty(model.getBee_cusCompanyProperty().toString())?"其他":model.getBee_cusCompanyProperty().toString())
					 .setText(R.id.uc_demand_loan_money_tv, model.getBee_cusLoanNeedMoney()+"万")
					 .setText(R.id.uc_demand_cus_address_tv, model.getBee_cusAddress().toString().replace("/",""))
					 .setText(R.id.uc_demand_credit_record_tv, CommonUtils.isEmty(model.getBee_cusCreditRecord().toString())?"暂无":model.getBee_cusCreditRecord().toString())
					 .setText(R.id.uc_demand_claim_number_tv,model.getClaimCount()+"")
					 .setText(R.id.uc_demand_collection_number_tv, model.getCollectionCount()+"")
					 .setText(R.id.uc_demand_brower_number_tv, model.getBee_cusBrowseNumber()+"")
					 .setText(R.id.uc_release_demand_time_tv, DateUtils.getCompareTime(model.getBee_cusApplyDate()))
					 .setText(R.id.uc_demand_release_type_tv, model.getBee_cusSouse()
							  == 1 ? "个人" : "经纪人")
					 .setText(R.id.uc_demand_release_loan_type_tv, CommonUtils.isEmty(model.getBee_cusLoanType()) ? "个人": model.getBee_cusLoanType());
		
	}
}
