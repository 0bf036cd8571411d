/*
 * A frame that asks the server for the user's picture walls when it is first attached, showing a
 * spinner meanwhile. When walls arrive, the spinner is replaced by a FlingGallery whose pages are
 * PhotoWall grids, one per wall, with left and right arrow buttons. Touch events go to the gallery
 * first. After each fling, the gallery's position decides which arrows show: only right on the
 * first page, only left on the last page, both in between. If the reply has no walls, nothing is
 * replaced and the spinner stays.
 */
package com.fenvidor.bus.home.photowall;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenvidor.bus.R;
import com.fenvidor.bus.activities.MainActivity;
import com.fenvidor.bus.center.FlingGallery;
import com.fenvidor.bus.ksoap.entity.PicWall;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.PicWallRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.user.User;
import com.fenvidor.bus.utils.MyPost;

public class PhotoWallFlingGallery extends FrameLayout {

	private FlingGallery gallery;
	private PicWall.SinglePicWall[] picWalls;
	/**
	 * Ensures loadImages runs only once per instance, even when the view is attached again.
	 */
	private boolean loaded = false;

	public PhotoWallFlingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The gallery is built here but is added to the layout only after the walls arrive.
		gallery = new FlingGallery(getContext(), attrs);
		gallery.setIsGalleryCircular(false);
	}

	/**
	 * Rounds to the nearest pixel. At density 1.5, 15 dp gives 15×1.5+0.5=23.0, which is 23 px,
	 * and 100 dp gives 150.5, which truncates to 150 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gallery sees every touch for fling detection, and normal dispatch still reaches the
		// children.
		this.gallery.onGalleryTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void loadImages() {
		RelativeLayout waitP = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams wpParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		wpParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		waitP.addView(new ProgressBar(getContext()), wpParams);
		// The spinner is the only child until a successful reply removes it.
		addView(waitP);
		new MessageSender(new MessageSendListener() {

			@Override
			public void onMessageRecieved(ServerMessage message,
					MessageSender sender, ClientMessage source) {
				// The reply is assumed to be a PicWall; another message type would fail this cast.
				final PicWall.SinglePicWall[] picwalls = ((PicWall) message)
						.getPicWalls();
				// 如果获得的图墙不为空那么设置图墙adapter ， 否则什么都不做
				if (picwalls != null) {
					MyPost.post(new Runnable() {

						@Override
						public void run() {

							// Clears the spinner before the gallery layout is added.
							removeAllViews();
							Log.i("XXX", "设置图墙显示界面");
							// 箭头按钮
							RelativeLayout pointer = new RelativeLayout(
									getContext());
							RelativeLayout.LayoutParams pointerParams = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							pointerParams
									.addRule(RelativeLayout.CENTER_VERTICAL);

							RelativeLayout.LayoutParams rButtonParams = new RelativeLayout.LayoutParams(
									dip2px(getContext(), 15),
									dip2px(getContext(), 100));
							RelativeLayout.LayoutParams lButtonParams = new RelativeLayout.LayoutParams(
									dip2px(getContext(), 15),
									dip2px(getContext(), 100));

							final ImageButton btn_right = new ImageButton(
									getContext());
							final ImageButton btn_left = new ImageButton(
									getContext());
							// The left arrow starts hidden because the gallery opens on its first
							// page.
							btn_left.setVisibility(INVISIBLE);
							rButtonParams
									.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							rButtonParams
									.addRule(RelativeLayout.CENTER_VERTICAL);

							lButtonParams
									.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							lButtonParams
									.addRule(RelativeLayout.CENTER_VERTICAL);

							btn_right.setBackgroundResource(R.drawable.ax_right);
							btn_right.setId(1048574);
							btn_left.setBackgroundResource(R.drawable.ax_left);
							btn_left.setId(16777215);

							RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							innerParams.addRule(RelativeLayout.CENTER_IN_PARENT,
									RelativeLayout.TRUE);

							// Kept in a field so the adapter's getView below can index it by page
							// position.
							picWalls = picwalls;
							// The array of nulls only supplies the page count. getView ignores the
							// strings and builds a new PhotoWall, whose new adapter inflates fresh
							// cells and restarts their image loads on every call.
							gallery.setAdapter(new ArrayAdapter<String>(
									getContext(),
									android.R.layout.simple_list_item_1,
									new String[picwalls.length]) {

								@Override
								public View getView(int position,
										View convertView, ViewGroup parent) {
									PhotoWall wall = new PhotoWall(getContext());
									wall.setAdapter(new PhotoWallAdapter(
											getContext(), picWalls[position]));
									return wall;
								}
							});
							pointer.addView(gallery, innerParams);
							pointer.addView(btn_right, rButtonParams);
							pointer.addView(btn_left, lButtonParams);
							btn_left.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									gallery.movePrevious();
								}
							});
							btn_right.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									gallery.moveNext();
								}
							});

							// Runs after each fling and updates the arrows. For example, a current
							// position at or below the first position shows only the right arrow.
							gallery.setOnFling(new Runnable() {

								@Override
								public void run() {
									Log.i("XXX", "进入判断当前页runnable");

									int mCurrentPosition = gallery
											.getmCurrentPosition();
									int lastPosition = gallery.getLastPosition();
									int firstPosition = gallery
											.getFirstPosition();
									if (mCurrentPosition <= firstPosition) {
										btn_right.setVisibility(VISIBLE);
										btn_left.setVisibility(INVISIBLE);
									} else if (mCurrentPosition >= lastPosition) {
										btn_left.setVisibility(VISIBLE);
										btn_right.setVisibility(INVISIBLE);
									} else {
										btn_left.setVisibility(VISIBLE);
										btn_right.setVisibility(VISIBLE);
									}

								}
							});
							// The gallery and arrows become visible only once this whole layout is
							// added.
							addView(pointer);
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
		if (!loaded) {
			loadImages();
			loaded = true;
		}
	}
}
