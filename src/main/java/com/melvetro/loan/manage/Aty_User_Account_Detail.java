/*
 * Shows one user's account details and lets the viewer approve, reject or disable that account.
 * onCreate reads "userId" from the intent, and asnyGetUserInfo fetches the account on a background
 * thread. mGetHandler then takes the first returned model and fills the screen through initViews.
 * The approve, reject and disable actions store a state/type pair in mUserState and mUserType.
 * asnySubmit sends that pair through UserOptSvc.updateUserState on its own thread, and
 * mSubmitHandler reports the outcome, closing the screen on success. A submission requires
 * mUserModel to be loaded first.
 */
package com.melvetro.loan.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.activity.Aty_Picture_Show;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.model.ResultAPI;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 类描述:账户资料详情
 */

@ContentView(R.layout.aty_user_account_detail)
public class Aty_User_Account_Detail extends BeeBaseActivity {
    /**
     * Loading and retry views; the retry view reruns the fetch when tapped.
     */
    @ViewInject(R.id.loading_data)
    private View mLoadingData;
    @ViewInject(R.id.without_data)
    private View mWithoutData;
    //账号资料信息
    @ViewInject(R.id.user_info_name_tv)
    private TextView mUserName;//姓名
    @ViewInject(R.id.user_info_mobile_tv)
    private TextView mUserMobile;//手机号
    @ViewInject(R.id.user_info_id_card_tv)
    private TextView mUserIdCard;//身份证号
    @ViewInject(R.id.user_info_company_name_tv)
    private TextView mUserCompanyName;//公司名称
    @ViewInject(R.id.user_info_company_address_tv)
    private TextView mUserCompanyAddress;//公司地址
    @ViewInject(R.id.user_info_personal_profile)
    private TextView mUserPersonalProfile;//个人简介
    /**
     * Clickable only when the user has a work-permit image name; initViews toggles setEnabled
     * accordingly.
     */
    @ViewInject(R.id.user_info_work_pager_iv)
    private ImageView mUserWorkPager;//工作证
    /**
     * Both audit buttons are hidden unless the user's state equals Constants.USERSTATEAUDITING.
     */
    @ViewInject(R.id.user_info_no_pass_audit_tv)
    private TextView mUserNoPassAudit;//审核不通过
    @ViewInject(R.id.user_info_pass_audit_tv)
    private TextView mUserPassAudit;//审核通过
    @ViewInject(R.id.user_info_disable_tv)
    private TextView mUserDisable;//禁用
    //账户信息实体类
    private Bee_UserModel mUserModel;
    //账户ID
    private String mUserId;
    //账户状态
    private String mUserState = "";
    //用户类型标识
    private String mUserType = "";
    //线程
    private Thread mGeThread;
    /**
     * A separate thread field means that starting a submit never interrupts a running fetch, and
     * starting a fetch never interrupts a submit.
     */
    private Thread mSubmitThread;
    //图片
    private BitmapUtils mBitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils BitmapUtils loads the work-permit image into its ImageView.
        mBitmapUtils = new BitmapUtils(Aty_User_Account_Detail.this);
        //用户ID
        mUserId = String.valueOf(getIntent().getIntExtra("userId", 0));
        //初始化
        initData();
        //设置监听
        initClicks();
    }

    /**
     * 初始化
     */
    private void initData() {
        //获取账户详情信息
        asnyGetUserInfo();
    }

    /**
     * 加载数据
     */
    private void initViews() {
        // The title and every field are set only after a successful fetch, because each value
        // comes from mUserModel.
        setToolBarTitle("用户资料详情");
        mUserName.setText(mUserModel.getBee_userName().toString());//姓名
        mUserMobile.setText(mUserModel.getBee_userMobile().toString());//手机号
        mUserIdCard.setText(mUserModel.getBee_userIdCard().toString());//身份证号
        mUserCompanyName.setText(mUserModel.getBee_userCompanyName().toString());//公司名称
        mUserCompanyAddress.setText(mUserModel.getBee_userCompanyAddress().toString());//公司地址
        mUserPersonalProfile.setText(mUserModel.getBee_userPersonalProfile().toString());//个人介绍
        // An empty image name shows the bundled default picture and disables the view, so its
        // click listener cannot open the viewer for a missing image.
        if (CommonUtils.isEmty(mUserModel.getBee_userWorkPagerImg().toString())) {//工作证详情
            mBitmapUtils.display(mUserWorkPager, "assets/default_img.png");
            mUserWorkPager.setEnabled(false);
        } else {
            // The image address is a fixed upload path plus the stored file name; the same address
            // is built again for the full-screen viewer.
            mBitmapUtils.display(mUserWorkPager, "http://203.0.113.1/upLoadImages/" + mUserModel.getBee_userWorkPagerImg());
            mUserWorkPager.setEnabled(true);
        }

        // Only the audit buttons are hidden here; the disable button stays visible in every state.
        if (mUserModel.getBee_userState() != Constants.USERSTATEAUDITING) {
            mUserPassAudit.setVisibility(View.GONE);
            mUserNoPassAudit.setVisibility(View.GONE);
        }

        // The loading view is hidden last, after the content is filled in.
        mLoadingData.setVisibility(View.GONE);
    }

    /**
     * 设置监听
     */
    private void initClicks() {
        //加载失败
        mWithoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry view itself stays visible here; mGetHandler hides it on success.
                mLoadingData.setVisibility(View.VISIBLE);//显示加载中
                //重新加载
                asnyGetUserInfo();
            }
        });
        //审核通过
        mUserPassAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action writes its own state/type pair, which the submit thread reads when
                // it runs. Approve sends "1" and "2".
                mUserState = "1";
                mUserType = "2";
                asnySubmit();
            }
        });
        //审核不通过
        mUserNoPassAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject sends "4" and "1" without a confirmation step.
                mUserState = "4";
                mUserType = "1";
                asnySubmit();
            }
        });
        //禁用账户
        mUserDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling is the only action that asks for confirmation; only the positive
                // button sends "3" and "0".
                mShowMsgDialog.setTitle("系统提示！");
                mShowMsgDialog.setMessage("确定要禁用该用户登录么！");
                mShowMsgDialog.setOnPositiveListener("禁用", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mShowMsgDialog.dismiss();
                        mUserState = "3";
                        mUserType = "0";
                        asnySubmit();
                    }
                });
                mShowMsgDialog.setOnNegativeListener("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mShowMsgDialog.dismiss();
                    }
                });
                mShowMsgDialog.show();
            }
        });
        //查看工作证详情
        mUserWorkPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Aty_User_Account_Detail.this, Aty_Picture_Show.class);
                // Same address as the image loaded in initViews, opened full screen in
                // Aty_Picture_Show.
                intent.putExtra("imgUrl", "http://203.0.113.1/upLoadImages/" + mUserModel.getBee_userWorkPagerImg());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取账户详情信息
     */
    private void asnyGetUserInfo() {
        //获取账户详细信息
        if (mGeThread != null) {
            // Replaces any earlier fetch thread; each retry tap comes through here.
            mGeThread.interrupt();
            mGeThread = null;
        }
        mGeThread = new Thread() {
            @Override
            public void run() {
                // mUserId is the intent's "userId" as text, or "0" when the extra is absent.
                ResultAPI<Bee_UserModel> result = UserOptSvc.getUserAccountInfo("", mUserId, "", 1, 2);
                Message msg = Message.obtain();
                msg.obj = result;
                mGetHandler.sendMessage(msg);
            }
        };
        mGeThread.start();
    }

    /**
     * GetHandler:UserAccountInfo
     */
    private Handler mGetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every failure path, whether no message, a null result or a state other than 1, hides
            // the loading view and shows the retry view.
            if (msg != null) {
                ResultAPI<Bee_UserModel> result = (ResultAPI<Bee_UserModel>) msg.obj;
                if (result != null) {
                    if (result.getState() == 1) {
                        mWithoutData.setVisibility(View.GONE);
                        mUserModel = null;
                        // The reply's list must hold at least one entry; its first element becomes
                        // the model that initViews and asnySubmit read.
                        mUserModel = result.getList().get(0);
                        //加载数据
                        initViews();
                    } else {
                        mLoadingData.setVisibility(View.GONE);
                        mWithoutData.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLoadingData.setVisibility(View.GONE);
                    mWithoutData.setVisibility(View.VISIBLE);
                }
            } else {
                mLoadingData.setVisibility(View.GONE);
                mWithoutData.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 提交账户状态
     */
    private void asnySubmit() {
        //资料未加载时不提交
        if (mUserModel == null) {
            // The action buttons are live before the fetch finishes. Without this guard, the
            // submit thread would call getBee_userDeviceTokens on a null model.
            return;
        }
        // mSubmitHandler closes this dialog before looking at the result.
        showLoadingDialog("操作中...");
        if (mSubmitThread != null) {
            mSubmitThread.interrupt();
            mSubmitThread = null;
        }
        mSubmitThread = new Thread() {
            @Override
            public void run() {
                // The user's device tokens from the loaded model are sent along with the chosen
                // state and type.
                ResultAPI result = UserOptSvc.updateUserState(mUserId, mUserState, mUserType, mUserModel.getBee_userDeviceTokens().toString());
                Message msg = Message.obtain();
                msg.obj = result;
                mSubmitHandler.sendMessage(msg);
            }
        };
        mSubmitThread.start();
    }

    /**
     * Handler
     */
    private Handler mSubmitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed before any branch runs, so it never stays up whatever the
            // outcome.
            missLoadingDialog();
            if (msg != null) {
                ResultAPI result = (ResultAPI) msg.obj;
                if (result == null) {
                    // A null result gets a fixed failure message because no server message exists.
                    myViewUtils.showToask("操作失败");
                } else {
                    // On success, the server's message is shown and the screen closes. On any
                    // other state, the message is shown and the screen stays open for another
                    // attempt.
                    if (result.getState() == 1) {
                        myViewUtils.showToask(result.getMsg());
                        //关闭界面
                        finish();
                    } else {
                        myViewUtils.showToask(result.getMsg());
                    }
                }
            }
        }
    };
}
