/*
 * Tab header for the lost-and-found page. It turns off click status and takes its title from index
 * 0 of the TabName styleable in the layout attributes.
 */
package com.fenvidor.bus.trafficorbus.lostandfind;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.fenvidor.bus.R;
import com.fenvidor.bus.tab.ItemTitleLayout;

public class LostAndFind_Tab extends ItemTitleLayout{

	public LostAndFind_Tab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickStatus(false);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TabName);
		String tabTitle = typedArray.getString(0);
		this.setTitleText(tabTitle);
	}

}
