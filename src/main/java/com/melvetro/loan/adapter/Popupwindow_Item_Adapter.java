/*
 * Fills each row of a popup list with the name of one area model, using a row layout that has a
 * single text view.
 */
package com.melvetro.loan.adapter;

import android.content.Context;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseAdapter;
import com.melvetro.loan.model.Bee_AreaModel;
import com.melvetro.loan.viewUtils.HoldView;

import java.util.List;

public class Popupwindow_Item_Adapter extends BeeBaseAdapter<Bee_AreaModel>{
	
	private Context mContext;
	private List<Bee_AreaModel> mList;
	
	public Popupwindow_Item_Adapter(Context context, List<Bee_AreaModel> list) {
		// The base adapter receives the context, list and row layout; the two fields below keep
		// their own references to the same context and list.
		super(context, list, R.layout.uc_pop_item);
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public void convertView(HoldView holdView, Bee_AreaModel areaModel, int position) {
		holdView
				.setText(R.id.pop_item_tv, areaModel.getBee_areaName().toString());
	}
}
