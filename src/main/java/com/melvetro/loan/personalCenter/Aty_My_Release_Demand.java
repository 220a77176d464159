/*
 * Shows a paged list of loan-customer records for the current user in a pull-to-refresh XListView,
 * loading each page off the main thread. asynLoadList runs CustomerSvc.getCustomerList on a new
 * thread, using the shared query model and the paging fields. The thread posts the ResultAPI to
 * mHandler, which on the main thread replaces or appends mCustomerList and switches the loading
 * and empty views. onRefresh, onLoadMore and the empty-view click set mPageIndex and mRefresh
 * before calling asynLoadList, because the worker reads those fields when it runs. Tapping a row
 * opens the claim detail screen with that record's ids and loan state.
 */
package com.melvetro.loan.personalCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.melvetro.loan.R;
import com.melvetro.loan.adapter.Adapter_Mana_Mechanism_Claim;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.httpService.CustomerSvc;
import com.melvetro.loan.manage.Aty_Mana_Org_Claim_Detail_Opt;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.viewUtils.XListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要贷款的资源
 */
@ContentView(R.layout.aty_my_release)
public class Aty_My_Release_Demand extends BeeBaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.my_release_lv)
    private XListView mMyReleaseLv;
    @ViewInject(R.id.without_data)
    private View mWithoutData;
    @ViewInject(R.id.loading_data)
    private View mLoadingData;

    /**
     * Query filter that the worker thread reads; initViews sets only its user id, before the first
     * load.
     */
    private Bee_LoanCustomerModel mCusQueryModel = new Bee_LoanCustomerModel();
    /**
     * Backing list of mAdapter; it is changed only on the main thread, in mHandler and the click
     * listeners.
     */
    private List<Bee_LoanCustomerModel> mCustomerList;
    private Adapter_Mana_Mechanism_Claim mAdapter;
    /**
     * Paging is 1-based: mPageIndex is the page to request next, and mPageCount is the total from
     * the last successful result, which stays 0 until one arrives.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;
    private int mPageCount = 0;
    /**
     * When true, the next successful result replaces the list; when false, it is appended, as a
     * load-more needs.
     */
    private boolean mRefresh = true;
    private Thread mThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initClicks();
    }

    @SuppressWarnings("unchecked")
    private void initViews() {
        setToolBarTitle("我要贷款");
        mCustomerList = new ArrayList<>();
        mAdapter = new Adapter_Mana_Mechanism_Claim(Aty_My_Release_Demand.this, mCustomerList);
        mMyReleaseLv.setAdapter(mAdapter);
        mMyReleaseLv.setPullRefreshEnable(true);
        mMyReleaseLv.setPullLoadEnable(true);
        mMyReleaseLv.setXListViewListener(this, 1);
        // The user id must be on the query before the first asynLoadList, since the worker sends
        // mCusQueryModel as the filter.
        mCusQueryModel.setBee_cusUId(mApplication.getUserId());
        asynLoadList();
    }

    private void initClicks(){
        mMyReleaseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(Aty_My_Release_Demand.this, Aty_Mana_Org_Claim_Detail_Opt.class);
                // Subtracts one from the clicked position to index mCustomerList, so position 1
                // opens the first record; that same record supplies all three extras.
                intent.putExtra("cuscomerId", mCustomerList.get(position - 1).getBee_id());
                intent.putExtra("loanState", mCustomerList.get(position - 1).getBee_cusLoanState());
                intent.putExtra("claimId", mCustomerList.get(position - 1).getBee_claimId());
                intent.putExtra("activity", "Aty_My_Release_Demand");
                startActivity(intent);
            }
        });

        // Tapping the empty-state view retries from page 1 and shows the loading view meanwhile.
        mWithoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingData.setVisibility(View.VISIBLE);
                mCustomerList.clear();
                mPageIndex = 1;
                asynLoadList();
            }
        });

    }

    private void asynLoadList() {
        // The previous loader is interrupted and dropped before a new one starts, so mThread
        // refers to the newest request.
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }

        mThread = new Thread() {
            @Override
            public void run() {
                // Runs off the main thread and reads mPageIndex and mPageSize at that moment; the
                // result object goes to mHandler whatever its state.
                ResultAPI<Bee_LoanCustomerModel> result = CustomerSvc.getCustomerList(mCusQueryModel, mPageIndex, mPageSize, "0");
                Message msg = Message.obtain();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        mThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // State 1 is the success path: with mRefresh set the list is replaced, otherwise the
            // page is appended. Any other state, or a null message, clears the list and shows the
            // empty view.
            if (msg != null) {
                ResultAPI<Bee_LoanCustomerModel> result = (ResultAPI<Bee_LoanCustomerModel>) msg
                        .obj;
                if (result.getState() == 1) {
                    if (mRefresh) {
                        mCustomerList.clear();
                    }
                    mCustomerList.addAll(result.getList());
                    mPageCount = result.getPageCount();
                    mAdapter.notifyDataSetChanged();
                    // With only one page there is nothing more to load, so the footer is set right
                    // away instead of waiting for a load-more.
                    if (mPageCount == 1){
                        mMyReleaseLv.setFooterState();
                    }
                    mLoadingData.setVisibility(View.GONE);
                    mWithoutData.setVisibility(View.GONE);
                } else {
                    mWithoutData.setVisibility(View.VISIBLE);
                    mLoadingData.setVisibility(View.GONE);
                    mCustomerList.clear();
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mCustomerList.clear();
                mWithoutData.setVisibility(View.VISIBLE);
                mLoadingData.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }

        }
    };

    @Override
    public void onRefresh(int id) {
        mPageIndex = 1;
        mRefresh = true;
        asynLoadList();
    }

    @Override
    public void onLoadMore(int id) {
        // mPageIndex is advanced before the check. With mPageCount 3, the load-more after page 3
        // makes it 4, which exceeds the count, so no request goes out and only the footer changes.
        // Before any successful result mPageCount is 0, so the first load-more also stops here.
        mRefresh = false;
        mPageIndex++;
        if (mPageIndex > mPageCount) {
            mMyReleaseLv.setFooterState();
        } else {
            asynLoadList();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
