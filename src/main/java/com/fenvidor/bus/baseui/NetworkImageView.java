/*
 * Loads an image for a URL on a new background thread while a waiting drawable is shown. It checks
 * the local buffer first, and on a miss downloads the image and stores it in the buffer. A loaded
 * bitmap is first offered to onGettedSuccessBitmap on that worker thread; unless a subclass
 * returns true, the result goes to MyPost, which shows either the bitmap or the retry drawable and
 * sets the failed flag. onClick restarts the load only after such a failure.
 */
package com.fenvidor.bus.baseui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.utils.MyPost;
import com.fenvidor.bus.utils.NetworkUtils;

import java.net.URL;

import impl.android.ui.imp.BitmapLocalBuffer;

/**
 * 在后台从网络取得图片并显示的ImageView。先查本地缓存，没有时从网络下载并存入缓存；
 * 取图时显示等待图片，失败时显示重试图片，onClick()重新取图
 */
public class NetworkImageView extends ImageView {

	private String url;
	private boolean failed = false;

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetworkImageView(Context context) {
		super(context);
	}

	/**
	 * 开始在后台取得url对应的图片
	 */
	public void startGetNetworkImage(final String url) {
		this.url = url;
		// Cleared before the thread starts, so a click during a new load does not start a second
		// one.
		failed = false;
		setImageResource(R.drawable.baseui_waitting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				BitmapLocalBuffer buffer = new BitmapLocalBuffer(getContext());
				Bitmap bm = buffer.getBitmap(url);
				if (bm == null) {
					try {
						bm = NetworkUtils.getImageFromURL(new URL(url));
					} catch (Exception e) {
						e.printStackTrace();
					}
					buffer.putBitmap(url, bm);
				}
				final Bitmap bitmap = bm;
				if (bitmap != null && onGettedSuccessBitmap(bitmap)) {
					return;
				}
				MyPost.post(new Runnable() {

					@Override
					public void run() {
						if (bitmap != null) {
							setImageBitmap(bitmap);
						} else {
							failed = true;
							setImageResource(R.drawable.retry);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 被点击时调用：取图失败时重新取图
	 */
	protected void onClick() {
		if (failed) {
			startGetNetworkImage(url);
		}
	}

	/**
	 * 成功取得图片时在取图线程中调用，返回true表示图片已由子类处理，不再显示
	 */
	protected boolean onGettedSuccessBitmap(Bitmap bm) {
		return false;
	}
}
