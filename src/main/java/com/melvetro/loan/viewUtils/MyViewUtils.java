/*
 * Keeps one ProgressDialog per instance for a wait dialog that can be shown and dismissed, plus a
 * short toast centered on screen.
 */
package com.melvetro.loan.viewUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class MyViewUtils {
	private ProgressDialog mProgressDialog;
	private Context mContext;

	public MyViewUtils(Context mcContext) {
		this.mContext = mcContext;
		mProgressDialog = new ProgressDialog(mcContext);

	}

	/**
	 * 显示等待对话框
	 * 
	 * @param msg
	 *            对话框消息
	 */
	public void mProgressDialogShow(String msg) {
		mProgressDialog.setMessage(msg);
		// The message is set first, so calling again while showing updates the same dialog, which
		// is dismissed and shown anew.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog.show();
	}

	/**
	 * 关闭等待对话框
	 */
	public void mProgressDialogDiss() {
		mProgressDialog.dismiss();
	}

	public void showToask(String msg) {
		Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
