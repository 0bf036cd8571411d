/*
 * Decides whether a code string is valid: it must start with the fixed prefix and be long enough.
 * For a valid string, it takes the last twelve characters as the code, and the leading characters
 * of that code mark it as a shop or a station.
 */
package com.fenvidor.bus.code;

import android.util.Log;

public class CodeDetector {

	private static final String FIXED_PREFIX = "http://qr.example/";

	private static final int CODE_LEN = 12;

	public static String getCode(String codeString) {
		if (!isValid(codeString))
			return null;
		else {
			// The result is the last CODE_LEN characters, so anything between the prefix and them
			// is dropped. For example, the prefix followed by "00S001ABCDEF" gives "00S001ABCDEF",
			// a station code, because its fifth character 0 matches neither shop prefix.
			return codeString.substring(codeString.length()
					- CODE_LEN);
		}
	}

	public static boolean isShopCode(String codeString) {
		String code = getCode(codeString);
		return code.startsWith("00S01") || code.startsWith("00S02");
	}

	public static boolean isStationCode(String codeString) {
		return getCode(codeString).startsWith("00S001");
	}

	public static boolean isValid(String codeString) {
		Log.i("CodeDetector", "codeString = " + codeString);
		return codeString != null
				&& codeString.length() >= FIXED_PREFIX.length() + CODE_LEN
				&& codeString.startsWith(FIXED_PREFIX);
	}
}
