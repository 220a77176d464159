/*
 * Shows a paged, filterable list of customer demand records and keeps it in step with a remote
 * service. Each list load runs CustomerSvc.getCustomerList on a new background thread and posts
 * the reply to mHandler, which drops any reply that is not the latest and either replaces or
 * appends rows. Loan types load the same way through mTypeHandler, are cached as JSON, and feed
 * the type filter popup; the address filter comes back from a separate activity. Both filters live
 * in mQueryModel, and every filter change, refresh or retry resets paging to page 1. The host
 * activity must implement IBackCallListener, because it is sent the total record count.
 */
package com.melvetro.loan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.activity.Aty_Release_Demand_Detail;
import com.melvetro.loan.activity.Aty_Select_Address;
import com.melvetro.loan.adapter.Frg_Supply_Demand_Adapter;
import com.melvetro.loan.beeInterface.IBackCallListener;
import com.melvetro.loan.cache.DataCacheOpt;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.CustomerSvc;
import com.melvetro.loan.httpService.LoanTypeSvc;
import com.melvetro.loan.model.Bee_AreaModel;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.Bee_LoanType;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.viewUtils.CustomPopupWindow;
import com.melvetro.loan.viewUtils.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布需求列表的Fragment
 */
public class Frg_Release_Demand_List extends Fragment implements XListView.IXListViewListener, IBackCallListener {
    /**
     * Holds the active filters, loan type id and address id; each background request reads it at
     * the moment the thread runs.
     */
    private Bee_LoanCustomerModel mQueryModel = new Bee_LoanCustomerModel();
    private XListView mListView;
    /**
     * The same list object the adapter was built with, so code changes it in place and then calls
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<Bee_LoanCustomerModel> mCustomerList;
    private List<Bee_LoanType> mLoanTypeList;
    private List<Bee_AreaModel> mAreaList;
    private View mSupplyDemandView;
    private String mReleaseType = "";
    private int mLoanType = 0;
    private String mAddressId = "";
    private Frg_Supply_Demand_Adapter mAdapter;
    private LinearLayout supply_type_llt, supply_address_llt, frg_supply_llt;
    private TextView supply_type_tv, supply_address_tv;
    private ImageView supply_type_iv;
    private Thread mThread, mTypeThread;
    /** Numbers the requests; mHandler drops a reply whose number is not the latest. */
    private int mLoadCount;
    /**
     * mPageIndex is the next page to request, starting at 1; each request asks for mPageSize rows;
     * mPageCount is the page count from the last successful reply and is 0 before any reply.
     */
    private int mPageIndex = 1, mPageSize = 10, mPageCount = 0;
    /**
     * True makes the next successful reply replace the rows; onLoadMore sets it false so the reply
     * is appended instead.
     */
    private boolean mRefresh = true;
    private View mLoadingData, mWithoutData;
    /**
     * The host activity, set in onAttach; it receives the total record count after each reply that
     * carries a result.
     */
    private IBackCallListener mBackCallListener;

