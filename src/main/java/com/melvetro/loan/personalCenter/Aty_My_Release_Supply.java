/*
 * Shows product records filtered by the current user's id as a paged, pull-to-refresh list, loaded
 * through ProductSvc.getProductList. asynLoadList starts a thread that fetches the page named by
 * mPageIndex and posts the ResultAPI to mHandler. On the main thread, mHandler replaces or appends
 * mProductList depending on mRefresh and switches the loading and empty views. onRefresh,
 * onLoadMore, the empty-view click and onRestart set the paging fields before each load. Tapping a
 * row opens the product detail screen for that record.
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
import com.melvetro.loan.activity.Aty_Release_Product_Detail;
import com.melvetro.loan.adapter.Aty_My_Release_Supply_Adapter;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.ProductSvc;
import com.melvetro.loan.model.Bee_ProductModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.viewUtils.XListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我有资金的资源
 */
@ContentView(R.layout.aty_my_release)
public class Aty_My_Release_Supply extends BeeBaseActivity implements XListView.IXListViewListener{
    private Aty_My_Release_Supply_Adapter mAdapter;
    @ViewInject(R.id.my_release_lv)
    private XListView mMyReleaseLv;
    @ViewInject(R.id.without_data)
    private View mWithoutData;
    @ViewInject(R.id.loading_data)
    private View mLoadingData;

    /**
     * Query filter that the worker reads; initViews sets its release user id before the first
     * load.
     */
    private Bee_ProductModel mProQueryModel = new Bee_ProductModel();
    /**
     * Backing list of mAdapter, changed only on the main thread.
     */
    private List<Bee_ProductModel> mProductList;
    /**
     * Page to fetch next, starting at 1; mPageCount holds the total from the last successful
     * result and is 0 until then, so an early load-more stops at once.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;
    private int mPageCount = 0;
    /**
     * Chooses replace (true) or append (false) for the next successful page.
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
    private void initViews(){
        setToolBarTitle("我有资金");
        mProductList = new ArrayList<>();
        mAdapter = new Aty_My_Release_Supply_Adapter(this, mProductList);
        mMyReleaseLv.setAdapter(mAdapter);
        mMyReleaseLv.setPullRefreshEnable(true);
        mMyReleaseLv.setPullLoadEnable(true);
        mMyReleaseLv.setXListViewListener(this, 1);
        mProQueryModel.setBee_loanReleaseUid(mApplication.getUserId());
        asynLoadList();
    }

    private void initClicks(){
        mMyReleaseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(Aty_My_Release_Supply.this, Aty_Release_Product_Detail.class);
                // position - 1 indexes mProductList, so the first data row arrives as position 1;
                // the detail screen also receives Constants.PERSONALITEM as its caller tag.
                intent.putExtra("productId", mProductList.get(position - 1).getBee_id());
                intent.putExtra("fromActivity", Constants.PERSONALITEM);
                startActivity(intent);
            }
        });

        mWithoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingData.setVisibility(View.VISIBLE);
                // The retry sets mRefresh, so the page-1 result replaces whatever the list still
                // holds instead of being appended.
                mRefresh = true;
                mPageIndex = 1;
                asynLoadList();
            }
        });

    }

    private void asynLoadList(){
        // The previous loader is interrupted and its reference dropped, so mThread names the
        // newest request.
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }

        mThread = new Thread() {
            @Override
            public void run() {
                // Reads mPageIndex when the thread runs, so callers must set it first; the raw
                // result goes to mHandler whatever its state.
                ResultAPI<Bee_ProductModel> result = ProductSvc.getProductList(mProQueryModel, mPageIndex, mPageSize, 0);
                Message msg = Message.obtain();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        mThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                ResultAPI<Bee_ProductModel> result = (ResultAPI<Bee_ProductModel>) msg
                        .obj;
                if (result.getState() == 1) {
                    // The page count is stored before the list update. A one-page result sets the
                    // footer at once, because a load-more would find nothing beyond page 1.
                    mPageCount = result.getPageCount();
                    if (mPageCount == 1){
                        mMyReleaseLv.setFooterState();
                    }
                    if (mRefresh) {
                        mProductList.clear();
                    }
                    mProductList.addAll(result.getList());
                    mAdapter.notifyDataSetChanged();
                    mLoadingData.setVisibility(View.GONE);
                    mWithoutData.setVisibility(View.GONE);
                } else {
                    mWithoutData.setVisibility(View.VISIBLE);
                    mLoadingData.setVisibility(View.GONE);
                    mProductList.clear();
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mProductList.clear();
                mWithoutData.setVisibility(View.VISIBLE);
                mLoadingData.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }

        }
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
        // With mPageCount 2, the second load-more makes mPageIndex 3, which exceeds the count, so
        // only the footer changes and no thread starts.
        mPageIndex++;
        if (mPageIndex > mPageCount){
            mMyReleaseLv.setFooterState();
        } else {
            asynLoadList();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads page 1 in replace mode, so the list shows the server's
        // current first page again.
        mLoadingData.setVisibility(View.VISIBLE);
        mRefresh = true;
        mPageIndex = 1;
        asynLoadList();
    }
}
