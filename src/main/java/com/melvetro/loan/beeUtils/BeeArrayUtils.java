/*
 * Holds fixed option lists for loan-application form fields, such as job position, house type and
 * wage payment. It can convert any such array into a list of Bee_AreaModel items, so code that
 * expects area models can also use these options.
 */
package com.melvetro.loan.beeUtils;

import com.melvetro.loan.model.Bee_AreaModel;

import java.util.ArrayList;
import java.util.List;

public class BeeArrayUtils {

	// 企业职位
	public static String[] getEnterprisePositionList = { "法人", "股东",
			"个体户", "自由职业" };
	// 公司性质
	public static String[] getCompanyPropertyList = { "外资企业", "中外合资企业",
			"国有企业", "私有企业", "事业单位" };

	// 借款额度
	public static String[] getLoanLimitList = { "3个月以内", "3-12个月", "1-5年",
			"5年以上" };
	/**
	 * Marital status options.
	 */
	public static String[] getMaritalStatusList = { "未婚", "已婚", "离异/丧偶" };

	// 工作年限
	public static String[] getWorkAgesList = { "3个月以内", "6个月以内", "1年以内",
			"2年", "3年", "4年", "5年", "5年以上" };
	// 信用记录
	public static String[] getCreditRecordList = { "信用记录良好", "轻微逾期", "严重逾期",
			"无信用记录", "信用记录不详" };

	// 房子类型
	public static String[] getHouseTypeList = { "商品房", "集体住房", "经济适用房", "迁折安置房", "商住两用房",
		"酒店式公寓", "小产权房", "自建房" };

	// 房子按揭情况
	public static String[] getHouseStatusList = { "全款", "按揭", "已抵押", "已质抵" };
	// 拥有房产
	public static String[] getHouseOwnerList = { "本人", "父母", "子女", "配偶" };
	// 工资发放方式
	public static String[] getWagePaymentList = { "打卡", "网银转账", "现金", "其他" };

	/**
	 * Builds one model per element, in array order, with id set to the element's index and name
	 * set to its text. For example, getHouseStatusList gives ids 0 to 3 with 全款 at id 0. An empty
	 * array yields an empty list.
	 */
	public static List<Bee_AreaModel> arrayToAreaModel(String[] arrayList) {
		List<Bee_AreaModel> areaList = new ArrayList<Bee_AreaModel>();
		for (int i = 0; i < arrayList.length; i++) {
			Bee_AreaModel model = new Bee_AreaModel();
			model.setBee_areaId(i);
			model.setBee_areaName(arrayList[i]);
			areaList.add(model);
		}
		    return areaList;
	}
}
