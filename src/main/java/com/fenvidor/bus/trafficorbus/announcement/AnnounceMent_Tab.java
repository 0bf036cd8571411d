/*
 * Tab header that starts with click status off and takes its title from the TabName styleable set
 * on the view in XML.
 */
package com.fenvidor.bus.trafficorbus.announcement;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.fenvidor.bus.R;
import com.fenvidor.bus.tab.ItemTitleLayout;

public class AnnounceMent_Tab extends ItemTitleLayout {

	public AnnounceMent_Tab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickStatus(false);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabName);
		// Index 0 is the first TabName attribute; if it is not set in XML, getString returns null.
		setTitleText(ta.getString(0));
	}
	
}
