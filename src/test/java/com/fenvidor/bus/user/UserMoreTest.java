/*
 * Drives the main screen's More menu under Robolectric and checks the dialogs, toasts, started
 * intents and stored User that each item leaves behind. Every test calls start(), which starts the
 * server through Host.server(), builds MainActivity and waits for a stored uid. It then goes
 * through more(), which clicks image5, taps an item in the menu dialog and hands back the dialog
 * that item opened. login() and register() build on more(). The stored user is read fresh from
 * User.getStoredUser after each step, so assertions see what the app actually saved.
 */
package com.fenvidor.bus.user;

import static com.fenvidor.bus.Host.awaitToast;
import static com.fenvidor.bus.Host.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvidor.bus.Host;
import com.fenvidor.bus.R;
import com.fenvidor.bus.activities.BusInteractiveActivity;
import com.fenvidor.bus.activities.IntroActivity;
import com.fenvidor.bus.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The More menu's jobs, from the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserMoreTest {
	private MainActivity main;

	private void start() throws Exception {
		Host.server();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drops activities started during setup, so later getNextStartedActivity calls (help, bus
		// interaction) see only what the menu item started.
		shadowOf(main).clearNextStartedActivities();
		// Every test needs a uid in storage before its first menu action;
		// registerTwoUsersWithTheirMistakes captures this uid as its starting one.
		Host.await(() -> stored().getUid() != null);
	}

	/**
	 * Rereads storage on every call rather than caching, so each assertion reflects the latest
	 * save.
	 */
	private User stored() {
		return User.getStoredUser(main);
	}

	/** Opens More from the bottom bar, taps an item and gives the dialog it opened. */
	private Dialog more(String item) {
		// Clicking image5 must show the menu as the latest dialog, because tap() searches that
		// dialog's views.
		main.findViewById(R.id.image5).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		tap(menu, item);
		// The menu must close itself, so the next getLatestDialog is the item's own dialog. For
		// items that start an activity instead (帮助, 公交互动), callers ignore the result.
		assertFalse(menu.isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the menu item showing this text. */
	private static void tap(Dialog d, String text) {
		// find gives the view showing the text, often a label inside the item row. The loop climbs
		// parents to the first clickable view, which carries the click handler. The item must have
		// a clickable ancestor.
		View v = find(d.getWindow().getDecorView(), text);
		while (!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
	}

	private static void type(Dialog d, int id, String text) {
		((EditTextWithTip) d.findViewById(id)).setText(text);
	}

	private static String tip(Dialog d, int id) {
		TextView tip = ((EditTextWithTip) d.findViewById(id)).getTipView();
		// A hidden tip counts as "", so assertEquals("", tip(...)) means no message is shown.
		return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
	}

	/** The switch-user button of the logout dialog: the login dialog it opens. */
	private Dialog switchUser() {
		((AlertDialog) more("注销")).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Runs pending main-looper work so the login dialog opened by the neutral button is
		// already shown when the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private Dialog login(String name, String pass, String toast) {
		// With no name stored the menu offers 登录. Once a user is stored, the login dialog is only
		// reached through logout's switch-user button. In loginKeepsNameMd5PasswordAndUid, the
		// first two logins take 登录 and the lisi attempt takes switchUser, since zhangsan is stored
		// by then.
		Dialog d = stored().getUserName().isEmpty() ? more("登录") : switchUser();
		type(d, R.id.userName, name);
		type(d, R.id.userPass, pass);
		d.findViewById(R.id.btnLogin).performClick();
		// A null toast means the caller checks the outcome itself, as with a name rejected by the
		// dialog before any request.
		if (toast != null)
			awaitToast(toast);
		return d;
	}

	@Test
	public void loginKeepsNameMd5PasswordAndUid() throws Exception {
		start();
		Dialog d = login("zhangsan", "654321", "用户名或密码错误");
		// A wrong password leaves the dialog open and stores no name.
		assertTrue(d.isShowing());
		assertEquals("", stored().getUserName());
		d.dismiss();
		d = login("zhangsan", "123456", "登陆成功");
		assertFalse(d.isShowing());
		assertEquals("zhangsan", stored().getUserName());
		// The password is kept as the MD5 of the typed text, and the uid is the one the server
		// gives zhangsan.
		assertEquals(MD5.MD5Encode("123456"), stored().getUserPass());
		assertEquals("100001", stored().getUid());
		// lisi is refused by the dialog's own name rule (6-15 letters or digits)
		d = login("lisi", "abc123", null);
		assertTrue(d instanceof LoginDialog);
		assertEquals("用户名应当是6-15位数字和字母", tip(d, R.id.userName));
	}

	private void register(String name, String pass2, String email) {
		Dialog d = more("注册");
		type(d, R.id.userName, name);
		type(d, R.id.userPass, "pass01");
		type(d, R.id.userPass2, pass2);
		type(d, R.id.email, email);
		d.findViewById(R.id.btnRegister).performClick();
	}

	@Test
	public void registerTwoUsersWithTheirMistakes() throws Exception {
		start();
		// Kept so that a successful registration can be shown to keep the uid the app already
		// held.
		String anonymous = stored().getUid();
		register("wangwu01", "pass02", "w@x.cn");
		// The mismatching confirmation is caught in the dialog and shown as a tip under userPass2.
		assertEquals("密码与确认密码不一致", tip(ShadowDialog.getLatestDialog(), R.id.userPass2));
		// Dismissed so the next more("注册") opens a fresh register dialog.
		ShadowDialog.getLatestDialog().dismiss();
		register("wangwu01", "pass01", "w@x");
		assertEquals("邮箱格式不正确", tip(ShadowDialog.getLatestDialog(), R.id.email));
		ShadowDialog.getLatestDialog().dismiss();
		register("wangwu01", "pass01", "w@x.cn");
		awaitToast("注册成功");
		assertEquals("wangwu01", stored().getUserName());
		assertEquals(MD5.MD5Encode("pass01"), stored().getUserPass());
		assertEquals(anonymous, stored().getUid());
		// Clears the toasts shown so far, so the wait at 143 concerns the second registration.
		ShadowToast.reset();
		// a second account while the first is stored: it gets its own anonymous uid first
		register("zhaoliu02", "pass01", "z@x.cn");
		awaitToast("注册成功");
		assertEquals("zhaoliu02", stored().getUserName());
		// The second account gets a new, non-empty uid. Logging back in as wangwu01 restores the
		// first uid, so the uid follows the account.
		assertNotEquals(anonymous, stored().getUid());
		assertTrue(stored().getUid().length() > 0);
		login("wangwu01", "pass01", "登陆成功");
		assertEquals(anonymous, stored().getUid());
	}

	@Test
	public void changedPasswordIsKeptForTheFavouritesAndLogsIn() throws Exception {
		start();
		login("zhangsan", "123456", "登陆成功");
		Dialog d = more("修改密码");
		type(d, R.id.oldPass, "111111");
		type(d, R.id.newPass, "654321");
		type(d, R.id.newPass2, "654321");
		d.findViewById(R.id.queDing).performClick();
		awaitToast("原密码错误");
		// A wrong old password keeps the dialog open and leaves the stored MD5 unchanged.
		assertTrue(d.isShowing());
		assertEquals(MD5.MD5Encode("123456"), stored().getUserPass());
		type(d, R.id.oldPass, "123456");
		d.findViewById(R.id.queDing).performClick();
		awaitToast("密码修改成功");
		assertFalse(d.isShowing());
		assertEquals(MD5.MD5Encode("654321"), stored().getUserPass());
		// the favourites request's token comes from the stored password
		main.findViewById(R.id.image4).performClick();
		View tabs = main.findViewById(R.id.favorite_tab);
		Host.await(() -> find(tabs, "活动") != null);
		// The old password is now refused. The dialog is dismissed so the next login reaches a
		// fresh one through switchUser.
		login("zhangsan", "123456", "用户名或密码错误").dismiss();
		login("zhangsan", "654321", "登陆成功");
		// Changing the password does not change the uid.
		assertEquals("100001", stored().getUid());
	}

	@Test
	public void logoutRegistersAnewAndSwitchOpensLogin() throws Exception {
		start();
		login("zhangsan", "123456", "登陆成功");
		Dialog d = more("注销");
		// The confirmation names the stored user.
		assertEquals("确定要注销zhangsan?", shadowOf((AlertDialog) d).getMessage().toString());
		((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitToast("注销成功");
		assertEquals("", stored().getUserName());
		// After logout the app stores a new uid that differs from zhangsan's 100001.
		Host.await(() -> stored().getUid() != null && !stored().getUid().equals("100001"));
		login("zhangsan", "123456", "登陆成功");
		d = switchUser();
		assertTrue(d instanceof LoginDialog && d.isShowing());
		// Switching user prefills the name of the user currently stored.
		assertEquals("zhangsan", ((EditTextWithTip) d.findViewById(R.id.userName)).getText());
	}

	@Test
	public void aboutShowsVersionAndChecksForUpdates() throws Exception {
		start();
		Dialog d = more("关于");
		assertTrue(Host.texts(d.getWindow().getDecorView()).contains("版本号：1.0"));
		d.findViewById(R.id.checkUpdate).performClick();
		// With the offered version not newer, the check ends in the up-to-date message.
		Host.await(() -> "当前版本为最新版本，不需要升级。".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// Offering version 2 should make the same check find an update. The finally resets the
		// offer so later tests are not affected.
		StandInServer.setOfferedVersion(2);
		try {
			Dialog d2 = more("关于");
			d2.findViewById(R.id.checkUpdate).performClick();
			Host.await(() -> "发现新版本，是否升级？".equals(
					String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		} finally {
			StandInServer.setOfferedVersion(null);
		}
	}

	@Test
	public void helpOpensTheIntro() throws Exception {
		start();
		more("帮助");
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), i.getComponent().getClassName());
		// The intro is started with help=true.
		assertTrue(i.getBooleanExtra("help", false));
	}

	/**
	 * Keeps the adapter from before the action and waits until the list gets a different one. A
	 * search that reuses its adapter would never end this wait. It then reads the question text of
	 * every row.
	 */
	private static Object[] rows(BusInteractiveActivity a, Runnable action) {
		ListView list = a.findViewById(R.id.question_list);
		ListAdapter before = list.getAdapter();
		action.run();
		Host.await(() -> list.getAdapter() != before);
		Object[] out = new Object[list.getAdapter().getCount()];
		for (int i = 0; i < out.length; i++)
			out[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.question)).getText();
		return out;
	}

	private static void ask(BusInteractiveActivity a, String phone, int group, String question) {
		((EditTextWithTip) a.findViewById(R.id.my_question_user)).setText("乘客");
		((EditTextWithTip) a.findViewById(R.id.my_question_phone)).setText(phone);
		((Spinner) a.findViewById(R.id.my_question_type)).setSelection(group);
		((TextView) a.findViewById(R.id.my_question_content)).setText(question);
		a.findViewById(R.id.my_question_submit).performClick();
	}

	private static void search(BusInteractiveActivity a, String phone, int group) {
		((EditTextWithTip) a.findViewById(R.id.question_search_phone)).setText(phone);
		((Spinner) a.findViewById(R.id.question_search_type)).setSelection(group);
		((Spinner) a.findViewById(R.id.question_search_date)).setSelection(2);
		a.findViewById(R.id.question_search).performClick();
	}

	@Test
	public void busQuestionsAskedAndFoundByGroupDateAndPhone() throws Exception {
		start();
		more("公交互动");
		// The interaction screen is started for a result. Robolectric does not launch it, so the
		// test builds it from that intent.
		Intent i = shadowOf(main).getNextStartedActivityForResult().intent;
		BusInteractiveActivity a = Robolectric.buildActivity(BusInteractiveActivity.class, i).setup().get();
		a.findViewById(R.id.bar_my_question).performClick();
		ask(a, "12345", 0, "站台灯坏了");
		// The phone 12345 is rejected on the spot with a toast.
		assertEquals("请输入正确的联系方式.", ShadowToast.getTextOfLatestToast());
		ask(a, "13912345678", 0, "站台灯坏了");
		// Waits until the latest dialog has closed before asking the next question.
		Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		ask(a, "18612345678", 2, "司机很热情");
		Host.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.bar_question_search).performClick();
		// An empty phone with group 2 finds the 司机很热情 question. Phone 13912345678 with group 0
		// finds 站台灯坏了.
		assertEquals("问题：司机很热情", rows(a, () -> search(a, "", 2))[0]);
		assertEquals("问题：站台灯坏了", rows(a, () -> search(a, "13912345678", 0))[0]);
		search(a, "12345", 0);
		// Search checks the phone too; its message has no final period, unlike the one from
		// asking.
		assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
	}
}
