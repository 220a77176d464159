/*
 * Keeps the logged-in user's profile in shared preferences and installs the crash handler when the
 * process starts. Each getter reads one key through mySharedPreferences and falls back to "" for
 * text, 0 for numbers and false for the login flag when the key is unset.
 */
package com.melvetro.loan;

import android.app.Application;

import com.melvetro.loan.crach.CrashHandler;
import com.melvetro.loan.sharedPreferences.MySharedPreferences;

/**
 * 
 * @描述：自定义BaseApplication
 *
 */
public class MyApplication extends Application{
	
	public MySharedPreferences mySharedPreferences;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// This runs before any getter can be used; until onCreate has run, mySharedPreferences is
		// null and every getter would fail.
		mySharedPreferences = new MySharedPreferences(getApplicationContext());
		
		//启用CrashHandler处理程序
		CrashHandler crashHandler = CrashHandler.getInstance();
		// The crash handler is set up with the application context, not an activity, so it lasts
		// for the whole process.
		crashHandler.init(getApplicationContext());
	}
	
	public String getCompanyArea() {
		return mySharedPreferences.mSharedPreferences.getString("userCompanyArea", "");
	}
	
	public Boolean isLogin() {
		return mySharedPreferences.mSharedPreferences.getBoolean("isLogin", false);
	}

	public  String getUserName() {
		return mySharedPreferences.mSharedPreferences.getString("userName", "");
	}
	

	public  int getUserId() {
		return mySharedPreferences.mSharedPreferences.getInt("userId", 0);
	}

	public  String getUserMobile() {
		return mySharedPreferences.mSharedPreferences.getString("userMobile", "");
	}

	public  String getCompanyAddress() {
		return mySharedPreferences.mSharedPreferences.getString("userCompanyAddress", "");
	}
	
	
	public  String getUserImg() {
		return mySharedPreferences.mSharedPreferences.getString("userImg", "");
	}
	
	
	/**
	 * Reads the stored int and maps it through the static table below; an unset userType reads 0
	 * and gives an empty label.
	 */
	public  String getUserType() {
		return getUserType(getUserTypeInt());
	}

	/** The label of a user type: 1 普通用户, 2 信贷专员, 3 公司高层. */
	public static String getUserType(int userType) {
		if(userType == 1){
			return "普通用户";
		}else if(userType == 2){
			return "信贷专员";
		}else if(userType == 3){
			return "公司高层";
		}
		return "";
	}
	
	
	public  int getUserTypeInt() {
		return mySharedPreferences.mSharedPreferences.getInt("userType", 0);
	}

	
	public  int getUserState() {
		return mySharedPreferences.mSharedPreferences.getInt("userState", 0);
	}
	
	public  String getUserCompanyName() {
		return mySharedPreferences.mSharedPreferences.getString("userCompanyName", "");
	}

}
