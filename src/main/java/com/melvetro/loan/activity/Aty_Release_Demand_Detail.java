/*
 * Shows one published loan demand, selected by the customer id in the launching intent, and lets a
 * logged-in user follow it or claim it. initData reads the intent extras and starts asynGetData.
 * Its worker thread posts the server result to mGetHandler, which stores the first record in model
 * and calls setViewsData to fill the views. The follow and claim clicks each build a request model
 * and run a service call on their own thread. mCollectHandler and mClaimHandler then switch the
 * button icon and label on the UI thread. The field model is shared by all of these, so follow and
 * claim requests use the fetched record's ids and device tokens.
 */
package com.melvetro.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.beeUtils.DateUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.ClaimCustomerSvc;
import com.melvetro.loan.httpService.CustomerSvc;
import com.melvetro.loan.httpService.UserCollectionSvc;
import com.melvetro.loan.model.Bee_ClaimCustomer;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.Bee_UserCollection;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.viewUtils.CustomDialog;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Date;

/**
 * 发布贷款的详情
 *
 */
@ContentView(R.layout.aty_release_demand_detail)
public class Aty_Release_Demand_Detail extends BeeBaseActivity {

    //贷款信息姓名
    @ViewInject(R.id.release_demand_detail_name_tv)
    private TextView mCustomerNameTv;

    //贷款信息电话
    @ViewInject(R.id.release_demand_phone_tv)
    private TextView mPhoneTv;

    //贷款信息性别
    @ViewInject(R.id.release_demand_detail_sex_tv)
    private TextView mSexTv;

    //贷款信息年龄
    @ViewInject(R.id.release_demand_detail_age_tv)
    private TextView mAgeTv;

    //贷款信息内容
    @ViewInject(R.id.release_demand_detail_data_tv)
    private TextView mDataTv;

    //展示没有数据视图
    @ViewInject(R.id.without_data)
    private View mWithoutData;

    //读取数据视图
    @ViewInject(R.id.loading_data)
    private View mLoadingData;

    //底部布局
    @ViewInject(R.id.bottom_llt)
    private LinearLayout mBottomLlt;

    //关注布局
    @ViewInject(R.id.release_demand_detail_collection_llt)
    private LinearLayout mCollectionLlt;

    //关注图标
    @ViewInject(R.id.release_demand_detail_collection_icon)
    private ImageView mCollectionIcon;

    //关注文字
    @ViewInject(R.id.release_demand_detail_collection_txt_tv)
    private TextView mCollectionTxtTv;

    //认领布局
    @ViewInject(R.id.release_demand_detail_claim_llt)
    private LinearLayout mClaimCustomerLlt;

    //认领图标
    @ViewInject(R.id.release_demand_detail_claim_icon)
    private ImageView mClaimIcon;

    //认领文字
    @ViewInject(R.id.release_demand_detail_claim_txt_tv)
    private TextView mClaimTxtTv;

    //认领列表
    @ViewInject(R.id.release_demand_detail_claim_list_llt)
    private LinearLayout mClaimListLlt;

    //关注贷款用户对象
    private Bee_UserCollection mCollectModel;

    //认领实体
    private Bee_ClaimCustomer claimCustomerModel;

    //客户对象，用于传递客户的详情做参数
    private Bee_LoanCustomerModel model = new Bee_LoanCustomerModel();

    //intent获取客户id
    private int mCustomerId;

    //intent获取值，判断是从哪个activity过来的
    private int mFromActivity = 0;

    // 标记已经有多少机构认领了
    private int mClaimOrgNumber = 0;

    //贷款来源，用户判断是关联到个人还是企业
    private String mLoanSouse = "";

    // 关注、认领和获取详情的线程
    private Thread mCollectThread, mClaimThread, mGeThread;


    /**
     * 客户详情
     */
    private Handler mGetHandler = new Handler() {
        // Runs on the thread that created the handler, which is the UI thread because the field is
        // set up during activity construction. The loading view is hidden first, whatever the
        // outcome, so the spinner never stays up after a reply arrives.
        public void handleMessage(android.os.Message msg) {
            mLoadingData.setVisibility(View.GONE);
            if (msg != null) {
                ResultAPI<Bee_LoanCustomerModel> result = (ResultAPI<Bee_LoanCustomerModel>) msg.obj;
                if (result != null) {
                    // A state of 1 counts as success. The first list entry replaces the
                    // placeholder model, which until now held only the id. Later clicks read the
                    // publisher id and device tokens from this replacement.
                    if (result.getState() == 1) {
                        //给对象赋值
                        model = result.getList().get(0);

                        //赋值
                        setViewsData();
                    } else {
                        // Showing the no-data view is what makes a retry possible, because
                        // initClicks gives it a click listener that fetches again.
                        mWithoutData.setVisibility(View.VISIBLE);
                        myViewUtils.showToask(result.getMsg());
                    }
                } else {
                    // A null result, for example when the service call returned nothing, shows
                    // only the retry view without a toast, since there is no message to display.
                    mWithoutData.setVisibility(View.VISIBLE);
                }
            }
        }

        ;
    };

