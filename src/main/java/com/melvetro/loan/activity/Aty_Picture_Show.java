/*
 * Shows one picture whose address arrives in the "imgUrl" extra, handing that address to the base
 * class's mBitmapUtils to load into the image view of aty_picture_show.
 */
package com.melvetro.loan.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.melvetro.loan.R;
import com.melvetro.loan.base.BeeBaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 查看图片：显示extra "imgUrl"的图片
 */
@ContentView(R.layout.aty_picture_show)
public class Aty_Picture_Show extends BeeBaseActivity {

	@ViewInject(R.id.work_pager_iv)
	private ImageView mPictureIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An intent without the extra passes null as the address.
		mBitmapUtils.display(mPictureIv, getIntent().getStringExtra("imgUrl"));
	}
}
