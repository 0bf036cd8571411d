/*
 * A flipper that asks the server for the user's picture walls once when it is first attached,
 * showing a spinner meanwhile. It then replaces the spinner with one PhotoWall grid per wall, each
 * as a child page. A horizontal swipe of at least 50 px flips pages. showNext and showPrevious
 * swap in the matching slide-in and slide-out animation pair, but only when the direction changes.
 */
package com.fenvidor.bus.home.photowall;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.fenvidor.bus.R;
import com.fenvidor.bus.activities.MainActivity;
import com.fenvidor.bus.ksoap.entity.PicWall;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.PicWallRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.user.User;
import com.fenvidor.bus.utils.MyPost;

public class PhotoWallFlipper extends ViewFlipper {
	/**
	 * Field initializers run after the superclass constructor, so getContext is already usable
	 * here.
	 */
	private Animation SLIDE_NEXT_IN = AnimationUtils.loadAnimation(
			getContext(), R.anim.photo_wall_slide_next_in);
	private Animation SLIDE_NEXT_OUT = AnimationUtils.loadAnimation(
			getContext(), R.anim.photo_wall_slide_next_out);
	private Animation SLIDE_PRE_IN = AnimationUtils.loadAnimation(getContext(),
			R.anim.photo_wall_slide_pre_in);
	private Animation SLIDE_PRE_OUT = AnimationUtils.loadAnimation(
			getContext(), R.anim.photo_wall_slide_pre_out);
	/**
	 * Records which pair is installed, so the animations are reset only on a change of direction.
	 */
	private boolean lastAnimationIsNext = true;
	private boolean loaded = false;
	/**
	 * The x position at ACTION_DOWN, compared with the x position at ACTION_UP to detect a swipe.
	 */
	private float oldX;
	private static String TAG = "PhotoWallFlipper";

	public PhotoWallFlipper(Context context) {
		super(context);
		setInAnimation(SLIDE_NEXT_IN);
		setOutAnimation(SLIDE_NEXT_OUT);
		setChildrenDrawingCacheEnabled(true);
		setDrawingCacheEnabled(true);
		setAnimationCacheEnabled(true);
		setAlwaysDrawnWithCacheEnabled(true);
		setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
	}

	public PhotoWallFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInAnimation(SLIDE_NEXT_IN);
		setOutAnimation(SLIDE_NEXT_OUT);
		setChildrenDrawingCacheEnabled(true);
		setDrawingCacheEnabled(true);
		setAnimationCacheEnabled(true);
		setAlwaysDrawnWithCacheEnabled(true);
		setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			oldX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Down at x=200 and up at x=260 gives +60, which shows the previous page. Up at x=170
			// gives -30, which is under the threshold and does nothing. Events are still passed on
			// to the children afterwards.
			float moveDistance = event.getX() - oldX;
			if (moveDistance >= 50) {
				showPrevious();// 显示上一个页面
			} else if (moveDistance <= -50) {
				showNext();// 显示下一个页面
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public void loadImages() {
		RelativeLayout waitP = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams wpParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		wpParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		waitP.addView(new ProgressBar(getContext()), wpParams);
		addView(waitP);
		new MessageSender(new MessageSendListener() {

			@Override
			public void onMessageRecieved(ServerMessage message,
					MessageSender sender, ClientMessage source) {
				final PicWall.SinglePicWall[] picwalls = ((PicWall) message)
						.getPicWalls();
				// Without walls, the spinner stays as the only child.
				if (picwalls == null) {
					Log.d(TAG, "图墙数据为空");
				} else {
					MyPost.post(new Runnable() {

						@Override
						public void run() {
							// The spinner is removed, and every wall's grid is created and starts
							// loading at once, one child per wall.
							removeAllViews();
							for (PicWall.SinglePicWall wall : picwalls) {
								PhotoWall photoWall = new PhotoWall(getContext());
								photoWall.setAdapter(new PhotoWallAdapter(
										getContext(), wall));
								addView(photoWall);
							}
						}
					});
				}
			}

			@Override
			public boolean onError(Exception e, MessageSender sender,
					ClientMessage source) {
				Log.e("获取图墙", "获取图墙出错");
				e.printStackTrace();
				return true;
			}

		}).send(
				new PicWallRequest(User.getStoredUser(getContext()).getUid(),
						MainActivity.windowWidth, MainActivity.windowHeigth));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag stops a later attach from sending the request again.
		if (!loaded) {
			loadImages();
			loaded = true;
		}
	}

	@Override
	public void showNext() {
		// Coming from a previous flip, the next-direction pair must be installed again before
		// flipping.
		if (!lastAnimationIsNext) {
			setInAnimation(SLIDE_NEXT_IN);
			setOutAnimation(SLIDE_NEXT_OUT);
		}
		lastAnimationIsNext = true;
		super.showNext();
	}

	@Override
	public void showPrevious() {
		// Coming from a next flip, or from the start, the previous-direction pair is installed.
		if (lastAnimationIsNext) {
			setInAnimation(SLIDE_PRE_IN);
			setOutAnimation(SLIDE_PRE_OUT);
		}
		lastAnimationIsNext = false;
		super.showPrevious();
	}
}
