package com.lormevio.crypto;

import java.io.UnsupportedEncodingException;

/**
 * Provides Base64 encoding and decoding as defined by RFC2045.
 *
 * 提供Base64编码和解码
 */
public final class Base64 {
	private static final byte[] ALPHABET = { 'A', 'B', 'C', 'D', 'E', 'F', 'G',
			'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
			'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
			'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
			'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', '+', '/' };

	/**
	 * Decodes a byte array containing Base64 data into a byte array.
	 * 
	 * @param data
	 *            the Base64-encoded data to decode
	 *            字节数组的Base64字符数组
	 * @return the decoded data
	 *            解码数组，表示的实际二进制数据
	 */
	public static byte[] decode(byte[] data) {
		return decodeWithLength(data, data.length);
	}

	public static byte[] decodeWithLength(byte[] data, int length) {
		// Under four characters the result is empty.
		byte[] decoded = new byte[length / 4 * 3];
		if (decoded.length == 0) {
			return new byte[0];
		}
		int outIndex = 0, iteration = 0;
		int buffer = 0;

		// Strip trailing whitespace and count '=' padding characters
		int padCount = 0;
		// Trailing whitespace and '=' are cut from length so the main loop sees only data;
		// padCount counts the '='.
		for (;;) {
			byte lastByte = data[length - 1];
			if (lastByte == '\n' || lastByte == '\r' || lastByte == ' ' || lastByte == '\t') {
				--length;
				continue;
			} else if (lastByte == '=') {
                length--;
				++padCount;
			} else {
				break;
			}
		}
		for (int i = 0; i < length; ++i) {
			int character = data[i];
			if (character == '\n' || character == '\r' || character == ' ' || character == '\t') {
				continue;
			}
			if (character >= 'A' && character <= 'Z') {
				character -= 65;
			} else if (character >= 'a' && character <= 'z') {
				character -= 71;
			} else if (character >= '0' && character <= '9') {
				character += 4;
			} else if (character == '+') {
				character = 62;
			} else if (character == '/') {
				character = 63;
			} else {
				// Any other character, including a '=' before the end, makes the result null.
				return null;
			}
			buffer <<= 6;
			buffer |= (byte) character;
			if (++iteration % 4 == 0) {
				decoded[outIndex++] = (byte) ((buffer & 0xff0000) >> 16);
				decoded[outIndex++] = (byte) ((buffer & 0xff00) >> 8);
				decoded[outIndex++] = (byte) (buffer & 0xff);
			}
		}
		// Each '=' shifts in six zero bits for a missing character; one '=' leaves two bytes, two
		// leave one.
		if (padCount > 0) {
			buffer <<= 6 * padCount;
			decoded[outIndex++] = (byte) ((buffer & 0xff0000) >> 16);
			if (padCount == 1) {
				decoded[outIndex++] = (byte) ((buffer & 0xff00) >> 8);
			}
		}
		byte[] out = new byte[outIndex];
		System.arraycopy(decoded, 0, out, 0, outIndex);
		return out;
	}

	/**
	 * Encodes a byte array into Base 64 format. A line break is inserted after every 76 output characters.
	 * 
	 * @param in
	 *            an array containing the data bytes to be encoded
	 * @return A String with the Base64 encoded data
	 */
	public static String encode(byte[] in, String charSet) throws UnsupportedEncodingException {

		int oLength = (in.length * 4) / 3;
		// For 10 input bytes this gives 13 + 0 + 3 = 16 slots: 12 characters plus a 4-character
		// padded tail.
		byte[] out = new byte[oLength + (oLength / 76 + 3)];
		int ip = 0;
		int op = 0;
		int iEnd = in.length - in.length % 3;
		int untiledOp = 0;
		while (ip < iEnd) {
			// Masking makes the bytes unsigned, so no sign bits reach the alphabet index.
			int i0 = in[ip++] & 0xff;
			int i1 = in[ip++] & 0xff;
			int i2 = in[ip++] & 0xff;
			int o0 = i0 >> 2;
			int o1 = ((i0 & 3) << 4) | (i1 >> 4);
			int o2 = ((i1 & 0xf) << 2) | (i2 >> 6);
			int o3 = i2 & 0x3F;
			out[op++] = ALPHABET[o0];
			out[op++] = ALPHABET[o1];
			out[op++] = ALPHABET[o2];

			out[op++] = ALPHABET[o3];
			// op - untiledOp excludes the inserted newlines, so a '\n' follows every 76 data
			// characters.
			if (((op - untiledOp) % 76 == 0) && (op != 0)) {
				out[op++] = (byte) '\n';
				untiledOp++;
			}
		}
		// One leftover byte yields two characters and "==", two yield three characters and "=".
		switch (in.length % 3) {
		case 1:
			int i0 = in[ip++] & 0xff;
			out[op++] = ALPHABET[i0 >> 2];
			out[op++] = ALPHABET[(i0 & 3) << 4];
			out[op++] = '=';
			out[op++] = '=';
			break;
		case 2:
			i0 = in[ip++] & 0xff;
			int i1 = in[ip++] & 0xff;
			out[op++] = ALPHABET[i0 >> 2];
			out[op++] = ALPHABET[((i0 & 3) << 4) | (i1 >> 4)];
			out[op++] = ALPHABET[((i1 & 0xf) << 2)];
			out[op++] = '=';
			break;
		}
		return new String(out, 0, op, charSet);
	}
}
