/*
 * Lists areas, usually provinces, with one selectable highlighted row. The selected row gets the
 * F1F5F5 background and blue text, and the other rows get white with black text. selectItem
 * records the position, and the initial -1 highlights nothing.
 */
package com.melvetro.loan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseAdapter;
import com.melvetro.loan.model.Bee_AreaModel;
import com.melvetro.loan.viewUtils.HoldView;

import java.util.List;

public class Aty_Select_Area_Adapter extends BeeBaseAdapter<Bee_AreaModel> {
	
	private int mSelectItem = -1;
	private Context mContext;

	public Aty_Select_Area_Adapter(Context mContext, List<Bee_AreaModel> mProList) {
		super(mContext, mProList, R.layout.uc_select_area_list_item);
		this.mContext = mContext;
	}
	
	@Override
	public void convertView(HoldView holdView, Bee_AreaModel areaModel, int position) {
		TextView nameTv = (TextView)holdView.getViews(R.id.area_name_tv);
		//将选中的Item突出显示
		if(mSelectItem == position){
			nameTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_F1F5F5));
			nameTv.setTextColor(mContext.getResources().getColor(R.color.blue));
		}else{
			// Text and background are reset in this branch because row views are reused and may
			// still carry an earlier highlight.
			nameTv.setTextColor(mContext.getResources().getColor(R.color.black));
			
			nameTv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		nameTv.setText(areaModel.getBee_areaName().toString());
	}
	
	public void selectItem(int position) {
		// Only stores the position; the highlight moves when the rows are bound again.
		this.mSelectItem = position;
	}
}
