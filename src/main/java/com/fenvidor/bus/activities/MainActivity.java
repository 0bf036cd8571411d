/*
 * Hosts the app's three main pages (home, traffic, favorite) in a fling gallery and keeps the
 * bottom menu bar on the same page. onCreate registers an anonymous user when none is stored,
 * opens the intro on first run, and wires the bar and gallery listeners. It then uses the launch
 * intent's "function_index" and text extras to prefill one traffic child view and jump to that
 * function. Functions are addressed either by a flat index over FUNCTION_NUMBERS or by main/sub
 * names in mMainMenu and mSubMenu. The scanner icon opens CaptureActivity, whose result is handled
 * in onActivityResult.
 */
package com.fenvidor.bus.activities;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.bottom.MainBottomLayout;
import com.fenvidor.bus.bottom.OnMainMenuClickListener;
import com.fenvidor.bus.center.MyFlingGallery;
import com.fenvidor.bus.center.OnViewFlingListener;
import com.fenvidor.bus.code.CodeHandler;
import com.fenvidor.bus.select.bustransfer.BusTransferShowNetworkUI;
import com.fenvidor.bus.trafficorbus.buslocation.BusLocationShowNetworkUI;
import com.fenvidor.bus.trafficorbus.ic.RecordsShowLayout;
import com.fenvidor.bus.trafficorbus.stationorline.StationRouteFrameWorkLayout;
import com.fenvidor.bus.update.CheckUpdate;
import com.fenvidor.bus.update.MyCheckVertionReturnListener;
import com.fenvidor.bus.user.User;
import com.fenvidor.bus.user.service.ServiceFactory;

public class MainActivity extends Activity {

	/**
	 * Returns the last MainActivity constructed, since the constructor sets it rather than
	 * onCreate; it is null until one is built, and the back-key dialog finishes the activity
	 * through it.
	 */
	public static MainActivity getInstance() {
		return mActivity;
	}

	private final static String TAG = "MainActivity";

	private final String[] mMainMenu = new String[] { "home", "traffic",
			"favorite" };
	/**
	 * Row i lists the sub function names of mMainMenu[i], and a name's column is the sub index
	 * passed to the gallery; the row lengths 3, 8 and 3 match FUNCTION_NUMBERS, which the flat
	 * numbering relies on.
	 */
	private final String[][] mSubMenu = new String[][] {
			{ "shortCut", "goodsWaller", "systemAnnounce" },
			{ "busLocation", "busChange", "stationLine", "icCard",
					"takeBicycle", "rechargePoint", "trafficAnnounce",
					"lostFind" },
			{ "treasureChest", "LineStation", "storeService" } };
	// number of sub functions per main menu page
	private static final int[] FUNCTION_NUMBERS = new int[] { 3, 8, 3 };

	private MainBottomLayout mBottomLayout;
	private MyFlingGallery mGallery;
	private static MainActivity mActivity;

	/**
	 * True only between onResume and onPause; read through isFront().
	 */
	private boolean isFront = false;
	/**
	 * Last page reported by the gallery's fling callback.
	 */
	private int mCurrentPosition = 0;

	public MainActivity() {
		mActivity = this;
	}

	/**
	 * Missing extras become "", so the child setters never receive null. index uses the flat
	 * numbering of jumpFunction(int): with FUNCTION_NUMBERS[0] = 3, indexes 3 to 6 fill
	 * busLocation, busChange, stationLine and icCard on the traffic page, and any other index
	 * fills nothing.
	 */
	private void fillDataByIntent(int index, Intent intent) {
		String lineNumber = intent.getStringExtra("line");
		String stationName = intent.getStringExtra("station");
		String start = intent.getStringExtra("starting");
		String end = intent.getStringExtra("ending");
		String cardNumber = intent.getStringExtra("card");
		if (lineNumber == null) {
			lineNumber = "";
		}
		if (stationName == null) {
			stationName = "";
		}
		if (start == null) {
			start = "";
		}
		if (end == null) {
			end = "";
		}
		if (cardNumber == null) {
			cardNumber = "";
		}
		if (index == FUNCTION_NUMBERS[0]) {
			BusLocationShowNetworkUI child = (BusLocationShowNetworkUI) this
					.getChildView("", "busLocation");
			child.setUserStationNameFromOut(stationName);
			child.setLineNumberFromOut(lineNumber);
		} else if (index == FUNCTION_NUMBERS[0] + 1) {
			BusTransferShowNetworkUI child = (BusTransferShowNetworkUI) this
					.getChildView("", "busChange");
			child.setStartStationName(start);
			child.setEndStationName(end);
		} else if (index == FUNCTION_NUMBERS[0] + 2) {
			StationRouteFrameWorkLayout child = (StationRouteFrameWorkLayout) this
					.getChildView("", "stationLine");
			// The stationLine search box takes the line number when one was given, else the
			// station name, so with neither it gets "".
			if (lineNumber.length() == 0) {
				child.setEditTextText(stationName);
			} else {
				child.setEditTextText(lineNumber);
			}
		} else if (index == FUNCTION_NUMBERS[0] + 3) {
			RecordsShowLayout child = (RecordsShowLayout) this.getChildView("",
					"icCard");
			child.setICCardNukber(cardNumber);
		}
	}

