/*
 * Base activity that sets up shared helpers and records itself on the activity stack in onCreate.
 * It also offers toolbar, loading-view, empty-view, collection and share helpers for subclasses.
 * onCreate must run before any helper, since it creates the preferences, dialogs and view
 * utilities they rely on. It also starts the push service and stores the device token, package
 * name and cache path in static fields read elsewhere.
 */
package com.melvetro.loan.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.melvetro.loan.MyApplication;
import com.melvetro.loan.R;
import com.melvetro.loan.beeUtils.ActivityStackControlUtil;
import com.melvetro.loan.sharedPreferences.MySharedPreferences;
import com.melvetro.loan.viewUtils.CustomDialog;
import com.melvetro.loan.viewUtils.CustomLoadingDialog;
import com.melvetro.loan.viewUtils.MyViewUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class BeeBaseActivity extends Activity{
	
	/**
	 * The field is static, so every onCreate replaces it with an instance bound to the newest
	 * activity; all subclasses share that last instance.
	 */
	protected static MySharedPreferences mySharedPreferences;

	/**
	 * 设备ID
	 */
	public static String device_token;
	/**
	 * 程序包名
	 */
	public static String mPackagName;
	
	/**
	 * 程序存储缓存目录
	 */
	public static String mCachePath;
	
	/**
	 * Application
	 */
	protected MyApplication mApplication;
	
	/**
	 * ViewUtils工具类
	 */
	protected MyViewUtils myViewUtils;
	
	public View view;
	
	private View mLoadView;
	
	private CustomLoadingDialog mLoadingDialog;
	
	private PushAgent mPushAgent;
	protected BitmapUtils mBitmapUtils;
	
	/**
	 * 提示信息
	 */
	protected CustomDialog mShowMsgDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (MyApplication) getApplication();
		// The decor view is the window's root view, so subclasses can reach the whole window
		// through this public field.
		view = getWindow().getDecorView();
		// 初始化View注入工具类
		ViewUtils.inject(this);
		myViewUtils = new MyViewUtils(this);
		mySharedPreferences = new MySharedPreferences(this);
		mShowMsgDialog = new CustomDialog(this);
		mBitmapUtils = new BitmapUtils(this);
		
		mPackagName = getPackageName();
		// The cache path is rebuilt from this activity's cache directory by appending a fixed
		// subpath, and it overwrites the static value on every create.
		mCachePath = this.getCacheDir() + "/Dailema/cache";
		// 获取UMPushAgent
		mPushAgent = PushAgent.getInstance(this);
		// 通知友盟推送程序已启动
		PushAgent.getInstance(this).onAppStart();
		// 开启推送服务
		mPushAgent.enable();
		// 获取友盟推送device_token
		device_token = UmengRegistrar.getRegistrationId(this);
		// 加入Activity回收栈
		ActivityStackControlUtil.add(this);
	}


	/**
	 * 显示loading界面
	 * @param msg - 提示信息
	 */
	protected void showLoadingDialog(String msg){
		// Any loading dialog still shown is cancelled before a new one is built, so at most one
		// exists at a time.
		if (mLoadingDialog!=null)
			mLoadingDialog.cancel();
		mLoadingDialog = new CustomLoadingDialog(this, msg);
		// The dialog is not cancelable, so the back key cannot close it; only missLoadingDialog
		// can.
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show();
	}
	
	/**
	 * 关闭loading界面
	 */
	protected void missLoadingDialog(){
		// This only works after showLoadingDialog has run at least once, because until then
		// mLoadingDialog is null.
		mLoadingDialog.dismiss();
	}
	

	public void setToolBarTitle(String title){
		TextView tv = (TextView)this.findViewById(R.id.uc_title_toolbar_name_tv);
		tv.setText(title);
	}
	
	/**
	 * The View parameter matches the signature that a layout onClick attribute requires, so the
	 * toolbar back button can call this directly.
	 */
	public void setToolBarBack(View v){
		this.finish();
	}
	
	/**
	 * 设置编辑按钮是否显示。
	 * @param isVisible
	 */
	public void setToolBarEditVisible(boolean isVisible){
		TextView tView = (TextView)this.findViewById(R.id.uc_title_toolbar_edit_tv);
		if (isVisible){
			tView.setVisibility(View.VISIBLE);
		}else{
			tView.setVisibility(View.GONE);
		}
	}
	
	private View mWithoutView;
	
	/**
	 * 设置加载数据界面
	 * @param b -- 是否为加载界面
	 */
	protected void setLoadAndWithoutDataViewVisible(boolean b){
		// Both views are looked up again on every call, so the layout must contain the
		// without_data and loading_data ids. Exactly one of the two is visible after the call.
		mWithoutView = this.findViewById(R.id.without_data);
		mLoadView = this.findViewById(R.id.loading_data);
		if (b){
			// 设置无数据界面不显示
			mWithoutView.setVisibility(View.GONE);
			// 设置加载界面显示
			mLoadView.setVisibility(View.VISIBLE);
		}else{
			// 设置加载界面不显示
			mLoadView.setVisibility(View.GONE);
			// 设置无数据界面显示
			mWithoutView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 加载界面
	 * @param b
	 */
	protected void setLoadViewVisible(boolean b){
		mLoadView = this.findViewById(R.id.loading_data);
		if (b){
			mLoadView.setVisibility(View.VISIBLE);
		}else{
			mLoadView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 分享到
	 * @param b -- 是否显示分享按钮
	 */
	public void setShareFriend(boolean b){
		// The click listener is attached whether or not the button is shown, so it is ready when
		// the button is made visible later.
		TextView shareFriend = (TextView)findViewById(R.id.uc_title_share_tv);
		if (b){
			shareFriend.setVisibility(View.VISIBLE);
		}else{
			shareFriend.setVisibility(View.GONE);
		}
		shareFriend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null platform means no platform is preselected, so the share dialog lets the
				// user choose one.
				showShare(false, null, false);
			}
		});
	}
	
	/**
	 * 设置收藏功能
	 * @param b
	 */
	protected void setCollection(boolean b){
		LinearLayout mCollectionLlt = (LinearLayout)this.findViewById(R.id.uc_title_collection_llt);
		if (b){
			mCollectionLlt.setVisibility(View.VISIBLE);
		}else{
			mCollectionLlt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 一键分享
	 * @param silent
	 * @param platform
	 * @param captureView
	 */
	private void showShare(boolean silent, String platform, boolean captureView) {
		// Builds a one-key share with a fixed title, text, image, link and site, then shows it as
		// a dialog editor. A platform is set only when one is passed in.
		OnekeyShare oks = new OnekeyShare();
		// 显示编辑页面
		oks.setSilent(false);
		// 令编辑页面显示为dialog模式
		oks.setDialogMode();
		
		// title标题
		oks.setTitle("今天您贷了吗");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.melvetro.loan");
		// text是分享文本
		oks.setText("贷款甩单接单神器");
		// setImageUrl是网络图片的url
		oks.setImageUrl("http://www.loanapp.example/images/share_icon.png");
		// url是分享链接
		oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.melvetro.loan");
		//site是分享此内容的网站名称
		oks.setSite("贷了吗");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://www.loanapp.example");
		// 指定分享平台
		if(platform != null){
			oks.setPlatform(platform);
		}
		
		// 启动分享
		oks.disableSSOWhenAuthorize();
		// disableSSOWhenAuthorize is called before show so the settings are in place when the
		// share UI opens.
		oks.show(this);
	}
	
}
