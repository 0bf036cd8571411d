/*
 * Starts MainActivity against the server Host.server() provides and exercises the home, favourites
 * and shop screens as a user would. Taps find views by their text, deletions go through a long
 * press and the dialog's delete item, and scanner results are handed straight to receiveResult.
 * The helpers share only Robolectric's latest dialog and toast, so every step waits with
 * Host.await before the next tap. One test lowers SampleDataLoaderHandler.maxResult and restores
 * it; another repoints the bus.server property before its last start.
 */
package com.fenvidor.bus.home;

import static com.fenvidor.bus.Host.awaitToast;
import static com.fenvidor.bus.Host.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvidor.bus.Host;
import com.fenvidor.bus.R;
import com.fenvidor.bus.activities.BusinessActivity;
import com.fenvidor.bus.activities.MainActivity;
import com.fenvidor.bus.center.FlingGallery;
import com.fenvidor.bus.favorite.service.impl.DBLineService;
import com.fenvidor.bus.home.photowall.NetImageView;
import com.fenvidor.bus.test.pageable.impl.SampleDataLoaderHandler;
import com.fenvidor.bus.user.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home page (photo wall, announcements, circum), the favourites page and the shop search, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeFavoritesTest {

	@Before
	public void server() throws Exception {
		Host.server();
	}

	private static MainActivity start() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// start() returns only once the stored user has a uid, so later steps that send the user's
		// requests never run with it missing.
		Host.await(() -> User.getStoredUser(a).getUid() != null);
		return a;
	}

	/** Taps the text as a user would: the nearest clickable view holding it, or its list row. */
	private static void click(View root, String text) {
		Host.await(() -> find(root, text) != null);
		View v = find(root, text);
		// Climbs from the text until a view with a click listener or a direct child of an
		// AdapterView; a list row has no listener of its own, so its tap goes through
		// performItemClick.
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			// getPositionForView gives the row's adapter position, which the item click listener
			// receives.
			list.performItemClick(v, list.getPositionForView(v), 0);
		}
	}

	private static void longClick(View root, String text) {
		View v = find(root, text);
		// The text must already be on screen, since find's result is climbed without waiting.
		while (!v.isLongClickable()) {
			v = (View) v.getParent();
		}
		v.performLongClick();
		// The long press opens a dialog whose 删除 item is then tapped, so longClick always ends in
		// a deletion.
		Host.await(() -> find(dialog(), "删除") != null);
		click(dialog(), "删除");
	}

	private static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// With no showing dialog a new empty View on a throwaway activity is returned, so callers
		// always get a view to search and never null.
		return d == null || !d.isShowing() ? new View(Robolectric.setupActivity(Activity.class)) : d.getWindow().getDecorView();
	}

	private static void awaitDialog(String text) {
		Host.await(() -> find(dialog(), text) != null);
	}

	/** The scanner hands MainActivity a code, as CaptureActivity does. */
	private static void scan(MainActivity a, String code) {
		a.findViewById(R.id.image3).performClick();
		// The same result CaptureActivity gives: RESULT_OK with the code under decodedQRCode,
		// paired with the intent the click started.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("decodedQRCode", code));
	}

	/** Scans a station code and picks an item of the station's actions dialog. */
	private static void stationAction(MainActivity a, String code, String item) {
		scan(a, code);
		awaitDialog(item);
		click(dialog(), item);
	}

	@Test
	public void photoWallLoadsImagesFlingsPageByPageAndRunsATappedPhotosScript() {
		MainActivity a = start();
		a.findViewById(R.id.image1).performClick();
		View home = a.findViewById(R.id.home_content);
		// a caption shows once its picture has come from the server's URL
		Host.await(() -> find(home, "站前便利店") != null && find(home, "公交文化节") != null);
		// Two parents up from the caption is the photo cell that also holds the NetImageView.
		View photo = (View) find(home, "站前便利店").getParent().getParent();
		assertNotNull(((NetImageView) photo.findViewById(R.id.photo)).getBitmap());

		// The gallery is the first child of the parent these two views share; clicking right moves
		// it one page on and swaps which of the two is visible.
		View right = a.findViewById(1048574), left = a.findViewById(16777215);
		FlingGallery gallery = (FlingGallery) ((ViewGroup) right.getParent()).getChildAt(0);
		right.performClick();
		assertEquals(1, gallery.getmCurrentPosition());
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.INVISIBLE, right.getVisibility());

		// Tapped after the move to page 1; the dialog text then shows that this photo ran its own
		// script.
		click(home, "城市书店");
		awaitDialog("凭公交卡购书九折");
		click(home, "公交文化节");
		awaitDialog("6月1日 人民广场");
	}

	@Test
	public void announcementsComePageByPageAndATapShowsTheFullText() {
		// maxResult is static, so the finally block restores it for the other tests; with 2 the
		// first page holds two announcements and the third needs the next page.
		SampleDataLoaderHandler.maxResult = 2;
		try {
			MainActivity a = start();
			a.findViewById(R.id.image1).performClick();
			View home = a.findViewById(R.id.home_content);
			click(a.findViewById(R.id.home_tab), "系统公告");
			Host.await(() -> find(home, "系统维护通知") != null);
			assertNotNull(find(home, "客户端新版本上线"));
			assertNull(find(home, "欢迎使用掌上公交"));
			// reaching the end of the list asks for the next page
			View row = find(home, "系统维护通知");
			while (!(row instanceof ListView)) {
				row = (View) row.getParent();
			}
			ListView list = (ListView) row;
			// Reports an idle scroll to the list's own scroll listener, which asks for the next
			// page.
			shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			Host.await(() -> find(home, "欢迎使用掌上公交") != null);

			click(home, "系统维护通知");
			Host.await(() -> find(home, "5月25日凌晨0点至2点系统维护，期间暂停服务。") != null);
		} finally {
			SampleDataLoaderHandler.maxResult = 10;
		}
	}

	@Test
	public void circumPageShowsTheBouncingArrow() {
		MainActivity a = start();
		a.findViewById(R.id.image1).performClick();
		click(a.findViewById(R.id.home_tab), "周边");
		View arrow = a.findViewById(R.id.image);
		Host.await(() -> arrow.isShown());
		// the host never reports the window shown; a phone does, and the arrow starts moving
		((View) arrow.getParent().getParent()).dispatchWindowVisibilityChanged(View.VISIBLE);
		assertNotNull(arrow.getAnimation());
	}

	@Test
	public void localFavouritesAddedFromTheActionsDialogAreListedKeptOpenedAndDeleted() {
		// the line service opens the shared database first: it keeps its lines alone, the stations still get their table
		DBLineService lines = new DBLineService(RuntimeEnvironment.getApplication());
		lines.addLine("9a");
		assertEquals(1, lines.getLines().size());
		MainActivity a = start();
		// none yet, here or on the server: an empty list, and the waiting tab goes with no category after it
		a.findViewById(R.id.image4).performClick();
		View tabs = a.findViewById(R.id.favorite_tab);
		// Once 加载中... is gone, a single remaining tab and an empty station list mean no favourites
		// were found.
		Host.await(() -> find(tabs, "加载中...") == null);
		assertEquals(1, ((ViewGroup) tabs).getChildCount());
		assertEquals(0, ((ListView) ((ViewGroup) a.findViewById(R.id.station_favor)).getChildAt(0)).getCount());

		stationAction(a, "http://qr.example/00S001010021", "添加到收藏夹");
		awaitToast("人民广场收藏成功");
		// Adding the same station twice gives the 已存在 toast, so duplicates are refused.
		stationAction(a, "http://qr.example/00S001010021", "添加到收藏夹");
		awaitToast("人民广场已存在");
		// a line, from the line number of the station/line lookup
		((ViewGroup) a.findViewById(R.id.search_tab)).getChildAt(2).performClick();
		View lookup = a.getChildView("", "stationLine");
		((TextView) lookup.findViewById(R.id.busStationorLineNum)).setText("12");
		lookup.findViewById(R.id.searchBusLineorPathButton).performClick();
		// lineNumberTV exists only once the lookup result is shown, so its presence marks the
		// search as done.
		Host.await(() -> lookup.findViewById(R.id.lineNumberTV) != null);
		lookup.findViewById(R.id.lineNumberTV).performClick();
		awaitDialog("添加到收藏夹");
		click(dialog(), "添加到收藏夹");
		awaitToast("12路收藏成功");

		// A second MainActivity reads the favourites again, showing both were stored and not only
		// held by the first activity.
		MainActivity again = start();
		again.findViewById(R.id.image4).performClick();
		View list = again.findViewById(R.id.station_favor);
		Host.await(() -> find(list, "人民广场") != null && find(list, "12") != null);

		click(list, "人民广场");
		awaitDialog("周边吃喝玩乐");
		// Opened from the favourites list, the station's actions dialog has no 添加到收藏夹 item.
		assertNull(find(dialog(), "添加到收藏夹"));
		ShadowDialog.getLatestDialog().dismiss();
		click(list, "12");
		awaitDialog("线路查询");
		ShadowDialog.getLatestDialog().dismiss();

		// Deleting the line leaves the station in the list.
		longClick(list, "12");
		Host.await(() -> find(list, "12") == null && find(list, "人民广场") != null);

		// with the server out of reach the waiting tab goes all the same
		System.setProperty("bus.server", "http://127.0.0.1:9");
		MainActivity off = start();
		off.findViewById(R.id.image4).performClick();
		Host.await(() -> find(off.findViewById(R.id.favorite_tab), "加载中...") == null);
	}

	@Test
	public void serverFavouritesShowOneTabPerCategoryOpenTheirScriptAndDelete() {
		// a user who has not logged in, whose uid has a favourite on the server
		User anonymous = new User();
		anonymous.setUid("100003");
		User.saveToLocal(RuntimeEnvironment.getApplication(), anonymous);
		MainActivity a = start();
		a.findViewById(R.id.image4).performClick();
		View tabs = a.findViewById(R.id.favorite_tab), content = a.findViewById(R.id.favorite_content);
		Host.await(() -> find(tabs, "商家") != null);
		// One tab more than the empty case's single tab: the server's 商家 category gets its own.
		assertEquals(2, ((ViewGroup) tabs).getChildCount());
		click(tabs, "商家");
		Host.await(() -> find(content, "城市书店") != null);

		a.findViewById(R.id.image5).performClick();
		click(dialog(), "登录");
		// The menu's 登录 item replaces it with the login dialog, so the latest dialog is read
		// again.
		View login = dialog();
		((EditText) login.findViewById(R.id.userName).findViewById(R.id.InputText)).setText("zhangsan");
		((EditText) login.findViewById(R.id.userPass).findViewById(R.id.InputText)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		awaitToast("登陆成功");
		// a shop's script kept from its toolbar, under the user's name
		scan(a, "http://qr.example/00S010000101");
		awaitDialog("收藏");
		click(dialog(), "收藏");
		awaitToast("添加成功");

		// the tab it had reloads, a new category gets a tab of its own
		a.findViewById(R.id.image4).performClick();
		Host.await(() -> find(tabs, "活动") != null);
		click(tabs, "商家");
		Host.await(() -> find(content, "站前便利店") != null && find(content, "脚本界面") != null && find(content, "城市书店") == null);
		// the stations made the shared database: the line service gets its table
		assertEquals(0, new DBLineService(a).getLines().size());
		click(tabs, "活动");
		Host.await(() -> find(content, "公交文化节") != null);

		click(content, "公交文化节");
		awaitDialog("6月1日 人民广场");
		ShadowDialog.getLatestDialog().dismiss();
		longClick(content, "公交文化节");
		Host.await(() -> find(content, "公交文化节") == null);
	}

	@Test
	public void shopSearchFindsShopsByKeywordFromMoreFromAnAliasAndAroundAStation() {
		MainActivity a = start();
		a.findViewById(R.id.image5).performClick();
		click(dialog(), "商家查询");
		BusinessActivity b = Robolectric.buildActivity(BusinessActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		View root = b.getWindow().getDecorView();
		View search = b.findViewById(R.id.searchbusinessName);
		// An empty keyword is refused with a toast before any search.
		search.performClick();
		assertEquals("请输入商家名称或关键字", ShadowToast.getTextOfLatestToast());

		((EditText) b.findViewById(R.id.businessName)).setText("便利店");
		search.performClick();
		Host.await(() -> find(root, "站前便利店") != null);
		((EditText) b.findViewById(R.id.businessName)).setText("书店");
		search.performClick();
		Host.await(() -> find(root, "城市书店") != null);
		// Each search replaces the previous results.
		assertNull(find(root, "站前便利店"));
		click(root, "城市书店");
		awaitDialog("凭公交卡购书九折");

		// 人民广场's alias, then its surroundings, from the station's actions dialog
		stationAction(a, "http://qr.example/00S001010021", "市政府");
		// Each started intent is read right after its action, so the two intents are not mixed up.
		Intent byAlias = shadowOf(a).getNextStartedActivity();
		stationAction(a, "http://qr.example/00S001010021", "周边吃喝玩乐");
		Intent around = shadowOf(a).getNextStartedActivity();
		for (Intent intent : new Intent[] { byAlias, around }) {
			assertEquals(BusinessActivity.class.getName(), intent.getComponent().getClassName());
			// With autoLoaded, BusinessActivity searches at once for the keyword extra and shows
			// it in businessName; neither keyword matches a shop, so each run ends in the
			// 没有查询到相关数据 toast.
			assertTrue(intent.getBooleanExtra("autoLoaded", false));
			BusinessActivity shops = Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();
			assertEquals(intent.getStringExtra("keyword"), ((EditText) shops.findViewById(R.id.businessName)).getText().toString());
			Host.await(() -> ShadowToast.showedToast("没有查询到相关数据"));
			// Reset so that the second intent's wait needs a toast of its own.
			ShadowToast.reset();
		}
		assertEquals("市政府", byAlias.getStringExtra("keyword"));
		assertEquals("人民广场", around.getStringExtra("keyword"));
		// The first BusinessActivity stays open while the later ones run.
		assertFalse(b.isFinishing());
	}
}
