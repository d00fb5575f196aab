package com.sellenex.buymylove.util;

/**
 * 字符串校验
 */
public class StringUtil {
	public static boolean isNotEmpty(String s) {
		// Only null and "" count as empty. A space passes, so callers trim first.
		return s != null && s.length() > 0;
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean checkPhoneNum(String phone) {
		// The match must cover the whole string, and the second digit must be 3 to 9. For example,
		// 13812345678 passes and 12812345678 fails.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
