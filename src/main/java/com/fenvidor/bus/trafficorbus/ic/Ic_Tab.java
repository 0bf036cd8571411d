/*
 * Tab title view for the card section: it turns off the inherited click status and takes its title
 * text from the first attribute of the TabName styleable.
 */
package com.fenvidor.bus.trafficorbus.ic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.fenvidor.bus.R;
import com.fenvidor.bus.tab.ItemTitleLayout;

/** * 公交卡的Tab，表明一下ICtab的身份 */
public class Ic_Tab extends ItemTitleLayout {

	public Ic_Tab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickStatus(false);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TabName);
		String titleText = a.getString(0);
		a.recycle();
		setTitleText(titleText);
	}

}
