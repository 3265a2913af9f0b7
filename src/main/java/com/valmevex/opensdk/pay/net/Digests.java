/*
 * Hashes text through MessageDigest and converts the bytes with DeviceUtils.toHex. md5 encodes the
 * text in the platform default charset and the other methods use UTF-8, so non-ASCII text can hash
 * differently in md5 and md5Utf8.
 */
package com.valmevex.opensdk.pay.net;

import com.valmevex.opensdk.common.DeviceUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要算法，结果为大写的16进制字符串（DeviceUtils.toHex）
 */
public final class Digests {

	public static String md5(String text) {
		return digest("MD5", text, Charset.defaultCharset());
	}

	public static String md5Utf8(String text) {
		return digest("MD5", text, Charset.forName("UTF-8"));
	}

	public static String sha1(String text) {
		return digest("SHA-1", text, Charset.forName("UTF-8"));
	}

	/**
	 * 请求签名：UTF-8文本的MD5
	 */
	public static String sign(String text) {
		return md5Utf8(text);
	}

	private static String digest(String algorithm, String text, Charset charset) {
		try {
			return DeviceUtils.toHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(charset)));
		} catch (NoSuchAlgorithmException e) {
			// Both algorithms are standard on every Java platform, and rethrowing unchecked spares
			// callers a try block.
			throw new IllegalStateException(e);
		}
	}
}
