/*
 * Turns every text edit into a query callback and passes a waiting flag on to a second listener.
 * After each change, if fuzzy query is on and a NeedNetQuestListener is set, that listener gets
 * the typed text, or an empty key when the trimmed text is all digits. The waiting flag is only
 * forwarded: the caller sets it true and false around its own request, and nothing here keeps
 * track of it.
 */
package com.fenvidor.bus.baseui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 站点输入框：模糊查询打开时，每次文字改变都请求以当前文字为条件的网络查询；
 * 纯数字(站点编码)不是站名，以空条件请求，只清空列表；
 * 查询进行中处于等待状态，等待状态改变时通知监听器
 */
public class MyAutoCompleteTextView extends AutoCompleteTextView {

	private NeedNetQuestListener needNetQuestListener;
	private StateChangeListener stateChangeListener;
	private boolean fuzzyQuery = true;

	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (fuzzyQuery && needNetQuestListener != null) {
					// Trim is used only for the digit test, so a key that is not all digits is
					// passed untrimmed: " 12 " gives "", but "a1 " is sent with its trailing
					// space.
					needNetQuestListener.needNetQuest(s.toString().trim().matches("[0-9]+") ? "" : s.toString());
				}
			}
		});
	}

	public void setFuzzyQuery(boolean fuzzy) {
		fuzzyQuery = fuzzy;
	}

	public void setNeedNetQuestListener(NeedNetQuestListener listener) {
		needNetQuestListener = listener;
	}

	public void setStateChangeListener(StateChangeListener listener) {
		stateChangeListener = listener;
	}

	public void setWaittingStateTrue() {
		setWaittingState(true);
	}

	public void setWaittingStateFalse() {
		setWaittingState(false);
	}

	private void setWaittingState(boolean b) {
		if (stateChangeListener != null) {
			stateChangeListener.onWaittingStateChanged(b);
		}
	}

	/**
	 * 需要从网络取数据时的监听器
	 */
	public interface NeedNetQuestListener {
		void needNetQuest(String key);
	}

	/**
	 * 等待状态改变时的监听器
	 */
	public interface StateChangeListener {
		void onWaittingStateChanged(boolean b);
	}
}