    /**
     * 关注handle
     */
    private Handler mCollectHandler = new Handler() {
        // Dismisses the dialog that asynOptUserCollection opened before its thread started. The
        // same request both follows and unfollows, so the handler decides which state to show from
        // the exact reply text. Only "关注成功" switches to the followed icon with the "取消关注" label,
        // and any other successful reply shows the unfollowed state.
        public void handleMessage(android.os.Message msg) {
            missLoadingDialog();
            if (msg != null) {
                ResultAPI result = (ResultAPI) msg.obj;
                if (result != null) {
                    if (result.getState() == 1) {
                        myViewUtils.showToask(result.getMsg());
                        if (result.getMsg().equals("关注成功")) {
                            mCollectionIcon
                                    .setImageDrawable(getResources().getDrawable(R.drawable.has_collection_icon));
                            mCollectionTxtTv.setText("取消关注");
                        } else {
                            mCollectionIcon
                                    .setImageDrawable(getResources().getDrawable(R.drawable.no_collection_icon));
                            mCollectionTxtTv.setText("关注");
                        }
                    } else {
                        myViewUtils.showToask(result.getMsg());
                    }
                }
            }
        }

        ;
    };

    /**
     * 认领handle
     */
    private Handler mClaimHandler = new Handler() {
        // Only the exact text "认领成功" marks the demand as claimed. Any other successful reply
        // resets the button to the unclaimed icon and the "认领" label, while a failed state just
        // shows the server's message.
        public void handleMessage(android.os.Message msg) {
            missLoadingDialog();
            if (msg != null) {
                ResultAPI result = (ResultAPI) msg.obj;
                if (result != null) {
                    if (result.getState() == 1) {
                        myViewUtils.showToask(result.getMsg());
                        if (result.getMsg().equals("认领成功")) {
                            mClaimIcon.setImageDrawable(getResources().getDrawable(R.drawable.has_claim_icon));
                            mClaimTxtTv.setText("已认领");
                            // Disabling the button stops a second claim request for the same
                            // customer while this screen stays open.
                            mClaimCustomerLlt.setClickable(false);
                            // The count goes up before showDialog reads it, so the dialog includes
                            // this claim. With two claimers already listed, the count goes from 2
                            // to 3 and the dialog says 3.
                            mClaimOrgNumber++;

                            //提醒
                            showDialog();
                        } else {
                            mClaimIcon.setImageDrawable(getResources().getDrawable(R.drawable.no_claim_icon));
                            mClaimTxtTv.setText("认领");
                        }
                    } else {
                        myViewUtils.showToask(result.getMsg());
                    }
                }
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fetch starts in initData before initClicks attaches the listeners. This order is
        // safe because the reply is delivered through a UI-thread handler and cannot run until
        // onCreate has returned.
        super.onCreate(savedInstanceState);

        //设置标题
        setToolBarTitle("贷款详情");

        //根据数据初始化
        initData();

        //初始化界面点击事件
        initClicks();
    }




    /**
     * 根据数据初始化
     */
    private void initData() {

        //获取上一个activity传递的数据
        mFromActivity = getIntent().getIntExtra("fromActivity", 0);
        // A missing extra gives id 0. The id is the only field set on the placeholder model, which
        // getCustomerList receives as its filter.
        mCustomerId = getIntent().getIntExtra("customerId", 0);

        // 获取后台数据详情
        model.setBee_id(mCustomerId);

        // 判断分享
        if (mFromActivity == Constants.PERSONALITEM) {
            // When opened from a personal list, sharing is turned off and the follow/claim bar is
            // hidden. The home list turns sharing on and shows the bar. Any other fromActivity
            // value leaves both as the base class and layout set them.
            setShareFriend(false);
            mBottomLlt.setVisibility(View.GONE);
        } else if (mFromActivity == Constants.HOMEITEM) {
            setShareFriend(true);
            mBottomLlt.setVisibility(View.VISIBLE);
        }


        //异步获取服务数据
        asynGetData();
    }

    /**
     *
     * 根据后台数据设置界面
     */
    private void setViewsData() {

        // Follow and claim states come from the server only for a logged-in user. A guest sees the
        // layout's default icons, and tapping either button sends them to login.
        if(mApplication.isLogin()) {
            if(model.getIsCollectioned() == 1) { // 已经收藏
                mCollectionIcon
                        .setImageDrawable(getResources().getDrawable(R.drawable.has_collection_icon));
                mCollectionTxtTv.setText("取消关注");
            } else {
                mCollectionIcon
                        .setImageDrawable(getResources().getDrawable(R.drawable.no_collection_icon));
                mCollectionTxtTv.setText("关注");
            }


            // A nonzero loan state takes priority over the claim flag. The button is locked and
            // its label comes from CommonUtils.getLoanStatus, so a finished demand cannot be
            // claimed even by someone who has not claimed it.
            if(model.getBee_cusLoanState() != 0) {
                mClaimCustomerLlt.setClickable(false);
                mClaimIcon.setImageDrawable(getResources().getDrawable(R.drawable.has_claim_icon));
                mClaimTxtTv.setText(CommonUtils.getLoanStatus(model.getBee_cusLoanState()));
            } else {
                // An isClaim of 1 means the current user has already claimed this customer, so the
                // button is locked with the "已认领" label.
                if(model.getIsClaim() == 1) {
                    mClaimCustomerLlt.setClickable(false);
                    mClaimIcon.setImageDrawable(getResources().getDrawable(R.drawable.has_claim_icon));
                    mClaimTxtTv.setText("已认领");
                } else {
                    mClaimIcon.setImageDrawable(getResources().getDrawable(R.drawable.no_claim_icon));
                    mClaimTxtTv.setText("认领");
                }
            }
        }

        // A user viewing their own published demand gets no follow/claim bar, even when opened
        // from the home list.
        if(model.getBee_cusUId() == mApplication.getUserId())
            mBottomLlt.setVisibility(View.GONE);

        /*****************获取认领列表*****************/
        if(model.getClaimList() != null && model.getClaimList().size() > 0) {
            // The count of claiming organisations starts at the list size, and mClaimHandler adds
            // one on each successful claim. Each entry inflates one row and appends it to
            // mClaimListLlt.
            mClaimOrgNumber = model.getClaimList().size();
            for(int i=0;i<model.getClaimList().size();i++) {
                View claimView = LayoutInflater.from(this).inflate(R.layout.uc_claim_list_item, null);
                TextView name = (TextView) claimView.findViewById(R.id.name);
                TextView date = (TextView) claimView.findViewById(R.id.claim_date);
                // An empty name leaves the row's name view with its layout text. The current
                // user's own claim shows the full name. Any other claimer shows only the first
                // character plus "**", so "张三" becomes "张**".
                if(!CommonUtils.isEmty(model.getClaimList().get(i).getBee_userName().toString())) {
                    // 如果是自己认领的，显示完整名字
                    if(model.getClaimList().get(i).getBee_claimUId() == mApplication.getUserId()) {
                        name.setText(model.getClaimList().get(i).getBee_userName().toString());
                    } else {
                        name.setText(model
                                .getClaimList().get(i).getBee_userName()
                                .substring(0, 1) + "**");
                    }
                }

                // The claim date is converted to text by DateUtils.dateToStr, and every row gets a
                // date whether or not it got a name.
                date.setText(DateUtils.dateToStr(model
                        .getClaimList().get(i).getBee_claimDate()));
                mClaimListLlt.addView(claimView);
            }
        }

        /**************姓名**************/
        mCustomerNameTv.setText(model.getBee_cusUserName());

        if (mApplication.isLogin()) {

            // The real mobile number is shown only to logged-in users who are not regular members.
            // Regular members and guests see a fixed masked placeholder, with a hint about who may
            // view the number.
            if(mApplication.getUserTypeInt() == Constants.REGULARMEMBERS) {
                mPhoneTv.setText("手机号码：135*****736(注册信贷机构可见)");
            } else {
                mPhoneTv.setText("手机号码：" + model.getBee_cusUMobile().toString());
            }
        } else {
            mPhoneTv.setText("手机号码：135*****736(登陆可见)");
        }

        /**************性别*************/
        if (model.getBee_cusSex() == 0) {
            // A sex value of 0 shows "男", and every other value shows "女".
            mSexTv.setText("男");
        } else {
            mSexTv.setText("女");
        }

        // 判断是个人还是公司
        mLoanSouse = model.getBee_cusLoanType().toString();

        // 获取后面拼接字符串
        String loanMoney = ""; // 贷款金额
        // Each fragment below follows one pattern: it is empty when the value is 0 or an empty
        // string, and otherwise starts with ", " so the pieces join into one sentence. loanMoney
        // leads and has no comma. For example, 50 with type "信用贷" gives "贷款金额 50万, 贷款类型为信用贷".
        if (model.getBee_cusLoanNeedMoney() == 0) {
            loanMoney = "";
        } else {
            loanMoney = "贷款金额 " + model.getBee_cusLoanNeedMoney() + "万";
        }

        String loanType = ""; // 贷款类型
        if (CommonUtils.isEmty(model.getBee_loanTypeName())) {
            loanType = "";
        } else {
            loanType = ", 贷款类型为" + model.getBee_loanTypeName();
        }

        String companyProperty = ""; // 单位属性，如果是企业是指所属职务，如果是个人，是指所属单位性质
        // An empty source leaves companyProperty empty. "个人" labels the value as the nature of the
        // employer, and any other source labels it as the person's position.
        if (!CommonUtils.isEmty(mLoanSouse))
            if (mLoanSouse.equals("个人")) {
                if (CommonUtils.isEmty(model.getBee_cusCompanyProperty())) {
                    companyProperty = "";
                } else {
                    companyProperty = ", 单位性质属于"
                            + model.getBee_cusCompanyProperty();
                }
            } else {
                if (CommonUtils.isEmty(model.getBee_cusCompanyProperty())) {
                    companyProperty = "";
                } else {
                    companyProperty = ", 所属职务 "
                            + model.getBee_cusCompanyProperty();
                }
            }

        String huji = ""; // 户籍
        if (CommonUtils.isEmty(model.getBee_cusHouseholdRegister())) {
            huji = "";
        } else {
            huji = ", 户籍" + model.getBee_cusHouseholdRegister();
        }

        String timeLimit = ""; // 贷款期限
        if (CommonUtils.isEmty(model.getBee_cusTimeLimit())) {
            timeLimit = "";
        } else {
            timeLimit = ", 贷款期限" + model.getBee_cusTimeLimit();
        }


        String maritalStatus = ""; // 目前婚姻状态
        if (CommonUtils.isEmty(model.getBee_cusMaritalStatus())) {
            maritalStatus = "";
        } else {
            maritalStatus = ", 目前婚姻状态为"
                    + model.getBee_cusMaritalStatus();
        }
        // 个人----------------------------------------------------------------------------
        String avgMoneyMonth = ""; // 月平均工资
        // Numeric fields treat 0 as not filled in. A wage of 8000 gives ", 月平均工资 8000元", while 0
        // contributes nothing.
        if (model.getBee_cusMonthlyAverageWage() == 0) {
            avgMoneyMonth = "";
        } else {
            avgMoneyMonth = ", 月平均工资 "
                    + model.getBee_cusMonthlyAverageWage() + "元";
        }

        String workAge = ""; // 现单位工作年限
        if (CommonUtils.isEmty(model.getBee_cusWorkAge())) {
            workAge = "";
        } else {
            workAge = ", 现单位工作年限" + model.getBee_cusWorkAge();
        }



        String workAddress = ""; // 在哪个区工作
        // The "/" separators are dropped from the address, so "广东/深圳/南山" shows as "广东深圳南山". The
        // company run address below uses the same address field.
        if (CommonUtils.isEmty(model.getBee_cusAddress().toString())) {
            workAddress = "";
        } else {
            workAddress = ", 工作地在"
                    + model.getBee_cusAddress().toString()
                    .replace("/", "");
        }

        String shebao = "";// 有无社保
        // Yes/no fields always add text: 0 gives the negative phrase and any other value the
        // positive one. The same rule applies to provident fund, house, deed, house mortgage, car
        // and car mortgage.
        if (model.getBee_cusSocialSecurity() == 0) {
            shebao = ", 没有社保";
        } else {
            shebao = ", 有社保";
        }

        String gongjijin = "";// 有无公积金
        if (model.getBee_cusAccumulationFund() == 0) {
            gongjijin = ", 没有公积金";
        } else {
            gongjijin = ", 有公积金";
        }


        String creditRecord = ""; // 信用记录
        if (CommonUtils.isEmty(model.getBee_cusCreditRecord())) {
            creditRecord = "";
        } else {
            creditRecord = ", 信用记录为"
                    + model.getBee_cusCreditRecord();
        }
        String creditCardMoney = ""; // 信用卡额度
        if (model.getBee_cusCreditCard() == 0) {
            creditCardMoney = "";
        } else {
            creditCardMoney = ", 信用卡额度"
                    + model.getBee_cusCreditCard() + "元";
        }

        String monthPayFor = ""; // 每个月还信用卡（贷款）金额
        if (model.getBee_cusPayLoanMonth() == 0) {
            monthPayFor = "";
        } else {
            monthPayFor = ", 每个月还信用卡"
                    + model.getBee_cusPayLoanMonth() + "元";
        }



        /*******************房产*******************/
        String hasHouse = "";// 有无房
        if (model.getBee_cusHouseProperty() == 0) {
            hasHouse = ", 无房";
        } else {
            hasHouse = ", 有房";
        }

        String houseAddress= ""; // 房产所在地
        if (CommonUtils.isEmty(model.getBee_cusHouseAddress())) {
            houseAddress = "";
        } else {
            houseAddress = ", 房产所在地在"
                    + model.getBee_cusHouseAddress();
        }

        String houseNumber= ""; // 多少套房
        if (model.getBee_cusHouseNumber() == 0) {
            houseNumber = "";
        } else {
            // Unlike its neighbours, this fragment has no leading comma and ends with ", "
            // instead. It is placed directly after houseAddress when the house details are joined.
            houseNumber = "有"
                    + model.getBee_cusHouseNumber() + "套放, ";
        }

        String houseType= ""; // 房产类型
        if (CommonUtils.isEmty(model.getBee_cusHouseType())) {
            houseType = "";
        } else {
            houseType = ", 房产类型为"
                    + model.getBee_cusHouseType();
        }

        String houseAge= ""; // 房龄
        if (model.getBee_cusHouseAge() == 0) {
            houseAge = "";
        } else {
            houseAge = ", 房龄"
                    + model.getBee_cusHouseAge() + "年";
        }

        String houseValue= ""; // 房产价值
        if (model.getBee_cusHouseValue() == 0) {
            houseValue = "";
        } else {
            houseValue = ", 房产价值"
                    + model.getBee_cusHouseValue() + "万";
        }

        String houseSquera= ""; // 房产面积
        if (model.getBee_cusHouseSquare() == 0) {
            houseSquera = "";
        } else {
            houseSquera = ", 房产面积"
                    + model.getBee_cusHouseSquare() + "平米";
        }

        String houseStatus= ""; // 房产状态
        if (CommonUtils.isEmty(model.getBee_cusHouseStatus())) {
            houseStatus = "";
        } else {
            houseStatus = ", 房产状态为"
                    + model.getBee_cusHouseStatus();
        }

        String houseForMonth= ""; // 房产每月供
        if (model.getBee_cusHouseForMonth() == 0) {
            houseForMonth = "";
        } else {
            houseForMonth = ", 房产月供"
                    + model.getBee_cusHouseForMonth() + "元";
        }

        String houseOwner= ""; // 房产所有权
        if (CommonUtils.isEmty(model.getBee_cusHouseOwnerShip())) {
            houseOwner = "";
        } else {
            houseOwner = ", 房产所有权为"
                    + model.getBee_cusHouseOwnerShip() + "拥有";
        }

        String houseDeep= ""; // 房产证
        if (model.getBee_cusHouseDeep() == 0) {
            houseDeep = ", 无房产证";
        } else {
            houseDeep = ", 有房产证";
        }

        String isMortgageHouse= ""; // 是否抵押房产
        if (model.getBee_cusHouseMortgage() == 0) {
            isMortgageHouse = ", 不愿意抵押房产";
        } else {
            isMortgageHouse = ", 愿意抵押房产";
        }


        /*******************有无车*******************/
        String hasCar = "";// 有无车
        if (model.getBee_cusCarProperty() == 0) {
            hasCar = ", 无车";
        } else {
            hasCar = ", 有车";
        }

        String carPlatesAddress= ""; // 车牌所在地
        if (CommonUtils.isEmty(model.getBee_cusCarPlatesAddres())) {
            carPlatesAddress = "";
        } else {
            carPlatesAddress = ", 牌照所在地为"
                    + model.getBee_cusCarPlatesAddres();
        }

        String carNumber= ""; // 多少车
        if (model.getBee_cusCarNumber() == 0) {
            carNumber = "";
        } else {
            carNumber = ", 名下有"
                    + model.getBee_cusCarNumber()+ "辆车";
        }

        String carValue= ""; // 车产价值
        if (model.getBee_cusCarValue() == 0) {
            carValue = "";
        } else {
            carValue = ", 车产总估值为"
                    + model.getBee_cusCarValue()+ "万元";
        }

        String isMortgageCar= ""; // 是否抵押车产
        if (model.getBee_cusCarMortgage() == 0) {
            isMortgageCar = ", 不愿意抵押车产";
        } else {
            isMortgageCar = ", 愿意抵押车产";
        }


        String loanAgent = ""; // 贷款代理机构
        if (CommonUtils.isEmty(model.getBee_cusLoanAngecy())) {
            loanAgent = "";
        } else {
            // The agency name is put at the front, giving ", X贷款过 ". Like maxRate, it keeps a
            // trailing space.
            loanAgent = ", " + model.getBee_cusLoanAngecy() + "贷款过 ";
        }

        String maxRate = ""; // 可接受最高利率
        if (CommonUtils.isEmty(model.getBee_cusAcceptMaxRate())) {
            maxRate = "";
        } else {
            // The accepted rate is taken as text, so "12" becomes ", 可接受最高利息为12% ".
            maxRate = ", 可接受最高利息为"
                    + model.getBee_cusAcceptMaxRate() + "% ";
        }

        String otherData = ""; // 其他资料
        if (CommonUtils.isEmty(model.getBee_cusOtherData())) {
            otherData = "";
        } else {
            otherData = ", " + model.getBee_cusOtherData();
        }

        String supplyloanType = ""; // 贷款来源
        if (CommonUtils.isEmty(model.getBee_cusLoanType())) {
            // An empty loan type still writes "个人" into the sentence here. However, mLoanSouse is
            // then empty and matches neither branch below, so mDataTv keeps its layout text.
            supplyloanType = ", 贷款来源 个人 ";
        } else {
            supplyloanType = ", 贷款来源 " + model.getBee_cusLoanType();
        }

        /******************企业贷款***************************/
        // 公司注册地址
        String companyRegisterAddress = "";
        if (CommonUtils.isEmty(model.getBee_cusCompanyRegisterAddress())) {
            companyRegisterAddress = "";
        } else {
            companyRegisterAddress = ", 公司注册地在"
                    + model.getBee_cusCompanyRegisterAddress();
        }

        String companyRegisterTime = "";
        if (CommonUtils.isEmty(model.getBee_cusCompanyRegisterTime())) {
            companyRegisterTime = "";
        } else {
            companyRegisterTime = ", 注册时间"
                    + model.getBee_cusCompanyRegisterTime();
        }

        String companyRunAddress = "";
        // The company run address reads the same address field as workAddress, with the "/"
        // removed the same way.
        if (CommonUtils.isEmty(model.getBee_cusAddress().toString())) {
            companyRunAddress = "";
        } else {
            companyRunAddress = ", 公司经营地在"
                    + model.getBee_cusAddress().toString()
                    .replace("/", "");
        }

        String companyRunTime = "";
        if (CommonUtils.isEmty(model.getBee_cusCompanyRunTime())) {
            companyRunTime = "";
        } else {
            companyRunTime = ", 运营时间" + model.getBee_cusCompanyRunTime();
        }

        String companyIndustry= ""; // 所属行业
        if (CommonUtils.isEmty(model.getBee_cusCompanyIndustry())) {
            companyIndustry = "";
        } else {
            companyIndustry = ", 所属行业"
                    + model.getBee_cusCompanyIndustry();
        }

        String companyPublicRun= ""; // 公司对公流水
        // Company cash-flow and debt figures are in units of 万. Any value of 0 is left out, so a
        // company with no debt shows no debt fragment.
        if (model.getBee_cusCompanyPublicRunningAccount() == 0) {
            companyPublicRun= "";
        } else {
            companyPublicRun= ", 公司对公流水"
                    + model.getBee_cusCompanyPublicRunningAccount() + "万";
        }

        String companyPrivateRun= ""; // 公司对私流水
        if (model.getBee_cusCompanyPrivateRunningAccount() == 0) {
            companyPrivateRun= "";
        } else {
            companyPrivateRun= ", 公司对私流水"
                    + model.getBee_cusCompanyPrivateRunningAccount() + "万";
        }

        String companyIndebtedness = ""; // 公司负债
        if (model.getBee_cusCompanyIndebtedness() == 0) {
            companyIndebtedness = "";
        } else {
            companyIndebtedness = ", 公司负债"
                    + model.getBee_cusCompanyIndebtedness() + "万";
        }


        // 判断是否有房有车
        if (model.getBee_cusHouseProperty() == 1) {
            // House details are added only when the flag is exactly 1. hasHouse already says "有房"
            // for any nonzero value, so a value of 2 shows "有房" with no details. The car block
            // below follows the same rule.
            hasHouse += (houseAddress + houseNumber + houseValue+houseType+houseAge+houseSquera+houseStatus+houseForMonth+houseOwner+houseDeep+isMortgageHouse);
        }

        if (model.getBee_cusCarProperty() == 1) {
            hasCar+= (carPlatesAddress+carNumber+carValue+isMortgageCar);
        }

        // An age of 0 is shown as "保密". Any other age shows the number followed by "岁", for
        // example "32岁".
        mAgeTv.setText(model.getBee_cusAge()==0?"保密":model.getBee_cusAge() + "岁");



        // 判断展示企业数据还是个人数据
        if (mLoanSouse.equals("个人")) { // 客户来源是个人
            mDataTv.setText(loanMoney +
                    loanType +
                    supplyloanType +
                    companyProperty +
                    huji+
                    timeLimit+
                    maritalStatus +
                    avgMoneyMonth +
                    workAge +
                    workAddress +
                    shebao +
                    gongjijin +
                    creditRecord +
                    creditCardMoney +
                    monthPayFor +
                    hasHouse +
                    hasCar +
                    loanAgent
                    + maxRate
                    + otherData);
        } else if (mLoanSouse.equals("企业")) {
            mDataTv.setText(loanMoney +
                            loanType +
                            supplyloanType +
                            companyProperty +
                            huji+
                            timeLimit+
                            maritalStatus +
                            companyRegisterAddress +
                            companyRegisterTime +
                            companyRunAddress+
                            companyRunTime+
                            companyIndustry+
                            companyPublicRun+
                            companyPrivateRun+
                            companyIndebtedness +
                            creditRecord +
                            creditCardMoney +
                            monthPayFor +
                            hasHouse +
                            hasCar +
                            loanAgent
                            + maxRate
                            + otherData
            );

        }


        mLoadingData.setVisibility(View.GONE);
    }

    private void initClicks() {
        // 点击重新加载
        mWithoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying swaps the error view for the loading view, then refetches with the same
                // model, which still holds at least the customer id.
                mWithoutData.setVisibility(View.GONE);
                mLoadingData.setVisibility(View.VISIBLE);
                asynGetData();
            }
        });

