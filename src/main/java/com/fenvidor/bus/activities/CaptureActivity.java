/*
 * Scans a QR code from the camera preview and returns its text. Frames are requested one at a time
 * with a one-shot preview callback and handed to a HandlerThread for decoding. The result comes
 * back to the main-thread handler: success finishes the activity, and failure asks for the next
 * frame. The camera is opened in onResume and released in onPause. Preview starts only once both
 * the camera and the surface exist, whichever is ready second.
 */
package com.fenvidor.bus.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.fenvidor.bus.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selbetec.QRCode.decode.FinishListener;

/**
 * 二维码扫描：摄像头的预览帧在解码线程中逐帧解码，成功后以RESULT_OK返回，
 * 内容放在extra "decodedQRCode"中；解码失败则取下一帧。摄像头打不开时提示后关闭。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	Camera camera;
	/**
	 * True between surfaceCreated and surfaceDestroyed. It lets onResume start the preview at once
	 * when the surface survived a pause.
	 */
	private boolean hasSurface;
	/**
	 * Read in each onResume and sent with every frame as width and height, so decoding uses the
	 * camera's preview buffer size.
	 */
	private Camera.Size previewSize;
	private Handler decodeHandler;
	private HandlerThread decodeThread;

	/** 主线程：接收解码线程的结果 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == R.id.decode_succeeded) {
				Intent intent = new Intent();
				intent.putExtra("decodedQRCode", (String) message.obj);
				setResult(RESULT_OK, intent);
				finish();
			} else if (message.what == R.id.decode_failed) {
				// Because the callback is one-shot, only one frame is decoded at a time, and the
				// next one is requested only after a decode fails.
				requestPreviewFrame();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camare_main);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == R.id.decode) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view))
				.getHolder();
		try {
			// Camera.open() can throw when the camera is in use, or return null when there is no
			// back camera. Both cases lead to the error dialog.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			displayCameraErrorAndExit();
			return;
		}
		previewSize = camera.getParameters().getPreviewSize();
		if (hasSurface) {
			startPreview(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before release, so no frame is delivered for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// quit() stops the decode looper and drops any frames still queued.
		decodeThread.quit();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			displayCameraErrorAndExit();
			return;
		}
		camera.startPreview();
		requestPreviewFrame();
	}

	private void requestPreviewFrame() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		decodeHandler.obtainMessage(R.id.decode, previewSize.width,
				previewSize.height, data).sendToTarget();
	}

	/** 在解码线程中运行：预览帧(YUV)的亮度平面即为灰度图 */
	private void decode(byte[] data, int width, int height) {
		try {
			// The crop area is the whole frame, from (0, 0) to width by height, and is not
			// mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
					width, height, 0, 0, width, height, false);
			String text = new QRCodeReader().decode(
					new BinaryBitmap(new HybridBinarizer(source))).getText();
			handler.obtainMessage(R.id.decode_succeeded, text).sendToTarget();
		} catch (ReaderException e) {
			handler.sendEmptyMessage(R.id.decode_failed);
		}
	}

	private void displayCameraErrorAndExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("无法打开摄像头，请检查摄像头是否被其他程序占用");
		builder.setPositiveButton("确定", new FinishListener(this));
		builder.setOnCancelListener(new FinishListener(this));
		builder.show();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			if (camera != null) {
				startPreview(holder);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
