/*
 * Inflates the circumelayout child to fill this layout and, while the window is visible, keeps the
 * view with id image bouncing. It does this by chaining two animations: the end of the down
 * animation starts the up one, and the end of the up animation starts the down one again. The loop
 * is built fresh each time the window becomes VISIBLE and is cleared on any other visibility.
 */
package com.fenvidor.bus.home.circum;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.fenvidor.bus.R;

public class CircumLayout extends LinearLayout {

	public CircumLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		// The inflated child is the only child, so every findViewById(R.id.image) below searches
		// it.
		View view = View.inflate(getContext(), R.layout.circumelayout, null);
		addView(view, params);
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Both animations are loaded anew on each VISIBLE change, so each loop has its own pair of
		// listeners.
		if (visibility == VISIBLE) {
			final Animation down_animation = AnimationUtils.loadAnimation(
					getContext(), R.anim.arrow_down);
			final Animation up_animation = AnimationUtils.loadAnimation(
					getContext(), R.anim.arrow_up);
			down_animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					findViewById(R.id.image).startAnimation(up_animation);
				}
			});
			up_animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					findViewById(R.id.image).startAnimation(down_animation);
				}
			});
			// Starting the down half kicks off the loop; nothing else ends it except the
			// clearAnimation branch.
			findViewById(R.id.image).startAnimation(down_animation);
		} else {
			// Stops whichever half of the loop is running when the window is hidden or gone.
			findViewById(R.id.image).clearAnimation();
		}
		super.onWindowVisibilityChanged(visibility);
	}

}