        //关注
        mCollectionLlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to login with a flag and request code, so the login screen knows
                // to return to this activity.
                if(!mApplication.isLogin()) {
                    Intent intent = new Intent(Aty_Release_Demand_Detail.this,Aty_Login.class);
                    //添加一个标志，让登陆页面知道跳转回哪里
                    intent.putExtra("backCurrentActivity",Constants.BACKCURRENTACTIVITY);
                    startActivityForResult(intent,Constants.BACKCURRENTACTIVITY);
                } else {
                    // A fresh collection record is built on each tap: the follower is the current
                    // user, plus the customer id and publisher id taken from the fetched model.
                    // The time is in whole seconds, milliseconds divided by 1000 and truncated to
                    // int.
                    mCollectModel = new Bee_UserCollection();
                    mCollectModel.setBee_collectionUserId(mApplication.getUserId());
                    mCollectModel.setBee_collectionCusId(model.getBee_id());
                    mCollectModel.setBee_collectionRleaseUId(model.getBee_cusUId());
                    mCollectModel.setBee_collectionDate((int)(new Date().getTime() / 1000));
                    asynOptUserCollection();
                }
            }
        });

        //点击认领
        mClaimCustomerLlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mApplication.isLogin()) {
                    Intent intent = new Intent(Aty_Release_Demand_Detail.this,Aty_Login.class);
                    //添加一个标志，让登陆页面知道跳转回哪里
                    intent.putExtra("backCurrentActivity",Constants.BACKCURRENTACTIVITY);
                    startActivityForResult(intent, Constants.BACKCURRENTACTIVITY);
                } else if(CommonUtils.isEmty(mApplication.getCompanyArea())) {
                    myViewUtils.showToask("您所在的区域和贷款客户所在的区域不一致，不允许认领");
                } else {
                    // Only the first comma-separated segment of each area string is compared.
                    // "12,5" and "12,9" both give "12", so the claim is allowed, while "12,5" and
                    // "13,5" are refused.
                    if(!mApplication.getCompanyArea().split(",")[0].equals(model.getBee_cusAddressId().split(",")[0]))
                        myViewUtils.showToask("您所在的区域和贷款客户所在的区域不一致，不允许认领");
                    else if(mApplication.getUserTypeInt() == Constants.REGULARMEMBERS) {
                        mShowMsgDialog.setTitle("提示");
                        mShowMsgDialog.setMessage("您还不是信贷机构或者银行机构，请先完善您的资料成为信贷机构或者银行机构，是否现在去完善");
                        mShowMsgDialog.setOnPositiveListener("马上去",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Aty_Release_Demand_Detail.this,Aty_Credit_Info.class);
                                startActivity(intent);
                                mShowMsgDialog.dismiss();
                            }
                        });
                        mShowMsgDialog.setOnNegativeListener("下次完善",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mShowMsgDialog.dismiss();
                            }
                        });
                        mShowMsgDialog.show();
                    } else {
                        // The claim record links this customer, its publisher, the claim time in
                        // seconds, and the current user as claimer.
                        claimCustomerModel = new Bee_ClaimCustomer();
                        claimCustomerModel.setBee_claimCusId(model.getBee_id());
                        claimCustomerModel.setBee_claimCusUserId(model.getBee_cusUId());
                        claimCustomerModel.setBee_claimDate((int)(new Date().getTime() / 1000));
                        claimCustomerModel.setBee_claimUId(mApplication.getUserId());
                        asynClaim();
                    }
                }
            }
        });
    }

    /**
     * 获取当前的客户
     */
    private void asynGetData() {

        // Interrupting only sets the old thread's interrupt flag, and the reference is then
        // dropped. If that thread's blocking call still completes, its result is still posted to
        // mGetHandler.
        if (mGeThread != null) {
            mGeThread.interrupt();
            mGeThread = null;
        }
        mGeThread = new Thread() {
            @Override
            public void run() {

                // 获取数据
                ResultAPI<Bee_LoanCustomerModel> result = CustomerSvc.getCustomerList(
                        model,
                        1,
                        10,
                        mApplication.getUserId()+ "");

                // Message.obtain takes a message from the platform pool. The result travels in
                // obj, and the handler casts it back to ResultAPI.
                Message msg = Message.obtain();
                msg.obj = result;
                mGetHandler.sendMessage(msg);


            }
        };
        mGeThread.start();
    }

    /**
     * 关注用户
     */
    private void asynOptUserCollection() {

        // The dialog is shown on the UI thread before the worker starts. mCollectHandler dismisses
        // it as its first step, so it closes whether the reply succeeded or not.
        showLoadingDialog("操作中...");

        if (mCollectThread != null) {
            mCollectThread.interrupt();
            mCollectThread = null;
        }

        mCollectThread = new Thread() {
            @Override
            public void run() {

                // 提交关注
                ResultAPI resultAPI = UserCollectionSvc
                        .optCollection(mCollectModel, model.getBee_userDeviceTokens());
                Message msg = Message.obtain();
                msg.obj = resultAPI;
                mCollectHandler.sendMessage(msg);


            }
        };
        mCollectThread.start();
    }

    /**
     * 认领用户
     */
    private void asynClaim() {

        // The claim flow mirrors the follow flow: the dialog is opened here and closed first thing
        // in mClaimHandler.
        showLoadingDialog("认领中...");

        if (mClaimThread != null) {
            mClaimThread.interrupt();
            mClaimThread = null;
        }

        mClaimThread = new Thread() {
            @Override
            public void run() {

                // 提交认领
                ResultAPI result = ClaimCustomerSvc
                        .claimCustomer(claimCustomerModel, model.getBee_userDeviceTokens());

                Message msg = Message.obtain();
                msg.obj = result;
                mClaimHandler.sendMessage(msg);


            }
        };
        mClaimThread.start();
    }

    /**
     * Called only after a successful claim, once mClaimOrgNumber already includes it.
     */
    private void showDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("提示");
        // The message embeds the current count. With 3 claimers it reads "目前有3机构认领中" and then asks
        // the user to wait for review and check 我的认领 later.
        dialog.setMessage("认领成功，目前有"+mClaimOrgNumber+"机构认领中，请耐心等待我司工作人员审核,如确认由您认领该用户，我们会以消息提醒您，请到个人中心查看'我的认领'");
        dialog.setOnPositiveListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
