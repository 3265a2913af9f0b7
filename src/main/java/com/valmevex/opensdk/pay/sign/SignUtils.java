/*
 * Both methods delegate to Digests.sign, so they give the same digest for the same text.
 */
package com.valmevex.opensdk.pay.sign;

import com.valmevex.opensdk.pay.net.Digests;

/**
 * 找回密码流程的请求签名
 */
public final class SignUtils {

	public static String sign(String text) {
		return Digests.sign(text);
	}

	public static String signPassword(String text) {
		return Digests.sign(text);
	}
}
