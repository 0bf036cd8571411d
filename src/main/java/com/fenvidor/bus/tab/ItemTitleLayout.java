/*
 * A tab header: a frame holding an inflated title text and an image whose background drawable
 * shows the selected or standby state. A header can also carry the content ViewGroup that it
 * switches to.
 */
package com.fenvidor.bus.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.bus.R;

public class ItemTitleLayout extends FrameLayout {

	private TextView titleText;
	private ImageView titleImage;
	private ViewGroup mLayout;

	public ItemTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		View fl = LayoutInflater.from(context).inflate(
				R.layout.tab_centertop_title, null);
		titleText = (TextView) fl.findViewById(R.id.title_text);
		titleImage = (ImageView) fl.findViewById(R.id.title_image_center);
		titleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(fl);
	}

	/**
	 * TabTitleLayout.addTab uses this constructor for tabs built in code, linking each one to its
	 * content view.
	 */
	public ItemTitleLayout(Context context, ViewGroup layout) {
		super(context);
		View fl = LayoutInflater.from(context).inflate(
				R.layout.tab_centertop_title, null);
		titleText = (TextView) fl.findViewById(R.id.title_text);
		titleImage = (ImageView) fl.findViewById(R.id.title_image_center);
		titleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(fl);
		mLayout = layout;
	}

	/**
	 * Adds the horizontal margins to the measured width. For example, a width of 100 with margins
	 * of 5 and 5 gives 110. The layout params must be LinearLayout params, or the cast fails.
	 */
	public int getItemWidth() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
		return getWidth() + params.leftMargin + params.rightMargin;
	}

	public ViewGroup getLayout() {
		return mLayout;
	}

	/**
	 * This uses the same background slot as setOnClickStatus, so a later change of selection state
	 * replaces an image set here.
	 */
	public void setImage(int id) {
		titleImage.setBackgroundResource(id);
	}

	public void setLayout(ViewGroup layout) {
		mLayout = layout;
	}

	public void setOnClickStatus(boolean hasClicked) {
		if (hasClicked) {
			titleImage.setBackgroundResource(R.drawable.title_clicked);
		} else {
			titleImage.setBackgroundResource(R.drawable.title_standby);
		}
		postInvalidate();
	}

	public void setTitleSize(int r) {
		titleText.setTextSize(r);
	}

	public void setTitleText(String s) {
		titleText.setText(s);
	}

}
