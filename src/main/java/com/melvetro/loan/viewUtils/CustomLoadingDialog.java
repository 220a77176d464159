/*
 * Loading dialog in the MyDialog style; the constructor lays out the loading view and puts the
 * given message into its tip text.
 */
package com.melvetro.loan.viewUtils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.melvetro.loan.R;

/**
 * @类介绍:加载中对话框，显示uc_loading_dialog_view和提示信息
 */
public class CustomLoadingDialog extends Dialog {

	/**
	 * @param msg - 提示信息
	 */
	public CustomLoadingDialog(Context context, String msg) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.uc_loading_dialog_view);
		((TextView) findViewById(R.id.tipTextView)).setText(msg);
	}
}
