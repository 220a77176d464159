/*
 * Binds each user account to a row showing the name, the registration and last-login dates
 * formatted by DateUtils.dateToStr1 with label prefixes, and a state label. getStateStr uses the
 * same state mapping as Adapter_Collection_Me.
 */
package com.melvetro.loan.adapter;

import android.content.Context;

import com.melvetro.loan.R;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.base.BeeBaseAdapter;
import com.melvetro.loan.beeUtils.DateUtils;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.viewUtils.HoldView;

import java.util.List;

public class Aty_Account_Mana_Adapter extends BeeBaseAdapter<Bee_UserModel> {

	public Aty_Account_Mana_Adapter(Context mContext, List<Bee_UserModel> mList) {
		super(mContext, mList, R.layout.uc_account_mana_item_view);
	}

	@Override
	public void convertView(HoldView holdView, Bee_UserModel userModel, int position) {
		holdView.setText(R.id.account_mana_u_name_tv, userModel.getBee_userName().toString())
				.setText(R.id.account_mana_u_register_date, "注册时间：" + DateUtils.dateToStr1(userModel.getBee_userRegisterTime()))
				.setText(R.id.account_mana_u_last_login_date, "上次登录：" + DateUtils.dateToStr1(userModel.getBee_userLastLogin()))
				.setText(R.id.account_mana_u_state_tv, getStateStr(userModel.getBee_userState()));
	}
	
	/**
	 * Only the three Constants state codes produce a label; any other code leaves the state view
	 * blank.
	 */
	private String getStateStr(int state){
		String stateStr = "";
		switch(state){
			case Constants.USERSTATEUSABLE:
				stateStr = "正常";
				break;
			case Constants.USERSTATEAUDITING:
				stateStr = "待审核";
				break;
			case Constants.USERSTATEDISABLE:
				stateStr = "禁用";
				break;
			default:
				break;
		}
		return stateStr;
	}
}
