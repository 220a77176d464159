/*
 * Lists the users who follow the current user, ten per page, fetched on a background thread and
 * handed to a Handler built when the activity is created. Pull-to-refresh goes back to page 1 and
 * replaces the list when the result arrives. Load-more advances the page and appends, stopping at
 * the page count from the last response. mRefresh, mPageIndex and mPageCount are shared by the
 * list callbacks, the worker thread and the handler. Tapping a row opens that user's business card
 * without the edit option.
 */
package com.melvetro.loan.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.melvetro.loan.R;
import com.melvetro.loan.adapter.Adapter_Collection_Me;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.viewUtils.XListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.aty_my_release)
public class Aty_Collection_Me extends BeeBaseActivity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.loading_data)
	private View mLoadingData;
	@ViewInject(R.id.without_data)
	private View mWithoutData;
	@ViewInject(R.id.my_release_lv)
	private XListView mMyReleaseLv;
	private Thread mThread;
	private Adapter_Collection_Me mAdapter;
	// 关注我的用户列表集合
	private List<Bee_UserModel> mUserList;
	// 页码
	private int mPageIndex = 1;
	// 页容数
	private int mPageSize = 10;
	// 总页数
	private int mPageCount = 0;
	/**
	 * True makes the next response replace mUserList, false makes it append; each caller sets it
	 * before calling initData.
	 */
	private boolean mRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarTitle("关注我的");
		initViews();
		initClicks();
	}

	private void initViews() {
		mUserList = new ArrayList<Bee_UserModel>();
		mAdapter = new Adapter_Collection_Me(this, mUserList);
		mMyReleaseLv.setAdapter(mAdapter);
		mMyReleaseLv.setPullRefreshEnable(true);
		mMyReleaseLv.setPullLoadEnable(true);
		// Registers this activity for the refresh and load-more callbacks; those callbacks ignore
		// the id argument they receive.
		mMyReleaseLv.setXListViewListener(this, 1);
		// The first load uses the field defaults, page 1 in refresh mode.
		initData();
	}

	private void initClicks() {
		// 点击无数据界面，重新加载 或 网络超时，重新加载
		mWithoutData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry from the no-data view starts over at page 1 in refresh mode and shows
				// the loading view until the handler hides it.
				mPageIndex = 1;
				mRefresh = true;
				mLoadingData.setVisibility(View.VISIBLE);
				initData();
			}
		});
		mMyReleaseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(Aty_Collection_Me.this, Aty_My_Business_Card.class);
				// One is subtracted from the list position before indexing mUserList, so list
				// position 1 maps to the first user.
				intent.putExtra("userId", mUserList.get(position - 1)
						.getBee_id());
				intent.putExtra("isShowEdit", false);
				startActivity(intent);
			}
		});
		
	}

	private void initData() {
		// Only the newest worker is kept in mThread, and each worker reads mPageIndex when its
		// run() executes.
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		mThread = new Thread() {
			public void run() {
				// The user id is turned into a String for the request, and the page is whatever
				// mPageIndex holds at that moment.
				ResultAPI<Bee_UserModel> resultAPI = UserOptSvc.getCollectionMeUserList(mApplication.getUserId()+"", mPageIndex, mPageSize);
				Message msg = Message.obtain();
				msg.obj = resultAPI;
				mHandler.sendMessage(msg);
			}
		};
		mThread.start();
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// The loading view is hidden for every message, whatever the result.
			mLoadingData.setVisibility(View.GONE);
			if(msg != null ){
				ResultAPI<Bee_UserModel> resultAPI = (ResultAPI<Bee_UserModel>) msg.obj;
				if(resultAPI != null){
					if(resultAPI.getState() == 1){
						mWithoutData.setVisibility(View.GONE);
						// The page count is stored for onLoadMore's bounds check.
						mPageCount = resultAPI.getPageCount();
						if(mRefresh){
							mUserList.clear();
						}
						// With a single page the footer state is set right away, the same call
						// onLoadMore makes once it passes the last page.
						if (mPageCount == 1) {
							mMyReleaseLv.setFooterState();
						}
						mUserList.addAll(resultAPI.getList());
						mAdapter.notifyDataSetChanged();
					}else{
						// A state other than 1, or a null result, shows the no-data view, which
						// retries when clicked.
						mWithoutData.setVisibility(View.VISIBLE);
					}
				}else{
					mWithoutData.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	@Override
	public void onRefresh(int id) {
		mRefresh = true;
		mPageIndex = 1;
		initData();
	}

	@Override
	public void onLoadMore(int id) {
		mRefresh = false;
		// For example, with mPageCount 3, loads at pages 2 and 3 fetch data; the next one makes
		// mPageIndex 4, which is greater than 3, so no request is sent and isHasData becomes
		// false.
		mPageIndex++;
		if (mPageIndex > mPageCount) {
			mMyReleaseLv.setFooterState();
			mMyReleaseLv.isHasData = false;
		} else {
			initData();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
