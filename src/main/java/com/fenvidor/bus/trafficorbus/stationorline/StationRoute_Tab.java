/*
 * Tab title that calls setOnClickStatus(false) and sets its text from index 0 of the TabName
 * styleable attributes given in the layout.
 */
package com.fenvidor.bus.trafficorbus.stationorline;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.fenvidor.bus.R;
import com.fenvidor.bus.tab.ItemTitleLayout;

public class StationRoute_Tab extends ItemTitleLayout {

	public StationRoute_Tab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickStatus(false);
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.TabName);
		String name = a.getString(0);
		setTitleText(name);
	}

}
