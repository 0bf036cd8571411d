/*
 * TextView whose matching substrings become clickable spans. The LinkMovementMethod set in the
 * constructor routes taps to them. Each call rescans the current text and replaces it with a new
 * SpannableString, so keys must be added after setText, and a later setText drops them.
 */
package com.fenvidor.bus.baseui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 文字中指定的关键字可以点击的TextView。关键字在setText之后添加，每个关键字带有附加值，
 * 点击时连同附加值一起交给监听器。已被先添加的关键字占用的文字不再被后添加的关键字占用，
 * 除非后添加的关键字完全包含且长于它
 */
public class LinkTextView extends TextView {

	public LinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 使当前文字中所有的key可以点击，点击时调用listener.onClick(key, attach)
	 */
	public void addSpecifyKeyOnClickLister(final String key,
			final String[] attach, final LinkedTextListener listener) {
		SpannableString text = new SpannableString(getText());
		String str = text.toString();
		int index = 0;
		// The search resumes at end, so matches of one key never overlap. For example, "aaa" with
		// key "aa" gives one span at 0.
		while ((index = str.indexOf(key, index)) != -1) {
			int end = index + key.length();
			// 与已有的关键字重叠时跳过，但较长的关键字取代它所包含的较短关键字(如线路12中的1)
			ClickableSpan[] spans = text.getSpans(index, end, ClickableSpan.class);
			boolean free = true;
			for (ClickableSpan span : spans) {
				// free stays true only if every existing span in the range lies inside it and is
				// shorter. Adding "12" over an existing "1" removes that span, while adding "1"
				// inside an existing "12" is skipped.
				free &= text.getSpanStart(span) >= index && text.getSpanEnd(span) <= end
						&& text.getSpanEnd(span) - text.getSpanStart(span) < key.length();
			}
			if (free) {
				for (ClickableSpan span : spans) {
					text.removeSpan(span);
				}
				text.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						listener.onClick(key, attach);
					}
				}, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			index = end;
		}
		setText(text, BufferType.SPANNABLE);
	}

	/**
	 * 关键字被点击时的监听器
	 */
	public interface LinkedTextListener {
		void onClick(String keyWords, String[] attach);
	}
}
