/*
 * Shows the company profile layout under its toolbar title and does nothing else.
 */
package com.melvetro.loan.personalCenter;

import android.os.Bundle;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.aty_company_profile)
public class Aty_Company_Profile extends BeeBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarTitle("公司简介");
	}
}
