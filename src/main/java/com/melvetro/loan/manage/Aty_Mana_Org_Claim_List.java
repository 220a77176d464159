/*
 * Shows the organisation's claimable customers in a paged XListView with pull-to-refresh and
 * load-more. Each load goes through asynLoadList, which asks
 * ClaimCustomerSvc.getMyClaimCustomerList on a background thread for page mPageIndex of mPageSize
 * rows. It then posts the result to mHandler on the main thread, tagged with a request number.
 * mHandler drops stale replies and either replaces or appends to mList, depending on mRefresh.
 * onRefresh and onLoadMore must set mRefresh and mPageIndex before starting a load. Tapping a row
 * opens the claim detail screen for that customer.
 */
package com.melvetro.loan.manage;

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
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.viewUtils.XListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：认领列表--客户列表
 */
@ContentView(R.layout.mana_aty_mechanism_claim)
public class Aty_Mana_Org_Claim_List extends BeeBaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.mana_mechanism_claim_lv)
    private XListView mMechanismClaimLv;
    @ViewInject(R.id.loading_data)
    private View mLoadingData;
    @ViewInject(R.id.without_data)
    private View mWithoutData;
    //声明适配器
    private Adapter_Mana_Mechanism_Claim mAdapter;
    //我的借款客户总列表
    private List<Bee_LoanCustomerModel> mList;
    //当前页
    private int mPageIndex = 1;
    //每页显示多少条
    private int mPageSize = 10;
    //总共多少页
    private int mPageCount = 0;
    //是否刷新或者更多
    private boolean mRefresh = true;
    //线程
    private Thread mThread;
    /** Numbers the requests; mHandler drops a reply whose number is not the latest. */
    private int mLoadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置标题
        setToolBarTitle("机构认领列表");
        //初始化
        initViews();
        //设置监听
        initClicks();
    }

    /**
     * 初始化
     */
    private void initViews() {
        //加载列表
        mMechanismClaimLv.setPullLoadEnable(true);
        mMechanismClaimLv.setPullRefreshEnable(true);
        // The id 1 is handed back to onRefresh and onLoadMore, which ignore it.
        mMechanismClaimLv.setXListViewListener(this, 1);

        //实例
        mList = new ArrayList<>();
        // The adapter holds this same list object, so every later change is made in place on mList
        // and followed by notifyDataSetChanged; mList must never be reassigned.
        mAdapter = new Adapter_Mana_Mechanism_Claim(Aty_Mana_Org_Claim_List.this, mList);
        mMechanismClaimLv.setAdapter(mAdapter);
        //查询
        asynLoadList();
    }

    /**
     * 设置监听
     */
    private void initClicks() {
        mWithoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingData.setVisibility(View.VISIBLE);
                mWithoutData.setVisibility(View.GONE);
                // The clear matters because mRefresh may still be false from an earlier load-more,
                // in which case mHandler appends the reply instead of replacing the list.
                mPageIndex = 1;
                mList.clear();
                asynLoadList();
            }
        });

        mMechanismClaimLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(Aty_Mana_Org_Claim_List.this, Aty_Mana_Org_Claim_Detail_Opt.class);
                // Row positions are one ahead of mList indexes: row 1 maps to mList.get(0).
                intent.putExtra("cuscomerId", mList.get(position - 1).getBee_id());
                intent.putExtra("loanState", mList.get(position - 1).getBee_cusLoanState());
                intent.putExtra("claimId", mList.get(position - 1).getBee_claimId());
                // Tells the detail screen which list launched it.
                intent.putExtra("activity", "Aty_Mana_Org_Claim_List");
                startActivity(intent);
            }
        });
    }

    /**
     * 异步查询借款客户总列表
     */
    private void asynLoadList() {
        // Runs on the main thread; the captured count travels with the reply. Example: a load-more
        // starts as request 3 and a refresh then starts as request 4. Request 3's reply arrives
        // late, mLoadCount is already 4, and the reply is dropped.
        final int count = ++mLoadCount;
        if (mThread != null) {
            // Whether or not the interrupt ends the old request, any reply it still sends carries
            // an older number and is discarded by mHandler.
            mThread.interrupt();
            mThread = null;
        }
        mThread = new Thread() {
            @Override
            public void run() {
                // mPageIndex is read when the thread runs, so it must already hold the page wanted
                // by onRefresh or onLoadMore.
                ResultAPI<Bee_LoanCustomerModel> result = ClaimCustomerSvc.getMyClaimCustomerList("", ""
                        , mPageIndex, mPageSize);
                Message msg = Message.obtain();
                msg.obj = result;
                msg.arg1 = count;
                // UI changes happen only in mHandler, on the main thread.
                mHandler.sendMessage(msg);
            }
        };
        mThread.start();
    }

    /**
     * Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the newest request's reply may touch the list or the views.
            if (msg.arg1 != mLoadCount) {
                return;
            }
            mLoadingData.setVisibility(View.GONE);
            if (msg == null) {
                return;
            }

            ResultAPI<Bee_LoanCustomerModel> result;
            // A null result shows the empty view and empties the list.
            if (msg.obj != null) {
                result = (ResultAPI<Bee_LoanCustomerModel>) msg.obj;
            } else {
                mWithoutData.setVisibility(View.VISIBLE);
                mList.clear();
                mAdapter.notifyDataSetChanged();
                return;
            }

            if (result.getState() == 1) {
                mWithoutData.setVisibility(View.GONE);
                // A refresh replaces the rows, while a load-more appends them. Example: 10 rows on
                // page 1 plus a 10-row page 2 gives 20 rows.
                if (mRefresh) {
                    mList.clear();
                }
                // Refreshed from every successful reply; onLoadMore compares against it to decide
                // whether another page exists.
                mPageCount = result.getPageCount();
                mList.addAll(result.getList());
                mAdapter.notifyDataSetChanged();
                // With only one page, the footer is set up front through the same setFooterState
                // call that onLoadMore makes when pages run out.
                if (mPageCount == 1) {
                    mMechanismClaimLv.setFooterState();
                }

            } else {
                // Any state other than 1 clears everything, even during a load-more, and shows the
                // tap-to-retry view.
                mWithoutData.setVisibility(View.VISIBLE);
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * OnrefreshListener
     */
    @Override
    public void onRefresh(int id) {
        // 1:刷新
        mRefresh = true;
        // Restarting at page 1 together with mRefresh true makes the reply replace the list.
        mPageIndex = 1;
        asynLoadList();
    }

    @Override
    public void onLoadMore(int id) {
        // 2:加载更多
        mRefresh = false;
        // Example: mPageCount 3 while on page 3. The index becomes 4, which is greater than 3, so
        // no request is sent and the footer is closed. Before the first reply, mPageCount is 0, so
        // a load-more is also refused.
        mPageIndex += 1;
        if (mPageIndex > mPageCount) {
            mMechanismClaimLv.setFooterState();
            mMechanismClaimLv.isHasData = false;
        } else {
            asynLoadList();
        }
    }
}
