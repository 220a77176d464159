/*
 * Shows the edit-business-card layout; onCreate only calls the base activity and sets no title or
 * listeners.
 */
package com.melvetro.loan.personalCenter;

import android.os.Bundle;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.aty_edit_business_card)
public class Aty_Edit_Business_Card extends BeeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
