package com.melvetro.loan.beeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 身份证号码校验 (GB 11643): 15-digit cards of the first generation and 18-digit cards.
 */
public class IdcardUtils {

	/**
	 * Province codes (GB/T 2260) a card number starts with.
	 */
	private static final Set<String> PROVINCE_CODES = new HashSet<String>(Arrays.asList(
			"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36",
			"37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
			"63", "64", "65", "71", "81", "82"));

	/**
	 * ISO 7064 MOD 11-2 weights of the first 17 digits.
	 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/**
	 * Check digit for each remainder 0 to 10.
	 */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * 验证身份证是否合法
	 * @param idCard 15 or 18 characters; a final lower-case x is taken as X
	 * @return true for a 15-digit card (province code, birth date yyMMdd in 19xx) or an 18-digit
	 *         card (province code, birth date yyyyMMdd not after today, check digit)
	 */
	public static boolean validateCard(String idCard) {
		String card = idCard.trim();
		if (card.length() == 15) {
			return card.matches("\\d{15}")
					&& PROVINCE_CODES.contains(card.substring(0, 2))
					&& isBirthDate("19" + card.substring(6, 12));
		}
		if (card.length() == 18) {
			if (!card.matches("\\d{17}[0-9Xx]")
					|| !PROVINCE_CODES.contains(card.substring(0, 2))
					|| !isBirthDate(card.substring(6, 14))) {
				return false;
			}
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (card.charAt(i) - '0') * WEIGHTS[i];
			}
			return Character.toUpperCase(card.charAt(17)) == CHECK_CODES[sum % 11];
		}
		return false;
	}

	/**
	 * @param yyyyMMdd
	 * @return true for a real calendar day from 1900 up to today
	 */
	private static boolean isBirthDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
