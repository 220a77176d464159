/*
 * Submits user feedback and fetches the feedback list from the loan API. Each call posts an action
 * pair through HttpsClient and parses the JSON reply into a ResultAPI of Bee_FeedBack, and an
 * empty reply yields null.
 */
package com.melvetro.loan.httpService;

import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.httpsUtils.HttpsClient;
import com.melvetro.loan.model.Bee_FeedBack;
import com.melvetro.loan.model.ResultAPI;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 意见反馈列表和服务
 */
public class FeekBackSvc {
	
	/**
	 * 反馈
	 * @param feekBack
	 * @return
	 */
	public static ResultAPI submitFeekback(Bee_FeedBack feekBack){
		ResultAPI mapi = null;
		
		Gson gson = new Gson();
		String json = gson.toJson(feekBack);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "addBeekback")); // 添加记录
		// The serialised feedback goes under the "beekBack" pair name with the "addBeekback"
		// action; both names are spelled as shown here, and changing either changes what is sent.
		params.add(new BasicNameValuePair("beekBack", json));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		if(CommonUtils.isEmty(result))return null;
		
		mapi = ResultAPI.fromJson(result,Bee_FeedBack.class);		
		return mapi;
	}

	public static ResultAPI<Bee_FeedBack> getUserFeedbackList(){
		ResultAPI<Bee_FeedBack> mapi = null;


		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// No user id or paging is sent, so the request is the same for every caller.
		params.add(new BasicNameValuePair("action", "getfeedbacklist"));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		if(CommonUtils.isEmty(result))return null;

		mapi = ResultAPI.fromJson(result,Bee_FeedBack.class);		
		return mapi;
	}
}
