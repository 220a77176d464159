/*
 * Client calls for user accounts: registration, login, first-time profile completion, avatar and
 * name changes, a password change, paged account listings, state changes, login-time updates,
 * lookup by id, and the users who collected a given user. Each method puts the action name first
 * among name/value pairs and adds its arguments as strings, with models as Gson JSON and paging
 * ints as decimal strings. It posts them through HttpsClient.postRequest and parses the reply with
 * ResultAPI.fromJson. Most methods here test the reply only against null rather than calling
 * CommonUtils.isEmty, so an empty string still reaches fromJson.
 */
package com.melvetro.loan.httpService;

import android.annotation.SuppressLint;

import com.melvetro.loan.httpsUtils.HttpsClient;
import com.melvetro.loan.model.Bee_UserModel;
import com.melvetro.loan.model.ResultAPI;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用户的注册，登陆相关操作
 */
public class UserOptSvc {
	
	/**
	 * 用户注册
	 * @param userModel
	 * @return  请求没有结果时返回null
	 */
	public static ResultAPI<Bee_UserModel> userRegister(Bee_UserModel userModel){
		ResultAPI<Bee_UserModel> mapi = null;	
		Gson gson = new Gson();
		// The whole user model is serialised to JSON and sent as one "user" pair.
		String json = gson.toJson(userModel);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "userRegister"));	//注册
		params.add(new BasicNameValuePair("user", json));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		
		// Only a null reply returns null; any other text, empty included, is parsed.
		if(result==null)return null;
		mapi = ResultAPI.fromJson(result,Bee_UserModel.class);
		return mapi;
	}
	
	
	/**
	 * 用户登录
	 * @param loginName
	 * @param pwd
	 * @return
	 */
	@SuppressLint("NewApi")
	public static ResultAPI<Bee_UserModel> userLogin(String loginName,String pwd){
		ResultAPI<Bee_UserModel> mapi = null;	
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "userLogin")); // 登录
		// Login sends the name and the password as two plain pairs rather than as a serialised
		// model.
		params.add(new BasicNameValuePair("userName", loginName));
		params.add(new BasicNameValuePair("userPwd", pwd));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",	params);
		mapi = ResultAPI.fromJson(result,Bee_UserModel.class);	

		return mapi;
	}
	/**
	 *  完善用户第一次的资料
	 * @param userModel
	 * @return
	 */
	public static ResultAPI perfectUserData(Bee_UserModel userModel){
		ResultAPI mapi = null;	

		Gson gson = new Gson();
		String json = gson.toJson(userModel);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "perfectData"));
		// Profile completion reuses the "user" pair name from registration under a different
		// action.
		params.add(new BasicNameValuePair("user", json));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		
		if(result==null)return null;

		// The reply is parsed with ResultAPI.class as the element type, as in updateUserPwd and
		// updateUserState.
		mapi = ResultAPI.fromJson(result,ResultAPI.class);		
		return mapi;
	}
	/**
	 * 设置图片将图片上传
	 * @param base64Str  图片的base64编码字符串
	 * @param userId 要修改信息的用户的Id
	 * @return  
	 */
	public static ResultAPI<Bee_UserModel> setUserImg(String base64Str,String userId){
		ResultAPI<Bee_UserModel> mapi = null;	
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "updateUserImg"));
		// The avatar travels as a Base64 string under "imgBase64Str", and the target user under
		// "id".
		params.add(new BasicNameValuePair("imgBase64Str", base64Str));
		params.add(new BasicNameValuePair("id", userId));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",	params);
		if(result==null)return null;
		mapi = ResultAPI.fromJson(result,Bee_UserModel.class);	
		return mapi;
	}
	/**
	 * 修改用户名
	 * @param userName
	 * @param userId
	 * @return
	 */
	public static ResultAPI<Bee_UserModel> setUserName(String userName,String userId){
		ResultAPI<Bee_UserModel> mapi = null;	
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "updateUserName"));
		params.add(new BasicNameValuePair("userName", userName));
		// The user is picked by the "id" pair, as in setUserImg, not by "userId".
		params.add(new BasicNameValuePair("id", userId));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		if(result==null)return null;
		mapi = ResultAPI.fromJson(result,Bee_UserModel.class);		
		return mapi;
	}
	/**
	 * 修改用户密码
	 * @param mMobile
	 * @param userPwd
	 * @return
	 */
	public static ResultAPI updateUserPwd(String mMobile,String userPwd){
		ResultAPI mapi = null;	
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "updateUserPwd"));
		// The account is picked by mobile number, not by user id, so the caller must supply
		// "mMobile".
		params.add(new BasicNameValuePair("mMobile", mMobile));
		params.add(new BasicNameValuePair("userPwd", userPwd));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx", params);
		if(result==null)return null;
		mapi = ResultAPI.fromJson(result,ResultAPI.class);
		return mapi;
	}
	/**
	 * 获取银行账号或者代理人账户的基本信息列表
	 * @param userState
	 * @param userId
	 * @param userType 用户的类型（银行账号，或者代理人）
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static ResultAPI<Bee_UserModel> getUserAccountInfo(String userState,String userId,String userType,int pageIndex,int pageSize){
		ResultAPI<Bee_UserModel> mapi = null;

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "getUserInfoList")); 
		params.add(new BasicNameValuePair("userState", userState)); 
		params.add(new BasicNameValuePair("userId", userId)); 
		// userState, userId and userType are passed as the given strings; only the paging ints
		// below are converted.
		params.add(new BasicNameValuePair("userType", userType)); 
		params.add(new BasicNameValuePair("pageIndex", pageIndex+"")); 
		// With pageIndex 2 and pageSize 15 the last two pairs read "2" and "15".
		params.add(new BasicNameValuePair("pageSize", pageSize+""));

		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		if(result==null)return null;
		mapi = ResultAPI.fromJson(result,Bee_UserModel.class);	
		return mapi;
	}
	
	/**
	 * 更新用户状态
	 * @param userId
	 * @param userState
	 * @param mUserType
	 * @param userDeviceTokens
	 * @return
	 */
	public static ResultAPI updateUserState(String userId,String userState,String mUserType,String userDeviceTokens){
		ResultAPI mapi = null;

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "updateUserState")); 
		params.add(new BasicNameValuePair("userId", userId)); 
		params.add(new BasicNameValuePair("userState", userState)); 
		// The mUserType argument is sent under the name "userType", and the device tokens under
		// "deviceTokens".
		params.add(new BasicNameValuePair("userType", mUserType)); 
		params.add(new BasicNameValuePair("deviceTokens", userDeviceTokens)); 

		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		if(result==null)return null;
		mapi = ResultAPI.fromJson(result,ResultAPI.class);	
		return mapi;
	}
	
	/**
	 * 更新用户登录时间
	 * @param loginTime
	 * @param userId  当前登录用户的Id
	 * @param userDeviceTokens
	 * @return
	 */
	public static ResultAPI<Bee_UserModel> updateLogin(String loginTime,String userId,String userDeviceTokens){
		ResultAPI<Bee_UserModel> mapi = null;

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "updateUserLogin")); 
		params.add(new BasicNameValuePair("userId", userId)); 
		// loginTime is forwarded as the caller formatted it; no date handling happens here.
		params.add(new BasicNameValuePair("loginTime", loginTime)); 
		params.add(new BasicNameValuePair("deviceTokens", userDeviceTokens)); 

		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",	params);
		if(result==null)return null;
		mapi = ResultAPI.fromJson(result,Bee_UserModel.class);	
		return mapi;
	}
	
	/**
	 * 查询用户信息by id
	 * @param userId
	 * @return
	 */
	public static ResultAPI<Bee_UserModel> getUserInfoById(String userId){
		ResultAPI<Bee_UserModel> mapi = null;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action","getUserInfoById"));
		// A single id pair is the whole query, and the reply is parsed into a ResultAPI of
		// Bee_UserModel.
		params.add(new BasicNameValuePair("userId",userId));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		if(result==null)return null;
		mapi = ResultAPI.fromJson(result, Bee_UserModel.class);
		return mapi;
	}
	
	/**
	 * 获取对我进行过收藏的人员的列表
	 * @param cReleaseUid
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static ResultAPI<Bee_UserModel> getCollectionMeUserList(String cReleaseUid,int pageIndex,int pageSize){
		ResultAPI<Bee_UserModel> mapi = null;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "getCollectionMeUserList")); 
		// The cReleaseUid argument goes out as "collectionReleaseUid", followed by the paging
		// pairs.
		params.add(new BasicNameValuePair("collectionReleaseUid", cReleaseUid)); 
		params.add(new BasicNameValuePair("pageIndex", pageIndex+"")); 
		params.add(new BasicNameValuePair("pageSize", pageSize+"")); 
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		if(result==null)return null;

		mapi = ResultAPI.fromJson(result,Bee_UserModel.class);		
		return mapi;
	}
}
