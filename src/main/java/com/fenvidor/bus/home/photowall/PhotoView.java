/*
 * A single photo cell that shows a network image and a scrollable caption, and runs a flip-out and
 * flip-in animation pair. When NetImageView reports a loaded bitmap, the cell animates out, swaps
 * the image in with CENTER_CROP, and shows the caption only if it has text. A click animates the
 * same way, retries the load if it has not succeeded, and passes any extra code to CodeHandler.
 * onFinishInflate must run before setPreviewText or handleClick, since it looks up the child views
 * they use.
 */
package com.fenvidor.bus.home.photowall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.code.CodeHandler;

/**
 * 显示单张图片的网络图片视图
 */
public class PhotoView extends RelativeLayout {
	private NetImageView image;
	private ScrollView text;
	private boolean loaded = false;
	private boolean shouldflip = false;
	private String extrCode = null;
	/**
	 * Set by handleClick and cleared when the out animation ends; it drops clicks that arrive
	 * while a click animation is running. It is volatile because it is read and written from
	 * listener callbacks.
	 */
	private volatile boolean isAnimating;
	private static String TAG = "PhotoView";

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		isAnimating = false;
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		isAnimating = false;
	}

	public PhotoView(Context context) {
		super(context);
		isAnimating = false;
	}

	public String getExtrCode() {
		return extrCode;
	}

	/**
	 * A repeated click while the animation runs does nothing; after it ends, the next click
	 * animates again.
	 */
	public void handleClick() {
		if (!isAnimating) {
			isAnimating = true;
			// A failed or unfinished load is retried through the image's own click handling before
			// the animation starts.
			if (!image.isSuccess()) {
				Log.i(TAG, "没有成功获得网络图片！");
				image.onClick();
			}
			final Animation animation = AnimationUtils.loadAnimation(
					getContext(), R.anim.photo_out);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Queues the in animation for the next draw, giving a full out-then-in flip.
					setAnimation(AnimationUtils.loadAnimation(getContext(),
							R.anim.photo_in));
					isAnimating = false;
				}
			});
			startAnimation(animation);
			// The shop code runs on each accepted click, alongside the animation rather than after
			// it.
			if (getExtrCode() != null) {
				new CodeHandler(getContext(), getExtrCode())
						.handleShops(getExtrCode());
			}
		}
	}

	public boolean hasLoaded() {
		return loaded;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// These child ids must exist in the inflated layout, or the casts and later calls fail.
		image = (NetImageView) findViewById(R.id.photo);
		text = (ScrollView) findViewById(R.id.scrollpreview);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handleClick();
			}
		});
		// CENTER_INSIDE is used while loading; it becomes CENTER_CROP once the real bitmap is set.
		this.image.setScaleType(ScaleType.CENTER_INSIDE);
		this.image.setImageGetOverListener(new ImageGetOverListener() {

			@Override
			public void imageGetOver() {
				final Animation animation = AnimationUtils.loadAnimation(
						getContext(), R.anim.photo_out);
				animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The swap is posted to the main looper so the view is changed on the UI
						// thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() {

							@Override
							public void run() {
								PhotoView.this.image
										.setScaleType(ScaleType.CENTER_CROP);
								PhotoView.this.image.setImageBitmap(image
										.getBitmap());
								String previewString = ((TextView) text
										.findViewById(R.id.preview)).getText()
										.toString();
								// The caption area stays hidden for an empty caption, for example
								// when the preview text is "".
								if (previewString != null
										&& previewString.length() != 0)
									text.setVisibility(View.VISIBLE);
							}
						});

						setAnimation(AnimationUtils.loadAnimation(getContext(),
								R.anim.photo_in));
					}
				});
				// The animation is started on the main looper, whatever thread reported the load.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						startAnimation(animation);
					}
				});
			}
		});
	}

	public void setExtrCode(String extrCode) {
		this.extrCode = extrCode;
	}

	/**
	 * 设置图片的描述
	 */
	public void setPreviewText(String preview) {
		((TextView) text.findViewById(R.id.preview)).setText(preview);
	}

	public boolean shouldFlip() {
		return shouldflip;
	}

	/**
	 * Callback that NetImageView fires once a bitmap has loaded.
	 */
	interface ImageGetOverListener {
		void imageGetOver();
	}
}
