/*
 * Robolectric tests that open script pages by their code through CodeHandler.handleShops, drive
 * the resulting dialogs the way a user would, and then check texts, started intents, toasts and
 * log lines. Every interaction goes through the dialog helpers: showing lists the live dialogs
 * newest first, find and click locate a shown view by predicate or by exact text, and await runs
 * the main looper through Host.await until a text appears. Each test gets a fresh server from
 * Host.server in start before anything is opened. Many steps rely on the previous await having let
 * the script's answer arrive before the next click.
 */
package activity;

import static com.fenvidor.bus.Host.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.bus.Host;
import com.fenvidor.bus.R;
import com.fenvidor.bus.code.CodeHandler;
import com.fenvidor.bus.tab.FavoriteLayout;
import com.fenvidor.bus.user.EditTextWithTip;
import com.fenvidor.bus.user.LoginDialog;
import com.fenvidor.bus.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The script engine's function families, each run from a sample script (data.txt, X lines) that the
 * app fetches from the stand-in server by its code, as the photo wall and favourites do.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptFamiliesTest {
	/**
	 * Base URL of the server that Host.server started; storageAndIdentity builds its image
	 * addresses from it.
	 */
	private String base;
	private Activity activity;

	@Before
	public void start() throws Exception {
		base = Host.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The script's screens show up later on the main looper, so every call to open is followed by
	 * an await or a Host.await.
	 */
	private void open(String code) {
		new CodeHandler(activity, code).handleShops(code);
	}

	/**
	 * Stores a user locally so that scripts reading the identity see it. Passing an empty name, as
	 * the later tests do, leaves the name field empty in the output, for example "100003||".
	 */
	private void user(String uid, String name, String md5Pass) {
		User u = new User();
		u.setUid(uid);
		u.setUserName(name);
		u.setUserPass(md5Pass);
		User.saveToLocal(activity, u);
	}

	/** The showing dialogs, newest first. */
	private static List<Dialog> showing() {
		List<Dialog> list = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				list.add(0, d);
		return list;
	}

	private static Dialog top() {
		// get(0) on an empty list throws, so this fails when no dialog is showing.
		return showing().get(0);
	}

	/** The texts of all showing dialogs. */
	private static String shown() {
		StringBuilder sb = new StringBuilder();
		for (Dialog d : showing())
			sb.append(Host.texts(d.getWindow().getDecorView()));
		return sb.toString();
	}

	private static String await(String text) {
		Host.await(() -> shown().contains(text));
		return shown();
	}

	private static View find(View v, Predicate<View> p) {
		// A view counts only if it matches and is shown, so hidden copies of a text in other panes
		// are skipped; children are searched depth first, in order.
		if (p.test(v) && v.isShown())
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), p);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The first shown view the test picks, newest dialog first. */
	private static View find(Predicate<View> p) {
		for (Dialog d : showing()) {
			View v = find(d.getWindow().getDecorView(), p);
			if (v != null)
				return v;
		}
		throw new AssertionError("not shown");
	}

	/** Clicks the text as a touch would: on the clickable view that holds it. */
	private static void click(String text) {
		click(find(t -> t instanceof TextView && text.equals(((TextView) t).getText().toString())));
	}

	private static void click(View v) {
		// Texts inside buttons or rows are often not clickable themselves, so the walk climbs the
		// parents to the first clickable ancestor, as a touch on the text would reach it.
		while (!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
	}

	/**
	 * Writes into the first shown EditText of the newest dialog that has one, so a screen with
	 * several boxes always gets the first box filled.
	 */
	private static void type(String text) {
		((EditText) find(v -> v instanceof EditText)).setText(text);
	}

	/** Picks an item of the list dialog that shows the text. */
	private static void pick(String text, int index) {
		// Waits both for the text and for the newest dialog to be an AlertDialog with a list,
		// because the text can show before the list dialog is ready. The index is the row
		// position, starting at 0.
		Host.await(() -> shown().contains(text) && top() instanceof AlertDialog && ((AlertDialog) top()).getListView() != null);
		shadowOf(((AlertDialog) top()).getListView()).performItemClick(index);
	}

	private static boolean fullScreen(Dialog d) {
		// Reads the window flag rather than the view size; in the screen test 小窗 clears
		// FLAG_FULLSCREEN and 大窗 sets it again.
		return (d.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void screensShowControlsTabsToolbarAndRunButtonSubs() {
		open("00S010000101");
		String s = await("问好");
		// shown() joins the texts in view-tree order, so the pattern also checks that these labels
		// appear in this order and that 收藏 is the final line.
		assertTrue(s, s.matches("(?s).*表单.*联系.*到站提醒.*上行.*下行.*问好.*收藏\n"));
		assertTrue(fullScreen(top()));
		// Two runs of the same button check that each click reads the box's current text rather
		// than a value kept from the first run.
		for (String name : new String[] { "张三", "李四" }) {
			type(name);
			click("问好");
			await("你好，" + name);
		}
		click("联系");
		s = await("客服中心"); // a line with no buttons is shown too
		assertTrue(s, s.contains("失物招领") && s.contains("周一至周五"));
		click("表单");
		click("小窗");
		// After 小窗 the dialog leaves full screen and the 联系 and 收藏 texts are gone; 大窗 must bring
		// both back.
		Host.await(() -> !fullScreen(top()) && !shown().contains("联系") && !shown().contains("收藏"));
		click("大窗");
		Host.await(() -> fullScreen(top()) && shown().contains("联系") && shown().contains("收藏"));
		Dialog big = top();
		click("关闭"); // adds to the shown toolbar first
		Host.await(() -> !big.isShowing());
		// The 关闭 sub's failure is only logged under the ASButton tag and shows no dialog, so the
		// test waits for the log line instead.
		Host.await(() -> ShadowLog.getLogsForTag("ASButton").stream().anyMatch(l -> l.msg.endsWith("外部函数执行错误：[AndroidUIFunctionHandler] can't find ctrl: 999")));
	}

	/** Answers the dialogs the waiting alert's 取消 leads to; the answers come back in a custom alert. */
	private void dialogs(boolean ok, String station, int direction, String answers) {
		// Each call opens a fresh page, so the waiting alert, the confirm, the text input and the
		// list pick come in a fixed order; each await makes sure the next dialog is up before it
		// is clicked.
		open("00S010000102");
		await("正在查询");
		click("取消");
		await("查询到站时间吗？");
		click(ok ? "确定" : "取消");
		await("火车站");
		type(station);
		click("确定");
		pick("下行", direction);
		await(answers);
		Dialog custom = top();
		// Back is sent as a key event to the custom dialog itself, so the dialog closes through
		// its own key handling rather than through a button.
		custom.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.await(() -> !custom.isShowing());
	}

	@Test
	public void dialogsReturnTheAnswers() {
		// The answer joins the confirm result (1 for 确定, 0 for 取消), the typed station and the
		// picked direction, where row 1 is 下行 and row 0 is 上行.
		dialogs(true, "医院", 1, "1|医院|下行");
		dialogs(false, "机场", 0, "0|机场|上行");
	}

	@Test
	public void getPropertyReadsControls() {
		open("00S010000103");
		await("读取");
		type("医院");
		click("提醒");
		click("下行");
		click("读出");
		// The fields read back are the box text, the 提醒 check state, the picked direction index
		// and then two fixed texts.
		await("医院|true|1|标签|读出");
		type("机场");
		// Clicking 提醒 a second time toggles it back, which is why the second read shows false.
		click("提醒");
		click("上行");
		click("读出");
		await("机场|false|0|标签|读出");
		click("错读");
		// 错读 fails inside its sub, and the only trace is an ASButton log line ending in the
		// parameter-error text.
		Host.await(() -> ShadowLog.getLogsForTag("ASButton").stream().anyMatch(l -> l.msg.endsWith(": 参数错误 +")));
		type("公园"); // a sub that failed leaves the script free to run the next
		click("读出");
		await("公园|false|0|标签|读出");
	}

	/** The action and data of the next intent the app starts. */
	private Intent next() {
		// Waits with peek, which leaves the intent queued, and then takes it with get, so the
		// following call sees the next intent.
		Host.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private String started() {
		return started(next());
	}

	/** A chooser shows as its action and the intent it offers. */
	private static String started(Intent i) {
		// Mail goes out through a chooser, so the wrapped intent from EXTRA_INTENT is described as
		// well, giving a string of the form "CHOOSER-action SEND-action address".
		if (Intent.ACTION_CHOOSER.equals(i.getAction()))
			return i.getAction() + " " + started((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT));
		// When the intent has no data URI, the first EXTRA_EMAIL entry is used instead; these
		// tests only reach that branch for the SEND intent.
		return i.getAction() + " " + (i.getData() != null ? i.getData() : i.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void phoneActionsStartIntents() {
		open("00S010000104");
		await("拨打");
		// Each case is a button, the text to type and the expected action plus data; the map case
		// compares against Uri.encode of the place so that the encoded query matches exactly.
		String[][] cases = { { "拨打", "0571-88000001", "android.intent.action.DIAL tel:0571-88000001" },
				{ "拨打", "110", "android.intent.action.DIAL tel:110" },
				{ "打开网站", "http://bus.example/", "android.intent.action.VIEW http://bus.example/" },
				{ "定位", "人民广场", "android.intent.action.VIEW http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + Uri.encode("人民广场") },
				{ "发邮件", "help@bus.example", "android.intent.action.CHOOSER android.intent.action.SEND help@bus.example" } };
		for (String[] c : cases) {
			type(c[1]);
			click(c[0]);
			assertEquals(c[2], started());
		}
		// 电话 and 位置 offer a list to pick from, where row 1 of 电话 is the second number, while 访问
		// and 邮箱地址 start their intent here without any pick.
		click("电话");
		pick("0571-88000002", 1);
		assertEquals("android.intent.action.DIAL tel:0571-88000002", started());
		click("访问");
		assertEquals("android.intent.action.VIEW http://bus.example/", started());
		click("位置");
		pick("人民广场", 0);
		assertEquals("android.intent.action.VIEW http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + Uri.encode("人民广场"), started());
		click("邮箱地址");
		assertEquals("android.intent.action.CHOOSER android.intent.action.SEND help@bus.example", started());
		// Nothing else is left in the queue, so each mail click started exactly one chooser.
		assertNull(shadowOf(activity).peekNextStartedActivity()); // one mail screen each
	}

	@Test
	public void storageAndIdentity() {
		user("100001", "zhangsan", "e10adc3949ba59abbe56e057f20f883e");
		open("00S010000105");
		await("测速");
		type(base + "/img/pic1.png");
		click("确定");
		String s = await("延时：");
		await("图片：" + base + "/img/pic1.png");
		// The identity line holds the uid, the user name, the code twice and the platform; 上次： is
		// empty on this first run because nothing was stored before.
		assertTrue(s, s.contains("100001|zhangsan|00S010000105|00S010000105|android") && s.contains("上次：\n"));
		// The delay is all digits when the image loads; the bad address later gives -1.
		assertTrue(s, s.matches("(?s).*延时：\\d+\n.*"));
		// A save call in the script fails on a missing parameter; the error comes as a toast while
		// the rest of the page still shows.
		awaitToast("脚本运行出错: 缺少参数 sys_save");
		// Waits until some shown ImageView in any dialog has a drawable, meaning the picture from
		// the server was decoded.
		Host.await(() -> showing().stream().anyMatch(d -> find(d.getWindow().getDecorView(),
				v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null) != null));

		// The second run uses a user with an empty name and no password; the prompt is expected to
		// offer the address stored by the first run.
		user("100003", "", null);
		open("00S010000105");
		Host.await(() -> top() instanceof AlertDialog && Host.texts(top().getWindow().getDecorView()).contains(base + "/img/pic1.png"));
		type("坏地址");
		click("确定");
		s = await("延时：-1");
		// 上次 now carries the address saved by the first run, so the stored value survives between
		// openings of the page.
		assertTrue(s, s.contains("100003||00S010000105") && s.contains("上次：" + base + "/img/pic1.png"));
		await("刷新");
	}

	@Test
	public void netCallsAndFavorites() {
		user("100003", "", null);
		// Each pair is a station to type and a line its answer must contain; both runs also show
		// 收藏：1.
		for (String[] c : new String[][] { { "火车站", "1,5,9a|1||00S010000106" }, { "医院", "2,5|2||00S010000106" } }) {
			open("00S010000106");
			await("途经线路");
			type(c[0]);
			click("确定");
			assertTrue(await(c[1]).contains("收藏：1"));
			// Every run also ends in an external-function error toast; reset clears it so the next
			// iteration's awaitToast cannot match the old toast.
			awaitToast("脚本运行出错: 外部函数执行错误：");
			ShadowToast.reset();
		}
		click("收藏");
		awaitToast("添加成功");
		// The favourites page is built directly and set as the activity's content so its views
		// count as shown; loadContent fills it.
		FavoriteLayout page = new FavoriteLayout(activity, null);
		activity.setContentView(page);
		page.loadContent();
		for (String[] tab : new String[][] { { "商家", "在线查询" }, { "活动", "公交文化节" } }) {
			Host.await(() -> Host.texts(page).contains(tab[0]));
			// Tabs are searched inside the page itself rather than through the dialog helpers,
			// because this page is not in a dialog.
			click(find(page, v -> v instanceof TextView && tab[0].equals(((TextView) v).getText().toString())));
			Host.await(() -> Host.texts(page).contains(tab[1]));
		}
	}

	@Test
	public void scriptsRunScriptsAndLogin() {
		open("00S010000107");
		await("子页");
		Dialog main = top();
		// Login is tried with a right and a wrong password, and the script reports 结果：1 and then
		// 结果：0.
		for (String[] pass : new String[][] { { "123456", "结果：1" }, { "654321", "结果：0" } }) {
			click("登录");
			// LoginDialog is the app's own dialog, so its fields and button are reached by
			// resource id rather than by their shown text.
			Host.await(() -> top() instanceof LoginDialog);
			((EditTextWithTip) top().findViewById(R.id.userName)).setText("zhangsan");
			((EditTextWithTip) top().findViewById(R.id.userPass)).setText(pass[0]);
			top().findViewById(R.id.btnLogin).performClick();
			await(pass[1]);
			click("确定");
			Host.await(() -> !shown().contains(pass[1]));
		}
		// 子页 first asks whether to keep the main page, and the answer decides whether the first
		// dialog is still showing once the sub page is up.
		for (boolean keep : new boolean[] { true, false }) {
			click("子页");
			await("保留主页？");
			click(keep ? "确定" : "取消");
			String s = await("关闭子页");
			// The sub page shows the parent page's code together with its own.
			assertTrue(s, s.contains("00S010000107|C0107"));
			assertEquals(keep, main.isShowing());
			click("确定");
			Host.await(() -> !shown().contains("C0107"));
		}
	}
}
