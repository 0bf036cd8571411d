package com.fenvidor.bus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What tests and the start command share: the stand-in server and the host's main looper. */
public class Host {

	/** Starts a stand-in server with fresh data and points the app at it; returns its base URL. */
	public static String server() throws Exception {
		String base = StandInServer.start(0);
		System.setProperty("bus.server", base);
		return base;
	}

	/** Runs the main looper until the condition holds (the app's sends answer on their own threads). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out waiting");
		}
	}

	/** Runs the main looper for a while, letting background sends come back. */
	public static void settle() {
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
}
