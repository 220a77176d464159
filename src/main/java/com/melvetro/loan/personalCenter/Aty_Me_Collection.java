/*
 * Shows the signed-in user's followed loan customers in a paged pull-to-refresh list, and opens a
 * customer's detail screen when a row is tapped. Each load calls the service on a new background
 * thread and posts the result to a main-thread Handler. That Handler fills mCustomerList, which is
 * the list behind the adapter. The pull callbacks and the Handler share mCusPageIndex,
 * mCusPageCount and mRefresh: a refresh restarts at page 1 and replaces the rows, while a
 * load-more moves to the next page and appends. Tapping the empty-data view retries from page 1.
 */
package com.melvetro.loan.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.melvetro.loan.R;
import com.melvetro.loan.activity.Aty_Release_Demand_Detail;
import com.melvetro.loan.adapter.Adapter_Mana_Mechanism_Claim;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.CustomerSvc;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.viewUtils.XListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.aty_my_collection)
public class Aty_Me_Collection extends BeeBaseActivity implements XListView.IXListViewListener{

	@ViewInject(R.id.personal_my_collection_customer_lv)
	private XListView mCustomerCollectionLv;
	@ViewInject(R.id.without_data)
	private View mWithoutData;
	@ViewInject(R.id.loading_data)
	private View mLoadingData;
	@ViewInject(R.id.my_collection_customer_view)
	private View myCustomerView;
	/**
	 * Backs mAdapter directly, so rows change by mutating this list and then calling
	 * notifyDataSetChanged.
	 */
	private List<Bee_LoanCustomerModel> mCustomerList;
	private Adapter_Mana_Mechanism_Claim mAdapter;
	private int mCusPageIndex = 1;
	private int mCusPageSize = 10;
	/**
	 * Total pages from the last successful reply; it stays 0 until one arrives, so a load-more
	 * before then stops at once.
	 */
	private int mCusPageCount = 0;
	private Thread mCustomerCollectionThread;
	/**
	 * True makes the next successful reply replace the rows and false makes it append them;
	 * onRefresh and onLoadMore set it before each request.
	 */
	private boolean mRefresh = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarTitle("我关注的");
		mCustomerList = new ArrayList<Bee_LoanCustomerModel>();
		mAdapter = new Adapter_Mana_Mechanism_Claim(this, mCustomerList);
		mCustomerCollectionLv.setAdapter(mAdapter);
		mCustomerCollectionLv.setPullLoadEnable(true);
		mCustomerCollectionLv.setPullRefreshEnable(true);
		mCustomerCollectionLv.setXListViewListener(this, 1);
		initCustomerViews();
		initClicks();
	};
	
	private void initCustomerViews() {
		myCustomerView.setVisibility(View.VISIBLE);
		initCustomerCollectionData();
	}
	
	/**
	 * 加载我收藏的用户数据
	 */
	private void initCustomerCollectionData() {
		// Replaces any earlier loader thread before a new one is started.
		if (mCustomerCollectionThread != null) {
			mCustomerCollectionThread.interrupt();
			mCustomerCollectionThread = null;
		}
		mCustomerCollectionThread = new Thread() {
			public void run() {
				// Runs off the main thread and sends the user id as a string; page index and size
				// are read when the thread runs, after the caller has set them.
				ResultAPI<Bee_LoanCustomerModel> result = CustomerSvc.getMeCollectionCusLoanList(mApplication.getUserId()+"", mCusPageIndex, mCusPageSize);
				Message msg = Message.obtain();
				msg.obj = result;
				// The Handler is created with the activity on the main thread, so handleMessage
				// runs there and may touch views.
				mCustomerCollectionHandler.sendMessage(msg);
			};
		};
		mCustomerCollectionThread.start();
	};

	/** 我收藏的用户 handler
	 */
	private Handler mCustomerCollectionHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Hides the spinner on every reply, success or not.
			mLoadingData.setVisibility(View.GONE);	
			if (msg!=null) {
				ResultAPI<Bee_LoanCustomerModel> result = (ResultAPI<Bee_LoanCustomerModel>) msg.obj;
				if (result!=null) {
					// State 1 is the success case; any other state, or a null result, shows the
					// empty-data view and leaves the current rows as they are.
					if (result.getState() == 1) {
						mWithoutData.setVisibility(View.GONE);
						mCusPageCount = result.getPageCount();
						if (mRefresh) {
							mCustomerList.clear();
						}
						// With a single page there is nothing more to load, so the footer state is
						// set at once rather than after a load-more past the end.
						if (mCusPageCount == 1) {
							mCustomerCollectionLv.setFooterState();
						}
						mCustomerList.addAll(result.getList());
						mAdapter.notifyDataSetChanged();
					}else {
						mWithoutData.setVisibility(View.VISIBLE);
					}
				}else {
					mWithoutData.setVisibility(View.VISIBLE);
				}
			}
		};
	};
	
	/**
	 * 监听事件
	 */
	private void initClicks() {
		mWithoutData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry clears the old rows before reloading from page 1.
				mLoadingData.setVisibility(View.VISIBLE);
				mCusPageIndex = 1;
				mCustomerList.clear();
				mAdapter.notifyDataSetChanged();
				initCustomerCollectionData();
			}
		});
		
		mCustomerCollectionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(Aty_Me_Collection.this,Aty_Release_Demand_Detail.class);
				// The position is one ahead of the list: position 1 maps to mCustomerList index 0.
				intent.putExtra("customerId", mCustomerList.get(position - 1).getBee_id());
				intent.putExtra("fromActivity", Constants.HOMEITEM);
				startActivity(intent);
			}
		});
	};
	
	@Override
	public void onRefresh(int id) {
		mRefresh = true;
		mCusPageIndex = 1;
		initCustomerCollectionData();
	}

	@Override
	public void onLoadMore(int id) {
		mRefresh = false;
		mCusPageIndex++;
		// Past the last page no request is made. For example, with mCusPageCount 3 and index 3,
		// the next pull makes the index 4 and only updates the footer. The index stays raised
		// until onRefresh or a retry resets it to 1.
		if (mCusPageIndex > mCusPageCount) {
			mCustomerCollectionLv.setFooterState();
			mCustomerCollectionLv.isHasData =false;
		} else {
			initCustomerCollectionData();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	};
}
