/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters, or an empty
 * string if MD5 or UTF-8 is unavailable.
 */
package com.selsaria.tool.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LibMD5Utils {
	/**
	 * md5加密方法
	 * @param str 待加密的字符串
	 * @return	加密后的字符串
	 */
	public static String getMD5(String str) {
		String digestStr = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes("UTF-8"));
			byte[] digestBytes = digest.digest();
			StringBuffer hexStrBuff = new StringBuffer();
			for (int i = 0; i < digestBytes.length; i++) {
				// toHexString drops leading zeros, so a byte 0x0a prints as "a" and gets a "0"
				// prefix to keep two characters per byte. A null str throws NullPointerException
				// from getBytes, which neither catch handles.
				if (Integer.toHexString(0xFF & digestBytes[i]).length() == 1) {
					hexStrBuff.append("0").append(
							Integer.toHexString(0xFF & digestBytes[i]));
				} else {
					hexStrBuff.append(Integer.toHexString(0xFF & digestBytes[i]));
				}
			}
			digestStr = hexStrBuff.toString();
		} catch (NoSuchAlgorithmException e) {
			digestStr = "";
		} catch (UnsupportedEncodingException e) {
			digestStr = "";
		}
		return digestStr;
	}

}
