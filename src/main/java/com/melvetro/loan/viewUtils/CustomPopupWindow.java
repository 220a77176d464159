/*
 * Drop-down list of Bee_AreaModel rows shown below an anchor view. Tapping a row passes its index,
 * area name and area id to the OnCallBack set through setOncallBack, then closes the window.
 * showPopupWindow toggles the window open or shut.
 */
package com.melvetro.loan.viewUtils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melvetro.loan.R;
import com.melvetro.loan.adapter.Popupwindow_Item_Adapter;
import com.melvetro.loan.model.Bee_AreaModel;

import java.util.List;

public class CustomPopupWindow extends PopupWindow {

	private int mSelectPosition = -1;

	/**
	 * Must be set through setOncallBack before the first tap, since the click handler calls it
	 * directly.
	 */
	private OnCallBack mOnCallBack = null;

	public void showPopupWindow(View parent) {

		if (!this.isShowing()) {

			this.showAsDropDown(parent, 0, 0);

		} else {

			this.dismiss();
		}

	}

	public CustomPopupWindow(final Activity context,
			final View mTextView, final List<Bee_AreaModel> mAreaList) {

		View customView = LayoutInflater.from(context).inflate(
				R.layout.uc_pop_layout, null, false);

		ListView mlListView = (ListView) customView
				.findViewById(R.id.intention_pop_lv);

		Popupwindow_Item_Adapter mAdapter = new Popupwindow_Item_Adapter(
				context, mAreaList);

		mAdapter.notifyDataSetChanged();

		mlListView.setAdapter(mAdapter);

		this.setContentView(customView);
		

		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
		// getWidth is 0 if mTextView has not been laid out yet, so build the window after layout
		// for the list to match its width.
		this.setWidth(mTextView.getWidth());// 设置弹出窗口的宽
		// Being focusable and outside-touchable with a non-null background lets outside taps and
		// the back key dismiss the window.
		this.setFocusable(true);// 设置弹出窗口可获取焦点
		this.setOutsideTouchable(true);// 设置弹出窗口外点击消失
		// 设置一个ColorDrawable为透明
		ColorDrawable dw = new ColorDrawable(000000000);
		// 设置弹出窗口的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗口动画
		this.setAnimationStyle(R.style.Anim_scale);

		mlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {

				// position indexes mAreaList directly, so adapter rows must follow the list's
				// order.
				mOnCallBack.getPosition(position, mAreaList.get(position)
						.getBee_areaName(), mAreaList.get(position)
						.getBee_areaId());

				dismiss();
			}
		});

	}

	public void setOncallBack(OnCallBack onCallBack) {

		this.mOnCallBack = onCallBack;

	}

	public interface OnCallBack {

		public void getPosition(int position, String str, int id);

	}

}
