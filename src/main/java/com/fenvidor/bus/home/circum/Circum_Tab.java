/*
 * A tab title view that starts in the unclicked state and takes its title from the first attribute
 * of the TabName styleable.
 */
package com.fenvidor.bus.home.circum;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvidor.bus.R;
import com.fenvidor.bus.tab.ItemTitleLayout;

public class Circum_Tab extends ItemTitleLayout {

	public Circum_Tab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickStatus(false);
		setTitleText(context.obtainStyledAttributes(attrs, R.styleable.TabName)
				.getString(0));
	}

}
