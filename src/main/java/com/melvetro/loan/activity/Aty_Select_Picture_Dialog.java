/*
 * Lets the user take a photo or pick one from the gallery, sends it through the system crop screen
 * and returns the cropped Bitmap to the caller. Both sources end in cropPicture, and
 * onActivityResult routes each reply by its request code: camera and album replies start the crop,
 * and the crop reply finishes this screen with RESULT_OK. The camera writes into mTempFile, which
 * onActivityResult reads back, so that file is the state shared between capture and crop.
 */
package com.melvetro.loan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.constant.Constants;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

/**
 * 选择图片：拍照或从相册选取，裁剪后以RESULT_OK返回，Bitmap在extra "data"中。
 * The caller passes "imgType"; SELECTUSERIMG (the avatar) is cropped square.
 */
@ContentView(R.layout.aty_select_picture_dialog)
public class Aty_Select_Picture_Dialog extends BeeBaseActivity {

	@ViewInject(R.id.picture_photograph_tv)
	private TextView mPhotographTv;
	@ViewInject(R.id.picture_album_tv)
	private TextView mAlbumTv;
	@ViewInject(R.id.picture_cancel_tv)
	private TextView mCancelTv;

	/**
	 * Read once in onCreate with a default of 0; any value other than SELECTUSERIMG (304) gives a
	 * crop with no fixed shape or size.
	 */
	private int mImgType;

	/**
	 * 拍照保存的文件
	 */
	private File mTempFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImgType = getIntent().getIntExtra("imgType", 0);
		// A fixed name in the external storage root, so each new photo overwrites the last one;
		// onActivityResult reads the same path back.
		mTempFile = new File(Environment.getExternalStorageDirectory(), "userImg.jpg");
		initClicks();
	}

	private void initClicks() {
		mPhotographTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera saves into the file and may return no data Intent,
				// which is why the camera branch below reads mTempFile and does not test data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
				startActivityForResult(intent, Constants.SELECTPICTUREWITHPHOEOGRAGH);
			}
		});
		mAlbumTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_PICK on the images content URI returns the chosen picture's Uri through
				// data.getData().
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, Constants.SELECTPICTUREFROMALBUM);
			}
		});
		mCancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, album or crop keeps this dialog open.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == Constants.SELECTPICTUREWITHPHOEOGRAGH) {
			cropPicture(Uri.fromFile(mTempFile));
		} else if (requestCode == Constants.SELECTPICTUREFROMALBUM && data != null) {
			cropPicture(data.getData());
		} else if (requestCode == Constants.SELECTCUTPICTURE && data != null) {
			// Because cropPicture asks for return-data, the crop hands the Bitmap back under
			// "data"; it is put again under the same key for the caller.
			Bitmap bitmap = data.getParcelableExtra("data");
			Intent intent = new Intent();
			intent.putExtra("data", bitmap);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 裁剪图片，裁剪结果直接以Bitmap返回（return-data）
	 */
	private void cropPicture(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Only the avatar gets the 1:1 aspect and 200 x 200 output; other pictures keep whatever
		// region the user crops.
		if (mImgType == Constants.SELECTUSERIMG) {
			// 头像：正方形，200*200
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
		}
		intent.putExtra("return-data", true);
		startActivityForResult(intent, Constants.SELECTCUTPICTURE);
	}
}
