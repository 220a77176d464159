/*
 * Fetches the loan-type list on a background thread as soon as the object is constructed. The
 * thread hands the result to a Handler bound to the constructing thread's Looper. That Handler
 * replaces mLoanTypeList and calls the registered OnRequestState, if any. Calling
 * getAsynLoanTypesList again repeats the fetch.
 */
package com.melvetro.loan.beeUtils;

import android.os.Handler;
import android.os.Message;

import com.melvetro.loan.httpService.LoanTypeSvc;
import com.melvetro.loan.model.Bee_LoanType;
import com.melvetro.loan.model.ResultAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取贷款类型 工具类
 * 
 * 
 */

public class LoanTypeUtils {
	private Thread mThread;
	public List<Bee_LoanType> mLoanTypeList = new ArrayList<Bee_LoanType>();
	private OnRequestState mOnRequestState = null;

	public LoanTypeUtils() {

		getAsynLoanTypesList();

	}

	/**
	 * 异步请求贷款种类列表
	 */
	public void getAsynLoanTypesList() {
		// interrupt only sets a flag, and run never checks it, so the previous thread's result can
		// still arrive and be applied.
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		mThread = new Thread() {
			@Override
			public void run() {

				ResultAPI<Bee_LoanType> result = LoanTypeSvc.getLoanTypeList();
				Message msg = Message.obtain();
				msg.obj = result;
				mHandler.sendMessage(msg);

			}

		};
		mThread.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				ResultAPI<Bee_LoanType> result = (ResultAPI<Bee_LoanType>) msg.obj;
				// A null or failed result leaves the current list unchanged and the listener is
				// not called.
				if (result != null && result.getState() == 1) {
					mLoanTypeList.clear();
					mLoanTypeList.addAll(result.getList());
					if (mOnRequestState != null) {
						mOnRequestState.success(mLoanTypeList);
					}
				}
			}
		}
	};

	/**
	 * The listener is read only when a successful result is handled, so it can be set or replaced
	 * at any time before that.
	 */
	public void setOnRequestState(OnRequestState oRequestState) {
		this.mOnRequestState = oRequestState;
	}

	/** 接口 实现（1）请求成功 */
	public interface OnRequestState {

		public void success(List<Bee_LoanType> list);

	}
}
