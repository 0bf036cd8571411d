/*
 * Builds text with highlighting: process() wraps a plain string and, for each search word,
 * attaches a span to every occurrence of that word.
 */
package com.fenvidor.bus.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

/**
 * 搜索Span解析器
 */
public class SPparser {
	/**
	 * 高亮SpannableString中的一些worlds的颜色span
	 * 
	 * @param source
	 * @param worlds
	 * @param span
	 * @return
	 */
	public static SpannableString highLightWorlds(SpannableString source,
			String worlds, Object span) {
		// A null or blank word returns null and not the source, and process() relies on that to
		// skip the word. Otherwise the same source object is changed and returned.
		if (worlds != null && !worlds.trim().equals("")) {
			String strWorlds = worlds.trim();
			String sourceStr = source.toString();
			// 查找索引
			int index = 0;
			// The trimmed word is searched, and each hit moves index past it, so matches never
			// overlap. For example, "aa" in "aaaa" marks 0–2 and 2–4, and "aa" in "aaa" marks only
			// 0–2.
			while ((index = sourceStr.indexOf(strWorlds, index)) != -1) {
				source.setSpan(span, index, index + strWorlds.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// A span object marks one range only, so the next match takes a copy.
				if (span instanceof CharacterStyle)
					span = CharacterStyle.wrap((CharacterStyle) span);
				index += strWorlds.length();
			}

		} else {
			return null;
		}
		return source;
	}

	/**
	 * 
	 * @param source
	 * @param worldses
	 * @param spans
	 * @return
	 */
	public static SpannableString process(String source, String[] worldses, Object[] spans) {
		SpannableString string = new SpannableString(source);
		// spans, when given, is read at the same index as worldses, so it must be at least as
		// long. When it is null, each word gets a new black foreground span.
		for(int i=0;i<worldses.length;i++){
			// A blank word gives null and leaves the string as it is.
			SpannableString highlighted = highLightWorlds(string, worldses[i], spans != null ? spans[i]
					: new ForegroundColorSpan(Color.BLACK));
			if (highlighted != null) {
				string = highlighted;
			}
		}
		return string;
	}
}
