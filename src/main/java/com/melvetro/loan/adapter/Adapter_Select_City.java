/*
 * Shows area names in a selectable list, with one highlighted row. selectItem stores a position,
 * and the next convertView pass draws that row with the pressed drawable and blue text. All other
 * rows get black text on the F1F5F5 colour. The initial value of -1 matches no position, so no row
 * is highlighted until selectItem is called.
 */
package com.melvetro.loan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseAdapter;
import com.melvetro.loan.model.Bee_AreaModel;
import com.melvetro.loan.viewUtils.HoldView;

import java.util.List;

public class Adapter_Select_City extends BeeBaseAdapter<Bee_AreaModel> {
	
	private int mSelectItem = -1;
	private Context mContext;

	public Adapter_Select_City(Context mContext, List<Bee_AreaModel> mList) {
		super(mContext, mList, R.layout.uc_select_area_list_item);
		this.mContext = mContext;
	}

	/*
	 * 设置显示值
	 */
	@Override
	public void convertView(HoldView holdView, Bee_AreaModel areaModel, int position) {
		TextView nameTv = (TextView)holdView.getViews(R.id.area_name_tv);
		//将选中的Item突出显示
		if(mSelectItem == position){
			nameTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.persional_pressed_bg));
			nameTv.setTextColor(mContext.getResources().getColor(R.color.blue));
		}else{
			// Both branches set text and background, because rows are reused and a recycled view
			// must lose an earlier highlight.
			nameTv.setTextColor(mContext.getResources().getColor(R.color.black));
			
			nameTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_F1F5F5));
		}
		nameTv.setText(areaModel.getBee_areaName().toString());
	}
	
	public void selectItem(int position) {
		// Only the field changes here; the highlight appears once the list binds its rows again.
		this.mSelectItem = position;
	}
}
