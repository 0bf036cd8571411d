/*
 * A two-column grid whose columns stretch to fill the width, with 5 px spacing both ways and
 * drawing, animation and scrolling caches turned on. Each constructor applies the same settings
 * after the superclass constructor. For instances inflated from XML, these calls therefore replace
 * any column count or spacing given in attributes.
 */
package com.fenvidor.bus.home.photowall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PhotoWall extends GridView {
	public PhotoWall(Context context) {
		super(context);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setNumColumns(2);
		setVerticalSpacing(5);
		setHorizontalSpacing(5);
		setAnimationCacheEnabled(true);
		setChildrenDrawnWithCacheEnabled(true);
		setDrawingCacheEnabled(true);
		setScrollingCacheEnabled(true);
	}

	public PhotoWall(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setNumColumns(2);
		setVerticalSpacing(5);
		setHorizontalSpacing(5);
		setAnimationCacheEnabled(true);
		setChildrenDrawnWithCacheEnabled(true);
		setDrawingCacheEnabled(true);
		setScrollingCacheEnabled(true);

	}

	public PhotoWall(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setNumColumns(2);
		setVerticalSpacing(5);
		setHorizontalSpacing(5);
		setAnimationCacheEnabled(true);
		setChildrenDrawnWithCacheEnabled(true);
		setDrawingCacheEnabled(true);
		setScrollingCacheEnabled(true);

	}
}
