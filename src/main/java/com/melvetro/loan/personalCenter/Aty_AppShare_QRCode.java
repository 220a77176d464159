/*
 * Builds an app-share screen that shows a QR code for a download page, with a small centre image
 * named qr_center_icon.png loaded through QRUtils at PORTRAIT_SIZE. All the work runs once in
 * initViews during onCreate, and initListeners is empty.
 */
package com.melvetro.loan.personalCenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.melvetro.loan.beeUtils.QRUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.aty_appshare_qrcode)
public class Aty_AppShare_QRCode extends BeeBaseActivity {
	// 中间头像大小
	private static final int PORTRAIT_SIZE = 32;
	// 生成的二维码的大小
	private static final int QRCODE_SIZE = 195;
	@ViewInject(R.id.appshare_qrcode_iv)
	private ImageView mQrImageView;
	
	// 头像
	private Bitmap portrait;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initListeners();
	}
	private void initViews(){
		setToolBarTitle("应用分享");
		setShareFriend(true);
		// 初始化头像
		portrait = QRUtils.initProtrait("qr_center_icon.png", PORTRAIT_SIZE, this);
		try {
			// The encoded text names this app's package, com.melvetro.loan.
			String downloadUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.melvetro.loan";
			// 生成指定宽度的二维码
			Bitmap mBitmap = QRUtils.encodeToQRWidth(downloadUrl, QRCODE_SIZE);
			// 二维码中间加上头像
			QRUtils.createQRCodeBitmapWithPortrait(mBitmap, portrait,QRCODE_SIZE);
			mQrImageView.setImageBitmap(mBitmap);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("mQrImageView", "生成二维码失败");
		}
	}
	private void initListeners(){
		
	}
}
