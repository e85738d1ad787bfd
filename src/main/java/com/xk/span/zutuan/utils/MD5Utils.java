/*
 * Computes MD5 digests of strings and files as hex text, in two styles. getMD532 gives lowercase
 * hex and returns an empty string on any error. The getMD5 overloads build uppercase hex through
 * md5sum and convertToHexString, and return null for empty text, a missing file or a failed
 * digest.
 */
package com.xk.span.zutuan.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	private static final String ENCODING_ALGORITHM = "MD5";


	public static String getMD532(String plainText) {
		String md5Password = new String();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so the hash of non-ASCII text depends
			// on it; a null plainText throws here and the method returns the empty string.
			md.update(plainText.getBytes());
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				// Bytes are signed, so -1 becomes 255 and prints "ff". Values under 16 get a
				// leading zero, so 10 prints "0a", giving 32 characters for the 16-byte digest.
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(i));
			}
			md5Password = buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5Password;
	}

	private static byte[] md5sum(byte[] bs) {
		try {
			MessageDigest md5Dgst = MessageDigest
					.getInstance(ENCODING_ALGORITHM);
			md5Dgst.update(bs);
			return md5Dgst.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String convertToHexString(byte[] by) {
		StringBuilder hexstr = new StringBuilder();
		for (byte b : by) {
			// Masking with 0xff gives the same unsigned value as getMD532, but the result is
			// upper-cased at the end, so the two methods' outputs differ in case for the same
			// input.
			String tmp = Integer.toHexString(b & 0xff);
			if (StringUtils.isNotNull(tmp)) {
				if (tmp.length() == 1)
					tmp = "0" + tmp;
				hexstr.append(tmp);
			}
		}
		return hexstr.toString().toUpperCase();
	}

	private static byte[] md5sum(File file) {
		InputStream is = null;
		byte[] buffer = new byte[1024];
		try {
			is = new FileInputStream(file);
			MessageDigest md5Dgst = MessageDigest
					.getInstance(ENCODING_ALGORITHM);
			int numRead = 0;
			// Reads 1024-byte chunks until read returns -1; the finally block closes the stream
			// whether or not reading fails.
			while ((numRead = is.read(buffer)) > 0) {
				md5Dgst.update(buffer, 0, numRead);
			}
			return md5Dgst.digest();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * MD5摘要
	 */
	public static String getMD5(String text) {
		// Empty text returns null rather than the digest of an empty string.
		if (text != null && text.length() > 0) {
			byte[] md5data = md5sum(text.getBytes());
			if (null != md5data) {
				return convertToHexString(md5data);
			}
		}
		return null;
	}

	/**
	 * MD5摘要
	 */
	public static String getMD5(File file) {
		if (null != file && file.exists()) {
			byte[] md5data = md5sum(file);
			if (null != md5data) {
				return convertToHexString(md5data);
			}
		}
		return null;
	}

}
