/*
 * Client calls for bank loan products: a filtered, paged product list, an image upload, adding and
 * updating a product, and the products a user has collected. Each call puts its action name first
 * among name/value pairs and posts them through HttpsClient.postRequest. All calls except the
 * upload then parse the JSON reply with ResultAPI.fromJson. The upload returns the raw reply
 * string instead, so its caller reads the server's text directly. An empty reply turns into null
 * in every method.
 */
package com.melvetro.loan.httpService;

import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.httpsUtils.HttpsClient;
import com.melvetro.loan.model.Bee_ProductModel;
import com.melvetro.loan.model.ResultAPI;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 银行产品的相关的操作逻辑
 */
public class ProductSvc {

	
	/**
	 * 贷款产品列表
	 * @param proModel
	 * @param pageIndex
	 * @param pageSize
	 * @param currentUId
	 * @return
	 */
	public static ResultAPI<Bee_ProductModel> getProductList(Bee_ProductModel proModel,int pageIndex,int pageSize,int currentUId){
		ResultAPI<Bee_ProductModel> mapi = null;
		
		Gson gson = new Gson();
		// The product model acts as the filter and is sent as JSON under "model".
		String json = gson.toJson(proModel);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "getProductList"));
		params.add(new BasicNameValuePair("model",json));
		params.add(new BasicNameValuePair("pageIndex", pageIndex+""));
		params.add(new BasicNameValuePair("pageSize", pageSize+""));
		// The int user id is turned into a string like the paging values, so currentUId 7 is sent
		// as "7".
		params.add(new BasicNameValuePair("currentUId", currentUId+""));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		if(CommonUtils.isEmty(result))return null;

		mapi = ResultAPI.fromJson(result,Bee_ProductModel.class);
		return mapi;
	}
	
	/**
	 * 上传图片
	 * @param imgBase64Str
	 * @return  服务器返回的结果，为空时返回null
	 */
	public static String upLoadImg(String imgBase64Str){
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "upLoadImg"));
		// The image travels inline as one Base64 string pair beside the action.
		params.add(new BasicNameValuePair("imgBase64Str", imgBase64Str));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx", params);
				
		// An empty reply is replaced by null instead of returning early, so the method has a
		// single exit.
		if(CommonUtils.isEmty(result))result = null;
		return result;
	}
	
	/**
	 * 添加贷款产品
	 * @param proModel
	 * @return
	 */
	public static ResultAPI addProduct(Bee_ProductModel proModel){
		ResultAPI mapi = null;	
		
		Gson gson = new Gson();
		String json = gson.toJson(proModel);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "addProduct")); // 添加记录
		// Adding and updating both send the model under "proModel", and both parse the reply with
		// ResultAPI.class as the element type.
		params.add(new BasicNameValuePair("proModel", json));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		if(CommonUtils.isEmty(result))return null;
		
		mapi = ResultAPI.fromJson(result,ResultAPI.class);		
		return mapi;
	}
	/**
	 * 修改信息
	 * @param proModel
	 * @return
	 */
	public static ResultAPI updateProduct(Bee_ProductModel proModel){
		ResultAPI mapi = null;		
		Gson gson = new Gson();
		String json = gson.toJson(proModel);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "updateProduct")); 
		params.add(new BasicNameValuePair("proModel", json));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);
		if(CommonUtils.isEmty(result))return null;
		mapi = ResultAPI.fromJson(result,ResultAPI.class);		
		return mapi;
	}
	/**
	 * 获取当前用户的收藏产品列表
	 * @param uId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static ResultAPI<Bee_ProductModel> getMeCollectionProList(String uId,int pageIndex,int pageSize){
		ResultAPI<Bee_ProductModel> mapi = null;
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("action", "getMeCollectionProList")); 
		// The user id goes out as "userId" before the two paging pairs.
		params.add(new BasicNameValuePair("userId", uId));
		params.add(new BasicNameValuePair("pageIndex", pageIndex+""));
		params.add(new BasicNameValuePair("pageSize", pageSize+""));
		String result = HttpsClient.postRequest("http://203.0.113.10/BeeLoanApiSvc.ashx",params);

		if(CommonUtils.isEmty(result))return null;		
		
		mapi = ResultAPI.fromJson(result,Bee_ProductModel.class);		
		return mapi;
	}
}
