/*
 * One clickable menu row. It inflates the more_item layout, keeps its title TextView for
 * setMenuText, and forwards clicks on the whole row to a listener set through
 * setMyOnClickListener.
 */
package com.fenvidor.bus.more;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.bus.R;

public class MenuItemLayout extends LinearLayout {
	private TextView tv;
	private OnClickListener mOnClickListener;
	public MenuItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.more_item, null);
		tv = (TextView) view.findViewById(R.id.menutitle);
		addView(view);
		setBackgroundResource(R.drawable.more_item_selector);
		
		// The field is read at click time, so the listener may be set after construction. With
		// none set a click does nothing, and the row itself is passed as the view.
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(mOnClickListener!=null)
					mOnClickListener.onClick(v);
			}
		});
	}

	public void setMenuText(String text) {
		tv.setText(text);
	}
	
	public void setMyOnClickListener(OnClickListener listener)
	{
		mOnClickListener=listener;
	}
	
	
}
