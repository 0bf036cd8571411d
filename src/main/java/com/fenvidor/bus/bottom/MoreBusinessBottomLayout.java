/*
 * A bottom-menu variant for a secondary activity. Tapping one of the first three cells selects it,
 * returns its index in the "flag" extra with RESULT_CANCELED, and finishes the activity that was
 * given to setmActivity.
 */
package com.fenvidor.bus.bottom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

public class MoreBusinessBottomLayout extends MainBottomLayout {
	private Activity mActivity;
	
	
	

	public MoreBusinessBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * This runs inside the superclass constructor and only registers listeners. mActivity is read
	 * when a cell is tapped, so setmActivity must come before any tap.
	 */
	@Override
	protected void initFuction() {
		
		image[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setMoveLp(0);
				intent.putExtra("flag", 0);
				mActivity.setResult(Activity.RESULT_CANCELED,intent);
				mActivity.finish();			
			}
		});
		image[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setMoveLp(1);
				intent.putExtra("flag", 1);
				mActivity.setResult(Activity.RESULT_CANCELED,intent);
				mActivity.finish();			
			}
		});
		image[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setMoveLp(2);
				intent.putExtra("flag", 2);
				mActivity.setResult(Activity.RESULT_CANCELED,intent);
				mActivity.finish();			
			}
		});
		image[3].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				new MyDialog(getContext()).show();
			}
		});

	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}
	
	

}
