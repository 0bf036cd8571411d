/*
 * An ItemTitleLayout built from XML that starts with click status off and a loading title text.
 */
package com.fenvidor.bus.favorite.chest;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvidor.bus.tab.ItemTitleLayout;

public class Chest_Tab extends ItemTitleLayout {

	public Chest_Tab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickStatus(false);
		setTitleText("加载中...");
	}
}
