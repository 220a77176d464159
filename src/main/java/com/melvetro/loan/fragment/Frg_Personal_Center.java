/*
 * Builds the personal-center screen. onCreateView inflates the layout and caches its views.
 * initViews then fills the name, mobile, type and avatar from the MyApplication session, and shows
 * or hides sections by login state and user type. initClicks wires every row. Rows that need an
 * account send a logged-out user to Aty_Login for a result, and onActivityResult re-runs initViews
 * when that login returns OK. Avatar and name changes go to UserOptSvc on background threads, and
 * their results come back through two Handlers, which on success save a Bee_UserModel to
 * MySharedPreferences.
 */
package com.melvetro.loan.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetro.loan.MyApplication;
import com.melvetro.loan.R;
import com.melvetro.loan.activity.Aty_Login;
import com.melvetro.loan.activity.Aty_Select_Picture_Dialog;
import com.melvetro.loan.beeUtils.CheckUpdateUtils;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.manage.Aty_Mana_Org_Claim_List;
import com.melvetro.loan.manage.Aty_User_Account_Manage;
import com.melvetro.loan.manage.Aty_User_Feedback_List;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.model.ResultAPI;
import com.melvetro.loan.personalCenter.Aty_About_Us;
import com.melvetro.loan.personalCenter.Aty_AppShare_QRCode;
import com.melvetro.loan.personalCenter.Aty_Collection_Me;
import com.melvetro.loan.personalCenter.Aty_Feedback;
import com.melvetro.loan.personalCenter.Aty_Me_Collection;
import com.melvetro.loan.personalCenter.Aty_My_Business_Card;
import com.melvetro.loan.personalCenter.Aty_My_ClaimCustomer;
import com.melvetro.loan.personalCenter.Aty_My_Release_Demand;
import com.melvetro.loan.personalCenter.Aty_My_Release_Supply;
import com.melvetro.loan.sharedPreferences.MySharedPreferences;
import com.melvetro.loan.viewUtils.CustomDialog;
import com.melvetro.loan.viewUtils.MyViewUtils;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.message.PushAgent;

/**
 * Every view is held in a field, so initViews and initClicks only work after onCreateView has
 * looked them up; calling them before that would hit null views.
 */
public class Frg_Personal_Center extends Fragment {

	private LinearLayout mReleaseDemandLlt,mReleaseSupplyLlt,mUserAdviceLlt,mUserAuditingLlt,mUserComplaint,mMyReleaseLlt;
	private LinearLayout mCheckVersionllt,mAboutUsllt,mCardllt;
	/**
	 * mShowMyCollectionLlt is the collapsible body under mMyCollectionLlt and holds the two
	 * collection rows mCollectionMeLlt and mMeCollectionLlt.
	 */
	private LinearLayout muserFeedBackLlt,mMyCollectionLlt,mShowMyCollectionLlt,mCollectionMeLlt,mMeCollectionLlt,my_claim_llt,personal_my_claim_llt, mMechanismLlt;
	/**
	 * mEditIv and personal_edit_ok_iv swap visibility while the name is edited, so only one of
	 * them is shown at a time.
	 */
	private ImageView mUserImg,mCollectionArrowUpDown,mEditIv,personal_edit_ok_iv,mPushMsgIcon;
	private EditText mEditNameEt;
	private LinearLayout mQrCodellt;
	private TextView mUserName,mUserMobile,mUserType;
	private Button mLogonOutBtn;
	private LinearLayout personal_manage_llt;
	private View convertView;
	private BitmapUtils bitmapUtils;
	private MyViewUtils myViewUtils;
	/**
	 * Holds the picture returned by the picture dialog. The upload thread reads it, and mHandler
	 * shows it once the server accepts it.
	 */
	private Bitmap mBitmap;
	private MyApplication mApplication;
	/**
	 * Reference to the avatar upload thread, kept so that a new upload can interrupt and replace
	 * the previous one.
	 */
	private Thread mThread;
	/**
	 * Same role as mThread, but for the user-name update.
	 */
	private Thread mUThread;
	MySharedPreferences mySharedPreferences;
	/**
	 * This is my custom dialog.
	 */
	private CustomDialog mShowMsgDialog;
	
