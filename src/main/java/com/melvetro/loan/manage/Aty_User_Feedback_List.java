/*
 * Shows the list of user feedback entries, fetched in one request with no paging, and opens a
 * detail screen for the tapped entry. asynLoadData runs the fetch on a worker thread, interrupting
 * any earlier one, and posts the result to mHandler on the main thread. On success, mHandler
 * replaces the whole list. Pull-to-refresh and a tap on the empty-data view both call asynLoadData
 * again.
 */
package com.melvetro.loan.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.melvetro.loan.R;
import com.melvetro.loan.adapter.Adapter_User_Feedback;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.httpService.FeekBackSvc;
import com.melvetro.loan.model.Bee_FeedBack;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.viewUtils.XListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.aty_user_feedback_list)
public class Aty_User_Feedback_List extends BeeBaseActivity implements XListView.IXListViewListener{

    @ViewInject(R.id.user_feedback_lv)
    private XListView mFeedbackLv;//反馈列表
    @ViewInject(R.id.without_data)
    private View mWithoutData;

    private Adapter_User_Feedback mAdapter;
    private List<Bee_FeedBack> mFeedBackList;
    /**
     * Worker thread of the latest fetch, interrupted when a new fetch starts.
     */
    private Thread mThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("意见列表");
        initViews();
        initClicks();
    }

    private void initViews() {
        mFeedBackList = new ArrayList<>();
        mAdapter = new Adapter_User_Feedback(this,mFeedBackList);
        mFeedbackLv.setAdapter(mAdapter);
        mFeedbackLv.setPullRefreshEnable(true);
        // Load-more is off, since the request takes no page arguments, and onLoadMore is left
        // empty to match.
        mFeedbackLv.setPullLoadEnable(false);
        mFeedbackLv.setXListViewListener(this, 1);
        asynLoadData();
    }

    private void asynLoadData() {
        // This is called with true before each fetch. The handler calls it with false when a fetch
        // fails, and calls setLoadViewVisible(false) on success.
        setLoadAndWithoutDataViewVisible(true);
        if(mThread!=null){
            mThread.interrupt();
            mThread = null;
        }
        mThread = new Thread(){
            @Override
            public void run() {
                ResultAPI<Bee_FeedBack> result = FeekBackSvc.getUserFeedbackList();
                // Replies carry no request number, so the handler applies whichever reply arrives.
                Message msg = Message.obtain();
                msg.obj=result;
                mHandler.sendMessage(msg);
            }
        };
        mThread.start();
    }

    private void initClicks() {
        mWithoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asynLoadData();
            }
        });
        mFeedbackLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(Aty_User_Feedback_List.this,Aty_User_Feedback_Detail.class);
                // When CommonUtils.isEmty reports the sender name empty, an empty string is sent
                // as the name instead. As in the list, position - 1 maps the row to its index in
                // mFeedBackList.
                if(CommonUtils.isEmty(mFeedBackList.get(position - 1).getBee_feedbackUName())){
                    intent.putExtra("name","");
                }else{
                    intent.putExtra("name",mFeedBackList.get(position - 1).getBee_feedbackUName());
                }
                intent.putExtra("content", mFeedBackList.get(position - 1).getBee_feedbackContent());
                startActivity(intent);
            }
        });
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg!=null){
                ResultAPI<Bee_FeedBack> result = (ResultAPI<Bee_FeedBack>)msg.obj;
                if(result!=null){
                    // On state 1 the list is cleared and refilled in full, so a refresh never
                    // duplicates rows.
                    if(result.getState() == 1){
                            setLoadViewVisible(false);
                            mFeedBackList.clear();
                            mFeedBackList.addAll(result.getList());
                            mAdapter.notifyDataSetChanged();
                    }else{
                        // A state other than 1, or a null result, takes the no-data path and
                        // leaves the current rows in place.
                        setLoadAndWithoutDataViewVisible(false);
                    }
                }else{
                    setLoadAndWithoutDataViewVisible(false);
                }
            }
        }
    };

    @Override
    public void onRefresh(int id) {
        asynLoadData();
    }

    /**
     * Left empty because load-more was disabled in initViews.
     */
    @Override
    public void onLoadMore(int id) {

    }
}
