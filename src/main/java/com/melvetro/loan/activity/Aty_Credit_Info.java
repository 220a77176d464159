/*
 * Screen where a user completes their profile (real name, ID card, company name and address,
 * company area, a short bio and a work-card photo) and submits it for review. The company area
 * comes back from Aty_Select_Address, and the photo comes from the camera or album chosen in the
 * PopupWindows menu. Both arrive in onActivityResult, which fills mAreaId and mBitmap. The submit
 * button checks the fields in a fixed order and then runs UserOptSvc.perfectUserData on a worker
 * thread. The ResultAPI returns to the main thread through mHandler, which shows a success dialog
 * that closes the screen, or a toast with the server message.
 */
package com.melvetro.loan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.BitmapUtils;
import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.beeUtils.IdcardUtils;
import com.melvetro.loan.constant.Constants;
import com.melvetro.loan.httpService.UserOptSvc;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.model.ResultAPI;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;

/**
 * 
 * @描述：个人征信信息界面
 *
 */
@SuppressLint("HandlerLeak")
@ContentView(R.layout.aty_credit_info)
public class Aty_Credit_Info extends BeeBaseActivity {

	@ViewInject(R.id.credit_info_llt)
	private LinearLayout credit_info_llt;
	@ViewInject(R.id.credit_info_true_name_et)
	private EditText mCreditTrueName;
	@ViewInject(R.id.credit_info_id_card_et)
	private EditText mCreditIdCard;
	@ViewInject(R.id.credit_info_company_name_et)
	private EditText mCreditCompanyName;
	@ViewInject(R.id.credit_info_profiles_et)
	private EditText mPersonalProFile;
	@ViewInject(R.id.credit_info_work_pager_iv)
	private ImageView mCreditWorkPager;
	@ViewInject(R.id.credit_info_company_address_et)
	private EditText mCreditCompanyAaddress;
	@ViewInject(R.id.credit_info_company_area_tv)
	private TextView mCompanyAreaTv;
	@ViewInject(R.id.credit_info_company_area_llt)
	private LinearLayout mCompanyAreaLlt;
	@ViewInject(R.id.credit_info_jump_tv)
	private TextView mJumpInfo;
	@ViewInject(R.id.credit_info_btn)
	private Button mSubmitBtn;

