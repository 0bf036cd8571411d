/*
 * A tab header with click status set to false that takes its title text from index 0 of the
 * TabName styleable given in the layout XML.
 */
package com.fenvidor.bus.home.systemannounce;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.fenvidor.bus.R;
import com.fenvidor.bus.tab.ItemTitleLayout;

public class SystemAnnouce_Tab extends  ItemTitleLayout {

	public SystemAnnouce_Tab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickStatus(false);
		TypedArray  tp = context.obtainStyledAttributes(attrs, R.styleable.TabName);
		setTitleText(tp.getString(0));
	}
}