    // 异步加载数据反馈结果
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example: request 3 is still running when a filter change starts request 4; reply 3
            // then has arg1 3 while mLoadCount is 4, so it is ignored and cannot mix old-filter
            // rows into the new list.
            if (msg.arg1 != mLoadCount) {
                return;
            }
            mLoadingData.setVisibility(View.GONE);
            if (msg != null) {
                if (msg.obj != null) {
                    @SuppressWarnings("unchecked")
                    ResultAPI<Bee_LoanCustomerModel> resultAPI = (ResultAPI<Bee_LoanCustomerModel>) msg.obj;
                    // State 1 counts as success; any other state is shown as the no-data view with
                    // an empty list.
                    if (resultAPI.getState() == 1) {
                        // 提示无数据的页面隐藏
                        mWithoutData.setVisibility(View.GONE);
                        // 当重新获取数据时，应该先将列表中原有的初始化列表清空
                        if (mRefresh) {
                            mCustomerList.clear();
                        }
                        // 页数统计，用于上拉下拉的操作判断
                        mPageCount = resultAPI.getPageCount();
                        // With one page there is nothing more to load, so the footer is switched
                        // straight away rather than waiting for a failed load-more.
                        if (mPageCount == 1) {
                            // 当页数=1时，不能再上拉（加载更多）
                            mListView.setFooterState();
                        }
                        // With mRefresh false, page 2 rows follow page 1 rows in arrival order.
                        mCustomerList.addAll(resultAPI.getList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mWithoutData.setVisibility(View.VISIBLE);
                        mCustomerList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // The count is reported for success and failure states alike, but not when the
                    // reply object is null.
                    mBackCallListener.getCustomerNumber(resultAPI.getTotalCount());
                } else {
                    mWithoutData.setVisibility(View.VISIBLE);
                    mCustomerList.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    // 异步加载数据反馈结果
    private Handler mTypeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                @SuppressWarnings("unchecked")
                ResultAPI<Bee_LoanType> result = (ResultAPI<Bee_LoanType>) msg.obj;
                if (result != null) {
                    // Only a successful reply replaces the types; a failed or null reply keeps
                    // whatever list is already held.
                    if (result.getState() == 1) {
                        mLoanTypeList.clear();
                        mLoanTypeList.addAll(result.getList());
                        // 数据缓存
                        String strData = new Gson().toJson(result);
                        DataCacheOpt.fileSave(strData, "loanTypeCache");
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mSupplyDemandView = inflater.inflate(R.layout.frg_supply_and_demand_list,
                container, false);
        initViews();
        initClicks();
        return mSupplyDemandView;
    }

    private void initViews() {
        // These lists must exist before the adapter is built, since the adapter is handed
        // mCustomerList.
        mCustomerList = new ArrayList<Bee_LoanCustomerModel>();
        mLoanTypeList = new ArrayList<Bee_LoanType>();
        mAreaList = new ArrayList<Bee_AreaModel>();

        mLoadingData = mSupplyDemandView.findViewById(R.id.loading_data);
        mWithoutData = mSupplyDemandView.findViewById(R.id.without_data);
        supply_type_llt = (LinearLayout) mSupplyDemandView
                .findViewById(R.id.supply_type_llt);
        supply_type_tv = (TextView) mSupplyDemandView
                .findViewById(R.id.supply_type_tv);
        supply_type_iv = (ImageView) mSupplyDemandView
                .findViewById(R.id.supply_type_iv);
        frg_supply_llt = (LinearLayout) mSupplyDemandView
                .findViewById(R.id.frg_supply_llt);
        supply_address_llt = (LinearLayout) mSupplyDemandView
                .findViewById(R.id.supply_address_llt);
        supply_address_tv = (TextView) mSupplyDemandView
                .findViewById(R.id.supply_address_tv);
        mListView = (XListView) mSupplyDemandView.findViewById(R.id.frg_supply_demand_lv);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this, 1);
        mAdapter = new Frg_Supply_Demand_Adapter(getActivity(), mCustomerList);
        mListView.setAdapter(mAdapter);
        // Both loads start as soon as the view is built; until the type reply arrives
        // mLoanTypeList is empty, so opening the type popup then shows no entries.
        getAsynLoanTypesList();
        asynLoadList();

    }

    private void initClicks() {
        supply_type_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setPullLoadEnable(true);
                mAreaList.clear();
                // Entry 0 of the loan types is replaced by a 全部 entry with id 0; for types A, B, C
                // the popup shows 全部, B, C.
                for (int i = 0; i < mLoanTypeList.size(); i++) {
                    Bee_AreaModel model = new Bee_AreaModel();
                    if (i == 0) {
                        model.setBee_areaId(0);
                        model.setBee_areaName("全部");
                    } else {
                        model.setBee_areaId(mLoanTypeList.get(i).getBee_loanTypeId());
                        model.setBee_areaName(mLoanTypeList.get(i).getBee_loanTypeName());
                    }
                    mAreaList.add(model);
                }
                // The label and arrow are highlighted while the popup is open and restored in the
                // selection callback.
                supply_type_tv.setTextColor(getActivity().getResources().getColor(
                        R.color.sky_blue));
                supply_type_iv.setImageDrawable(getActivity().getResources().getDrawable(
                        R.drawable.up_triangle_pressed_icon));
                CustomPopupWindow mPopupWindow = new CustomPopupWindow(
                        getActivity(), frg_supply_llt,
                        mAreaList);
                mPopupWindow.showPopupWindow(v);
                mPopupWindow
                        .setOncallBack(new CustomPopupWindow.OnCallBack() {
                            @Override
                            public void getPosition(int position, String areaName,
                                                    int areaId) {
                                supply_type_tv.setText(areaName);
                                supply_type_tv
                                        .setTextColor(getActivity()
                                                .getResources()
                                                .getColor(R.color.color_5B5A5A));
                                supply_type_iv.setImageDrawable(getActivity()
                                        .getResources().getDrawable(
                                                R.drawable.down_triangle_default_icon));
                                // Both branches store areaId; picking 全部 gives 0, the same value
                                // mLoanType starts with.
                                if (areaId == 0) {
                                    mLoanType = 0;
                                } else {
                                    mLoanType = areaId;
                                }
                                mQueryModel.setBee_cusLoanTypeId(mLoanType);
                                // Only a pick starts again from page 1; a dismissed popup keeps the paging.
                                mPageIndex = 1;
                                // Rows are cleared before the request, so old results vanish at
                                // once; mRefresh is not touched, and the reply is appended onto
                                // the empty list.
                                mCustomerList.clear();
                                mLoadingData.setVisibility(View.VISIBLE);
                                mWithoutData.setVisibility(View.GONE);
                                asynLoadList();
                            }
                        });
            }
        });
        supply_address_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Aty_Select_Address.class);
                // The same request code goes in the extra and to startActivityForResult;
                // onActivityResult matches the reply on it.
                intent.putExtra("mRequestCode", Constants.SELECTADDRESS);
                startActivityForResult(intent, Constants.SELECTADDRESS);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                Intent intent = new Intent(getActivity(), Aty_Release_Demand_Detail.class);
                // The click position is shifted down by one, so list row 1 maps to mCustomerList
                // index 0.
                intent.putExtra("customerId", mCustomerList.get(position - 1).getBee_id());
                intent.putExtra("fromActivity", Constants.HOMEITEM);
                startActivity(intent);
            }
        });
        mWithoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-data view retries page 1 with the current filters.
                mLoadingData.setVisibility(View.VISIBLE);
                mWithoutData.setVisibility(View.GONE);
                mPageIndex = 1;
                mCustomerList.clear();
                asynLoadList();
            }
        });
    }

    // -- 异步加载数据
    private void asynLoadList() {
        // run() never checks the interrupt flag, so a replaced request still finishes and posts
        // its reply; mHandler drops it by its number.
        final int count = ++mLoadCount;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        // The thread reads mQueryModel and mPageIndex when it runs, not when asynLoadList is
        // called, so a change made in between goes into this request; arg1 carries the request
        // number for the stale check.
        mThread = new Thread() {
            @Override
            public void run() {
                ResultAPI<Bee_LoanCustomerModel> resultAPI = CustomerSvc.getCustomerList(mQueryModel, mPageIndex, mPageSize, "0");
                Message msg = Message.obtain();
                msg.obj = resultAPI;
                msg.arg1 = count;
                mHandler.sendMessage(msg);
            }
        };
        mThread.start();
    }

    public void getAsynLoanTypesList() {
        // Unlike list loads, these replies carry no request number, so mTypeHandler applies every
        // reply that arrives.
        if (mTypeThread != null) {
            mTypeThread.interrupt();
            mTypeThread = null;
        }
        mTypeThread = new Thread() {
            @Override
            public void run() {
                ResultAPI<Bee_LoanType> result = LoanTypeSvc.getLoanTypeList();
                Message msg = Message.obtain();
                msg.obj = result;
                mTypeHandler.sendMessage(msg);
            }
        };
        mTypeThread.start();
    }

    @Override // 刷新(下拉)
    public void onRefresh(int id) {
        // The old rows stay on screen until the reply comes in; mRefresh then makes the handler
        // clear them before adding page 1.
        mRefresh = true;
        mPageIndex = 1;
        asynLoadList(); // 异步加载数据
    }

    @Override // 加载更多(上拉)
    public void onLoadMore(int id) {
        mRefresh = false;
        // Example: with mPageCount 3 and page 3 shown, the index becomes 4, which exceeds 3, so no
        // request is sent and the footer is switched off.
        mPageIndex++;
        if (mPageIndex > mPageCount) {
            mListView.setFooterState();
            mListView.isHasData = false;
        } else {
            asynLoadList(); // 异步加载数据
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data changes the address; a cancelled pick keeps the current
        // filter and rows.
        if (requestCode == Constants.SELECTADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    mListView.setPullLoadEnable(true);
                    supply_address_tv.setText(data.getStringExtra("addressName"));
                    // The address id arrives as a string extra and goes into the query model
                    // unchanged; paging restarts at page 1 and the list is reloaded.
                    mAddressId = data.getStringExtra("addressId");
                    mQueryModel.setBee_cusAddress(mAddressId);
                    mPageIndex = 1;
                    mCustomerList.clear();
                    mLoadingData.setVisibility(View.VISIBLE);
                    mWithoutData.setVisibility(View.GONE);
                    asynLoadList();
                }
            }
        }
    }

    /**
     * This fragment does not use the count itself; counts are sent to the host through
     * mBackCallListener.
     */
    @Override
    public void getCustomerNumber(int number) {}

    @Override
    public void onAttach(Activity activity) {
        try {
            // The cast runs before super.onAttach, so a host that does not implement
            // IBackCallListener fails attachment with a ClassCastException naming the activity.
            mBackCallListener = (IBackCallListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement mbtnListener");
        }
        super.onAttach(activity);

    }
}