	/**
	 * Holds the chosen work-card picture; it stays null until a camera or album result loads one,
	 * and getModel encodes it for upload.
	 */
	private Bitmap mBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initClicks();
	}

	private void initViews() {
		setToolBarTitle("资料完善");
		// Underlines the skip link, whose click simply closes the screen without submitting.
		mJumpInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	private void initClicks() {
		mJumpInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mCompanyAreaLlt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(Aty_Credit_Info.this,
						Aty_Select_Address.class);
				// The extra tells the selector which address mode to use, and the request code
				// lets onActivityResult route the reply to the company-area branch.
				mIntent.putExtra("mRequestCode", Constants.SELECTALLADDRESS);
				startActivityForResult(mIntent, Constants.SELECTCOMPANYAREA);
			}
		});

		mCreditWorkPager.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup shows itself from its constructor, so creating it is enough.
				new PopupWindows(Aty_Credit_Info.this, credit_info_llt);
			}
		});
		mSubmitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run top to bottom and stop at the first failure, so the user sees only
				// one toast. For example, an empty name hides the ID-card errors.
				if (CommonUtils.isEmty(mCreditTrueName.getText().toString())) {
					myViewUtils.showToask("请输入真实姓名！");
				} else if (CommonUtils.isEmty(mCreditIdCard.getText()
						.toString())) {
					myViewUtils.showToask("请输入身份证号码！");
				} else if (!IdcardUtils.validateCard(mCreditIdCard.getText()
						.toString())) {
					myViewUtils.showToask("请输入合法的身份证！");
				} else if (CommonUtils.isEmty(mCreditCompanyName.getText()
						.toString())) {
					myViewUtils.showToask("请输入公司名称！");
				} else if (CommonUtils.isEmty(mCreditCompanyAaddress.getText()
						.toString())) {
					myViewUtils.showToask("请输入公司地址！");
				} else if (CommonUtils.isEmty(mPersonalProFile.getText()
						.toString())) {
					myViewUtils.showToask("请输入个人简介");
				} else if (CommonUtils.isEmty(BitmapUtils.bitmapToString(
						mBitmap, 70))) {
					myViewUtils.showToask("请上传工作证件！");
				} else {
					asnySubmit();
				}
			}
		});
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is dismissed before the result is checked, so it also closes when
			// msg.obj is null, and then nothing else is shown.
			missLoadingDialog();
			if (msg != null && msg.obj != null) {
				ResultAPI result = (ResultAPI) msg.obj;
				// State 1 is the only outcome treated as success; any other state shows the
				// server's message as a toast.
				if(result.getState() == 1){
					mShowMsgDialog.setTitle("温馨提示");
					mShowMsgDialog.setMessage("资料提交成功!请耐心等待，我们公司将在24小时内审核，到时候我们会以消息提示您！感谢您使用我们的产品");
					mShowMsgDialog.setOnPositiveListener("确定", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mShowMsgDialog.dismiss();
							finish();
						}
					});
					// Passes an empty label and no listener for the negative button, leaving only
					// the confirm button whose click closes the dialog and the screen.
					mShowMsgDialog.setOnNegativeListener("", null);
					mShowMsgDialog.show();
				}else{
					myViewUtils.showToask(result.getMsg());
				}
			}
		}
	};
	
	private Thread mThread;
	private void asnySubmit() {
		showLoadingDialog("提交中...");
		// A previous submission thread is interrupted and dropped before a new one starts, so
		// mThread always refers to the newest request.
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		mThread = new Thread() {
			@Override
			public void run() {
				// The network call runs off the main thread; the result is handed to mHandler,
				// which runs on the main thread where the dialogs can be touched.
				ResultAPI mResult = UserOptSvc.perfectUserData(getModel());
				Message mMsg = Message.obtain();
				mMsg.obj = mResult;
				mHandler.sendMessage(mMsg);
			}

		};
		mThread.start();
	}

	/**
	 * Builds the upload model from the current form text, the user id from MyApplication and the
	 * area id chosen earlier (empty if none was picked). It also marks the user state as
	 * Constants.USERSTATEAUDITING so the account goes into review.
	 */
	private Bee_UserModel getModel() {
		Bee_UserModel mBee_UserModel = new Bee_UserModel();
		mBee_UserModel.setBee_id(mApplication.getUserId());
		mBee_UserModel.setBee_userName(mCreditTrueName.getText().toString());
		mBee_UserModel.setBee_userIdCard(mCreditIdCard.getText().toString());
		mBee_UserModel.setBee_userCompanyName(mCreditCompanyName.getText()
				.toString());
		mBee_UserModel.setBee_userPersonalProfile(mPersonalProFile.getText()
				.toString());
		mBee_UserModel.setBee_userCompanyAddress(mCreditCompanyAaddress
				.getText().toString());
		mBee_UserModel.setBee_userAddress(mAreaId);
		mBee_UserModel.setBee_userState(Constants.USERSTATEAUDITING);
		mBee_UserModel.setBee_userWorkPagerImg(BitmapUtils.bitmapToString(
				mBitmap, 70));
		return mBee_UserModel;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照写入 mTempFile，相机不返回 data
		if (data != null || requestCode == Constants.SELECTPICTUREWITHPHOEOGRAGH) {
			if (requestCode == Constants.SELECTPICTUREWITHPHOEOGRAGH
					&& resultCode == RESULT_OK) {
				try {
					// path is the file the camera was told to write into; if storage was not
					// mounted when the camera started, path keeps its previous value.
					mBitmap = BitmapUtils.revitionImageSize(path);
				} catch (IOException e) {
					e.printStackTrace();
				}
				mCreditWorkPager.setImageBitmap(mBitmap);
			} else if (requestCode == Constants.SELECTPICTUREFROMALBUM
					&& resultCode == RESULT_OK) {
				Uri uri = data.getData();
				try {
					String[] projection = { MediaStore.Images.Media.DATA };
					// Looks up the file path behind the picked content Uri by reading the DATA
					// column of the first row.
					Cursor cursor = managedQuery(uri, projection, null, null, null);
					if (cursor != null) {
						int colunm_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();

						String path = cursor.getString(colunm_index);
						// Only paths ending in jpg or png are loaded; any other type is ignored
						// and the previous picture stays.
						if (path.endsWith("jpg") || path.endsWith("png")) {
							mBitmap = BitmapUtils.revitionImageSize(path);
							mCreditWorkPager.setImageBitmap(mBitmap);
						}
					}
				} catch (Exception e) {
				}

			} else if (requestCode ==Constants.SELECTCOMPANYAREA && resultCode == RESULT_OK) {
				// The selector returns both a display name for the label and the id that getModel
				// sends as the user address.
				mCompanyAreaTv.setText(data.getStringExtra("addressName"));
				mAreaId = data.getStringExtra("addressId");
			}
		}
	}
	
	
	
	/**
	 * Shared between the popup and onActivityResult: path and mTempFile are set when the camera
	 * starts, and mAreaId stays "" until an area is selected.
	 */
	private String path = "";
	private File mTempFile;
	private String mAreaId = "";
	
	/**
	 * 
	 * @描述：拍照和相册的菜单框
	 *
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.item_popupwindows, null);

			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_up_in));

			// The popup fills the screen. The empty BitmapDrawable background, together with
			// focusable and outside-touchable, lets back presses and touches outside the content
			// close it.
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			TextView photographTv = (TextView) view
					.findViewById(R.id.picture_photograph_tv);
			TextView albumTv = (TextView) view.findViewById(R.id.picture_album_tv);
			TextView cancelTv = (TextView) view.findViewById(R.id.picture_cancel_tv);
			photographTv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent photoIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The output file is attached only when external storage is mounted; without
					// it the camera intent starts with no EXTRA_OUTPUT.
					if (isSDCardExist()) {
						mTempFile = new File(
								Environment.getExternalStorageDirectory(),
								"/myImg.jpg");
						Uri uri = Uri.fromFile(mTempFile);
						photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						path = mTempFile.getPath();
					}
					startActivityForResult(photoIntent,
							Constants.SELECTPICTUREWITHPHOEOGRAGH);
					dismiss();
				}
			});
			albumTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent albumIntent = new Intent(Intent.ACTION_PICK,
							null);
					albumIntent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(albumIntent,
							Constants.SELECTPICTUREFROMALBUM);
					dismiss();
				}
			});
			cancelTv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * Treats external storage as usable only when its state is exactly MEDIA_MOUNTED.
	 */
	private boolean isSDCardExist() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
