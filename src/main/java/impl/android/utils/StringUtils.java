/*
 * Splits a string either on a single char with an escape char, or on a literal separator string.
 */
package impl.android.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 字符串拆分
 */
public class StringUtils
{
	/**
	 * 以sep拆分，escape后的字符照原样保留（VariableList.toNetCallParamer的逆操作）。"" 得到一个空串
	 */
	public static String[] split(String s, char sep, char escape)
	{
		ArrayList<String> parts = new ArrayList<String>();
		StringBuilder cur = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// An escape char at the very end has nothing after it and is kept: a\ split on ','
			// with escape \ gives the single part a\.
			if (c == escape && i + 1 < s.length())
				cur.append(s.charAt(++i));
			else if (c == sep)
			{
				parts.add(cur.toString());
				cur.setLength(0);
			}
			else
				cur.append(c);
		}
		parts.add(cur.toString());
		return parts.toArray(new String[parts.size()]);
	}

	/**
	 * 以字符串sep（非正则）拆分，保留空段
	 */
	public static ArrayList<String> split(String s, String sep)
	{
		// Quoting makes sep literal, and limit -1 keeps trailing empty parts: "a,,b," gives a, "",
		// b, "".
		return new ArrayList<String>(Arrays.asList(s.split(Pattern.quote(sep), -1)));
	}
}
