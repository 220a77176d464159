/*
 * Maps a one-letter agent intention code to its full label by comparing the code with the first
 * character of each entry in a fixed table.
 */
package com.melvetro.loan.beeUtils;

public class AgentIntentionArray {

	private static String[] mIntentionArray = { "A.有效注册", "B.已了解政策", "C.已提交客户","D.已经有成交", "L.暂不想了解", "M.了解不符合","N.无意向", "W.初次接触" };
	
	public static String getIntentionStr(String IntentionCode) {
		String intentionStr = null;
		for (int i = 0; i < mIntentionArray.length; i++) {
			// The loop has no break, so the last matching entry wins. Unknown and null codes leave
			// the result null.
			if(mIntentionArray[i].substring(0, 1).equals(IntentionCode)) {
				intentionStr = mIntentionArray[i];				
			}
		}
		return intentionStr;
	}
	
}
