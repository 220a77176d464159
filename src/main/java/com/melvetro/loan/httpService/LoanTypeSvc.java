/*
 * Fetches the loan type list by posting only the "getLoanTypeList" action and parsing the JSON
 * reply into a ResultAPI of Bee_LoanType.
 */
package com.melvetro.loan.httpService;

import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.httpsUtils.HttpsClient;
import com.melvetro.loan.model.Bee_LoanType;
import com.melvetro.loan.model.ResultAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 贷款类型相关的接口
 */
public class LoanTypeSvc {

	/**
	 * 获取所有的贷款的类型列表
	 * @return
	 */
	public static ResultAPI<Bee_LoanType> getLoanTypeList(){
		ResultAPI<Bee_LoanType> mapi = null;
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action","getLoanTypeList"));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		// Returns null when CommonUtils.isEmty reports the reply empty, so no parse is tried on
		// it.
		if(CommonUtils.isEmty(result))return null;
		
		mapi = ResultAPI.fromJson(result,Bee_LoanType.class);		
		return mapi;
	}
}
