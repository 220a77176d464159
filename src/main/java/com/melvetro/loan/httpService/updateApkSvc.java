/*
 * Posts a single "getAppVersion" action to the server through HttpsClient.postRequest and returns
 * the response text, or null when CommonUtils.isEmty reports it empty.
 */
package com.melvetro.loan.httpService;

import com.melvetro.loan.beeUtils.CommonUtils;
import com.melvetro.loan.httpsUtils.HttpsClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 类描述:新版本更新
 */
public class updateApkSvc {


    public static String updateApk() {

        List<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();

        para.add(new BasicNameValuePair("action", "getAppVersion"));


        String result = HttpsClient.postRequest("http://203.0.113.1/BeeLoanApiSvc.ashx", para);

        // An empty response becomes null, so callers check only for null to detect that no version
        // data came back.
        if (CommonUtils.isEmty(result)) {
            result = null;
        }

        return result;
    }
}
