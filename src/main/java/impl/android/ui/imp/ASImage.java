/*
 * Shows an image from a URL, centered in a relative layout that first holds a progress bar.
 * getImage loads the bitmap on a worker thread, first from BitmapLocalBuffer keyed by the URL and
 * otherwise over the network, and saves decoded downloads to that buffer. Results come back on the
 * main thread: onImageDone swaps the progress bar for the image scaled to screen width, and
 * onImageError swaps it for a retry button that calls getImage again. A blank URL removes the
 * progress bar and shows nothing.
 */
package impl.android.ui.imp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import script.impl.function.ui.abstractui.SImage;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptViewImpl;
import script.impl.function.ui.abstractui.ViewIDGenerator;

public class ASImage extends RelativeLayout implements ScriptViewImpl {

	/**
	 * Read by each getImage call; setViewProperty may replace it, and the new URL is used on the
	 * next load.
	 */
	protected String imageUrl;

	public ASImage(Context context, SImage data) {
		super(context);
		imageUrl = data.getUrl();

		setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		ProgressBar progress = new ProgressBar(getContext());
		addView(progress, param);

		setId(ViewIDGenerator.nextID());
		
		// Loading starts during construction, so the progress bar shows until the worker thread
		// posts a result.
		getImage();
	}

	protected void getImage() {
		if (imageUrl == null || imageUrl.trim().length() == 0) {
			Log.d(this.getClass().getSimpleName(),
					"empty image url, return.");

			// erase pregress bar.
			removeAllViews();
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL url = new URL(imageUrl);
					BitmapLocalBuffer buffer = new BitmapLocalBuffer(
							getContext());
					Bitmap bm = buffer.getBitmap(imageUrl);
					if (bm == null) {
						// Rebuilds the URL with its path and query quoted, so "/img/a b.png"
						// becomes "/img/a%20b.png"; scheme, port and query are kept.
						url = new URL(new URI(url.getProtocol(), url.getUserInfo(),
								url.getHost(), url.getPort(), url.getPath(),
								url.getQuery(), null).toASCIIString());
						InputStream stream = url.openConnection()
								.getInputStream();
						// Reads the response in 1024-byte chunks until read returns -1, collecting
						// the whole body in memory before decoding.
						byte[] b = new byte[1024];
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						while (true) {
							int len = stream.read(b);
							if (len == -1) {
								break;
							}
							out.write(b, 0, len);
						}

						byte[] bytes = out.toByteArray();
						if (bytes == null || bytes.length == 0) {
							onImageError(new Exception("image not found: "
									+ imageUrl));
						}

						bm = BitmapFactory.decodeByteArray(bytes, 0,
								bytes.length);
						if (bm == null) {
							onImageError(new Exception("decode image failed"));
							return;
						}
						// Only successfully decoded bitmaps are buffered, so a failed decode is
						// tried again from the network next time.
						buffer.putBitmap(imageUrl, bm);
						onImageDone(bm);
					} else {
						onImageDone(bm);
					}

				} catch (Exception e) {
					// Any failure, such as a malformed URL or a network error, ends in
					// onImageError, which offers a retry.
					e.printStackTrace();
					onImageError(e);
				}

			}
		}).start();
	}

	@Override
	public void setViewProperty(String key, String value)
			throws ScriptUIException {
		if ("image_url".equals(key)) {
			// Storing the URL does not reload the image; it changes only when getImage runs again,
			// for example from the retry button.
			this.imageUrl = value;
			return;
		}

		throw new ScriptUIException(this.getClass().getSimpleName()
				+ " property " + key + " not found");
	}

	@Override
	public String getViewProperty(String key) throws ScriptUIException {
		if ("image_url".equals(key)) {
			return imageUrl;
		}

		throw new ScriptUIException(this.getClass().getSimpleName()
				+ " property " + key + " not found");
	}

	@Override
	public boolean hasProperty(String key) {
		return "image_url".equals(key);
	}

	protected void onImageDone(final Bitmap bm) {

		Handler h = new Handler(getContext().getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				removeAllViews();
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity) getContext()).getWindowManager().getDefaultDisplay()
						.getMetrics(metrics);

				// Scales to the full screen width while keeping the aspect ratio: a 200x100 bitmap
				// on a 1080-pixel-wide screen gives a ratio of 5.4 and a height of 540.
				int targetWidth = metrics.widthPixels;
				float ratio = (float) targetWidth / bm.getWidth();
				int targetHeight = (int) (ratio * bm.getHeight());
				Bitmap scaled = Bitmap.createScaledBitmap(bm, targetWidth,
						targetHeight, true);
				ImageView view = new ImageView(getContext());
				view.setImageBitmap(scaled);

				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				param.addRule(RelativeLayout.CENTER_IN_PARENT,
						RelativeLayout.TRUE);

				addView(view, param);
			}
		});
	}
	
	protected void onImageError(final Exception e){
		Handler h = new Handler(getContext().getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				removeAllViews();
				Button retryButton = new Button(getContext());
				retryButton.setText("刷新");
				retryButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The worker's result is posted to the main thread, so it runs after this
						// click handler has put the new progress bar in place; onImageDone or
						// onImageError then removes that bar.
						getImage();
						removeAllViews();
						addView(new ProgressBar(getContext()));
					}
				});
				addView(retryButton);
				invalidate();
			}
		});
	}

}
