/*
 * Reuses the demand item layout for the user's supply products and overwrites its amount caption
 * with the loanable-amount label. Each row shows the product name, the quota in 万, the date it was
 * added, and a state word.
 */
package com.melvetro.loan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseAdapter;
import com.melvetro.loan.beeUtils.DateUtils;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.Bee_ProductModel;
import com.melvetro.loan.viewUtils.HoldView;

import java.util.List;

public class Aty_My_Release_Supply_Adapter extends BeeBaseAdapter<Bee_ProductModel> {

	private List<Bee_LoanCustomerModel> mCustomerList;
	
	public Aty_My_Release_Supply_Adapter(Context mContext,
			List<Bee_ProductModel> mList) {
		super(mContext, mList, R.layout.uc_my_release_demand_item);
	}

	@Override
	public void convertView(HoldView holdView, Bee_ProductModel productModel, int position) {
		// A quota of 20 shows as "20万"; the add time goes through DateUtils.dateToStr1.
		holdView.setText(R.id.supply_demand_item_loan_txt_tv, "可贷金额：")
				.setText(R.id.my_demand_item_name_tv, productModel.getBee_productName())
				.setText(R.id.my_demand_item_money_tv, productModel.getBee_quota() + "万")
				.setText(R.id.my_demand_item_time_tv, DateUtils.dateToStr1(productModel.getBee_addTime()));
		TextView tv = (TextView) holdView.getViews(R.id.my_demand_item_state_tv);
		// State 0 shows the normal label and any other value shows the closed label, so every bind
		// overwrites the text of a reused row.
		if(productModel.getBee_state() == 0){
			tv.setText("正常");
		}else{
			tv.setText("关闭");
		}
		
	}
}
