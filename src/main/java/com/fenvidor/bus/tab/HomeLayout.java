/*
 * Inflates the home tab strip and its content frame. Each tab header gets a freshly generated view
 * id, and each header click selects its position through TabTitleLayout, which animates the change
 * of content.
 */
package com.fenvidor.bus.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenvidor.bus.R;

import java.util.ArrayList;

import script.impl.function.ui.abstractui.ViewIDGenerator;

public class HomeLayout extends LinearLayout {

	private FrameLayout mLayout;
	protected ArrayList<Integer> ids = new ArrayList<Integer>();
	private View view;
	private TabTitleLayout mTab;

	public HomeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(context).inflate(R.layout.home_bottom_menu,
				null);
		addView(view);

		mTab = (TabTitleLayout) view.findViewById(R.id.home_tab);
		mLayout = (FrameLayout) view.findViewById(R.id.home_content);

		mTab.setConnectionLayout(mLayout);

		// The ids are appended in header order, so ids.get(i) is the id of tab i.
		for (int i = 0; i < mTab.getChildCount(); i++) {
			mTab.getChildAt(i).setId(ViewIDGenerator.nextID());
			ids.add(mTab.getChildAt(i).getId());
		}
		for (int i = 0; i < mTab.getChildCount(); i++) {
			final int temp = i;
			mTab.setOnItemTabClickListener(i, new OnClickListener() {

				public void onClick(View v) {
					setSubMenuBeClicked(temp);
				}
			});
		}
	}

	public View getChildView(int i) {
		return mLayout.getChildAt(i);
	}

	public void setSubMenuBeClicked(int n) {
		mTab.setSubMenuBeClicked(n);
	}
}
