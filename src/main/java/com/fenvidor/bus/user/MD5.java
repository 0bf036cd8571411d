/*
 * Hashes a string with MD5 and renders the digest as lowercase hex, two characters per byte.
 */
package com.fenvidor.bus.user;

import java.security.MessageDigest;

public class MD5
{
	// 全局数组
	private final static String[] strDigits = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
	// 返回形式为数字跟字符串
	private static String byteToArrayString(byte bByte)
	{
		// Widens the signed byte to 0..255 before splitting it into high and low nibbles; e.g.
		// byte -1 becomes 255, which gives 15 and 15, so "ff".
		int iRet = bByte;
		if (iRet < 0)
		{
			iRet += 256;
		}
		int iD1 = iRet / 16;
		int iD2 = iRet % 16;
		return strDigits[iD1] + strDigits[iD2];
	}
	// 转换字节数组为16进制字串
	public static String byteArrayToHexString(byte[] bByte)
	{
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < bByte.length; i++)
		{
			sBuffer.append(byteToArrayString(bByte[i]));
		}
		return sBuffer.toString();
	}
	// MD5加密
	public static String MD5Encode(String origin)
	{
		String result = null;
		try
		{
			// A null origin fails here and returns null; if the MD5 digest cannot be produced, the
			// original text is returned unhashed.
			result = new String(origin);
		}
		catch (Exception e)
		{
			return null;
		}
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			result = byteArrayToHexString(md.digest(result.getBytes()));
		}
		catch (Exception ex)
		{
		}
		return result;
	}
}