	/**
	 * Null or empty subMenu gives null; an empty mainMenu searches every page and returns the
	 * first name match, otherwise only the named page is searched; no match gives null. The casts
	 * in fillDataByIntent depend on which view each name maps to.
	 */
	public View getChildView(String mainMenu, String subMenu) {
		if (subMenu == null || subMenu.length() == 0) {
			return null;
		}
		if (mainMenu == null || mainMenu.length() == 0) {
			for (int i = 0; i < mMainMenu.length; i++) {
				for (int j = 0; j < mSubMenu[i].length; j++) {
					if (subMenu.equals(mSubMenu[i][j])) {
						Log.i("MainActivity", i + "");
						return mGallery.getChildView(i, j);
					}
				}
			}
			return null;
		}
		for (int i = 0; i < mMainMenu.length; i++) {
			if (mainMenu.equals(mMainMenu[i])) {
				for (int j = 0; j < mSubMenu[i].length; j++) {
					if (subMenu.equals(mSubMenu[i][j])) {
						return mGallery.getChildView(i, j);
					}
				}
			}
		}
		return null;
	}

	public MyFlingGallery getFlingGallery() {
		return mGallery;
	}

	public boolean isFront() {
		return this.isFront;
	}

	/**
	 * index counts sub functions across all pages, and each step subtracts one page's count until
	 * the rest fits. For example, 7 goes to page 1, sub 4 (7 - 3), and 11 goes to page 2, sub 0.
	 * An index of 14 or more moves nothing.
	 */
	public void jumpFunction(int index) {
		Log.d("out jump", "index= " + index);
		for (int i = 0; i < FUNCTION_NUMBERS.length; i++) {
			if (index < FUNCTION_NUMBERS[i]) {
				mGallery.moveTo(i);
				mBottomLayout.setMoveLp(i);
				// The gallery gets the page and the index left within that page.
				mGallery.setChildSubMenuBeClick(i, index);
				break;
			}
			// Drops this page's count so index becomes relative to the next page.
			index -= FUNCTION_NUMBERS[i];
		}
	}

