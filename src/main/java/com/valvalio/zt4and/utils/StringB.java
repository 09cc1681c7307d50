/*
 * Small null-tolerant string helpers: blank checks, length, regex validation of whole strings, and
 * UTF-8 URL encoding.
 */
package com.valvalio.zt4and.utils;

import com.valvalio.zt4and.constant.C;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具
 */
public class StringB {

	/**
	 * null 或只含空白
	 */
	public static boolean isBlank(String str) {
		// Whitespace-only strings such as "  " count as blank because of trim.
		return str == null || str.trim().length() == 0;
	}

	public static String NulltoBlank(String str) {
		return str == null ? "" : str;
	}

	public static int length(String str) {
		return str == null ? 0 : str.length();
	}

	public static boolean is11Num(String str) {
		// matches must match the whole string, not just a part of it.
		return str != null && str.matches(C.EXP_NUM_11);
	}

	public static boolean isPhoneNum(String str) {
		return str != null && str.matches(C.EXP_PHONE_NUM);
	}

	public static boolean isEmail(String str) {
		return str != null && str.matches(C.EXP_EMAIL);
	}

	/**
	 * URL 参数编码(UTF-8)
	 */
	public static String encodeParam(String str) {
		try {
			// null is encoded as an empty string, and URLEncoder turns spaces into "+".
			return URLEncoder.encode(NulltoBlank(str), C.CHARSET_UTF8);
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
