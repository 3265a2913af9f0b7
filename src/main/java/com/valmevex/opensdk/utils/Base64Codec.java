/*
 * Encodes bytes to standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding) and decodes
 * such text back, using two lookup tables filled once in the static block. Both methods return
 * null for null input and an empty result for empty input. Decoding first strips spaces, tabs, CR
 * and LF, and requires the remaining length to be a multiple of 4. It returns null for any
 * character outside the alphabet, for misplaced padding, or for a last quad whose unused low bits
 * are not zero.
 */
package com.valmevex.opensdk.utils;

/**
 * @Description: Base64 编解码
 * 
 */
public final class Base64Codec {

	// 解码表
	private static final byte[] DECODE_TABLE = new byte[128];
	// 编码表
	private static final char[] ENCODE_TABLE = new char[64];

    static {
        // The value -1 marks characters that are not in the alphabet. isBase64Char rejects these,
        // and it also rejects any char of 128 or above before the table is indexed.
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte)(i-'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte)(i-'a'+26);
        }

        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte)(i-'0'+52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++) {
        	ENCODE_TABLE[i] = (char)('A'+i);
        }

        for (int i = 26,j = 0; i <= 51; i++,j++) {
        	ENCODE_TABLE[i] = (char)('a'+j);
        }

        for (int i = 52,j = 0; i <= 61; i++,j++) {
        	ENCODE_TABLE[i] = (char)('0'+j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
	
	// 检测填充值
	private static boolean isPadding(char c) {
		return (c == '=');
	}

	// 是否为 base64 字符
	private static boolean isBase64Char(char c) {
		return ((c < 128) && (DECODE_TABLE[c] != -1));
	}

	/**
	 * Base64 编码.
	 * 
	 * @param data
	 *            原始数据
	 * @return a BASE64 编码字符串。
	 */
	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		// 原始数据的位数
		int byteAmount = data.length << 3;
		if (byteAmount == 0) {
			return new String();
		}

		// The bits left over after whole 24-bit groups can only be 0, 8 or 16. Example: 4 bytes
		// give 32 bits, which is 1 full group with 8 bits left over, so the count becomes 2 groups
		// of 4, making 8 output chars.
		int unusedByte = byteAmount % 24;
		// divide to 4*6 bit
		int encodedCharAmount = byteAmount / 24;

		// 最后 1或2 个字符需要填充 ’=’ ，因此长度多 4
		if (unusedByte != 0) {
			encodedCharAmount++;
		}
		encodedCharAmount <<= 2;

		char[] encodedData = new char[encodedCharAmount];
		byte d1 = 0;
		byte d2 = 0;
		byte d3 = 0;
		byte d4 = 0;
		byte d5 = 0;
		byte tempByte = 0;

		int in = 0, out = 0;
		int i = 0;
		for (; in < byteAmount / 24; in++) {

			d1 = data[i++];
			d2 = data[i++];
			d3 = data[i++];

			// Splits three bytes into four 6-bit indexes. The XOR masks clear the copies of the
			// sign bit that an arithmetic shift brings in for negative bytes. Example: (byte)0xFF
			// >> 2 gives -1, and ^ 0xC0 turns it into 0x3F, which is 63.
			d5 = (byte) (d2 & 0xF);
			d4 = ((byte) (d1 & 0x3));
			tempByte = (byte) (d3 & 0x3F);
			d1 = ((byte) (d1 & 0x80)) == 0 ? ((byte) (d1 >> 2))
					: ((byte) ((d1 >> 2) ^ 0xC0));
			d2 = ((byte) (d2 & 0x80)) == 0 ? ((byte) (d2 >> 4))
					: ((byte) ((d2 >> 4) ^ 0xF0));
			d3 = ((byte) (d3 & 0x80)) == 0 ? ((byte) (d3 >> 6))
					: ((byte) ((d3 >> 6) ^ 0xFC));

			encodedData[out++] = ((char) ENCODE_TABLE[d1]);
			encodedData[out++] = ((char) ENCODE_TABLE[d4 << 4 | d2]);
			encodedData[out++] = ((char) ENCODE_TABLE[d5 << 2 | d3]);
			encodedData[out++] = ((char) ENCODE_TABLE[tempByte]);
		}

		// One byte left over gives two chars followed by "==". The second char carries only the
		// byte's low 2 bits, shifted up by 4.
		if (unusedByte == 8) {
			d1 = data[i];

			tempByte = (byte) (d1 & 3);
			d1 = ((byte) (d1 & 0x80)) == 0 ? ((byte) (d1 >> 2))
					: ((byte) ((d1 >> 2) ^ 0xC0));

			encodedData[out++] = ((char) ENCODE_TABLE[d1]);
			encodedData[out++] = ((char) ENCODE_TABLE[tempByte << 4]);
			encodedData[out++] = '=';
			encodedData[out] = '=';
		} else if (unusedByte == 16) {
			d1 = data[i++];
			d2 = data[i];

			tempByte = (byte) (d2 & 0xF);
			d3 = ((byte) (d1 & 3));
			d1 = ((byte) (d1 & 0x80)) == 0 ? ((byte) (d1 >> 2))
					: ((byte) ((d1 >> 2) ^ 0xC0));
			d2 = ((byte) (d2 & 0x80)) == 0 ? ((byte) (d2 >> 4))
					: ((byte) ((d2 >> 4) ^ 0xF0));

			encodedData[out++] = ((char) ENCODE_TABLE[d1]);
			encodedData[out++] = ((char) ENCODE_TABLE[d3 << 4 | d2]);
			encodedData[out++] = ((char) ENCODE_TABLE[tempByte << 2]);
			encodedData[out] = '=';
		}

		return new String(encodedData);
	}

	/**
	 * Decode Base64
	 * 
	 * @param encodedData
	 *            Base64
	 * @return 原始数据
	 */
	public static byte[] decode(String encodedData) {
		if (encodedData == null) {
			return null;
		}

		char[] encodedCharArray = encodedData.toCharArray();
		int encodedCharAmount = 0;

		if (encodedCharArray != null) {

			// 去除空白字符
			int index = 0;
			// Compacts the copied array in place by skipping whitespace. index ends at the count
			// of characters that are kept.
			for (char c : encodedCharArray) {
				if (c == ' ' || c == '\r' || c == '\n' || c == '\t') {
					continue;
				}
				encodedCharArray[index++] = (char) c;
			}
			encodedCharAmount = index;
		}

		if ((encodedCharAmount % 4) != 0) {
			return null;
		}
		// 编码长度乘上一因子即为 解码长度.
		encodedCharAmount >>= 2;

		if (encodedCharAmount == 0) {
			return new byte[0];
		}
		byte t1 = 0, t2 = 0, t3 = 0, t4 = 0;
		int charIndex = 0;
		int dataIndex = 0;

		// Sized for 3 bytes per quad. A padded last quad instead returns a shorter copy.
		byte[] dataArray = new byte[encodedCharAmount * 3];

		int i = 0;
		// 处理至倒数第二节，与 encodedData 的倒数第二节相同，其中可能存在填充值
		while (i < encodedCharAmount - 1) {
			char c1 = encodedCharArray[charIndex++];
			char c2 = encodedCharArray[charIndex++];
			char c3 = encodedCharArray[charIndex++];
			char c4 = encodedCharArray[charIndex++];

			if (!isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3)
					|| !isBase64Char(c4)) {
				// 非 base64 字符
				return null;
			}
			// 查表
			t1 = DECODE_TABLE[c1];
			t2 = DECODE_TABLE[c2];
			t3 = DECODE_TABLE[c3];
			t4 = DECODE_TABLE[c4];

			dataArray[dataIndex++] = (byte) ((t1 << 2) | (t2 >> 4));
			dataArray[dataIndex++] = (byte) (((t2 & 0xF) << 4) | ((t3 >> 2) & 0xF));
			dataArray[dataIndex++] = (byte) ((t3 << 6) | t4);

			i++;
		}

		// NO.1、2 byte 应为 Base64 的有效字符
		char c1 = encodedCharArray[charIndex++];
		char c2 = encodedCharArray[charIndex++];
		// 是否到了结尾
		if (isBase64Char(c1) && isBase64Char(c2)) {

			t1 = DECODE_TABLE[c1];
			t2 = DECODE_TABLE[c2];

			char c3 = encodedCharArray[charIndex++];
			char c4 = encodedCharArray[charIndex];

			// 结尾不存在填充值
			if (isBase64Char(c3) && isBase64Char(c4)) {
				t3 = DECODE_TABLE[c3];
				t4 = DECODE_TABLE[c4];

				dataArray[dataIndex++] = (byte) ((t1 << 2) | (t2 >> 4));
				dataArray[dataIndex++] = (byte) (((t2 & 0xF) << 4) | ((t3 >> 2) & 0xF));
				dataArray[dataIndex] = (byte) ((t3 << 6) | t4);
				return dataArray;
			} else if (isPadding(c3) && isPadding(c4)) {
				// 最后两个是填充值，此情况下原始数据的最后一字节是有意义的。
				// 最后一个字节不应当又任何数据。
				if ((t2 & 0xF) != 0) {
					// 不完整的尾部，返回 null
					return null;
				} else {
					// For "xx==" one byte is produced, and it is only accepted when the low 4 bits
					// of t2 are zero. Example: "QQ==" gives t1 = t2 = 16, and 16<<2 | 16>>4 = 65.
					byte tempByteArray[] = new byte[i * 3 + 1];
					System.arraycopy(dataArray, 0, tempByteArray, 0, i * 3);
					tempByteArray[dataIndex] = (byte) ((t1 << 2) | (t2 >> 4));
					return tempByteArray;
				}
			} else if (!isPadding(c3) && isPadding(c4)) {
			//最后一个是填充值，此情况下，最后两个字节有意义
				t3 = DECODE_TABLE[c3];
				// For "xxx=" two bytes are produced, and the low 2 bits of t3 must be zero because
				// they carry no data.
				if ((t3 & 0x3) != 0) {
					return null;
				} else {
					byte tempByteArray[] = new byte[i * 3 + 2];
					System.arraycopy(dataArray, 0, tempByteArray, 0, i * 3);
					tempByteArray[dataIndex++] = (byte) ((t1 << 2) | (t2 >> 4));
					tempByteArray[dataIndex] = (byte) (((t2 & 0xF) << 4) | ((t3 >> 2) & 0xF));
					return tempByteArray;
				}
			} else {
				// Any other mix, such as '=' followed by a real char, is rejected.
				return null;
			}
		} else {
			// 不完整的末尾，有两个或两个以上的填充值，无法转换为字节，返回 null
			return null;
		}
	}
}
