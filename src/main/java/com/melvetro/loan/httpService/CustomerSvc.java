/*
 * Client calls for loan customers: a filtered, paged customer list, a loan application, an update
 * to an existing application, and the list of customers a user has collected. Each method puts the
 * action name first in a list of name/value pairs. It then adds its arguments, with models as Gson
 * JSON and numbers as decimal strings, posts the list through HttpsClient.postRequest and parses
 * the reply with ResultAPI.fromJson using Bee_LoanCustomerModel. A reply that CommonUtils.isEmty
 * flags as empty makes every method return null.
 */
package com.melvetro.loan.httpService;

import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.httpsUtils.HttpsClient;
import com.melvetro.loan.model.Bee_LoanCustomerModel;
import com.melvetro.loan.model.ResultAPI;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 客户的增删改查
 */
public class CustomerSvc {
	/**
	 * 
	 * @param customerModel  查询条件
	 * @param pageIndex
	 * @param pageSize
	 * @param uId
	 * @return
	 */
	public static ResultAPI<Bee_LoanCustomerModel> getCustomerList(Bee_LoanCustomerModel customerModel,int pageIndex,int pageSize,String uId){
		ResultAPI<Bee_LoanCustomerModel> mapi = null;
		
		Gson gson = new Gson();
		// The customer model carries the query filters and is sent whole as JSON under "model".
		String json = gson.toJson(customerModel);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "getCustomerList"));
		params.add(new BasicNameValuePair("model", json));
		params.add(new BasicNameValuePair("pageIndex", pageIndex+""));
		params.add(new BasicNameValuePair("pageSize", pageSize+""));
		// The caller's id goes out as "currentUserId"; pageIndex 1 with pageSize 10 would have
		// been sent just before it as "1" and "10".
		params.add(new BasicNameValuePair("currentUserId", uId));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		if(CommonUtils.isEmty(result))return null;

		mapi = ResultAPI.fromJson(result,Bee_LoanCustomerModel.class);
		return mapi;
	}
	
	/**
	 * 客户申请贷款
	 * @return
	 */
	public static ResultAPI<Bee_LoanCustomerModel> cusApplyLoan(Bee_LoanCustomerModel cusModel){
		ResultAPI<Bee_LoanCustomerModel> mapi = null;
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "applyLoan"));
		Gson gson = new Gson();
		String json = gson.toJson(cusModel);
		// Applications and updates use the pair name "cusModel", not the "model" name used by the
		// list query.
		params.add(new BasicNameValuePair("cusModel", json));
		
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		if(CommonUtils.isEmty(result))return null;

		mapi = ResultAPI.fromJson(result,Bee_LoanCustomerModel.class);		
		return mapi;
	}
	
	/**
	 * 客户已经申请贷款的更新
	 * @return
	 */
	public static ResultAPI updateCustomerLoan(Bee_LoanCustomerModel cusModel){
		ResultAPI mapi = null;
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "updateLoanCustomer"));
		Gson gson = new Gson();
		String json = gson.toJson(cusModel);
		params.add(new BasicNameValuePair("cusModel", json));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		if(CommonUtils.isEmty(result))return null;

		// The update reply is parsed with the customer model type, though the method returns the
		// raw ResultAPI.
		mapi = ResultAPI.fromJson(result,Bee_LoanCustomerModel.class);		
		return mapi;
	}
	/**
	 * 获取我的收藏的客户的列表
	 * @param userId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static ResultAPI<Bee_LoanCustomerModel> getMeCollectionCusLoanList(String userId,int pageIndex,int pageSize){
		ResultAPI<Bee_LoanCustomerModel> mapi = null;
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "getMeCollectionCusLoanList")); 
		// The user id is sent as "userId", ahead of the two paging pairs.
		params.add(new BasicNameValuePair("userId", userId)); 
		params.add(new BasicNameValuePair("pageIndex", pageIndex+"")); 
		params.add(new BasicNameValuePair("pageSize", pageSize+"")); 
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		if(CommonUtils.isEmty(result))return null;

		mapi = ResultAPI.fromJson(result,Bee_LoanCustomerModel.class);		
		return mapi;
	}
	
}
