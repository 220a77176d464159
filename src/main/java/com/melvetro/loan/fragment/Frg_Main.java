/*
 * Builds the main screen: a FragmentTabHost with four bottom tabs, plus six home tiles that open
 * the supply/demand screen or a loan application form. Each tab's tag is its label string, and the
 * tab-change listener compares that tag with the home label to show the tiles only on the home
 * tab. The home tab's indicator holds a count badge that getCustomerNumber fills through the
 * IBackCallListener callback.
 */
package com.melvetro.loan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.activity.Aty_Loan_Application;
import com.melvetro.loan.activity.Aty_Supply_Demand_Loan;
import com.melvetro.loan.base.BeeBaseFragment;
import com.melvetro.loan.beeInterface.IBackCallListener;
import com.melvetro.loan.constant.Constants;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 主界面：首页的贷款入口和底部四个标签（需求、产品、发布需求、个人中心）。
 * BeeBaseFragment already runs the quiet update check and, for a signed-in user, starts
 * LoginService.
 */
@ContentView(R.layout.frg_main)
public class Frg_Main extends BeeBaseFragment implements IBackCallListener {

	@ViewInject(R.id.tabhost)
	private FragmentTabHost mTabHost;

	/**
	 * Count badge on the home tab, filled by Frg_Release_Demand_List.
	 */
	private TextView mCustomerNumberTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs();
		initClicks();
	}

	private void initTabs() {
		// setup has to come before any addTab, since the tabs' fragments are placed in the
		// R.id.realtabcontent container given here.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// Tabs appear in the order they are added; only the home indicator is kept, because it
		// holds the count badge.
		View homeTab = addTab(R.string.tab_item_home, R.drawable.main_tab_item_home, Frg_Release_Demand_List.class);
		addTab(R.string.tab_item_product, R.drawable.main_tab_item_product, Frg_Release_Product_List.class);
		addTab(R.string.tab_item_commission, R.drawable.main_tab_item_manage_money, Frg_Release_Loan_Demand.class);
		addTab(R.string.tab_item_center, R.drawable.main_tab_item_user, Frg_Personal_Center.class);
		// The badge is looked up inside the home tab's own indicator view.
		mCustomerNumberTv = (TextView) homeTab.findViewById(R.id.home_customer_number_tv);
		// The home tiles (frg_home, the block around the tile rows) show on the 首页 tab only.
		final View homeTiles = (View) findViewById(R.id.frg_need_loan_llt).getParent().getParent();
		// Set after all tabs are added, so adding them does not run it; at start the tiles keep
		// the visibility the layout gives them.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// tabId is the tag passed to newTabSpec, which is the tab's label string, so this
				// compares label against label.
				homeTiles.setVisibility(tabId.equals(getString(R.string.tab_item_home)) ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Adds one tab whose indicator is main_tab_bottom_nav; its label is also the tab's tag.
	 * @return the indicator view
	 */
	private View addTab(int labelId, int iconId, Class<?> fragment) {
		View indicator = LayoutInflater.from(this).inflate(R.layout.main_tab_bottom_nav, null);
		((ImageView) indicator.findViewById(R.id.iv_icon)).setImageResource(iconId);
		((TextView) indicator.findViewById(R.id.tv_icon)).setText(labelId);
		// The label doubles as the tab's tag, so two tabs with the same label would share one tag.
		mTabHost.addTab(mTabHost.newTabSpec(getString(labelId)).setIndicator(indicator), fragment, null);
		return indicator;
	}

	private void initClicks() {
		// All six tiles share mHomeClick, which tells them apart by view id.
		findViewById(R.id.frg_need_loan_llt).setOnClickListener(mHomeClick);
		findViewById(R.id.frg_fundding_llt).setOnClickListener(mHomeClick);
		findViewById(R.id.frg_yache_loan_llt).setOnClickListener(mHomeClick);
		findViewById(R.id.frg_large_credit_card_llt).setOnClickListener(mHomeClick);
		findViewById(R.id.frg_renovation_loan_llt).setOnClickListener(mHomeClick);
		findViewById(R.id.frg_management_loan_llt).setOnClickListener(mHomeClick);
	}

	/**
	 * 首页入口：我要贷款、我有资金发布供需；其余四项申请对应的贷款
	 */
	private View.OnClickListener mHomeClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An id not listed here does nothing.
			switch (v.getId()) {
			case R.id.frg_need_loan_llt:
				// NEEDFUNDING (2) opens the demand form; PROVIDEFUNDING (1) below opens the supply
				// form.
				startSupplyDemandLoan(Constants.NEEDFUNDING, R.string.needfunding);
				break;
			case R.id.frg_fundding_llt:
				startSupplyDemandLoan(Constants.PROVIDEFUNDING, R.string.providefunding);
				break;
			case R.id.frg_yache_loan_llt:
				// LOANCARTYPE (2) makes the form show its car fields; LOANCRIDET (1) below hides
				// the amount field.
				startLoanApplication("押车贷款", Constants.LOANCARTYPE);
				break;
			case R.id.frg_large_credit_card_llt:
				startLoanApplication("大额信用卡", Constants.LOANCRIDET);
				break;
			case R.id.frg_renovation_loan_llt:
				// 0: neither car nor credit card, so the form asks for an amount.
				startLoanApplication("装修贷款", 0);
				break;
			case R.id.frg_management_loan_llt:
				startLoanApplication("经营贷款", 0);
				break;
			}
		}
	};

	private void startSupplyDemandLoan(int releaseType, int titleId) {
		Intent intent = new Intent(this, Aty_Supply_Demand_Loan.class);
		intent.putExtra("releaseType", releaseType);
		// The title is passed as resolved text, so the receiver gets a string rather than a
		// resource id.
		intent.putExtra("titleName", getString(titleId));
		startActivity(intent);
	}

	/**
	 * No product stands behind a home entry, so productId is left at its default 0.
	 * @param productName - 标题为productName + "申请"
	 */
	private void startLoanApplication(String productName, int loanType) {
		Intent intent = new Intent(this, Aty_Loan_Application.class);
		// The form builds its title from productName, e.g. "押车贷款" becomes "押车贷款申请".
		intent.putExtra("productName", productName);
		intent.putExtra("loanType", loanType);
		startActivity(intent);
	}

	/**
	 * 显示需求总数；0时不显示
	 */
	@Override
	public void getCustomerNumber(int number) {
		// The number is set even when it is 0; the next line then hides the badge for 0 and below.
		mCustomerNumberTv.setText(String.valueOf(number));
		mCustomerNumberTv.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
	}
}
