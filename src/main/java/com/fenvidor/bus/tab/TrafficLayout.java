/*
 * Inflates the search tab strip and its content frame, and makes each header click select its
 * position through TabTitleLayout. The inflated view is added to this layout only after its
 * listeners are attached.
 */
package com.fenvidor.bus.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenvidor.bus.R;

public class TrafficLayout extends LinearLayout {

	private FrameLayout mLayout;
	private View view;
	private TabTitleLayout mTab;

	public TrafficLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		view = LayoutInflater.from(context).inflate(R.layout.search_bottom_menu, null);

		mTab = (TabTitleLayout) view.findViewById(R.id.search_tab);
		mLayout = (FrameLayout) view.findViewById(R.id.search_content);

		mTab.setConnectionLayout(mLayout);
		
		for (int i = 0; i < mTab.getChildCount(); i++) {
			final int temp = i;
			mTab.setOnItemTabClickListener(i, new OnClickListener() {

				public void onClick(View v) {
					setSubMenuBeClicked(temp);
				}
			});
		}
		this.addView(view);
	}

	/**
	 * Returns content child i, which is paired with tab header i.
	 */
	public View getChildView(int i) {
		return mLayout.getChildAt(i);
	}

	public void setSubMenuBeClicked(int n) {
		mTab.setSubMenuBeClicked(n);
	}
}
