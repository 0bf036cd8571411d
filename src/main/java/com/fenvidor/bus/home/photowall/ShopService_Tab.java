/*
 * A tab header that reacts to clicks and takes its title text from index 0 of the TabName
 * styleable given in the layout XML.
 */
package com.fenvidor.bus.home.photowall;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.fenvidor.bus.R;
import com.fenvidor.bus.tab.ItemTitleLayout;

public class ShopService_Tab extends  ItemTitleLayout {
	public ShopService_Tab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickStatus(true);
		TypedArray  tp = context.obtainStyledAttributes(attrs, R.styleable.TabName);
		setTitleText(tp.getString(0));
	}
}
