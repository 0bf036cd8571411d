package com.fenvidor.bus.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenvidor.bus.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 摄像头预览帧中的二维码被解码，以RESULT_OK和extra "decodedQRCode"返回。 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void qrCodeInPreviewFrameIsReturned() throws Exception {
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		String text = "http://qr.example/00S010000001";
		Camera.Size size = activity.camera.getParameters().getPreviewSize();
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// NV21: the luminance plane (black modules 0, white 255), then the chroma at mid grey
		int plane = size.width * size.height;
		byte[] frame = new byte[plane * 3 / 2];
		for (int i = 0; i < frame.length; i++) {
			frame[i] = (byte) (i >= plane ? 128 : qr.get(i % size.width, i / size.width) ? 0 : 255);
		}
		shadowOf(activity.camera).invokePreviewCallback(frame);
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra("decodedQRCode"));
	}
}
