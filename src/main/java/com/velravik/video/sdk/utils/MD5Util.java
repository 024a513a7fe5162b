/*
 * Computes MD5 digests as 32 lowercase hex characters, either over a string's UTF-8 bytes or over
 * a file's contents, and compares a given digest with a file's.
 */
package com.velravik.video.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要（小写十六进制）
 */
public class MD5Util {

	public static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null text throws NullPointerException; MD5 and UTF-8 are required on every Java
			// platform, so the wrapped exception is not expected.
			return toHex(md.digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String MD5Hash(String text) {
		return md5(text);
	}

	/** 文件的MD5；文件不可读时返回null */
	public static String calculateMD5(File file) {
		// null, a directory or a missing path gives null.
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
			return toHex(md.digest());
		} catch (NoSuchAlgorithmException | IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static boolean checkMD5(String md5, File file) throws IOException {
		String fileMd5 = calculateMD5(file);
		// Compared ignoring case, so an uppercase digest matches; false when either side is null,
		// including an unreadable file.
		return md5 != null && fileMd5 != null && md5.equalsIgnoreCase(fileMd5);
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Each byte becomes exactly two lowercase digits, e.g. 10 gives "0a" and (byte) -1
			// gives "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
