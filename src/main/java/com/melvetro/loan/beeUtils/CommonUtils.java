package com.melvetro.loan.beeUtils;

import java.util.regex.Pattern;

/**
 * Small checks and labels used by many screens.
 */
public class CommonUtils {

	/**
	 * Mainland mobile number: 11 digits, "1" then 3 to 9.
	 */
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

	/**
	 * @param str
	 * @return true when str is null or holds only blanks
	 */
	public static boolean isEmty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 验证手机号码
	 * @param mobile
	 * @return true for a mainland mobile number such as 13812345678
	 */
	public static boolean isMobileNum(String mobile) {
		return MOBILE.matcher(mobile).matches();
	}

	/**
	 * 认领进度的名称. The steps follow Aty_Mana_Org_Claim_Detail_Opt: 2 已接单, 3 资料审核,
	 * 4 审批中, 5 批款成功, 6 领款成功. Before 已接单 the demand is still being claimed (认领中).
	 * @param loanState bee_cusLoanState
	 * @return the label of the state
	 */
	public static String getLoanStatus(int loanState) {
		switch (loanState) {
		case 2:
			return "已接单";
		case 3:
			return "资料审核";
		case 4:
			return "审批中";
		case 5:
			return "批款成功";
		case 6:
			return "领款成功";
		default:
			return "认领中";
		}
	}
}
