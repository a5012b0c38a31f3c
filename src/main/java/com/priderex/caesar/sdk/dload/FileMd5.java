/*
 * Computes a file's MD5 digest and returns it as a lowercase hex string. computeFileMd5 streams
 * the file into a MessageDigest and passes the raw digest to toHex. Any failure to open, read or
 * hash the file is swallowed, so callers get null.
 */
package com.priderex.caesar.sdk.dload;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileMd5 {

	/**
	 * 计算文件md5，返回十六进制的字符串
	 */
	public static String computeFileMd5(String filePath) {
		// Stays null unless the whole read-and-digest sequence finishes, so null is the failure
		// signal for a missing or unreadable file.
		String md5 = null;
		InputStream is = null;

		try {
			is = new FileInputStream(filePath);
			byte[] buf = new byte[1024];
			int nRead = 0;

			MessageDigest md = MessageDigest.getInstance("MD5");
			// read returns -1 at end of stream. An empty file skips the loop and still yields the
			// 32-character digest of empty input.
			while ((nRead = is.read(buf)) > 0) {
				md.update(buf
						, 0
						, nRead);
			}
			byte[] digest = md.digest();
			md5 = toHex(digest);
		} catch (Exception e) {
		} finally {
			// Closing in finally releases the file handle whether hashing succeeded or threw. A
			// close failure is only printed and does not change the returned value.
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return md5;
	}

	/**
	 * Indexed by a 4-bit value from 0 to 15, so the output is always lowercase hex.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
			'e', 'f' };

	/**
	 * 十六进制编码
	 */
	private static String toHex(byte[] data) {
		// Each byte becomes exactly two characters, so a 16-byte MD5 digest gives a 32-character
		// string.
		final StringBuilder r = new StringBuilder(data.length << 1);
		for (int i = 0; i < data.length; i++) {
			// Masking with 0xF0 before the unsigned shift keeps a negative byte in range. For -85
			// (0xAB), 0xA0 >>> 4 = 10 gives 'a', and 0x0B gives 'b'.
			r.append(HEX_DIGITS[(data[i] & 0xF0) >>> 4]); // 高4位
			r.append(HEX_DIGITS[data[i] & 0x0F]); // 低4位
		}
		return r.toString();
	}
}
