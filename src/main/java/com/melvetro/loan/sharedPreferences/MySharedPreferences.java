/*
 * Stores the logged-in user in the private preferences file "user". setSharePreferences copies a
 * Bee_UserModel into ten keys with isLogin true, and clearSharePreferences writes blank values to
 * the same keys with isLogin false. Each call takes a fresh editor and commits synchronously, so
 * reads right after see the change.
 */
package com.melvetro.loan.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvetro.loan.model.Bee_UserModel;

/**
 * @类介绍:登陆信息SharedPreferences创建对象
 */
public class MySharedPreferences {

	/**
	 * Public, so callers can read keys from it directly.
	 */
	public SharedPreferences mSharedPreferences;

	public SharedPreferences.Editor mEditor;

	public MySharedPreferences(Context context) {

		mSharedPreferences = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
	}

	// 清除登陆信息
	public void clearSharePreferences() {

		mEditor = mSharedPreferences.edit();

		// Keys are overwritten, not removed, so later reads get 0, an empty string or false rather
		// than the reader's own default.
		mEditor.putInt("userId", 0);

		mEditor.putInt("userType", 0);

		mEditor.putString("userName", "");

		mEditor.putString("userMobile", "");

		mEditor.putString("userCompanyName", "");

		mEditor.putString("userCompanyAddress", "");

		mEditor.putBoolean("isLogin", false);
		
		mEditor.putString("userImg", "");
		
		mEditor.putInt("userState", 0);
		
		mEditor.putString("userCompanyArea", "");

		mEditor.commit();
	}

	// 登录信息
	public void setSharePreferences(Bee_UserModel bee_UserModel) {

		mEditor = mSharedPreferences.edit();

		mEditor.putInt("userId", bee_UserModel.getBee_id());

		mEditor.putInt("userType", bee_UserModel.getBee_userType());

		mEditor.putString("userName", bee_UserModel.getBee_userName());

		mEditor.putString("userMobile", bee_UserModel.getBee_userMobile());

		mEditor.putString("userCompanyName",
				bee_UserModel.getBee_userCompanyName());

		mEditor.putString("userCompanyAddress",
				bee_UserModel.getBee_userCompanyAddress());

		mEditor.putBoolean("isLogin", true);

		mEditor.putString("userImg", bee_UserModel.getBee_userImg());
		
		mEditor.putInt("userState", bee_UserModel.getBee_userState());
		
		// The userCompanyArea key takes its value from getBee_userAddress.
		mEditor.putString("userCompanyArea", bee_UserModel.getBee_userAddress());
		
		mEditor.commit();

	}

}
