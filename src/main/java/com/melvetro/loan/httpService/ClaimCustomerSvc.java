/*
 * Client calls for claiming loan customers, listing a user's claims, confirming a claim and
 * reading a customer's claim follow-ups. Every method builds a list of name/value pairs whose
 * first pair is the action name, posts it to the same endpoint through HttpsClient.postRequest,
 * and parses the JSON reply with ResultAPI.fromJson against a model class. Model objects are sent
 * as Gson JSON strings in a "model" pair. The methods keep no state and return null when the reply
 * is empty.
 */
package com.melvetro.loan.httpService;

import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.httpsUtils.HttpsClient;
import com.melvetro.loan.model.Bee_ClaimCustomer;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.ResultAPI;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 我的认领相关
 */
public class ClaimCustomerSvc {

	/**
	 * 我的认领
	 * 
	 * @param cseModel
	 * @param userDeviceTokens
	 * @return
	 */
	public static ResultAPI claimCustomer(Bee_ClaimCustomer cseModel,
			String userDeviceTokens) {
		ResultAPI mapi = null;

		// Gson turns the claim model into a JSON string; a null model becomes the text "null".
		Gson gson = new Gson();
		String json = gson.toJson(cseModel);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "claimCustomer")); // 添加
		params.add(new BasicNameValuePair("model", json));
		// The device tokens travel as their own pair, separate from the serialised claim.
		params.add(new BasicNameValuePair("userDeviceTokens", userDeviceTokens));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",
				params);
		if (CommonUtils.isEmty(result))
			return null;
		// The reply is parsed with Bee_ClaimCustomer as the element type, while the method returns
		// the raw ResultAPI.
		mapi = ResultAPI.fromJson(result, Bee_ClaimCustomer.class);
		return mapi;
	}

	/**
	 * 我的认领列表
	 * 
	 * @param userId
	 * @param claimId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static ResultAPI<Bee_LoanCustomerModel> getMyClaimCustomerList(
			String userId, String claimId, int pageIndex, int pageSize) {
		ResultAPI<Bee_LoanCustomerModel> mapi = null;

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "getMyClaimCustomerList"));
		// Paging ints are turned into decimal strings, so pageIndex 2 and pageSize 20 are sent as
		// "2" and "20".
		params.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));

		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("claimId", claimId));
		String json = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx", params);
		if (CommonUtils.isEmty(json))
			return null;
		mapi = ResultAPI.fromJson(json, Bee_LoanCustomerModel.class);
		return mapi;
	}

	/**
	 * 确认认领
	 * 
	 * @param LoanModel
	 * @param status
	 * @param mLastLoanMoney
	 * @return
	 */
	public static ResultAPI confirmClaim(Bee_LoanCustomerModel LoanModel,
			String status, String mLastLoanMoney) {
		ResultAPI mapi = null;

		Gson gson = new Gson();
		String json = gson.toJson(LoanModel);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "confirmClaim"));
		// The status and mLastLoanMoney strings are passed as given, next to the serialised
		// customer model.
		params.add(new BasicNameValuePair("model", json));
		params.add(new BasicNameValuePair("status", status));
		params.add(new BasicNameValuePair("mLastLoanMoney", mLastLoanMoney));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",
				params);
		if (CommonUtils.isEmty(result))
			return null;
		mapi = ResultAPI.fromJson(result, Bee_ClaimCustomer.class);
		return mapi;
	}

	/**
	 * 认领跟进详情
	 * 
	 * @param mCustomerId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static ResultAPI<Bee_LoanCustomerModel> getCustomerAndClaimInfo(
			String mCustomerId, int pageIndex, int pageSize) {
		ResultAPI<Bee_LoanCustomerModel> mapi = null;

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "getCustomerAndClaimInfo"));
		params.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		// Only the customer id and the paging values make up the query; no user id is sent, unlike
		// getMyClaimCustomerList.
		params.add(new BasicNameValuePair("mCustomerId", mCustomerId));
		String json = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx", params);
		if (CommonUtils.isEmty(json))
			return null;
		mapi = ResultAPI.fromJson(json, Bee_LoanCustomerModel.class);
		return mapi;
	}

}
