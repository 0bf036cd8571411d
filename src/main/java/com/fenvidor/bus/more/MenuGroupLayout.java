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
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the group fills the width and wraps its
		// height.
		LinearLayout.LayoutParams layoutp = new LayoutParams(-1, -2);
		setLayoutParams(layoutp);
	}

	// 设置组的信息
	public void setMenuGroup(String[] MenuTitle, OnClickListener[] onClickListener) {
		if (MenuTitle == null || MenuTitle.length == 0)
			return;
		MenuItemLayout tempList = null;
		if (MenuTitle.length == 1) {
			tempList = new MenuItemLayout(getContext(), null);
			tempList.setMenuText(MenuTitle[0]);
			tempList.setMyOnClickListener(onClickListener[0]);
			addView(tempList, new LinearLayout.LayoutParams(-1, -2));
		} else

		{
			for (int index = 0; index < MenuTitle.length; index++) {
				tempList = new MenuItemLayout(getContext(), null);
				tempList.setMenuText(MenuTitle[index]);
				tempList.setMyOnClickListener(onClickListener[index]);
				addView(tempList, new LinearLayout.LayoutParams(-1, -2));
			}
		}
	}
}
