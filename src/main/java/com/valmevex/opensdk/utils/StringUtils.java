/*
 * Two static string helpers.
 */
package com.valmevex.opensdk.utils;

import android.text.TextUtils;

import java.security.SecureRandom;

/**
 * 字符串工具
 */
public final class StringUtils {
	private static final SecureRandom random = new SecureRandom();

	/**
	 * 请求用的随机数：16位16进制字符
	 */
	public static String generateNonce() {
		// %016x pads with zeros and prints negatives as two's complement, so 255 gives
		// 00000000000000ff and every nonce has 16 chars.
		return String.format("%016x", random.nextLong());
	}

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}
}
