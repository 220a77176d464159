/*
 * Sends a collection operation by posting the Gson-serialised Bee_UserCollection, together with
 * the user's device tokens, under the "optCelloction" action. The reply is parsed into a ResultAPI
 * of Bee_UserCollection.
 */
package com.melvetro.loan.httpService;

import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.httpsUtils.HttpsClient;
import com.melvetro.loan.model.Bee_UserCollection;
import com.melvetro.loan.model.ResultAPI;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 客户相关的收藏
 */
public class UserCollectionSvc {

	/**
	 * 收藏
	 * 
	 * @param collectionModel
	 * @param userDeviceTokens
	 * @return
	 */
	public static ResultAPI optCollection(Bee_UserCollection collectionModel,String userDeviceTokens) {
		ResultAPI mapi = null;

		Gson gson = new Gson();
		String json = gson.toJson(collectionModel);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "optCelloction")); // 添加
		params.add(new BasicNameValuePair("collectionModel", json));
		// The device tokens are sent as their own pair next to the serialised model.
		params.add(new BasicNameValuePair("userDeviceTokens", userDeviceTokens));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",
				params);
		// A reply that CommonUtils.isEmty flags as empty returns null before any parsing.
		if (CommonUtils.isEmty(result))
			return null;
		mapi = ResultAPI.fromJson(result, Bee_UserCollection.class);
		return mapi;
	}
}
