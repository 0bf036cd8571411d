/*
 * A vertical, full-width group with a shared background. setMenuGroup fills it with one
 * MenuItemLayout per title, each stretched to the group's width and given the listener at the same
 * index.
 */
package com.fenvidor.bus.more;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.fenvidor.bus.R;

public class MenuGroupLayout extends LinearLayout {
	public MenuGroupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.drawable.more_menugroup);
		// With MATCH_PARENT and WRAP_CONTENT the group fills the width and wraps its height.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	// 设置组的信息
	public void setMenuGroup(String[] MenuTitle, OnClickListener[] onClickListener) {
		// A null or empty title array adds nothing. Otherwise onClickListener must hold at least
		// as many entries as MenuTitle or indexing it throws ArrayIndexOutOfBoundsException, while
		// a null entry leaves that item without a handler.
		if (MenuTitle == null || MenuTitle.length == 0)
			return;
		MenuItemLayout menuItem = null;
		if (MenuTitle.length == 1) {
			menuItem = new MenuItemLayout(getContext(), null);
			menuItem.setMenuText(MenuTitle[0]);
			menuItem.setMyOnClickListener(onClickListener[0]);
			addView(menuItem, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		} else

		{
			for (int index = 0; index < MenuTitle.length; index++) {
				menuItem = new MenuItemLayout(getContext(), null);
				menuItem.setMenuText(MenuTitle[index]);
				menuItem.setMyOnClickListener(onClickListener[index]);
				addView(menuItem, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			}
		}
	}
}