	// 检查更新类
	private CheckUpdateUtils checkUpdateUtils;
	InputMethodManager imm;
	/**
	 * Push toggle state: 0 means push is enabled and the "on" icon applies, 1 means disabled. It
	 * starts at 0 whenever the fragment instance is created, so the first tap disables push.
	 */
	private int pushMsg = 0;
	private PushAgent mPushAgent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment framework adds the returned view to the
		// container itself.
		convertView = inflater.inflate(R.layout.frg_personal_center, container, false);
		myViewUtils = new MyViewUtils(getActivity());
		bitmapUtils = new BitmapUtils(getActivity());
		mApplication = (MyApplication) getActivity().getApplication();
		mySharedPreferences = new MySharedPreferences(getActivity());
		mShowMsgDialog = new CustomDialog(getActivity());
		// Used to force the soft keyboard open when editing the name and to hide it when a changed
		// name is submitted.
		imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		mUserImg = (ImageView) convertView.findViewById(R.id.personal_user_img);
		mUserType = (TextView) convertView.findViewById(R.id.personal_user_type_tv);
		mUserName = (TextView) convertView.findViewById(R.id.personal_name_tv);
		mUserMobile = (TextView) convertView.findViewById(R.id.personal_mobile_tv);
		mQrCodellt = (LinearLayout) convertView.findViewById(R.id.personal_qr_code_llt);
		mCheckVersionllt = (LinearLayout) convertView.findViewById(R.id.personal_check_version_llt);
		mAboutUsllt = (LinearLayout) convertView.findViewById(R.id.personal_about_us_llt);
		mCardllt = (LinearLayout) convertView.findViewById(R.id.personal_card_llt);
		mUserComplaint = (LinearLayout) convertView.findViewById(R.id.personal_user_complaint_llt);
		mUserAuditingLlt = (LinearLayout) convertView.findViewById(R.id.personal_user_shenhe_llt);
		mUserAdviceLlt = (LinearLayout) convertView.findViewById(R.id.personal_user_advice_llt);
		mLogonOutBtn = (Button) convertView.findViewById(R.id.personal_login_out_btn);
		personal_manage_llt = (LinearLayout) convertView.findViewById(R.id.personal_manage_llt);
		mMyReleaseLlt = (LinearLayout) convertView.findViewById(R.id.personal_my_release_llt);
		mEditIv = (ImageView) convertView.findViewById(R.id.personal_edit_name_iv);
		mEditNameEt = (EditText) convertView.findViewById(R.id.personal_edit_name_et);
		personal_edit_ok_iv = (ImageView) convertView.findViewById(R.id.personal_edit_ok_iv);
		mReleaseDemandLlt = (LinearLayout) convertView.findViewById(R.id.personal_release_demand_llt);
		mReleaseSupplyLlt = (LinearLayout) convertView.findViewById(R.id.personal_release_supply_llt);
		muserFeedBackLlt = (LinearLayout) convertView.findViewById(R.id.personal_feedback_llt);
		mMyCollectionLlt = (LinearLayout) convertView.findViewById(R.id.personal_my_collection_llt);
		mShowMyCollectionLlt = (LinearLayout) convertView.findViewById(R.id.personal_collection_show_llt);
		mCollectionArrowUpDown = (ImageView) convertView.findViewById(R.id.personal_collection_arrow_up_down_icon);
		mCollectionMeLlt = (LinearLayout) convertView.findViewById(R.id.personal_collection_me_llt);
		mMeCollectionLlt = (LinearLayout) convertView.findViewById(R.id.personal_me_collection_llt);
		my_claim_llt = (LinearLayout) convertView.findViewById(R.id.my_claim_llt);
		personal_my_claim_llt = (LinearLayout) convertView.findViewById(R.id.personal_my_claim_llt);
		mPushMsgIcon = (ImageView)convertView.findViewById(R.id.push_msg_icon_iv);
		mMechanismLlt = (LinearLayout) convertView.findViewById(R.id.personal_mechanism_claim_llt);
		// initViews runs before initClicks, and both rely on every findViewById above having
		// already run.
		initViews();
		initClicks();
		return convertView;
	}

	/**
	 * Renders the header and role-based sections from the current MyApplication session. It is
	 * called from onCreateView, onStart, after logout and after a successful login return, so it
	 * must stay safe to run repeatedly.
	 */
	private void initViews(){
		mPushAgent = PushAgent.getInstance(getActivity());
		mUserType.setText(mApplication.getUserType());
		mUserName.setText(mApplication.getUserName());
		mUserMobile.setText(mApplication.getUserMobile());

		// The claim block depends only on user type, not on login: REGULARMEMBERS hides it and any
		// other type shows it.
		if(mApplication.getUserTypeInt() == Constants.REGULARMEMBERS){
			my_claim_llt.setVisibility(View.GONE);
		}else {
			my_claim_llt.setVisibility(View.VISIBLE);
		}
		// When logged out, the header shows placeholder text, the name edit pencil and management
		// block are hidden, the bottom button turns into a login action, and the avatar loads the
		// default image from assets.
		if(!mApplication.isLogin()){
			mUserType.setText("未登录");
			mEditIv.setVisibility(View.GONE);
			personal_manage_llt.setVisibility(View.GONE);
			mLogonOutBtn.setText("点击登录");
			bitmapUtils.display(mUserImg, "assets/contact_default_img.png");
		}else{
			mEditIv.setVisibility(View.VISIBLE);
			mLogonOutBtn.setText("退出登录");
			// The server image path is loaded only when the session holds a file name; otherwise
			// the ImageView keeps whatever it last displayed.
			if(!CommonUtils.isEmty(mApplication.getUserImg())){
				bitmapUtils.display(mUserImg,"http://203.0.113.10/upLoadImages/" + mApplication.getUserImg());
			}
			// The management block is shown only for BEEMANAGER; all other logged-in types hide
			// it.
			if(mApplication.getUserTypeInt() == Constants.BEEMANAGER){
				personal_manage_llt.setVisibility(View.VISIBLE);
			}else{
				personal_manage_llt.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Attaches one anonymous listener per row. Most account rows share a gate: when logged out,
	 * they open Aty_Login with BACKCURRENTACTIVITY as both extra and request code instead of
	 * opening their target.
	 */
	private void initClicks(){
		mMechanismLlt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),Aty_Mana_Org_Claim_List.class);
				// functionSource 0 tells the claim list screen which entry point opened it.
				intent.putExtra("functionSource", 0);
				startActivity(intent);
			}
		});
		mPushMsgIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips between the two states on each tap and updates PushAgent and the icon
				// together, so pushMsg and the icon always match.
				if(pushMsg == 0){
					pushMsg = 1;
					mPushAgent.disable();
					mPushMsgIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.push_msg_off_icon));
				}else{
					pushMsg = 0;
					mPushAgent.enable();
					mPushMsgIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.push_msg_on_icon));
				}
			}
		});
		personal_my_claim_llt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// After a gated login returns OK, onActivityResult only refreshes the header; the
				// target screen is not opened automatically, so the user taps again.
				if(!mApplication.isLogin()){
					Intent intent = new Intent(getActivity(),Aty_Login.class);
					intent.putExtra("backCurrentActivity", Constants.BACKCURRENTACTIVITY);
					startActivityForResult(intent,Constants.BACKCURRENTACTIVITY);
				}else{
					Intent intent = new Intent(getActivity(),Aty_My_ClaimCustomer.class);
					startActivity(intent);
				}
			}
		});
		mMyCollectionLlt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the collection body and swaps the arrow: down when collapsed, up when
				// expanded.
				if(mShowMyCollectionLlt.getVisibility() == View.VISIBLE){
					mShowMyCollectionLlt.setVisibility(View.GONE);
					mCollectionArrowUpDown.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.down_go));
				}else{
					mCollectionArrowUpDown.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.up_arrow));
					mShowMyCollectionLlt.setVisibility(View.VISIBLE);
				}
			}
		});
		
		mCollectionMeLlt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mApplication.isLogin()){
					Intent intent = new Intent(getActivity(),Aty_Login.class);
					intent.putExtra("backCurrentActivity", Constants.BACKCURRENTACTIVITY);
					startActivityForResult(intent,Constants.BACKCURRENTACTIVITY);
				}else{
					Intent intent = new Intent(getActivity(),Aty_Collection_Me.class);
					startActivity(intent);
				}
			}
		});
		
		mMeCollectionLlt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mApplication.isLogin()){
					Intent intent = new Intent(getActivity(),Aty_Login.class);
					intent.putExtra("backCurrentActivity", Constants.BACKCURRENTACTIVITY);
					startActivityForResult(intent,Constants.BACKCURRENTACTIVITY);
				}else{
					Intent intent = new Intent(getActivity(),Aty_Me_Collection.class);
					startActivity(intent);
				}
			}
		});
		
		// 用户意见
		mUserAdviceLlt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),Aty_User_Feedback_List.class);
				startActivity(intent);
			}
		});
		// 会员认证
		mUserAuditingLlt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),Aty_User_Account_Manage.class);
				startActivity(intent);
			}
		});
		// 举报处理
		mUserComplaint.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// 用户反馈
		muserFeedBackLlt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),Aty_Feedback.class);
				startActivity(intent);
			}
		});
		// 我的名片
		mCardllt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mApplication.isLogin()){
					Intent intent = new Intent(getActivity(),Aty_Login.class);
					intent.putExtra("backCurrentActivity", Constants.BACKCURRENTACTIVITY);
					startActivityForResult(intent,Constants.BACKCURRENTACTIVITY);
				}else{
					Intent intent = new Intent(getActivity(),Aty_My_Business_Card.class);
					// Opens the card for the current user's own id, with isShowEdit true so the
					// card screen offers editing.
					intent.putExtra("userId", mApplication.getUserId());
					intent.putExtra("isShowEdit", true);
					startActivity(intent);
				}
			}
		});

		// Enters name edit mode: hides the label and pencil, and shows the EditText prefilled with
		// the current name plus the confirm icon.
		mEditIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEditNameEt.setCursorVisible(true);
				mEditNameEt.setVisibility(View.VISIBLE);
				mEditNameEt.requestFocus();
				personal_edit_ok_iv.setVisibility(View.VISIBLE);
				mEditIv.setVisibility(View.GONE);
				mUserName.setVisibility(View.GONE);
				mEditNameEt.setText(mApplication.getUserName());
				// Puts the cursor after the last character; for a four-character name the
				// selection index is 4.
				mEditNameEt.setSelection(mEditNameEt.length());
				// SHOW_FORCED opens the keyboard even though focus came from code rather than a
				// user touch.
				imm.showSoftInput(mEditNameEt, InputMethodManager.SHOW_FORCED);
			}
		});

		personal_edit_ok_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty name shows a toast and returns early, so edit mode stays open and
				// nothing is sent.
				if(CommonUtils.isEmty(mEditNameEt.getText().toString())){
					myViewUtils.showToask("名字不能为空！");
					return;
				}
				personal_edit_ok_iv.setVisibility(View.GONE);
				mEditIv.setVisibility(View.VISIBLE);
				mUserName.setVisibility(View.VISIBLE);
				mEditNameEt.setVisibility(View.GONE);
				// An unchanged name just restores the label without a network call. A changed name
				// hides the keyboard and starts the upload. The label is updated only when
				// mUHandler gets a success; the hidden EditText still holds the text that the
				// thread and handler read.
				if(mApplication.getUserName().equals(mEditNameEt.getText().toString())){
					mUserName.setText(mApplication.getUserName());
				}else{
					mEditNameEt.setCursorVisible(false);
					imm.hideSoftInputFromWindow(mEditNameEt.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY);
					ansySetUserName();
				}
			}
		});
		// 关于我们
		mAboutUsllt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),Aty_About_Us.class);
				startActivity(intent);
			}
		});
		
		// 设置用户图像
		mUserImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When logged in, this opens the picture dialog with SELECTUSERIMG, and its result
				// arrives in onActivityResult under SELECTCUTPICTURE.
				if(!mApplication.isLogin()){
					Intent intent = new Intent(getActivity(),Aty_Login.class);
					intent.putExtra("backCurrentActivity", Constants.BACKCURRENTACTIVITY);
					startActivityForResult(intent,Constants.BACKCURRENTACTIVITY);
				}else{
					Intent intent = new Intent(getActivity(),Aty_Select_Picture_Dialog.class);
					intent.putExtra("imgType", Constants.SELECTUSERIMG);
					startActivityForResult(intent, Constants.SELECTCUTPICTURE);
				}
			}
		});
		// 我的发布
		mMyReleaseLlt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mApplication.isLogin()){
					Intent intent = new Intent(getActivity(),Aty_Login.class);
					intent.putExtra("backCurrentActivity", Constants.BACKCURRENTACTIVITY);
					startActivityForResult(intent,Constants.BACKCURRENTACTIVITY);
				}else{
					Intent intent = new Intent(getActivity(),Aty_My_Release_Demand.class);
					// The title extra comes from the providefunding string resource.
					intent.putExtra("titleName", getResources().getString(R.string.providefunding));
					startActivity(intent);
				}
			}
		});
		// 需求投放
		mReleaseDemandLlt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mApplication.isLogin()){
					Intent intent = new Intent(getActivity(),Aty_Login.class);
					intent.putExtra("backCurrentActivity", Constants.BACKCURRENTACTIVITY);
					startActivityForResult(intent,Constants.BACKCURRENTACTIVITY);
				}else{
					Intent intent = new Intent(getActivity(),Aty_My_Release_Demand.class);
					intent.putExtra("titleName", getResources().getString(R.string.providefunding));
					startActivity(intent);
				}
			}
		});
		// 供给投放
		mReleaseSupplyLlt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mApplication.isLogin()){
					Intent intent = new Intent(getActivity(),Aty_Login.class);
					intent.putExtra("backCurrentActivity", Constants.BACKCURRENTACTIVITY);
					startActivityForResult(intent,Constants.BACKCURRENTACTIVITY);
				}else{
					Intent intent = new Intent(getActivity(),Aty_My_Release_Supply.class);
					// The supply screen gets the needfunding string resource as its title.
					intent.putExtra("titleName", getResources().getString(R.string.needfunding));
					startActivity(intent);
				}
			}
		});
		

		// 退出登录
		mLogonOutBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// When logged in, the button asks for confirmation before logging out; when logged
				// out, it goes straight to the login screen.
				if(mApplication.isLogin()){
					mShowMsgDialog.setTitle("温馨提示");
					mShowMsgDialog.setMessage("您确定要退出账户么？");
					mShowMsgDialog.setOnPositiveListener("现在退出", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Preferences are cleared before initViews, so the header is
							// re-rendered only after the stored account data is gone.
							mySharedPreferences.clearSharePreferences();
							initViews();
							mShowMsgDialog.dismiss();
						}
					});
					mShowMsgDialog.setOnNegativeListener("还是不了",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mShowMsgDialog.dismiss();
						}
					});
					mShowMsgDialog.show();
				}else{
					Intent intent = new Intent(getActivity(),Aty_Login.class);
					intent.putExtra("backCurrentActivity", Constants.BACKCURRENTACTIVITY);
					startActivityForResult(intent,Constants.BACKCURRENTACTIVITY);
				}
			}
		});
		mCheckVersionllt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Creating CheckUpdateUtils with mode 1 is the whole action; nothing else is
				// called on it here.
				checkUpdateUtils = new CheckUpdateUtils(getActivity(),1);
			}
		});
		//APP二维码
		mQrCodellt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),Aty_AppShare_QRCode.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
	    super.onActivityResult(requestCode, resultCode, data); 
	    // For the picture request, RESULT_OK with data reads the bitmap from the "data" extra and
	    // uploads it. The return stops it from reaching the login check; a non-OK result falls
	    // through, but its request code does not match that check either.
	    if(requestCode == Constants.SELECTCUTPICTURE){
			if (resultCode == getActivity().RESULT_OK) {
				if(data != null){
					mBitmap = data.getParcelableExtra("data");
					ansySetUserImg();
				}
				return;
			}
	    }
	    // A successful return from any gated login re-renders the header and role sections.
	    if(requestCode == Constants.BACKCURRENTACTIVITY){
	    	if (resultCode == getActivity().RESULT_OK) {
	    		initViews();
	    	}
	    }
	}
	
	/**
	 * Interrupts and drops any earlier upload thread, then starts a new one. The thread encodes
	 * mBitmap at quality 100 and hands the ResultAPI to mHandler on the UI thread.
	 */
	private void ansySetUserImg(){
		if(mThread != null){
			mThread.interrupt();
			mThread = null;
		}
		mThread = new Thread(){
			@Override
			public void run() {
				// Appending "" turns the user id into the String parameter that setUserImg takes.
				ResultAPI<Bee_UserModel> resultAPI = UserOptSvc.setUserImg(com.melvetro.loan.beeUtils.BitmapUtils.bitmapToString(mBitmap,100),mApplication.getUserId() + "");
				// Message.obtain takes a pooled message; obj carries the result to handleMessage
				// unchanged.
				Message msg = Message.obtain();
				msg.obj = resultAPI;
				mHandler.sendMessage(msg);
			}
		};
		mThread.start();
	}
	
	/**
	 * Same pattern as ansySetUserImg, but it sends the EditText text as the new name and reports
	 * to mUHandler.
	 */
	private void ansySetUserName(){
		if(mUThread != null){
			mUThread.interrupt();
			mUThread = null;
		}
		mUThread = new Thread(){
			@Override
			public void run() {
				ResultAPI<Bee_UserModel> resultAPI = UserOptSvc.setUserName(mEditNameEt.getText().toString(),mApplication.getUserId() + "");
				Message msg = Message.obtain();
				msg.obj = resultAPI;
				mUHandler.sendMessage(msg);
			}
		};
		mUThread.start();
	}
	
	/**
	 * Created while the fragment is constructed, so it binds to that thread's looper, and
	 * handleMessage can touch views.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg == null){
				return;
			}
			ResultAPI<Bee_UserModel> result = (ResultAPI<Bee_UserModel>) msg.obj;
			// A null list ends handling silently, with no toast for that case.
			if(result.getList() == null){
				return;
			}
			// The first list element is taken as the server's user record.
			Bee_UserModel model = result.getList().get(0);
			// State 0 only shows the server message. Any other state shows it too, then overwrites
			// the id, state, type, name, company, address and mobile fields with current session
			// values before saving, leaving the other fields as the server returned them.
			if(result.getState() == 0){
				myViewUtils.showToask(result.getMsg());
			}else{
				myViewUtils.showToask(result.getMsg());
				model.setBee_id(mApplication.getUserId());
				model.setBee_userState(mApplication.getUserState());
				model.setBee_userType(mApplication.getUserTypeInt());
				model.setBee_userName(mApplication.getUserName().toString());
				model.setBee_userCompanyName(mApplication.getUserCompanyName().toString());
				model.setBee_userCompanyAddress(mApplication.getCompanyAddress().toString());
				model.setBee_userMobile(mApplication.getUserMobile().toString());
				mySharedPreferences.setSharePreferences(model);
				// Shows the local bitmap that was just uploaded instead of reloading it from the
				// server.
				mUserImg.setImageBitmap(mBitmap);
			}
		};
	};
	
	/**
	 * Mirrors mHandler for the name update, but takes the name from the EditText and ends edit
	 * mode on success.
	 */
	private Handler mUHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg == null){
				return;
			}
			ResultAPI<Bee_UserModel> result = (ResultAPI<Bee_UserModel>) msg.obj;
			if(result.getList() == null){
				return;
			}
			Bee_UserModel model = result.getList().get(0);
			if(result.getState() == 0){
				myViewUtils.showToask(result.getMsg());
			}else{
				myViewUtils.showToask(result.getMsg());
				model.setBee_id(mApplication.getUserId());
				model.setBee_userState(mApplication.getUserState());
				model.setBee_userType(mApplication.getUserTypeInt());
				// The saved name comes from the still-filled EditText, so the stored record and
				// label match what was submitted.
				model.setBee_userName(mEditNameEt.getText().toString());
				model.setBee_userCompanyName(mApplication.getUserCompanyName().toString());
				model.setBee_userCompanyAddress(mApplication.getCompanyAddress().toString());
				model.setBee_userMobile(mApplication.getUserMobile().toString());
				mySharedPreferences.setSharePreferences(model);
				mEditNameEt.setVisibility(View.GONE);
				mUserName.setVisibility(View.VISIBLE);
				mUserName.setText(mEditNameEt.getText().toString());
			}
		};
	};
	/**
	 * Re-rendering on every start picks up session changes made by other screens, such as a login
	 * or a profile edit, while this fragment was stopped.
	 */
	@Override
	public void onStart() {
		super.onStart();
		initViews();
	}
}
