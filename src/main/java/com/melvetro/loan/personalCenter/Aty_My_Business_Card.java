/*
 * Loads one user's account record by the id passed in the launching Intent and shows it as a
 * profile card: name, mobile, type, state, ID card, company, profile text and two images.
 * asynLoadData starts a background thread whose reply is posted to mGetHandler on the main thread.
 * On success, the first record becomes mUserModel and setViewsData copies it into the views. The
 * loading view shows while a request is pending and the empty-data view when it fails; tapping the
 * empty-data view requests again. The toolbar edit action is shown only when the Intent sets
 * isShowEdit.
 */
package com.melvetro.loan.personalCenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetro.loan.MyApplication;
import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.model.ResultAPI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 个人名片界面
 */
@ContentView(R.layout.aty_my_business_card)
public class Aty_My_Business_Card extends BeeBaseActivity {

	@ViewInject(R.id.uc_title_toolbar_edit_tv)
	private TextView mEditTv;
	@ViewInject(R.id.my_card_user_img)
	private ImageView mUserImg;
	@ViewInject(R.id.my_card_u_name_tv)
	private TextView mUserName;
	@ViewInject(R.id.my_card_u_mobile_tv)
	private TextView mUserMobile;
	@ViewInject(R.id.my_card_user_type_tv)
	private TextView mUserType;
	@ViewInject(R.id.my_card_user_state_tv)
	private TextView mUserState;
	@ViewInject(R.id.my_card_user_state_icon_iv)
	private ImageView mUserStateIcon;
	@ViewInject(R.id.my_card_u_id_card_tv)
	private TextView mUserIdCard;
	@ViewInject(R.id.my_card_u_company_name_tv)
	private TextView mUserCompanyName;
	@ViewInject(R.id.my_card_u_company_address_tv)
	private TextView mUserCompanyAddress;
	@ViewInject(R.id.my_card_u_profile_tv)
	private TextView mUserProfile;
	@ViewInject(R.id.my_card_user_work_pager_iv)
	private ImageView mUserWorkPager;
	@ViewInject(R.id.without_data)
	private View mWithoutData;
	@ViewInject(R.id.loading_data)
	private View mLoadingData;
	/**
	 * Holds the latest loader thread; each asynLoadData call replaces it.
	 */
	private Thread mGeThread;
	private boolean isShowEdit = false;
	/**
	 * Id of the card owner; it is 0 when the Intent has no userId extra, and is sent to the
	 * service as a decimal string, so 42 becomes "42".
	 */
	private int mUserId;
	/**
	 * Only mGetHandler sets this, on a successful reply; setViewsData reads it and must not run
	 * before then.
	 */
	private Bee_UserModel mUserModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarTitle("我的名片");
		mUserId = getIntent().getIntExtra("userId", 0);
		 isShowEdit = getIntent().getBooleanExtra("isShowEdit", false);
		if (isShowEdit) {
			setToolBarEditVisible(true);
		}
		initData();
		initClicks();
	}
	
	private void setViewsData(){
		// Each text value is used through toString, so these fields are expected to be non-null in
		// a successful reply.
		mUserName.setText(mUserModel.getBee_userName().toString());
		mUserMobile.setText(mUserModel.getBee_userMobile().toString());
		// The avatar is requested only for a non-empty file name; otherwise the view keeps its
		// layout image.
		if (!CommonUtils.isEmty(mUserModel.getBee_userImg())) {
			mBitmapUtils.display(mUserImg, "http://203.0.113.10/upLoadImages/"+mUserModel.getBee_userImg());
		}
		// The type is the card owner's, from the fetched mUserModel.
		mUserType.setText(MyApplication.getUserType(mUserModel.getBee_userType()));
		// Maps the state three ways: the usable constant shows 正常 in blue with the normal icon,
		// and the auditing constant shows 审核中 in grey. Any other value falls through to 禁用, with
		// the same grey and the disabled icon.
		if (mUserModel.getBee_userState() == Constants.USERSTATEUSABLE) {
			mUserState.setText("正常");
			mUserState.setTextColor(getResources().getColor(R.color.blue));
			mUserStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.user_normal_icon));
		}else if (mUserModel.getBee_userState() == Constants.USERSTATEAUDITING) {
			mUserState.setText("审核中");
			mUserState.setTextColor(getResources().getColor(R.color.color_878787));
			mUserStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.user_disable_icon));
		}else {
			mUserState.setText("禁用");
			mUserState.setTextColor(getResources().getColor(R.color.color_878787));
			mUserStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.user_disable_icon));
		}
		mUserIdCard.setText(mUserModel.getBee_userIdCard().toString());
		mUserCompanyName.setText(mUserModel.getBee_userCompanyName().toString());
		mUserCompanyAddress.setText(mUserModel.getBee_userCompanyAddress().toString());
		mUserProfile.setText(mUserModel.getBee_userPersonalProfile().toString());
		// Unlike the avatar, the work image always gets a source, falling back to a bundled asset
		// when the name is empty.
		if (!CommonUtils.isEmty(mUserModel.getBee_userWorkPagerImg())) {
			mBitmapUtils.display(mUserWorkPager, "http://203.0.113.10/upLoadImages/"+mUserModel.getBee_userWorkPagerImg());
		}else {
			mBitmapUtils.display(mUserWorkPager, "assets/default_img.png");
		}
		// Hides the loading view once every field is filled.
		mLoadingData.setVisibility(View.GONE);
	}
	
	private void initData() {	
		asynLoadData();
	}
	
	private void initClicks() {
		mWithoutData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				asynLoadData();
			}
		});
		mEditTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	
	/**
	 * 异步请求加载数据
	 */
	private void asynLoadData() {
		// Shows loading and hides the empty view first, so a retry from the empty view switches
		// straight back to the spinner.
		mLoadingData.setVisibility(View.VISIBLE);
		mWithoutData.setVisibility(View.GONE);
		if (mGeThread != null) {
			mGeThread.interrupt();
			mGeThread = null;
		}
		mGeThread = new Thread(){
			public void run() {
				// Only the user id is given; the other string arguments are empty, and page 1 with
				// a size of 10 is requested.
				ResultAPI<Bee_UserModel> apiInfo = UserOptSvc.getUserAccountInfo("", mUserId+"", "", 1, 10);
				Message msg = Message.obtain();
				msg.obj = apiInfo;
				mGetHandler.sendMessage(msg);
				
			};
		};
		mGeThread.start();
	}
	
	/**
	 * 异步请求加载数据
	 */
	private Handler mGetHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Hides the loading view before the reply is checked; on success setViewsData hides it
			// again.
			mLoadingData.setVisibility(View.GONE);
			if (msg!=null) {
				ResultAPI<Bee_UserModel> apiInfo =(ResultAPI<Bee_UserModel>) msg.obj;
				if (apiInfo !=null) {
					// On state 1 the list must hold at least one record, since get(0) is read; any
					// other state, or a null reply, shows the empty-data view.
					if (apiInfo.getState() == 1) {
						mUserModel = null;
						mUserModel = apiInfo.getList().get(0);
						setViewsData();
					}else {
						mWithoutData.setVisibility(View.VISIBLE);
					}
				} else {
					mWithoutData.setVisibility(View.VISIBLE);
				}
			}
		};
	};
}
