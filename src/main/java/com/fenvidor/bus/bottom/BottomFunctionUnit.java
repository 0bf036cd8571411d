/*
 * A bottom-bar cell that inflates an icon image and a halo image and reads its normal and pressed
 * icon resources from styled attributes. It swaps the icon while the cell is touched and shows or
 * hides the halo when the cell is selected. The halo change is handed to MyPost.post as a Runnable
 * rather than applied directly. The margin setters move the icon or the halo inside this
 * FrameLayout.
 */
package com.fenvidor.bus.bottom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.utils.MyPost;

public class BottomFunctionUnit extends FrameLayout{
	private ImageView unitView;
	private ImageView selectedView;
	private int normalSrc;
	private int selectSrc;
	/**
	 * 是否有光圈
	 */
	private boolean isCircle=true;
	
	public BottomFunctionUnit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	public void  beSelected(final boolean isSelected){
		// With the halo turned off, a selection change does nothing.
		if(isCircle)
		MyPost.post(new Runnable() {
			@Override
			public void run() {
				if(isSelected){
					selectedView.setVisibility(View.VISIBLE);
				}else{					
					selectedView.setVisibility(View.INVISIBLE);
				}				
			}
		});
	}
	public boolean dispatchTouchEvent(android.view.MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Shows the pressed image while the finger is down; up or cancel restores the normal one.
			unitView.setImageResource(selectSrc);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			unitView.setImageResource(normalSrc);
		default:
			break;
		}
		// The event is always passed on, so click listeners set on this cell still fire.
		return super.dispatchTouchEvent(event);
	};
	
	
	public void init(AttributeSet attrs){
		View.inflate(getContext(), R.layout.bottom_unit, this);
		unitView = ((ImageView) findViewById(R.id.unitView));
		selectedView = ((ImageView) findViewById(R.id.selectedView));		
		TypedArray array = getContext().obtainStyledAttributes(attrs,com.fenvidor.bus.R.styleable.BottomUnit);
		// Indices 0 and 1 follow the attribute order of the BottomUnit styleable; an attribute
		// that is not set gives 0.
		normalSrc = array.getResourceId(0, 0);
		selectSrc = array.getResourceId(1, 0);
		array.recycle();
		// Only the normal image is required; construction fails without it.
		if(normalSrc == 0){
			throw new RuntimeException("没有设置功能图片的资源！");
		}
		unitView.setImageResource(normalSrc);
	}
	/**
	 * 设置是否有光圈
	 * @param isCircle true 有 false 无
	 */
	public void setCircle(boolean isCircle) {
		this.isCircle = isCircle;
	}
	public void setCircleMargin(int left, int top, int right, int bottom) {
		// The cast relies on the halo being a direct child of this FrameLayout, as the inflated
		// layout sets up.
		LayoutParams layoutParams =(LayoutParams)selectedView.getLayoutParams();
		layoutParams.setMargins(left, top, right, bottom);
		selectedView.setLayoutParams(layoutParams);		
	}
	public void setFuctionMargin(int left, int top, int right, int bottom) {
		LayoutParams layoutParams =(LayoutParams)unitView.getLayoutParams();
		layoutParams.setMargins(left, top, right, bottom);
		unitView.setLayoutParams(layoutParams);		
	}

	
}
