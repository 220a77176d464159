/*
 * Shows an "about us" screen with a toolbar title, the app's version name and three tappable rows.
 * Tapping the evaluation row only shows a toast, while the location and company-profile rows each
 * open another activity. initViews and initClicks run after super.onCreate and use the @ViewInject
 * fields, so those fields must already be filled by then.
 */
package com.melvetro.loan.personalCenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.map.Aty_Company_Location_Map;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.aty_about_us_activity)
public class Aty_About_Us extends BeeBaseActivity {
	@ViewInject(R.id.about_us_evaluation_tv)
	private TextView mEvaluation;
	@ViewInject(R.id.about_us_location_tv)
	private TextView mLocation;
	@ViewInject(R.id.about_us_company_profile_tv)
	private TextView mCompanyProfile;
	@ViewInject(R.id.about_us_version_tv)
	private TextView mVersion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initClicks();
	}
	private void initViews() {
		setToolBarTitle("关于我们");
		// The text is a fixed label followed by the versionName that getVersionName reads from
		// this app's own package entry.
		mVersion.setText("版本号："+getVersionName());
	}
	private void initClicks(){
		// 评价
		mEvaluation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                myViewUtils.showToask("评价成功！");
			}
		});
		// 公司地址
		mLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Aty_About_Us.this, Aty_Company_Location_Map.class);
				startActivity(intent);
			}
		});
		// 公司简介
		mCompanyProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Aty_About_Us.this, Aty_Company_Profile.class);
				startActivity(intent);
			}
		});
		
	}
	/**
	 * Asks the package manager for the PackageInfo of this app's own package and returns its
	 * versionName to the version row.
	 */
	private String getVersionName(){ 
		// 获取packagemanager的实例 
		PackageManager packageManager = getPackageManager(); 
		// getPackageName()是你当前类的包名，0代表是获取版本信息 
		PackageInfo packInfo = null; 
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		return packInfo.versionName;
	}
}