	/**
	 * Uses the same name lookup as getChildView, but moves the gallery and bottom bar and selects
	 * the sub function; a missing or unknown name shows a toast instead.
	 */
	public void jumpFunction(String mainMenu, String subMenu) {
		if (subMenu == null || subMenu.length() == 0) {
			Toast.makeText(this.getApplication(), "你什么都没有传，我怎么知道你要跳那个页面",
					Toast.LENGTH_LONG).show();
			Toast.makeText(this.getApplication(), "没有该功能！", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (mainMenu == null || mainMenu.length() == 0) {
			for (int i = 0; i < mMainMenu.length; i++) {
				for (int j = 0; j < mSubMenu[i].length; j++) {
					if (subMenu.equals(mSubMenu[i][j])) {
						mGallery.moveTo(i);
						mBottomLayout.setMoveLp(i);
						mGallery.setChildSubMenuBeClick(i, j);
						return;
					}
				}
			}
			Toast.makeText(this.getApplication(), "没有该功能！", Toast.LENGTH_LONG)
					.show();
			return;
		}
		for (int i = 0; i < mMainMenu.length; i++) {
			if (mainMenu.equals(mMainMenu[i])) {
				for (int j = 0; j < mSubMenu[i].length; j++) {
					if (subMenu.equals(mSubMenu[i][j])) {
						mGallery.moveTo(i);
						mBottomLayout.setMoveLp(i);
						mGallery.setChildSubMenuBeClick(i, j);
						return;
					}
				}
			}
		}
		Toast.makeText(this.getApplication(), "没有该功能！", Toast.LENGTH_LONG).show();
	}

	/**
	 * @param i
	 *            which layout you want to move to
	 */
	public void moveToFunction(int i) {
		// Moves the gallery and the bottom bar together, whereas moveView moves only the gallery.
		moveView(i);
		mBottomLayout.setMoveLp(i);
	}

	public void moveView(int i) {
		mGallery.moveTo(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent intent) {
		// Results with no data intent are ignored, including a cancel without data.
		if (intent != null) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				// The scanner result text is passed to CodeHandler, which decides what to do with
				// it.
				String contents = intent.getStringExtra("decodedQRCode");
				new CodeHandler(this, contents).handle();
				break;

			case Activity.RESULT_FIRST_USER:
				// Opens the scanner again with the same request code 0.
				Intent i = new Intent();
				i.setClass(MainActivity.this, CaptureActivity.class);
				startActivityForResult(i, 0);
				break;
			case Activity.RESULT_CANCELED:
				// Moves both bar and gallery to the page in "flag", by default 1, the traffic
				// page.
				int flag = intent.getIntExtra("flag", 1);
				mBottomLayout.setMoveLp(flag);
				mGallery.moveTo(flag);
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// A missing or empty stored uid triggers anonymous registration.
		if (User.getStoredUser(getApplicationContext()).getUid() == null
				|| User.getStoredUser(getApplicationContext()).getUid()
						.length() == 0) {
			ServiceFactory.getUserService(getApplicationContext())
					.anonymousUserRegister(true, true);
		}
		// This class only reads the "firstRun" flag, so the intro opens on each launch until
		// something else stores false.
		SharedPreferences firstRun = this.getSharedPreferences("firstRun", Context.MODE_PRIVATE);
		boolean isFirstRun = firstRun.getBoolean("firstRun", true);
		if (isFirstRun) {
			Intent introIntent = new Intent(this, IntroActivity.class);
			startActivity(introIntent);
		}

		// Static screen size shared with other classes; it stays 0 until an onCreate has run.
		windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		windowHeigth = getWindowManager().getDefaultDisplay().getHeight();

		ImageView imageview = (ImageView) this.findViewById(R.id.image3);
		imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent();
				openCameraIntent.setClass(MainActivity.this,
						CaptureActivity.class);
				startActivityForResult(openCameraIntent, 0);
			}
		});

		mGallery = (MyFlingGallery) this.findViewById(R.id.centerxx);
		mBottomLayout = (MainBottomLayout) this.findViewById(R.id.bottom);
		// A bar click only moves the gallery; the bar position and mCurrentPosition are updated in
		// the fling callback below.
		mBottomLayout.setOnMainMenuClickListener(new OnMainMenuClickListener() {

			@Override
			public void onMainMenuClick(int index) {
				mGallery.moveTo(index);
			}
		});
		mGallery.setFlingListener(new OnViewFlingListener() {

			@Override
			public void onViewFling(int index) {
				mCurrentPosition = index;
				mBottomLayout.setMoveLp(mCurrentPosition);
			}
		});
		Intent intent = getIntent();
		// Without "function_index", the default 3 opens the first traffic function, busLocation.
		// Values are filled into the child view before the jump.
		int index = intent.getIntExtra("function_index",
				FUNCTION_NUMBERS[0]);
		// The child view is filled before the jump, so it already holds the extras when it is
		// shown.
		fillDataByIntent(index, intent);
		jumpFunction(index);
		// The update result goes to MyCheckVertionReturnListener, created with false.
		CheckUpdate checkUpdate = new CheckUpdate(this);
		checkUpdate.setOnResultListener(new MyCheckVertionReturnListener(this, false));
		checkUpdate.checkVertionState();
	}

	public static int windowWidth;

	public static int windowHeigth;

	/**
	 * Returns true for every key code, so no key reaches the default handling; Back asks for
	 * confirmation, where confirm finishes the activity and cancel just closes the dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			new Builder(this).setMessage("确定要退出吗？").setTitle("退出程序")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
							MainActivity.getInstance().finish();
						}
					}).setNegativeButton("取消", null).show();

			break;

		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isFront = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isFront = true;
	}
}
