/*
 * Submits a customer complaint. The complaint model is serialised with Gson into a
 * "complaintModel" pair beside the "insertCusComplaint" action, posted through HttpsClient, and
 * the reply is parsed into a ResultAPI of Bee_ComplaintModel.
 */
package com.melvetro.loan.httpService;

import android.util.Log;

import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.httpsUtils.HttpsClient;
import com.melvetro.loan.model.Bee_ComplaintModel;
import com.melvetro.loan.model.ResultAPI;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ComplaintSvc {
	public static ResultAPI insertComplaint(Bee_ComplaintModel mComplaintModel){
		ResultAPI mapi = null;
		
		Gson gson = new Gson();
		String json = gson.toJson(mComplaintModel);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "insertCusComplaint")); // 添加记录
		params.add(new BasicNameValuePair("complaintModel", json));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		// The raw reply is logged at error level before the emptiness check, so it shows in the
		// log each time one arrives.
		Log.e("result",result);
		if(CommonUtils.isEmty(result))return null;
		mapi = ResultAPI.fromJson(result, Bee_ComplaintModel.class);
		return mapi;
	}
}
