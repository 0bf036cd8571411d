/*
 * Runs the whole scan path: clicking the scan button on MainActivity, building the CaptureActivity
 * it started, feeding that activity's camera one NV21 preview frame of a text's QR code, then
 * handing CaptureActivity's result back to MainActivity. The tests then wait for the dialog or
 * toast that each kind of code leads to: shop codes, a station with a script, a station without
 * one, and a code on another host.
 */
package com.fenvidor.bus.code;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenvidor.bus.Host;
import com.fenvidor.bus.R;
import com.fenvidor.bus.activities.CaptureActivity;
import com.fenvidor.bus.activities.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 主界面扫描按钮 → 扫描器解出摄像头帧中的二维码 → CodeHandler按编码处理。 */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

	private MainActivity main;

	@Before
	public void start() throws Exception {
		// Runs before each test builds its MainActivity.
		Host.server();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks the scan button, shows the text as a QR code to the scanner's camera, hands its result back. */
	private void scan(String text) throws Exception {
		main.findViewById(R.id.image3).performClick();
		// The intent the click started is kept and given back to receiveResult, so MainActivity
		// matches the result to its own request.
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), open.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, open).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// The fake surface holder does not fire its callbacks, so each one is told surfaceCreated
		// by hand; the camera field is read only after they ran.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The QR matrix is encoded at exactly the preview size, so each matrix cell maps to one
		// luminance byte.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		int plane = size.width * size.height; // NV21: luminance (black 0, white 255), then chroma at mid grey
		byte[] frame = new byte[plane * 3 / 2];
		for (int i = 0; i < frame.length; i++) {
			// Byte i of the luminance plane is pixel (i % width, i / width); with a width of 480,
			// byte 961 is pixel (1, 2).
			frame[i] = (byte) (i >= plane ? 128 : qr.get(i % size.width, i / size.width) ? 0 : 255);
		}
		// Decoding and finishing the capture activity happen after this call returns, hence the
		// await before the result is read.
		shadowOf(camera).invokePreviewCallback(frame);
		Host.await(capture::isFinishing);
		shadowOf(main).receiveResult(open, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	/** Waits until the latest dialog shows the word. */
	private static void awaitDialog(String word) {
		Host.await(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Only the latest dialog is read, and only while it shows, so an older or dismissed
			// dialog never satisfies the wait.
			return d != null && d.isShowing() && Host.texts(d.getWindow().getDecorView()).contains(word);
		});
	}

	@Test
	public void shopCodesRunTheirOwnScripts() throws Exception {
		// Two shop codes in a row show that each scan runs its own script rather than the previous
		// one.
		scan("http://qr.example/00S010000001");
		awaitDialog("营业时间 07:00-23:00");
		scan("http://qr.example/00S020000002");
		awaitDialog("凭公交卡购书九折");
	}

	@Test
	public void stationCodeRunsItsBottleScript() throws Exception {
		scan("http://qr.example/00S001010011");
		awaitDialog("经过本站：1路 5路 9a路");
	}

	@Test
	public void stationWithoutScriptOpensItsActions() throws Exception {
		scan("http://qr.example/00S001010021");
		awaitDialog("市政府");
	}

	@Test
	public void invalidCodeIsRefused() throws Exception {
		// Same path as a shop code but on another host, and the refusal comes back as a toast, not
		// a dialog.
		scan("http://other.example/00S010000001");
		Host.await(() -> ShadowToast.showedToast("不可识别"));
	}
}
