/*
 * Drives MainActivity under Robolectric to check the traffic page's bus-location and station/line
 * screens: the query form, matching dialogs, full-screen station input, station strips, polling
 * timers and the station/line actions dialog. Each test starts with Host.server() and a freshly
 * set-up activity, then finds its screens with getChildView. Helpers locate views: list searches
 * the view tree, or the latest showing dialog, for a visible ListView holding some text; pick
 * waits for such a list and taps its row; tile finds a station in a strip; icon reads the resource
 * id a tile's drawable was created from. After each click tests wait on a visible condition with
 * Host.await instead of a fixed delay.
 */
package com.fenvidor.bus.trafficorbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.fenvidor.bus.Host;
import com.fenvidor.bus.R;
import com.fenvidor.bus.activities.MainActivity;
import com.fenvidor.bus.trafficorbus.buslocation.RealtimeStationsLayout;

/** The traffic page's bus position, matching, station input, station/line lookup and actions dialog, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrafficPageTest {
	/**
	 * Kept so a test can drive the activity through pause, stop and destroy.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	/**
	 * Found once in start and reused while the screens switch between form, lists and strips.
	 */
	private View busLocation, stationLine;

	@Before
	public void start() throws Exception {
		Host.server();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		busLocation = main.getChildView("", "busLocation");
		stationLine = main.getChildView("", "stationLine");
	}

	private static TextView text(View root, int id) {
		return (TextView) root.findViewById(id);
	}

	/**
	 * Sets both form fields directly, without going through the full-screen input dialog.
	 */
	private void form(String line, String station) {
		text(busLocation, R.id.lineNumberFSTI).setText(line);
		text(busLocation, R.id.statIonidentifyFSTI).setText(station);
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	/** The shown list's row with this text (in the latest dialog when root is null) gets tapped. */
	private static void pick(View root, String row) {
		// Waits until such a list is shown before searching it again for the row.
		Host.await(() -> list(root, row) != null);
		ListView list = list(root, row);
		for (int i = 0; i < list.getChildCount(); i++)
			if (Host.texts(list.getChildAt(i)).trim().startsWith(row)) {
				// Child index i is only among the visible rows, so the first visible position is
				// added to get the adapter position.
				shadowOf(list).performItemClick(list.getFirstVisiblePosition() + i);
				break;
			}
		Host.settle();
	}

	/**
	 * Depth-first, returns the first shown ListView whose texts contain row, or null; a null root
	 * means the latest dialog's decor view, or nothing when there is no dialog or it is hidden.
	 */
	private static ListView list(View root, String row) {
		if (root == null) {
			Dialog d = ShadowDialog.getLatestDialog();
			root = d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
		}
		if (root instanceof ListView && root.isShown() && Host.texts(root).contains(row))
			return (ListView) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			ListView l = list(((ViewGroup) root).getChildAt(i), row);
			if (l != null)
				return l;
		}
		return null;
	}

	/** The tile of a station in the shown line strip. */
	private static View tile(View root, String station) {
		// Searches only the direct children of the rtime_zp_h_llayout strip, comparing each tile's
		// itemText exactly.
		ViewGroup strip = (ViewGroup) root.findViewById(R.id.rtime_zp_h_llayout);
		for (int i = 0; i < strip.getChildCount(); i++)
			if (text(strip.getChildAt(i), R.id.itemText).getText().toString().equals(station))
				return strip.getChildAt(i);
		// Fails the test with the station's name when no tile matches.
		throw new AssertionError(station + " not in the strip");
	}

	private static int icon(View tile) {
		// Compares drawables by the resource id they were created from, as recorded by
		// Robolectric's shadow.
		return shadowOf(((ImageView) tile.findViewById(R.id.itemImage)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void busPositionOfALineAtTheUsersStation() {
		click(busLocation, R.id.selectBTN);
		assertEquals("请输入站点名称或站点编码", ShadowToast.getTextOfLatestToast());
		// Columns: line, user's station, direction terminus, departure time, close time, bus
		// station, stations away, down-direction count or toast, down terminus; in the second case
		// the bus is at the user's station, so both tiles use the user-station icon.
		String[][] cases = { { "1", "中山路口", "大学城", "06:00", "22:00", "人民广场", "1", "3", "火车站" },
				{ "12", "科技园", "机场", "07:00", "20:00", "科技园", "0", "暂时没有车辆位置信息", "大学城" } };
		for (String[] c : cases) {
			form(c[0], c[1]);
			click(busLocation, R.id.selectBTN);
			Host.await(() -> busLocation.findViewById(R.id.minCountTV) != null
					&& text(busLocation, R.id.minCountTV).getText().toString().equals(c[6]));
			assertEquals(c[0], text(busLocation, R.id.lineNumberTV).getText().toString());
			assertEquals(c[2], text(busLocation, R.id.dirStationNameTV).getText().toString());
			assertEquals(c[3], text(busLocation, R.id.departureTimeTV).getText().toString());
			assertEquals(c[4], text(busLocation, R.id.closeTimeTV).getText().toString());
			assertEquals(R.drawable.realtimelocation_userstation_icon, icon(tile(busLocation, c[1])));
			assertEquals(c[5].equals(c[1]) ? R.drawable.realtimelocation_userstation_icon
					: R.drawable.realtimelocation_currentstation_icon, icon(tile(busLocation, c[5])));
			click(busLocation, R.id.switchingDownDirRB);
			// A one-character expectation is a count read from minCountTV; a longer one is
			// compared with the latest toast.
			Host.await(() -> c[7].equals(c[7].length() == 1 ? text(busLocation, R.id.minCountTV).getText().toString()
					: ShadowToast.getTextOfLatestToast()));
			assertEquals(c[8], text(busLocation, R.id.dirStationNameTV).getText().toString());
			// Back returns to the form so the next case starts there.
			click(busLocation, R.id.backBTN);
		}
	}

	@Test
	public void stopCodeGivesTheLinesComingAndATappedLineOpensItsRoute() {
		form("", "10031");
		click(busLocation, R.id.selectBTN);
		Host.await(() -> Host.texts(busLocation).contains("5路"));
		// (?s) lets .* cross line breaks, so the row text 1路 may be followed by any whitespace
		// before its distance.
		assertTrue(Host.texts(busLocation).matches("(?s).*1路\\s+距离当前还有1站.*"));
		pick(busLocation, "1路");
		Host.await(() -> busLocation.findViewById(R.id.lineNumberTV) != null);
		assertEquals(R.drawable.realtimelocation_userstation_icon, icon(tile(busLocation, "中山路口")));
		click(busLocation, R.id.backBTN); // to the list of lines
		click(busLocation, R.id.backBTN); // to the form
		// A second stop code, whose 1路 route must include 体育馆.
		form("", "10052");
		click(busLocation, R.id.selectBTN);
		pick(busLocation, "1路");
		assertTrue(Host.texts(busLocation).contains("体育馆"));
	}

	/** Whether a screen's polling timer still runs (a cancelled timer takes no task). */
	private static boolean polling(View screen) {
		// Scheduling on a cancelled Timer throws IllegalStateException; the dummy task is an hour
		// away, so it never runs during a test.
		try {
			((Timer) ReflectionHelpers.getField(screen, "timer")).schedule(new TimerTask() {
				public void run() {
				}
			}, 3600000);
			return true;
		} catch (IllegalStateException cancelled) {
			return false;
		}
	}

	@Test
	public void stopCodePollingStopsWhenCancelledAndWithTheScreen() {
		form("", "10031");
		click(busLocation, R.id.selectBTN);
		// the stop is known, the polling has started; the waiting view's cancel before its first answer
		Host.await(() -> ReflectionHelpers.getField(busLocation, "timer") != null);
		// Runs the posted main-looper work before the cancel button is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		click(busLocation, R.id.backToInitialBTN);
		Host.settle();
		assertTrue(busLocation.findViewById(R.id.selectBTN).isShown());
		assertFalse(polling(busLocation));
		click(busLocation, R.id.selectBTN);
		Host.await(() -> Host.texts(busLocation).contains("5路"));
		// Destroying the activity must also leave the timer cancelled.
		controller.pause().stop().destroy();
		assertFalse(polling(busLocation));
	}

	@Test
	public void aBusLeavingTheUsersStationIsMarkedAndPollingPausesWhileTheWindowIsHidden() {
		form("12", "科技园");
		click(busLocation, R.id.selectBTN);
		Host.await(() -> busLocation.findViewById(R.id.minCountTV) != null
				&& text(busLocation, R.id.minCountTV).getText().toString().equals("0"));
		RealtimeStationsLayout strip = (RealtimeStationsLayout) busLocation.findViewById(R.id.realtimeStation);
		strip.setCurrentStation(1); // the next poll's answer: the bus is one station back
		assertEquals(R.drawable.realtimelocation_currentstation_icon, icon(tile(busLocation, "大学城")));
		assertEquals(R.drawable.realtimelocation_userstation_icon, icon(tile(busLocation, "科技园")));
		// the app goes to the background and back; a phone reports its window hidden, then shown
		busLocation.dispatchWindowVisibilityChanged(View.GONE);
		// The strip's own timer is checked here, not the screen's.
		assertFalse(polling(strip));
		// Reset so the awaited toast can only come from polling after the window is shown again.
		ShadowToast.reset();
		busLocation.dispatchWindowVisibilityChanged(View.VISIBLE);
		Host.awaitToast("正在获取车辆位置");
	}

	@Test
	public void typedStopCodeListsItsLinesEachQueryStartsUndirectedAndACircleLinesBusGoesRound() {
		TextView station = text(busLocation, R.id.statIonidentifyFSTI);
		// Tapping the field opens its full-screen input dialog.
		station.performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		text(input.getWindow().getDecorView(), R.id.stationMACTV).setText("10011");
		Host.settle();
		// OK copies the typed stop code into the form field.
		click(input.getWindow().getDecorView(), R.id.okBTN);
		assertEquals("10011", station.getText().toString());
		click(busLocation, R.id.selectBTN);
		// 火车站 starts circle line 5; its bus at 滨江公园 is two stations back round the circle
		pick(busLocation, "5路");
		Host.await(() -> busLocation.findViewById(R.id.minCountTV) != null
				&& text(busLocation, R.id.minCountTV).getText().length() > 0);
		assertEquals("2", text(busLocation, R.id.minCountTV).getText().toString());
		assertEquals(R.drawable.realtimelocation_currentstation_icon, icon(tile(busLocation, "滨江公园")));
		click(busLocation, R.id.backBTN);
		click(busLocation, R.id.backBTN);
		// a down stop's code opens going down; the next query by name starts from no direction
		String[][] cases = { { "10032", "火车站", "3" }, { "中山路口", "大学城", "1" } };
		for (String[] c : cases) {
			form("1", c[0]);
			click(busLocation, R.id.selectBTN);
			Host.await(() -> busLocation.findViewById(R.id.minCountTV) != null
					&& text(busLocation, R.id.minCountTV).getText().length() > 0);
			assertEquals(c[1], text(busLocation, R.id.dirStationNameTV).getText().toString());
			assertEquals(c[2], text(busLocation, R.id.minCountTV).getText().toString());
			click(busLocation, R.id.backBTN);
		}
	}

	@Test
	public void matchingFillsTheFormFromALinesStationsOrAStationsLines() {
		TextView line = text(busLocation, R.id.lineNumberFSTI), station = text(busLocation, R.id.statIonidentifyFSTI);
		// With both fields empty, matching only shows a prompt toast.
		click(busLocation, R.id.matchBTN);
		assertEquals("请输入线路号或站点名称或GPS号", ShadowToast.getTextOfLatestToast());
		form("1", "");
		click(busLocation, R.id.matchBTN);
		Host.await(() -> list(null, "大学城") != null);
		// Switches the matching dialog to the down direction, where 体育馆 is listed.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.downButton);
		pick(null, "体育馆");
		assertEquals("体育馆", station.getText().toString());
		form("9a", "");
		click(busLocation, R.id.matchBTN);
		pick(null, "新区管委会");
		assertEquals("新区管委会", station.getText().toString());
		form("", "人民广场");
		click(busLocation, R.id.matchBTN);
		// A station name gives a two-step pick: the station with its GPS code, then one of its
		// lines.
		pick(null, "人民广场(GPS:10021)");
		pick(null, "2路");
		assertEquals("2", line.getText().toString());
		form("12", "大学城");
		click(busLocation, R.id.matchBTN);
		// With both a line and a station filled in, the dialog first asks which to match, and
		// station matching is picked.
		pick(null, "站点匹配");
		pick(null, "大学城(GPS:10061)");
		pick(null, "12路");
		assertEquals("12", line.getText().toString());
	}

	@Test
	public void fullScreenInputListsMatchingStationsAndAPickFillsTheField() {
		TextView station = text(busLocation, R.id.statIonidentifyFSTI);
		station.performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		TextView typed = text(input.getWindow().getDecorView(), R.id.stationMACTV);
		String[][] cases = { { "广场", "人民广场" }, { "大学", "大学城" } };
		// The dialog's progress bar, visible while a station query is in progress.
		View waiting = input.findViewById(R.id.loddingProgressBar);
		for (String[] c : cases) {
			// The dialog captured above is reopened and reused on each pass.
			station.performClick();
			assertTrue(input.isShowing());
			// the reopened input queries its copied text; typing before that answer lands races it
			Host.await(() -> waiting.getVisibility() != View.VISIBLE);
			typed.setText(c[0]);
			pick(input.getWindow().getDecorView(), c[1]);
			assertEquals(c[1], station.getText().toString());
			// Picking a row fills the field and closes the dialog.
			assertTrue(!input.isShowing());
		}
		station.performClick();
		Host.await(() -> waiting.getVisibility() != View.VISIBLE);
		typed.setText("没有这站");
		Host.await(() -> Host.texts(input.getWindow().getDecorView()).contains("未查询到相关数据"));
		// With no matching station, OK refuses and shows a prompt toast.
		click(input.getWindow().getDecorView(), R.id.okBTN);
		assertEquals("请输入线路号、GPS位点号或选择站点名称", ShadowToast.getTextOfLatestToast());
	}

	private void openStationLine() {
		((ViewGroup) main.findViewById(R.id.search_tab)).getChildAt(2).performClick();
		Host.await(() -> stationLine.isShown());
	}

	private void lookUp(String input) {
		text(stationLine, R.id.busStationorLineNum).setText(input);
		click(stationLine, R.id.searchBusLineorPathButton);
	}

	@Test
	public void stationLineLookupGivesALinesStripOrAStationsLines() {
		openStationLine();
		lookUp("");
		assertEquals("请输入线路或站点", ShadowToast.getTextOfLatestToast());
		lookUp("99");
		Host.awaitToast("没有该线路。");
		// Columns: line, expected terminus, a station that must be on the strip; tile fails the
		// test if it is missing.
		for (String[] c : new String[][] { { "12", "机场", "科技园" }, { "2", "滨江公园", "医院" } }) {
			lookUp(c[0]);
			Host.await(() -> stationLine.findViewById(R.id.rtime_zp_h_llayout) != null);
			assertEquals(c[1], text(stationLine, R.id.dirStationNameTV).getText().toString());
			tile(stationLine, c[2]);
			click(stationLine, R.id.backBTN);
		}
		lookUp("人民广场");
		// A station name lists its GPS-coded stations first, then the lines through the one
		// picked.
		pick(stationLine, "人民广场(GPS:10021)");
		pick(stationLine, "2路");
		Host.await(() -> stationLine.findViewById(R.id.rtime_zp_h_llayout) != null);
		assertEquals("2", text(stationLine, R.id.lineNumberTV).getText().toString());
		tile(stationLine, "人民广场");
	}

	/** Opens the actions dialog of a station tile or the line number and taps one action. */
	private static void act(View trigger, String action) {
		trigger.performClick();
		pick(null, action);
	}

	@Test
	public void actionsOnAStationOrLineLandOnTheirScreensFilledIn() {
		openStationLine();
		lookUp("12");
		Host.await(() -> stationLine.findViewById(R.id.rtime_zp_h_llayout) != null);
		View busChange = main.getChildView("", "busChange");
		// 设为起点 switches to the transfer screen with this station as the start.
		act(tile(stationLine, "科技园"), "设为起点");
		Host.await(() -> busChange.isShown());
		assertEquals("科技园", text(busChange, R.id.startStationFSTI).getText().toString());
		openStationLine();
		act(tile(stationLine, "机场"), "设为终点");
		assertEquals("机场", text(busChange, R.id.endStationFSTI).getText().toString());
		openStationLine();
		act(tile(stationLine, "科技园"), "添加到收藏夹");
		Host.awaitToast("科技园收藏成功");
		act(stationLine.findViewById(R.id.lineNumberTV), "添加到收藏夹");
		Host.awaitToast("12路收藏成功");
		// 车辆位置 carries both the station and the strip's line into the bus-location form.
		act(tile(stationLine, "新区管委会"), "车辆位置");
		Host.await(() -> busLocation.isShown());
		assertEquals("新区管委会", text(busLocation, R.id.statIonidentifyFSTI).getText().toString());
		assertEquals("12", text(busLocation, R.id.lineNumberFSTI).getText().toString());
		openStationLine();
		// 站点查询 and 线路查询 put the station or line back into the lookup field.
		act(tile(stationLine, "大学城"), "站点查询");
		assertEquals("大学城", text(stationLine, R.id.busStationorLineNum).getText().toString());
		lookUp("2");
		Host.await(() -> stationLine.findViewById(R.id.lineNumberTV) != null);
		act(stationLine.findViewById(R.id.lineNumberTV), "线路查询");
		assertEquals("2", text(stationLine, R.id.busStationorLineNum).getText().toString());
	}
}
