/*
 * Binds the user's published loan demands to rows showing the amount in 万, the project name, the
 * apply date and a coloured status. Both the status text and its colour come from the loan state
 * code; the text is produced by CommonUtils.getLoanStatus.
 */
package com.melvetro.loan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseAdapter;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.beeUtils.DateUtils;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.viewUtils.HoldView;

import java.util.List;

public class Aty_My_Release_Demand_Adapter extends BeeBaseAdapter<Bee_LoanCustomerModel> {

	private List<Bee_LoanCustomerModel> mCustomerList;
	
	public Aty_My_Release_Demand_Adapter(Context mContext,
			List<Bee_LoanCustomerModel> mList) {
		super(mContext, mList, R.layout.uc_my_release_demand_item);
	}

	@Override
	public void convertView(HoldView holdView, Bee_LoanCustomerModel customerModel, int position) {
		TextView mMoney = (TextView) holdView.getViews(R.id.my_demand_item_money_tv);
		// The amount is written only when it is non-zero; for example, 30 shows "30万", and 0 shows nothing.
		if(customerModel.getBee_cusLoanNeedMoney() != 0){
			mMoney.setText(customerModel.getBee_cusLoanNeedMoney() + "万");
		}else{
			// The text is cleared explicitly so that a reused row does not keep the previous
			// item's amount.
			mMoney.setText("");
		}
		
		holdView.setText(R.id.my_demand_item_name_tv, customerModel.getBee_cusProName())
				.setText(R.id.my_demand_item_time_tv, DateUtils.dateToStr1(customerModel.getBee_cusApplyDate()));
		
		TextView mStateTxt = (TextView) holdView.getViews(R.id.my_demand_item_state_tv);
		// States 5 and 6 use the 088291 colour and every other state the F94321 colour. Setting
		// the colour in both branches keeps recycled rows from showing a stale colour. mContext
		// here is the field inherited from the base adapter.
		if(customerModel.getBee_cusLoanState() == 5 || customerModel.getBee_cusLoanState() == 6){
			mStateTxt.setTextColor(mContext.getResources().getColor(R.color.color_088291));
		}else{
			mStateTxt.setTextColor(mContext.getResources().getColor(R.color.color_F94321));
		}
		
		mStateTxt.setText(CommonUtils.getLoanStatus(customerModel.getBee_cusLoanState()));
	}
}
