/*
 * A tab header that starts out unselected and shows the title given by the first TabName styleable
 * attribute in its layout XML.
 */
package com.fenvidor.bus.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.fenvidor.bus.R;

public class ChangeBus_Tab extends ItemTitleLayout {

	public ChangeBus_Tab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickStatus(false);
		
		/*---获取xml中指定的View标题资源---*/
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.TabName); 
		String title = a.getString(0);
		setTitleText(title);
	}
}
