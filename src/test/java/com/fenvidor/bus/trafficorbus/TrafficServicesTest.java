/*
 * Checks the traffic page's transfer, IC card, bicycle, recharge point, announcement and
 * lost-and-found tabs against MainActivity under Robolectric. Each test calls tab(i), which calls
 * Host.server(), builds a new activity, taps child i of search_tab and returns child i of
 * search_content, so tab and pane indices must line up. Text goes in through each field's
 * full-screen dialog with type, rows are found and tapped with list and tap, and waitFor waits for
 * text anywhere in the pane.
 */
package com.fenvidor.bus.trafficorbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvidor.bus.Host;
import com.fenvidor.bus.R;
import com.fenvidor.bus.activities.MainActivity;
import com.fenvidor.bus.test.pageable.impl.SampleDataLoaderHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The traffic page's transfer, IC card, bicycle, recharge point, announcement and lost-and-found tabs. */
@RunWith(RobolectricTestRunner.class)
public class TrafficServicesTest {

	/**
	 * Kept so a test can read the intent the activity started.
	 */
	private Activity main;

	/** Starts the app against a stand-in, taps tab i of the traffic page and gives its pane. */
	private View tab(int i) throws Exception {
		Host.server();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.search_tab)).getChildAt(i).performClick();
		View pane = ((ViewGroup) main.findViewById(R.id.search_content)).getChildAt(i);
		Host.await(pane::isShown);
		return pane;
	}

	/** Types into a full-screen input as a user does: tap it, type in its dialog, wait for the station list, OK. */
	private void type(View pane, int field, String text) {
		pane.findViewById(field).performClick();
		final Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.stationMACTV)).setText(text);
		// Only non-numeric text waits for a station row equal to it; card numbers are all digits
		// and list no stations.
		if (!text.matches("[0-9]*")) {
			final ListView rows = (ListView) d.findViewById(R.id.woyun);
			Host.await(() -> rows.getCount() > 0 && rows.getItemAtPosition(0).toString().equals(text));
		}
		d.findViewById(R.id.okBTN).performClick();
		// Waiting for the dialog to close keeps the next type call from finding this dialog as the
		// latest.
		Host.await(() -> !d.isShowing());
	}

	/**
	 * Unlike the page test's helper, takes the first shown ListView regardless of its text.
	 */
	private static ListView list(View root) {
		if (root instanceof ListView && root.isShown()) {
			return (ListView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			ListView l = list(((ViewGroup) root).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	private static void tap(View pane, int row) {
		ListView l = list(pane);
		// row is used as child index, position and id alike, so the row must be visible with the
		// list scrolled to the top.
		l.performItemClick(l.getChildAt(row), row, row);
	}

	private static void waitFor(final View pane, final String text) {
		Host.await(() -> Host.texts(pane).contains(text));
	}

	/** Clicks the word in the transfer detail's text. */
	private static void clickWord(View pane, String word) {
		TextView t = (TextView) pane.findViewById(R.id.gpsList);
		Spanned s = (Spanned) t.getText();
		for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
			// A span matches only when its text equals word exactly.
			if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(word)) {
				span.onClick(t);
				return;
			}
		}
		// The message carries the whole text so a failure shows what links there were.
		throw new AssertionError("no link " + word + " in " + s);
	}

	@Test
	public void transferRoutesAndTheirWordsOpenTheActions() throws Exception {
		View pane = tab(1);
		pane.findViewById(R.id.selectBTN).performClick();
		assertEquals("请输起点站名称", ShadowToast.getTextOfLatestToast());
		type(pane, R.id.startStationFSTI, "火车站");
		type(pane, R.id.endStationFSTI, "大学城");
		pane.findViewById(R.id.selectBTN).performClick();
		waitFor(pane, "查询结果");
		// The pane text is the failure message; "1路\n" with its line break keeps 12路 from
		// matching.
		assertTrue(Host.texts(pane), Host.texts(pane).contains("1路\n") && Host.texts(pane).contains("直达"));
		pane.findViewById(R.id.backBTN).performClick();
		type(pane, R.id.startStationFSTI, "人民广场");
		type(pane, R.id.endStationFSTI, "机场");
		pane.findViewById(R.id.selectBTN).performClick();
		waitFor(pane, "1路-->12路");
		assertTrue(Host.texts(pane).contains("1次换乘"));
		tap(pane, 0);
		waitFor(pane, "在人民广场(市政府)乘坐1到大学城(师范大学)下车\n\n然后在大学城(师范大学)乘坐12到机场(国际机场)下车");
		// A station word opens a dialog titled with the station's name and listing the part in
		// brackets first.
		clickWord(pane, "人民广场(市政府)");
		AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("人民广场", shadowOf(actions).getTitle());
		assertEquals("市政府", actions.getListView().getAdapter().getItem(0));
		clickWord(pane, "12");
		assertEquals("12", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		pane.findViewById(R.id.backBTN).performClick();
		waitFor(pane, "查询结果");
	}

	@Test
	public void consumptionRecordsOfTwoCards() throws Exception {
		View pane = tab(3);
		// Four digits are rejected by the eight-digit check.
		type(pane, R.id.cardNumberET, "1234");
		pane.findViewById(R.id.search_records).performClick();
		assertEquals("请输入八位数卡号", ShadowToast.getTextOfLatestToast());
		type(pane, R.id.cardNumberET, "12345678");
		pane.findViewById(R.id.search_records).performClick();
		waitFor(pane, "乘车线路：12\n车号：浙A-1205\n消费金额：2.00元\n消费次数：3\n剩余金额：74.50元");
		type(pane, R.id.cardNumberET, "87654321");
		pane.findViewById(R.id.search_records).performClick();
		waitFor(pane, "乘车线路：1\n车号：浙A-1002");
		assertTrue(Host.texts(pane).contains("剩余次数：18"));
		// The second card's records replace the first card's.
		assertFalse(Host.texts(pane).contains("浙A-1205"));
	}

	@Test
	public void rechargeRecordsOfTwoCards() throws Exception {
		View pane = tab(3);
		pane.findViewById(R.id.search_balance).performClick();
		assertEquals("请输入八位数卡号", ShadowToast.getTextOfLatestToast());
		type(pane, R.id.cardNumberET, "12345678");
		pane.findViewById(R.id.search_balance).performClick();
		waitFor(pane, "该卡的类型：普通卡\n充值金额：30.00元\n充值次数：2\n剩余金额：76.50元");
		type(pane, R.id.cardNumberET, "87654321");
		pane.findViewById(R.id.search_balance).performClick();
		waitFor(pane, "该卡的类型：学生卡\n充值金额：20.00元");
		assertFalse(Host.texts(pane).contains("普通卡"));
	}

	@Test
	public void bicycleSitesWithPhoneAndMap() throws Exception {
		View pane = tab(4);
		waitFor(pane, "大学城自行车租赁点\n");
		assertTrue(Host.texts(pane).contains("电话:0571-88000002"));
		// The first site's map icon starts an activity whose data is the map query for the site.
		list(pane).getChildAt(0).findViewById(R.id.imageMessage).performClick();
		assertEquals("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=火车站北广场",
				shadowOf(main).getNextStartedActivity().getData().toString());
	}

	@Test
	public void rechargePointsOfAnArea() throws Exception {
		View pane = tab(5);
		waitFor(pane, "新区");
		// Row 1 is the second area; row 0 is tapped after going back.
		tap(pane, 1);
		waitFor(pane, "大学城营业厅");
		assertTrue(Host.texts(pane).contains("地图"));
		pane.findViewById(R.id.backBTN).performClick();
		tap(pane, 0);
		waitFor(pane, "百货大楼代理点");
		assertTrue(Host.texts(pane).contains("人民广场营业厅"));
	}

	@Test
	public void announcementsPageOnScrollAndShowTheirContent() throws Exception {
		// One result per page, so the second announcement only loads after scrolling; finally puts
		// back 10 because the field is static and shared by later tests.
		SampleDataLoaderHandler.maxResult = 1;
		try {
			View pane = tab(6);
			waitFor(pane, "1路延长运营时间");
			assertFalse(Host.texts(pane).contains("12路新增机场站"));
			ListView l = list(pane);
			long t = SystemClock.uptimeMillis();
			// A drag from y=100 up to y=10 scrolls the list to its end, which loads the next page.
			l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
			l.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10, 0));
			l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 10, 0));
			waitFor(pane, "12路新增机场站");
			tap(pane, 1);
			waitFor(pane, "12路延伸至机场。");
		} finally {
			SampleDataLoaderHandler.maxResult = 10;
		}
	}

	@Test
	public void lostAndFoundShowsAnItem() throws Exception {
		View pane = tab(7);
		waitFor(pane, "雨伞一把");
		// The third row of the list opens its item's detail.
		tap(pane, 2);
		waitFor(pane, "在12路拾到大学城学生证一本，姓名王明。");
		assertTrue(Host.texts(pane).contains("学生证"));
	}
}
