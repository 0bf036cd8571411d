/*
 * Walks the app's launch chain. It starts a fresh server, builds the launcher activity from the
 * package manager's launch intent, waits until its screen stops changing, prints its texts and
 * saves a PNG, then repeats with whatever activity that one started until none is left. Stability
 * is judged by comparing text snapshots around Host.settle. texts here counts only views with a
 * visible rectangle, so gallery pages off to the side don't keep changing the snapshot.
 */
package com.fenvidor.bus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The host's part of a start: starts the stand-in server, points the app at it, launches the
 * manifest's launcher activity in Robolectric, follows the activities it starts and writes out
 * what each screen shows (its visible texts, and a screenshot target/NAME.png). Not a test: run it with
 * mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Host.server();
		// frames only as the clock moves: with native graphics the home page's looping arrow
		// animation would otherwise keep the looper busy for ever
		ShadowChoreographer.setPaused(true);
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The loop ends when an activity starts nothing more; an activity that is finishing, such
		// as a splash that hands on, is followed but not printed.
		while (intent != null) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			View root = activity.getWindow().getDecorView();
			// until the screen is still: the server's answers come back on their own threads
			String before;
			int settles = 0;
			// Each pass settles for about 2 seconds, and the loop stops when two snapshots match
			// or after 10 passes, so a screen that keeps changing still moves on after roughly 20
			// seconds.
			do {
				before = texts(root);
				Host.settle();
			} while (!before.equals(texts(root)) && ++settles < 10);
			// The next intent is taken after settling, so it includes whatever the activity
			// started while its answers arrived.
			intent = shadowOf(activity).getNextStartedActivity();
			if (!activity.isFinishing()) {
				show(activity);
			}
		}
	}

	private static void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name);
		View root = activity.getWindow().getDecorView();
		System.out.print(texts(root));
		// The bitmap takes the decor view's laid-out size, and the view draws itself into it under
		// the class's native graphics mode.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/" + name + ".png");
	}

	/** As Host.texts, only of the views on the screen (not the gallery's pages beside it). */
	private static String texts(View view) {
		// getGlobalVisibleRect returns false for views outside the window, which is how gallery
		// pages off the screen are left out.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}
}
