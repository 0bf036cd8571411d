/*
 * A network image view that records the bitmap from a successful load and then calls a PhotoView
 * listener. PhotoView reads getBitmap and isSuccess afterwards to swap the image in, or to retry
 * the load on a click.
 */
package com.fenvidor.bus.home.photowall;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.fenvidor.bus.baseui.NetworkImageView;

public class NetImageView extends NetworkImageView {
	private Bitmap bitmap ;
	private boolean isSuccess = false;
	private PhotoView.ImageGetOverListener listener ;
	public NetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetImageView(Context context) {
		super(context);
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public boolean isSuccess() {
		return isSuccess;
	}
	
	@Override
	protected void onClick() {
		super.onClick();
	}


	@Override
	protected boolean onGettedSuccessBitmap(Bitmap bm) {
		// Set before notifying, so the listener can read the bitmap and success flag.
		isSuccess = true ;
		bitmap = bm ;
		// setImageGetOverListener must have been called before a load succeeds, because the
		// listener is called unconditionally.
		listener.imageGetOver();
		return true;
	}


	public void setImageGetOverListener(PhotoView.ImageGetOverListener listener) {
		this.listener = listener;
	}
}
