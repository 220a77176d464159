/*
 * Reports an app crash to the server by posting the crash text, the time and a device description
 * under the "addCrach" action.
 */
package com.melvetro.loan.httpService;

import com.melvetro.loan.httpsUtils.HttpsClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * app崩溃之后提交到服务器的信息
 */
public class CrachSvc {

	public static void addCrachInfo(String crachStr,String date,String deviceInfo){
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "addCrach")); // 添加记录
		params.add(new BasicNameValuePair("crachContent", crachStr));
		params.add(new BasicNameValuePair("addTime", date));
		params.add(new BasicNameValuePair("deviceInfo", deviceInfo));
		// The reply is discarded, so the caller learns nothing about whether the report was
		// stored.
		HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx", params);
	}
}
