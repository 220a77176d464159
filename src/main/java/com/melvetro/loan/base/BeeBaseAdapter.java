package com.melvetro.loan.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melvetro.loan.viewUtils.CustomLoadingDialog;
import com.melvetro.loan.viewUtils.HoldView;
import com.melvetro.loan.viewUtils.MyViewUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Base for list adapters. Every row is inflated from one layout through HoldView, and
 * convertView fills it.
 */
public abstract class BeeBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;

	/**
	 * The caller's own list, not a copy: the caller changes it and calls notifyDataSetChanged.
	 */
	private List<T> mList;

	private int mLayoutId;

	protected BitmapUtils mBitmapUtils;

	/**
	 * ViewUtils工具类
	 */
	protected MyViewUtils myViewUtils;

	private CustomLoadingDialog mLoadingDialog;

	public BeeBaseAdapter(Context mContext, List<T> mList, int layoutId) {
		this.mContext = mContext;
		this.mList = mList;
		this.mLayoutId = layoutId;
		mBitmapUtils = new BitmapUtils(mContext);
		myViewUtils = new MyViewUtils(mContext);
	}

	/**
	 * 设置显示值
	 * @param holdView - 当前行
	 * @param item - 当前行的数据
	 * @param position - 行号
	 */
	public abstract void convertView(HoldView holdView, T item, int position);

	@Override
	public int getCount() {
		// A null list (e.g. a customer without claims) shows no rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView = HoldView.getHoldView(mContext, mLayoutId, position, convertView);
		convertView(holdView, getItem(position), position);
		return holdView.getConvertView();
	}

	/**
	 * 显示loading界面
	 * @param msg - 提示信息
	 */
	protected void showLoadingDialog(String msg){
		if (mLoadingDialog!=null)
			mLoadingDialog.cancel();
		mLoadingDialog = new CustomLoadingDialog(mContext, msg);
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show();
	}

	/**
	 * 关闭loading界面
	 */
	protected void missLoadingDialog(){
		mLoadingDialog.dismiss();
	}
}
