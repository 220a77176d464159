/*
 * Fetches the area list from the loan API: one action pair is posted through HttpsClient and the
 * JSON reply is parsed into a ResultAPI of Bee_AreaModel.
 */
package com.melvetro.loan.httpService;

import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.httpsUtils.HttpsClient;
import com.melvetro.loan.model.Bee_AreaModel;
import com.melvetro.loan.model.ResultAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 地区相关的接口
 */
public class AreaSvc {
	/**
	 * 获取地区的列表
	 * @return
	 */
	public static ResultAPI<Bee_AreaModel> getArea(){
		ResultAPI<Bee_AreaModel> mapi = null;		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "getArea"));
		String json = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		// A reply that CommonUtils.isEmty flags as empty yields null rather than a parsed result,
		// so callers must check for null before use.
		if(CommonUtils.isEmty(json))return null;
		mapi = ResultAPI.fromJson(json,Bee_AreaModel.class);
		return mapi;
	}
}
