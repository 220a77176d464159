/*
 * Dialog built from the uc_custom_dialog layout, which is inflated once in the constructor. The
 * layout holds a title, message text, an optional money input row, and positive and negative
 * buttons in their own containers. Callers set texts and listeners, then show the dialog; a null
 * listener hides that button's container. setContentView(View) places caller views into the
 * content container inside the same layout instead of replacing it.
 */
package com.melvetro.loan.viewUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetro.loan.R;

/**
 * @类介绍:自定义dialog
 */
public class CustomDialog extends Dialog {

	private TextView mTitle;
	private TextView mContent;
	private Button mPositive;
	private Button mNegative;
	private LinearLayout uc_dialog_positive_llt;
	private LinearLayout uc_dialog_loan_money_llt;
	/**
	 * Public so callers can read the amount entered after setEditTextVisible.
	 */
	public EditText mMoneyEt;
	private LinearLayout uc_dialog_negative_llt;
	private View customView;

	private LinearLayout uc_dialog_content_llt;

	private Context mContext;

	public CustomDialog(Context context) {
		super(context, R.style.MyDialog);
		setCustomDialog();
	}

	private void setCustomDialog() {

		customView = LayoutInflater.from(getContext()).inflate(
				R.layout.uc_custom_dialog, null);

		mTitle = (TextView) customView.findViewById(R.id.uc_dialog_title_tv);

		mPositive = (Button) customView.findViewById(R.id.uc_dialog_positive);

		mNegative = (Button) customView.findViewById(R.id.uc_dialog_negative);

		mContent = (TextView) customView.findViewById(R.id.uc_dialog_content_tv);

		uc_dialog_positive_llt = (LinearLayout) customView
				.findViewById(R.id.uc_dialog_positive_llt);

		uc_dialog_negative_llt = (LinearLayout) customView
				.findViewById(R.id.uc_dialog_negative_llt);

		uc_dialog_content_llt = (LinearLayout) customView
				.findViewById(R.id.uc_dialog_content_llt);
		
		uc_dialog_loan_money_llt = (LinearLayout) customView
				.findViewById(R.id.uc_dialog_loan_money_llt);
		
		mMoneyEt = (EditText) customView.findViewById(R.id.uc_dialog_loan_money_et);

		// The base method is called directly because the overridden setContentView(View) would try
		// to place customView inside its own content container.
		super.setContentView(customView);

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {

		super.setContentView(view, params);
	}

	/**
	 * Each call clears the content container, so the new view replaces earlier custom content, and
	 * the full layout is set again so the title and buttons remain.
	 */
	@Override
	public void setContentView(View view) {

		uc_dialog_content_llt.removeAllViews();

		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.removeAllViews();
		linearLayout.addView(view);

		uc_dialog_content_llt.addView(linearLayout);

		super.setContentView(customView);

	}
	
	public void setEditTextVisible(){
		
		uc_dialog_loan_money_llt.setVisibility(View.VISIBLE);
		
		// GONE rather than INVISIBLE, so the input row takes the message's space.
		mContent.setVisibility(View.GONE);
		
	}

	public void setOnPositiveListener(String positiveStr, View.OnClickListener li) {

		mPositive.setText(positiveStr);

		if (li != null) {

			mPositive.setOnClickListener(li);

		} else {

			// The label is still set, but the container stays hidden; nothing in this class makes
			// it visible again.
			uc_dialog_positive_llt.setVisibility(View.GONE);
		}

	}

	public void setOnNegativeListener(String megativeStr,
			View.OnClickListener li) {

		mNegative.setText(megativeStr);

		if (li != null) {

			mNegative.setOnClickListener(li);
		} else {

			uc_dialog_negative_llt.setVisibility(View.GONE);
		}

	}

	/**
	 * Overloads rather than overrides Dialog.setTitle(CharSequence): a String argument picks this
	 * method and fills the layout's title view, not the window title.
	 */
	public void setTitle(String heardStr) {

		mTitle.setText(heardStr);

	}

	public void setMessage(String stringExtra) {
		mContent.setText(stringExtra);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key bypasses Dialog's own key handling and returns false; other keys go to the
		// base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
