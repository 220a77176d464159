/*
 * Binds each Bee_UserModel to one row of uc_collection_me_item, showing the user name plus Chinese
 * labels for the user type and the account state. The base adapter calls convertView for each row,
 * and the two private lookups turn the model's integer codes into the label text that the row
 * displays.
 */
package com.melvetro.loan.adapter;

import android.content.Context;

import com.melvetro.loan.R;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.base.BeeBaseAdapter;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.viewUtils.HoldView;

import java.util.List;

/*
 * 收藏人列表适配器
 */
public class Adapter_Collection_Me extends BeeBaseAdapter<Bee_UserModel> {
	
	public Adapter_Collection_Me(Context mContext, List<Bee_UserModel> mList) {
		super(mContext, mList, R.layout.uc_collection_me_item);
	}
	
	@Override
	public void convertView(HoldView holdView, Bee_UserModel model, int position) {
		holdView.setText(R.id.collection_me_name_tv, model.getBee_userName().toString())
				.setText(R.id.collection_me_type_date, getTypeStr(model.getBee_userType()))
				.setText(R.id.collection_me_state_tv, getStateStr(model.getBee_userState()));
	}
	
	/**
	 * Only the three Constants state codes have labels; any other code falls to default and
	 * returns an empty string, so the state view is blank.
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

	/**
	 * Type 1 gives the individual label and 2 the institution or loan officer label; any other
	 * value, such as 0, returns an empty string.
	 */
	private String getTypeStr(int type){
		String typeStr = "";
		switch(type){
			case 1:
				typeStr = "个人";
				break;
			case 2:
				typeStr = "机构/信贷员";
				break;
			default:
				break;
		}
		return typeStr;
	}
}
