/*
 * Translates a customer intention letter from A to M into its labelled text through a chain of
 * exact string comparisons. Any other letter returns null.
 */
package com.melvetro.loan.beeUtils;

public class CusIntentionArray {

	/**
	 * IntentionCode must be non-null, because equals is called on it. Matching is case-sensitive,
	 * so "a" returns null.
	 */
	public static String getIntentionStr(String IntentionCode) {
		String intentionStr = null;
		if (IntentionCode.equals("A")) {
			intentionStr = "A.符合有需求";
		} else if (IntentionCode.equals("B")) {
			intentionStr = "B.已拿证件";
		} else if (IntentionCode.equals("C")) {
			intentionStr = "C.公司签约";
		} else if (IntentionCode.equals("D")) {
			intentionStr = "D.银行签约";
		} else if (IntentionCode.equals("E")) {
			intentionStr = "E.放款成功";
		} else if (IntentionCode.equals("F")) {
			intentionStr = "F.符合无需求";
		} else if (IntentionCode.equals("G")) {
			intentionStr = "G.不符合有需求";
		} else if (IntentionCode.equals("H")) {
			intentionStr = "H.不符合无需求";
		} else if (IntentionCode.equals("I")) {
			intentionStr = "I.自动外呼";
		} else if (IntentionCode.equals("J")) {
			intentionStr = "J.系统分配";
		} else if (IntentionCode.equals("K")) {
			intentionStr = "K.已拿证件不符";
		} else if (IntentionCode.equals("L")) {
			intentionStr = "L.公司签约不符";
		} else if (IntentionCode.equals("M")) {
			intentionStr = "M.银行签约不符";
		}

		return intentionStr;
	}

}
