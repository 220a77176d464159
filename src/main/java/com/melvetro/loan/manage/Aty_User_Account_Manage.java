/*
 * Lists user accounts for review, a page at a time, filtered by the tab chosen in the radio group.
 * Each trigger sets the filter and paging fields, then calls asnyLoadUserInfo. The triggers are
 * startup, a tab change, pull-to-refresh, load-more and a tap on the empty view. asnyLoadUserInfo
 * fetches one page on a worker thread and posts it to mHandler on the main thread. Depending on
 * mRefresh, mHandler either replaces or extends mUserList, the list the adapter shows. Tapping a
 * row opens the detail screen with that user's id.
 */
package com.melvetro.loan.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.melvetro.loan.R;
import com.melvetro.loan.adapter.Aty_Account_Mana_Adapter;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.viewUtils.XListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核用户
 */
@ContentView(R.layout.mana_aty_user_account_manage)
public class Aty_User_Account_Manage extends BeeBaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.user_account_mana_lv)
    private XListView mUserAccountManaLv;//用户列表
    @ViewInject(R.id.loading_data)
    private View mLoadingData;
    @ViewInject(R.id.without_data)
    private View mWithoutData;//数据为空
    @ViewInject(R.id.user_mana_rg)
    private RadioGroup mUser_mana_rg;//RadioGroup

    private List<Bee_UserModel> mUserList;
    private Aty_Account_Mana_Adapter mAdapter;
    /**
     * Worker thread of the latest load, kept so that a newer load can interrupt it.
     */
    private Thread mThread;
    /** Numbers the requests; mHandler drops a reply whose number is not the latest. */
    private int mLoadCount;

    /**
     * 用户状态（空：全部，2：待审核）
     */
    private String mUserState = "";

    /**
     * 用户类型(空:全部，1：普通用户，2：信用用户)
     */
    private String mUserType = "";

    /**
     * 页码
     */
    private int mPageIndex = 1;

    /**
     * 页容量
     */
    private int mPageSize = 10;

    /**
     * 总页数
     */
    private int mPageCount = 0;

    /**
     * 是否是刷新
     */
    private boolean mRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initClicks();
    }

    private void initViews() {
        setToolBarTitle("审核用户");
        mUserList = new ArrayList<>();
        mAdapter = new Aty_Account_Mana_Adapter(this, mUserList);
        mUserAccountManaLv.setAdapter(mAdapter);
        mUserAccountManaLv.setPullLoadEnable(true);
        mUserAccountManaLv.setPullRefreshEnable(true);
        // Registers this activity for pull-to-refresh and load-more, which come back as onRefresh
        // and onLoadMore.
        mUserAccountManaLv.setXListViewListener(this, 0);
        // The first load asks for page 1 with both filters empty, which is the "all users" query.
        asnyLoadUserInfo();
    }

    private void initClicks() {
        mUser_mana_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab sets the state and type pair sent to the server, returns to page 1 and
                // empties the list before loading. For example, the waiting tab sends state "2"
                // with type "1", and the credit tab sends type "2" with no state.
                switch (checkedId) {
                    /*全部*/
                    case R.id.user_mana_all_rbtn:
                        mUserState = "";
                        mUserType = "";
                        mPageIndex = 1;
                        mLoadingData.setVisibility(View.VISIBLE);
                        mUserList.clear();
                        asnyLoadUserInfo();
                        break;
                    /*待审核*/
                    case R.id.user_mana_wait_auditing_rbtn:
                        mUserState = "2";
                        mUserType = "1";
                        mPageIndex = 1;
                        mLoadingData.setVisibility(View.VISIBLE);
                        mUserList.clear();
                        asnyLoadUserInfo();
                        break;
                    /*信用用户*/
                    case R.id.user_mana_credit_rbtn:
                        mUserType = "2";
                        mUserState = "";
                        mPageIndex = 1;
                        mLoadingData.setVisibility(View.VISIBLE);
                        mUserList.clear();
                        asnyLoadUserInfo();
                        break;
                    /*普通用户*/
                    case R.id.user_mana_common_rbtn:
                        mUserType = "1";
                        mUserState = "";
                        mPageIndex = 1;
                        mUserList.clear();
                        mLoadingData.setVisibility(View.VISIBLE);
                        asnyLoadUserInfo();
                        break;
                }
            }
        });

        // Tapping the empty-data view retries from page 1 as a refresh, so the reply replaces
        // rather than extends the list.
        mWithoutData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLoadingData.setVisibility(View.VISIBLE);
                mPageIndex = 1;
                mRefresh = true;
                asnyLoadUserInfo();
            }
        });

        mUserAccountManaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(Aty_User_Account_Manage.this, Aty_User_Account_Detail.class);
                // List positions here run one ahead of mUserList indices, so position - 1 selects
                // the tapped user.
                intent.putExtra("userId", mUserList.get(position - 1).getBee_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取用户列表
     */
    private void asnyLoadUserInfo() {
        // Only one loader thread is kept; starting a new load interrupts the previous one, whose
        // reply is then dropped.
        final int count = ++mLoadCount;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        // The thread reads the filter and page fields when it runs, not when it is created. arg1
        // carries count so mHandler can tell this reply from a newer one.
        mThread = new Thread() {
            @Override
            public void run() {
                ResultAPI<Bee_UserModel> result = UserOptSvc.getUserAccountInfo(mUserState, "", mUserType, mPageIndex, mPageSize);
                Message msg = Message.obtain();
                msg.obj = result;
                msg.arg1 = count;
                mHandler.sendMessage(msg);
            }
        };
        mThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A reply numbered below mLoadCount belongs to a superseded request and is ignored.
            // This stops a slow old page from overwriting the results of a newer filter.
            if (msg.arg1 != mLoadCount) {
                return;
            }
            mLoadingData.setVisibility(View.GONE);
            if (msg != null) {
                ResultAPI<Bee_UserModel> result = (ResultAPI<Bee_UserModel>) msg.obj;
                if (result != null) {
                    if (result.getState() == 1) {
                        mPageCount = result.getPageCount();
                        // A page count of 1 means nothing more can be loaded, so the footer is set
                        // at once.
                        if (mPageCount == 1) {
                            mUserAccountManaLv.setFooterState();
                        }
                        mWithoutData.setVisibility(View.GONE);
                        // A refresh replaces the list. A load-more (mRefresh false) appends the
                        // new page after the rows already shown.
                        if (mRefresh) {
                            mUserList.clear();
                        }
                        mUserList.addAll(result.getList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A state other than 1, or a null result, shows the empty-data view and
                        // leaves the current rows in place.
                        mWithoutData.setVisibility(View.VISIBLE);
                    }
                } else {
                    mWithoutData.setVisibility(View.VISIBLE);
                }
            } else {
                mWithoutData.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    public void onRefresh(int id) {
        mRefresh = true;
        mPageIndex = 1;
        asnyLoadUserInfo();
    }

    @Override
    public void onLoadMore(int id) {
        mRefresh = false;
        mPageIndex++;
        // For example, with mPageCount 3 and page 3 shown, the next pull makes mPageIndex 4, which
        // exceeds 3. Only the footer is updated and no request is sent.
        if (mPageIndex > mPageCount) {
            mUserAccountManaLv.setFooterState();
        } else {
            asnyLoadUserInfo();
        }
    }
}
