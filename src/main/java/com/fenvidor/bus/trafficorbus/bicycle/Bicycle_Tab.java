/*
 * Title tab whose text is the first attribute of the TabName styleable in its layout XML, with
 * click status turned off when it is constructed.
 */
package com.fenvidor.bus.trafficorbus.bicycle;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.fenvidor.bus.R;
import com.fenvidor.bus.tab.ItemTitleLayout;

public class Bicycle_Tab extends ItemTitleLayout{
	public Bicycle_Tab(Context context,AttributeSet attrs){
		super(context,attrs);
		setOnClickStatus(false);
		TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.TabName);
		setTitleText(a.getString(0));
	}
}
