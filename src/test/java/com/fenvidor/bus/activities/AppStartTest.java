/*
 * Robolectric tests of the app's start-up with a fresh StandInServer for each test: the splash
 * handing on, the main screen's three-page gallery and its bottom bar, tab rows and their content
 * panes, first-run registration, weather, the update offer and the quit prompt. main() builds
 * MainActivity and settles the looper so that server answers have arrived, and shownPane and
 * marked read the gallery state back from view visibility. The update test changes the version the
 * server offers, and tearDown clears it so that later tests see no offer.
 */
package com.fenvidor.bus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.bus.Host;
import com.fenvidor.bus.R;
import com.fenvidor.bus.center.MyFlingGallery;
import com.fenvidor.bus.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** The app starts (splash, main screen, pages, first run, weather, update check, Back). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
		// a user has touched the screen: focus stays off the tab rows, Back reaches the activity
		new Instrumentation().setInTouchMode(true);
	}

	@After
	public void tearDown() {
		StandInServer.setOfferedVersion(null);
	}

	private static MainActivity main() {
		// Settling after setup lets the requests made at start come back before anything is
		// asserted.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.settle();
		return main;
	}

	/** The shown pane of a page's content stack (panes other than the current one are invisible). */
	private static int shownPane(MainActivity main, int page, int content) {
		// page is the gallery child's position; content is the id of the pane stack inside that
		// page.
		ViewGroup panes = (ViewGroup) ((ViewGroup) main.getFlingGallery().getChildAt(page)).findViewById(content);
		int shown = -1;
		for (int i = 0; i < panes.getChildCount(); i++) {
			if (panes.getChildAt(i).getVisibility() == View.VISIBLE) {
				// More than one visible pane fails here, so the helper also checks that panes show
				// one at a time; -1 means none is visible.
				assertEquals("one pane shows", -1, shown);
				shown = i;
			}
		}
		return shown;
	}

	/** The page the bottom bar's circle marks. */
	private static int marked(MainActivity main) {
		int[] units = { R.id.image1, R.id.image2, R.id.image4 };
		int marked = -1;
		for (int i = 0; i < units.length; i++) {
			// If several circles were visible the last one would win; -1 means none is marked.
			if (main.findViewById(units[i]).findViewById(R.id.selectedView).getVisibility() == View.VISIBLE) {
				marked = i;
			}
		}
		return marked;
	}

	@Test
	public void splashGoesOnToMain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The plain splash starts MainActivity and is already finishing once setup returns.
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// partner 1001's image shows for its time before the main screen; another partner's code only finishes
		Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// With channel 1001 and an image, the splash shows that very bitmap, starts nothing at
		// first and starts MainActivity only after a wait.
		SplashActivity oem = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("channelID", 1001)
				.putExtra("splashScreenImage", image)).setup().get();
		assertSame(image, ((BitmapDrawable) ((ImageView) oem.findViewById(R.id.logo)).getDrawable()).getBitmap());
		assertNull(shadowOf(oem).peekNextStartedActivity());
		Host.await(() -> shadowOf(oem).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(oem).getNextStartedActivity().getComponent().getClassName());
		// Channel 2 finishes without starting anything.
		splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("channelID", 2)).setup().get();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void opensOnTheTrafficPagesBusLocation() {
		MainActivity main = main();
		// The gallery opens on page 1, the bar marks that same page, and pane 0 of the page is
		// shown with 匹配 among its texts.
		assertEquals(1, main.getFlingGallery().getmCurrentPosition());
		assertEquals(1, marked(main));
		assertEquals(0, shownPane(main, 1, R.id.search_content));
		assertTrue(Host.texts(main.getFlingGallery().getChildAt(1)).contains("匹配"));
	}

	@Test
	public void functionIndexCountsTheTabRows() {
		// 3 is the traffic page's first function (the home page has 3 tabs), 10 its last, lost and found
		for (int i = 0; i < 2; i++) {
			// Worked through: i=0 gives index 3 and pane 0, and i=1 gives index 10 and pane 7, so
			// on this page pane = index - 3.
			Intent jump = new Intent().putExtra("function_index", 3 + 7 * i);
			MainActivity main = Robolectric.buildActivity(MainActivity.class, jump).setup().get();
			Host.settle();
			assertEquals(1, main.getFlingGallery().getmCurrentPosition());
			assertEquals(7 * i, shownPane(main, 1, R.id.search_content));
		}
	}

	@Test
	public void bottomMenuAndFlingMoveTheGallery() {
		MainActivity main = main();
		MyFlingGallery gallery = main.getFlingGallery();
		// image4 moves the gallery to page 2 and image1 moves it to page 0, so the bar units map
		// to pages by position.
		main.findViewById(R.id.image4).performClick();
		Host.settle();
		assertEquals(2, gallery.getmCurrentPosition());
		assertEquals(2, marked(main));
		main.findViewById(R.id.image1).performClick();
		Host.settle();
		assertEquals(0, gallery.getmCurrentPosition());
		assertEquals(0, marked(main));
		// a fling to the left brings the next page, the traffic page
		long t = SystemClock.uptimeMillis();
		// The gesture starts three quarters of the way across, moves left 50 px every 10 ms and
		// lifts 200 px left of its start after 50 ms, which the gallery takes as a fling to the
		// next page.
		int y = gallery.getHeight() / 2, x = gallery.getWidth() * 3 / 4;
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 50 * i, y, 0));
		}
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - 200, y, 0));
		Host.settle();
		assertEquals(1, gallery.getmCurrentPosition());
		assertEquals(1, marked(main));
	}

	@Test
	public void tabRowsSwitchPanes() {
		MainActivity main = main();
		ViewGroup trafficTabs = (ViewGroup) main.findViewById(R.id.search_tab);
		// Children of a tab row map to panes by position: child 1 shows pane 1 and child 0 shows
		// pane 0.
		trafficTabs.getChildAt(1).performClick();
		Host.settle();
		assertEquals(1, shownPane(main, 1, R.id.search_content));
		trafficTabs.getChildAt(0).performClick();
		Host.settle();
		assertEquals(0, shownPane(main, 1, R.id.search_content));
		// The home page is brought up with image1 before its third tab is clicked, after which
		// pane 2 of page 0 shows.
		main.findViewById(R.id.image1).performClick();
		((ViewGroup) main.findViewById(R.id.home_tab)).getChildAt(2).performClick();
		Host.settle();
		assertEquals(2, shownPane(main, 0, R.id.home_content));
	}

	@Test
	public void firstStartRegistersAndShowsTheIntroOnce() {
		MainActivity main = main();
		// Registration answers asynchronously, so the test waits until a non-empty uid has been
		// stored.
		Host.await(() -> User.getStoredUser(main).getUid() != null && User.getStoredUser(main).getUid().length() > 0);
		String uid = User.getStoredUser(main).getUid();
		// The first start also queues IntroActivity; once that has been set up, a second
		// MainActivity starts nothing and keeps the same uid.
		Intent intro = shadowOf(main).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
		Robolectric.buildActivity(IntroActivity.class, intro).setup();
		MainActivity again = main();
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals(uid, User.getStoredUser(again).getUid());
	}

	@Test
	public void topBarShowsTheServersWeather() {
		MainActivity main = main();
		TextView text = (TextView) main.findViewById(R.id.weather_mss);
		Host.await(() -> text.getText().length() > 0);
		// The text must match the server's weather answer exactly, and the icon loads separately
		// afterwards.
		assertEquals("晴 18℃~26℃ 东南风3级", text.getText().toString());
		Host.await(() -> ((ImageView) main.findViewById(R.id.weather_icon)).getDrawable() != null);
	}

	@Test
	public void updateDialogOnlyForANewerVersion() {
		main();
		// With no offered version, no dialog appears at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Version 2 without forcing gives the optional offer. Checking the isUpdate box and
		// pressing the negative button stops the same version being offered again, so the latest
		// dialog stays this one.
		StandInServer.setOfferedVersion(2, false);
		main();
		Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否升级？", shadowOf(offer).getTitle().toString());
		// "don't remind" for this version
		((CheckBox) offer.findViewById(R.id.isUpdate)).setChecked(true);
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		main();
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
		// A forced version 3 still brings a dialog, with a different title, and its negative
		// button finishes the activity.
		StandInServer.setOfferedVersion(3, true);
		MainActivity main = main();
		Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(forced).getTitle().toString());
		forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.await(() -> main.isFinishing());
	}

	@Test
	public void backAsksBeforeQuitting() {
		MainActivity main = main();
		// The first Back only asks; the activity finishes only after the positive button is
		// pressed.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(ask).getMessage().toString());
		assertFalse(main.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.await(() -> main.isFinishing());
	}
}
