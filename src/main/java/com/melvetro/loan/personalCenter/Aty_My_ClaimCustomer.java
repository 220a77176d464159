/*
 * Lists the customers the signed-in user has claimed, page by page, and opens the claim detail
 * screen for a tapped row. It reloads from page 1 when that screen returns RESULT_OK. asynLoadList
 * tags each request with a rising number and runs it on a background thread. mHandler, on the main
 * thread, applies only the reply tagged with the current mLoadCount, so a late reply from an older
 * request is ignored. Pull-to-refresh resets to page 1 and replaces the rows, pull-to-load-more
 * appends the next page, and the empty-data view clears the list and retries.
 */
package com.melvetro.loan.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.melvetro.loan.R;
import com.melvetro.loan.adapter.Adapter_Mana_Mechanism_Claim;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.httpService.ClaimCustomerSvc;
import com.melvetro.loan.manage.Aty_Mana_Org_Claim_Detail_Opt;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.viewUtils.XListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.aty_my_claimcustomer)
public class Aty_My_ClaimCustomer extends BeeBaseActivity implements	XListView.IXListViewListener {

	@ViewInject(R.id.my_claim_list_lv)
	private XListView mMyClaimListLv;
	@ViewInject(R.id.without_data)
	private View mWithoutData;
	@ViewInject(R.id.loading_data)
	private View mLoadingData;
	private List<Bee_LoanCustomerModel> mCustomerList;
	private Adapter_Mana_Mechanism_Claim mAdapter;
	private Thread mThread;
	/** Numbers the requests; mHandler drops a reply whose number is not the latest. */
	private int mLoadCount;
	private int mPageIndex = 1;
	private int mPageSize = 10;
	/**
	 * Page total from the last successful reply; it is 0 before one arrives, so a load-more then
	 * stops without a request.
	 */
	private int mPageCount = 0;
	/**
	 * Picks replace (true) or append (false) for the next successful reply.
	 */
	private boolean mRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarTitle("我的认领");
		initViews();
		initClicks();
	}

	private void initViews() {
		mMyClaimListLv.setPullLoadEnable(true);
		mMyClaimListLv.setPullRefreshEnable(true);
		mMyClaimListLv.setXListViewListener(this, 1);
		mCustomerList = new ArrayList<Bee_LoanCustomerModel>();
		mAdapter = new Adapter_Mana_Mechanism_Claim(this, mCustomerList);
		mMyClaimListLv.setAdapter(mAdapter);
		asynLoadList();
	}

	private void initClicks() {
		mWithoutData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLoadingData.setVisibility(View.VISIBLE);
				mWithoutData.setVisibility(View.GONE);
				mPageIndex = 1;
				// Clears the rows without notifying the adapter; the reply handler's notify then
				// redraws the list.
				mCustomerList.clear();
				asynLoadList();
			}
		});

		mMyClaimListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(Aty_My_ClaimCustomer.this, Aty_Mana_Org_Claim_Detail_Opt.class);
				// Position 1 maps to mCustomerList index 0. The extras carry the row's id, loan
				// state and claim id, and request code 1000 is matched in onActivityResult.
				intent.putExtra("cuscomerId", mCustomerList.get(position - 1).getBee_id());
				intent.putExtra("loanState", mCustomerList.get(position - 1).getBee_cusLoanState());
				intent.putExtra("claimId", mCustomerList.get(position - 1).getBee_claimId());
				intent.putExtra("activity", "Aty_My_ClaimCustomer");
				startActivityForResult(intent, 1000);
			}
		});
	}

	/**
	 * 分页加载我的认领用户列表
	 */
	private void asynLoadList() {
		// Only the newest loader thread is kept; the previous one is interrupted and its reply
		// dropped.
		final int count = ++mLoadCount;
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		mThread = new Thread() {
			public void run() {
				// Page index and size are read when the thread runs, after the caller has set
				// them.
				ResultAPI<Bee_LoanCustomerModel> resultAPI = ClaimCustomerSvc.getMyClaimCustomerList(mApplication.getUserId()+"", "", mPageIndex, mPageSize);
				Message msg = Message.obtain();
				msg.obj = resultAPI;
				// arg1 carries the request number captured before the thread started; for example,
				// the third call sends 3.
				msg.arg1 = count;
				mHandler.sendMessage(msg);
			};
		};
		mThread.start();
	}

	/** 分页加载我的认领用户列表
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Replies from replaced requests return here before any view is touched; with
			// mLoadCount 3, a late reply carrying 2 is dropped.
			if (msg.arg1 != mLoadCount) {
				return;
			}
			mLoadingData.setVisibility(View.GONE);
			if (msg != null) {
				if (msg.obj != null) {
					ResultAPI<Bee_LoanCustomerModel> resultAPI = (ResultAPI<Bee_LoanCustomerModel>) msg.obj;
					if (resultAPI.getState() == 1) {
						mWithoutData.setVisibility(View.GONE);
						if (mRefresh) {
							mCustomerList.clear();
						}
						mPageCount = resultAPI.getPageCount();
						mCustomerList.addAll(resultAPI.getList());
						mAdapter.notifyDataSetChanged();
						// A one-page result sets the footer state at once, since a load-more would
						// find no next page.
						if (mPageCount == 1) {
							mMyClaimListLv.setFooterState();
						}
					} else {
						// Unlike a success, a failed or null reply also empties the list, so old
						// rows do not stay under the empty-data view.
						mWithoutData.setVisibility(View.VISIBLE);
						mCustomerList.clear();
						mAdapter.notifyDataSetChanged();
					}
				} else {
					mWithoutData.setVisibility(View.VISIBLE);
					mCustomerList.clear();
					mAdapter.notifyDataSetChanged();
				}
			}
		};
	};

	@Override
	public void onRefresh(int id) {
		mRefresh = true;
		mPageIndex = 1;
		asynLoadList();
	}

	@Override
	public void onLoadMore(int id) {
		mRefresh = false;
		mPageIndex++;
		// Past the last page no request is made: with mPageCount 2 and index 2, the next pull
		// makes the index 3 and only updates the footer.
		if (mPageIndex > mPageCount) {
			mMyClaimListLv.setFooterState();
			mMyClaimListLv.isHasData = false;
		} else {
			asynLoadList();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the detail screen opened with code 1000 triggers a full
		// reload from page 1.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			mLoadingData.setVisibility(View.VISIBLE);
			mWithoutData.setVisibility(View.GONE);
			// onRefresh does not use its id argument.
			onRefresh(0);
		}
	}
}
