/*
 * Shared test plumbing. server clears the app's cached services and starts a fresh StandInServer.
 * The await family turns the asynchronous app into step-by-step checks by idling the main looper
 * in small slices until a condition holds. texts and find walk only shown views, so hidden panes
 * contribute nothing.
 */
package com.fenvidor.bus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.bus.user.service.ServiceFactory;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** What tests and the start command share: the stand-in server and the host's main looper. */
public class Host {

	/**
	 * Starts a stand-in server with fresh data and points the app at it; returns its base URL. The app's
	 * services live as long as its process (they keep the first context); here each test has an application of its own.
	 */
	public static String server() throws Exception {
		// Nulling the cached services means the next use builds them again with this test's
		// context instead of one from an earlier test.
		for (String name : new String[] { "stationService", "userService" })
			ReflectionHelpers.setStaticField(ServiceFactory.class, name, null);
		String base = StandInServer.start(0);
		System.setProperty("bus.server", base);
		return base;
	}

	/** Runs the main looper until the condition holds (the app's sends answer on their own threads). */
	public static void await(BooleanSupplier condition) {
		// Gives up after 30 seconds of real time. Each round idles the looper for 100 ms of
		// simulated time and sleeps 50 ms of real time, so server threads get time to answer.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// The condition is checked once more after the loop, so success that comes just as time
		// runs out still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out waiting");
		}
	}

	public static void awaitToast(String text) {
		// Only the latest toast is compared, so an older toast with the same text no longer counts
		// once a newer one has been shown.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the main looper for a while, letting background sends come back. */
	public static void settle() {
		// The condition only becomes true as real time passes, so the looper always runs for about
		// 2 seconds whatever the app does.
		long end = System.currentTimeMillis() + 2000;
		await(() -> System.currentTimeMillis() > end);
	}

	/** The texts of the shown views under root, one a line. */
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		texts(root, "", sb);
		return sb.toString();
	}

	private static void texts(View view, String indent, StringBuilder sb) {
		// A hidden view skips its whole subtree; each nested level adds two spaces, so the output
		// shows the nesting of the views.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(indent).append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), indent + "  ", sb);
			}
		}
	}

	/** The shown view under root whose text is exactly text. */
	public static View find(View root, String text) {
		if (!root.isShown()) {
			return null;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
