/*
 * A horizontal strip of ItemTitleLayout headers, paired by index with the children of a connected
 * FrameLayout, where header i shows content child i. addTab appends a header and its content
 * together. setSubMenuBeClicked records currentSelectPosition, notifies FunctionLocation, and
 * slides between content children with the next or previous animations, chosen by direction.
 */
package com.fenvidor.bus.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenvidor.bus.R;
import com.fenvidor.bus.activities.MainActivity;
import com.fenvidor.bus.center.MyFlingGallery;

public class TabTitleLayout extends LinearLayout {

	private FrameLayout mLayout;
	private Animation SLIDE_NEXT_IN;
	private Animation SLIDE_NEXT_OUT;
	private Animation SLIDE_PRE_IN;
	private Animation SLIDE_PRE_OUT;
	/**
	 * 当前处于选中状态的item的位置,默认选中第0个
	 */
	private int currentSelectPosition = 0;

	public TabTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		SLIDE_NEXT_IN = AnimationUtils.loadAnimation(getContext(),
				R.anim.fuction_slide_next_in);
		SLIDE_NEXT_OUT = AnimationUtils.loadAnimation(getContext(),
				R.anim.fuction_slide_next_out);
		SLIDE_PRE_IN = AnimationUtils.loadAnimation(getContext(),
				R.anim.fuction_slide_pre_in);
		SLIDE_PRE_OUT = AnimationUtils.loadAnimation(getContext(),
				R.anim.fuction_slide_pre_out);

		setOrientation(HORIZONTAL);

		// This is a detached frame used until setConnectionLayout replaces it. Content from tabs
		// added before that call goes into this frame.
		mLayout = new FrameLayout(getContext());
		mLayout.setAnimationCacheEnabled(true);
		mLayout.setDrawingCacheEnabled(true);
	}

	/**
	 * Only the first tab ever added starts visible and selected; every later tab starts hidden.
	 * The listener may be null, as FavoriteLayout passes null and attaches listeners afterwards.
	 */
	public void addTab(String title, OnClickListener listener, ViewGroup layout) {
		ItemTitleLayout childTab = new ItemTitleLayout(getContext(), layout);
		childTab.setOnClickListener(listener);
		childTab.setTitleText(title);
		// 将子视图设置到子标签上
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		para.gravity = Gravity.BOTTOM;
		if (getChildCount() != 0) {
			layout.setVisibility(View.INVISIBLE);
			childTab.setOnClickStatus(false);
		} else {
			layout.setVisibility(View.VISIBLE);
			childTab.setOnClickStatus(true);
		}
		addView(childTab, para);
		mLayout.addView(layout);
	}

	public void setConnectionLayout(FrameLayout layout) {
		mLayout = layout;
	}

	public void setOnItemTabClickListener(int location, OnClickListener listener) {

		// -1 picks the last tab; any other value is used directly as the child index.
		if (location == -1) {// -1 表示最后一个Tab
			getChildAt(getChildCount() - 1).setOnClickListener(listener);
		} else {
			getChildAt(location).setOnClickListener(listener);
		}
	}

	public void setSubMenuBeClicked(final int currentPos) {
	//处理FunctionLocation相关事件
		MyFlingGallery.FunctionLocation.informRegisterView(MainActivity.getInstance().getFlingGallery().getmCurrentPosition(), currentPos);
		
		final int prePos = currentSelectPosition;
		
		ItemTitleLayout prePosTab = (ItemTitleLayout) getChildAt(prePos);
		// If the old index is now past the end because tabs were removed, the new tab is selected
		// without hiding anything or running an animation.
		if(prePosTab==null){//之前选中的Tab已被删除，不做动画
			System.out.println("进入之前的那个Tab被删除无动画效果的判断条件！");
			((ItemTitleLayout) getChildAt(currentPos)).setOnClickStatus(true);
			mLayout.getChildAt(currentPos).setVisibility(View.VISIBLE);
			currentSelectPosition = currentPos;
			return;
		}
		
		((ItemTitleLayout) getChildAt(prePos)).setOnClickStatus(false);
		((ItemTitleLayout) getChildAt(currentPos)).setOnClickStatus(true);

		// Visibility changes only when an incoming animation ends. The same listener is set on
		// both shared IN animations on every call, replacing the listener from any earlier call.
		Animation.AnimationListener listener = new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				mLayout.getChildAt(currentPos).setVisibility(View.VISIBLE);
				mLayout.getChildAt(prePos).setVisibility(View.INVISIBLE);

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationStart(Animation animation) {

			}
		};

		SLIDE_NEXT_IN.setAnimationListener(listener);
		SLIDE_PRE_IN.setAnimationListener(listener);

		// Moving from 0 to 2 uses the next animations, and moving from 2 to 0 uses the previous
		// ones. Selecting the current index runs no animation and leaves visibility as it is.
		if (currentPos > currentSelectPosition){
			mLayout.getChildAt(prePos).startAnimation(SLIDE_NEXT_OUT);
			mLayout.getChildAt(currentPos).startAnimation(SLIDE_NEXT_IN);
		}
		else if (currentPos != currentSelectPosition) {
			mLayout.getChildAt(prePos).startAnimation(SLIDE_PRE_OUT);
			mLayout.getChildAt(currentPos).startAnimation(SLIDE_PRE_IN);
		}

		currentSelectPosition = currentPos;

	}
}
