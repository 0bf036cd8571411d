/*
 * Drives FlingGallery through real measure, layout and touch dispatch under Robolectric. It checks
 * that a drag turns pages, that a nested gallery takes a drag before its parent, and that
 * movePrevious and moveNext stop or wrap at the ends. Every test builds its gallery through
 * gallery(), which keeps the page views in pages and counts onFling callbacks in flings, so
 * assertions can check both.
 */
package com.fenvidor.bus.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlingGalleryTest {

	private final Context c = RuntimeEnvironment.getApplication();
	private View[] pages;
	/**
	 * Incremented by the onFling Runnable; JUnit makes a new instance per test method, so each
	 * test starts counting from zero.
	 */
	private int flings;

	private FlingGallery gallery(boolean circular) {
		FlingGallery g = new FlingGallery(c, null);
		// Replaced on every call, so after a second gallery() call pages refers to the newest
		// gallery's views.
		pages = new View[] { new TextView(c), new TextView(c), new TextView(c) };
		g.setIsGalleryCircular(circular);
		// The three null strings only fix the adapter count at three; getView ignores convertView
		// and returns the prepared view, so a test can assertSame on what the gallery shows.
		g.setAdapter(new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1, new String[3]) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return pages[position];
			}
		});
		g.setOnFling(new Runnable() {
			public void run() {
				flings++;
			}
		});
		// The gallery is never attached to a window, so the exact 480x800 measure and layout give
		// it and its children bounds before any touch is dispatched.
		g.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		g.layout(0, 0, 480, 800);
		return g;
	}

	private void drag(FlingGallery g, int dx) {
		long t = SystemClock.uptimeMillis();
		g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 400, 0));
		for (int i = 1; i <= 3; i++) {
			// Splits dx into three equal MOVE steps 10 ms apart, then UP at 240+dx; for dx=-300
			// the x values are 140, 40, -60 and the UP is at -60.
			g.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 240 + dx * i / 3, 400, 0));
		}
		g.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 240 + dx, 400, 0));
	}

	@Test
	public void dragTurnsPagesAndChildWrapsItsPage() {
		FlingGallery g = gallery(false);
		// The child at index 1 is a ViewGroup wrapping adapter page 1, not the page itself.
		assertSame(pages[1], ((ViewGroup) g.getChildAt(1)).getChildAt(0));
		drag(g, -300);
		assertEquals(1, g.getmCurrentPosition());
		assertEquals(1, flings);
		// A 10-pixel drag leaves the page where it was, so small drags are not taken as a turn.
		drag(g, 10);
		assertEquals(1, g.getmCurrentPosition());
		drag(g, 300);
		assertEquals(0, g.getmCurrentPosition());
	}

	@Test
	public void innerGalleryTakesTheDragFromTheOuterOne() {
		FlingGallery inner = gallery(false);
		// The inner gallery is itself the outer gallery's first page, so a drag that starts at
		// (240,400) starts inside it.
		final View innerPage = inner;
		FlingGallery outer = new FlingGallery(c, null);
		outer.setAdapter(new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1, new String[2]) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return position == 0 ? innerPage : new TextView(c);
			}
		});
		outer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		outer.layout(0, 0, 480, 800);
		drag(outer, -300);
		assertEquals(1, inner.getmCurrentPosition());
		assertEquals(0, outer.getmCurrentPosition());
	}

	@Test
	public void endsStopOrWrapByMode() {
		FlingGallery g = gallery(false);
		// Non-circular mode stays at 0 on movePrevious and at 2 on extra moveNext calls; circular
		// mode wraps 0 back to 2 and 2 forward to 0.
		g.movePrevious();
		assertEquals(0, g.getmCurrentPosition());
		g.moveNext();
		g.moveNext();
		g.moveNext();
		assertEquals(2, g.getmCurrentPosition());
		g = gallery(true);
		g.movePrevious();
		assertEquals(2, g.getmCurrentPosition());
		g.moveNext();
		assertEquals(0, g.getmCurrentPosition());
	}
}
