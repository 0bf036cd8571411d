/*
 * Shows one bus line's stations as a horizontal strip of tappable items, marks the user's station
 * and the station where the nearest bus is, and polls for that bus every 30 seconds. initStations
 * hands the line data to the GoFowordMap, rebuilds the strip and styles the user station, which
 * starts polling. Each reply's distance is turned into a current station, which is restyled and
 * scrolled into view. View changes go through MyPost.post, while polling runs on a daemon Timer
 * that stopGetLearlyStation cancels and testStart replaces. Window visibility, detachment and
 * functionLocation calls stop polling, and a hidden window remembers to resume it when shown
 * again.
 */
package com.fenvidor.bus.trafficorbus.buslocation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.baseui.AutoFitHeightTextView;
import com.fenvidor.bus.center.MyFlingGallery;
import com.fenvidor.bus.interactive.FunctionJumper;
import com.fenvidor.bus.ksoap.entity.BusLineRoute;
import com.fenvidor.bus.ksoap.entity.BusLocation;
import com.fenvidor.bus.ksoap.entity.Station;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.BusLocationRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.tab.FunctionLocationListener;
import com.fenvidor.bus.utils.MyPost;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RealtimeStationsLayout extends LinearLayout implements
		FunctionLocationListener {

	/**
	 * Stored by initStations even when null or empty, in which case nothing else is loaded.
	 */
	BusLineRoute.Line[] lines;
	/**
	 * Name passed to initStations; reloadStationsFromGoFowordMap applies it again before
	 * rebuilding the strip.
	 */
	String userStationName;

	
	final String TAG = "RealtimeStationsLayout";

	private LayoutInflater layInf;
	private LinearLayout stationsLinearLayout;
	private HorizontalScrollView horizontalScrollView;
	private BusLocationsShowLayout parentBusLocationsShowLayout;
	/**
	 * Holds the stations, direction, and user and current stations; every index used with
	 * getChildAt comes from its station list, so the strip's child order must match that list.
	 */
	private GoFowordMap goFowordMap = new GoFowordMap();
	private Drawable normalStationDrawable, currentStationDrawable,
			userStationDrawable;
	private TextView tipsTV;

	public RealtimeStationsLayout(Context context) {
		super(context);
		init(context, null);
	}

	public RealtimeStationsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * The item is built now but inserted at the station's own index inside the posted runnable;
	 * addView throws when that index is beyond the current child count, and the catch then leaves
	 * this station out of the strip.
	 */
	private void addStationToDisplayPanel(final Station station) {
		final View stationView = createStationViewItem(station);

		MyPost.post(new Runnable() {
			@Override
			public void run() {
				try {
					stationsLinearLayout
							.addView(stationView, station.getIndex());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Default drawables are loaded before the XML attributes so that each attribute given
	 * overrides only its own drawable; isShow starts true so functionLocation can start polling
	 * before initStations runs.
	 */
	private void init(Context context, AttributeSet attrs) {
		layInf = LayoutInflater.from(context);
		isShow = true;
		layInf.inflate(R.layout.realtimelocation_middle_realtimestationboard,
				this);
		stationsLinearLayout = (LinearLayout) this
				.findViewById(R.id.rtime_zp_h_llayout);
		horizontalScrollView = (HorizontalScrollView) this
				.findViewById(R.id.rtime_horizontalScrollView);
		tipsTV = (TextView) this.findViewById(R.id.tipsTV);

		normalStationDrawable = this.getResources().getDrawable(
				R.drawable.nomorstation);
		currentStationDrawable = this.getResources().getDrawable(
				R.drawable.realtimelocation_currentstation_icon);
		userStationDrawable = this.getResources().getDrawable(
				R.drawable.realtimelocation_userstation_icon);

		if (attrs != null) {
			loadStationDrawableFromAttributes(context, attrs);
		}
		
		// Registers this layout, as a FunctionLocationListener, with
		// MyFlingGallery.FunctionLocation.
		MyFlingGallery.FunctionLocation.registerView(this);

	}

	/**
	 * Applies the stored user station name first, then clears the strip and adds one item per
	 * station in list order.
	 */
	private void reloadStationsFromGoFowordMap() {
		Log.w(TAG, "进入reloadStationsFromGoFowordMap方法");
		setUserStation(userStationName);
		List<Station> stations = goFowordMap.getStations();

		final Station userSta = goFowordMap.getUserStation();

		if (stationsLinearLayout != null) {
			MyPost.post(new Runnable() {
				@Override
				public void run() {
					// Posted before the add runnables, so the old items are removed ahead of the
					// new ones being inserted at indexes 0, 1, 2 and so on.
					stationsLinearLayout.removeAllViews();
				}
			});
			for (int i = 0, size = stations.size(); i < size; i++) {
				Station station = stations.get(i);
				addStationToDisplayPanel(station);
			}

			// Styling the user station is queued after the additions so that it targets the
			// rebuilt items; the call also restarts polling.
			if (userSta != null) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						RealtimeStationsLayout.this.setUserStation(userSta);
					}
				});
			}
		}
	}

	public void addOnLineOrStationChangedLisener(LineOrStationChangedLisener lisener) {
		goFowordMap.addOnLineOrStationChangedLisener(lisener);
	}

	/**
	 * A station the map accepts is taken to be appended last, so its index is size - 1; false
	 * means the map refused it and the strip is unchanged.
	 */
	public boolean addStation(String stationName) {
		if (goFowordMap.addStation(new Station(stationName))) {
			int index = goFowordMap.getStations().size() - 1;
			Station station = goFowordMap.getStation(index);
			addStationToDisplayPanel(station);
			return true;
		}
		return false;
	}

	/**
	 * Returns a new, unattached item; a click on it opens FunctionJumper with the station name,
	 * the line name and the alias as keyword.
	 */
	public View createStationViewItem(final Station station) {
		RelativeLayout layout = (RelativeLayout) layInf.inflate(
				R.layout.realtimelocation_middle_station_item, null);
		layout.setPadding(5, 0, 5, 0);

		ImageView itemImage = (ImageView) layout.findViewById(R.id.itemImage);
		itemImage.setImageDrawable(normalStationDrawable);
		TextView number = (TextView) layout.findViewById(R.id.indexTV);
		// Shown numbers are 1-based and padded to two digits: index 0 shows "01", index 9 shows
		// "10", index 120 shows "121".
		int index = station.getIndex() + 1;
		String indexStr;
		if (index < 10) {
			indexStr = "0" + index;
		} else {
			indexStr = index + "";
		}
		number.setText(indexStr);
		
		TextView aliasTV = (TextView) layout.findViewById(R.id.aliasTV);
		String alias = station.getAlias();
		// A null or blank alias hides its view entirely; otherwise the alias is framed in vertical
		// presentation brackets.
		if(alias==null || alias.trim().length()==0){
			aliasTV.setVisibility(View.GONE);
		}else{
			aliasTV.setText("︹"+alias+"︺");
		}
		
		
		AutoFitHeightTextView name = (AutoFitHeightTextView) layout
				.findViewById(R.id.itemText);
		// The map's longest name length is passed so every item sizes its text against the same
		// length; setEms(1) then makes the view one em wide.
		name.setText(station.getName(), goFowordMap.getStationNameMaxLength());
		name.setEms(1);
		name.setClickable(false);

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FunctionJumper jumper = new FunctionJumper(getContext());
				jumper.setStationName(station.getName());
				jumper.setLineName(station.getLineName());
				jumper.setKeyword(station.getAlias());
				jumper.go();
			}
		});

		return layout;
	}

	@Override
	protected void onDetachedFromWindow() {
		System.out.println("RealtimeStation:onDetachedFromWindow");
		// Clearing isShow keeps later functionLocation calls from restarting polling for a
		// detached layout.
		isShow = false;
		stopGetLearlyStation();
		System.out.println("移除到其他頁面");
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		System.out.println("RealtimeStation:onWindowVisibilityChanged:visibility:"+visibility);
		// INVISIBLE stops polling here; dispatchWindowVisibilityChanged, which runs first, stops it
		// for GONE too and starts it again when the window shows.
		if(visibility == View.INVISIBLE){
			stopGetLearlyStation();
			System.out.println("移除到其他頁面");
		}
		super.onWindowVisibilityChanged(visibility);
	}
	
	@Override
	public void setVisibility(int visibility) {
		System.out.println("RealtimeStation:setVisibility:visibility:"+visibility);
		
		// Only INVISIBLE stops polling here; GONE passes through unchanged, and no value restarts
		// polling.
		if(visibility == View.INVISIBLE){
			stopGetLearlyStation();
			System.out.println("移除到其他頁面");
		}
		super.setVisibility(visibility);
	}
	
	@Override
	public void dispatchWindowVisibilityChanged(int visibility) {
		System.out.println("RealtimeStation:dispatchWindowVisibilityChanged:visibility:"+visibility);
		// A hidden window (the app in the background) stops polling; if it was polling, it starts
		// again when the window shows.
		if(visibility == View.INVISIBLE || visibility == View.GONE){
			// OR-ing keeps the flag set when a second hide, such as GONE after INVISIBLE, arrives
			// after polling has already stopped.
			pollWhenShown = pollWhenShown || polling;
			stopGetLearlyStation();
			System.out.println("移除到其他頁面");
		}else if(visibility == View.VISIBLE && pollWhenShown){
			pollWhenShown = false;
			startGetNearlyBus();
		}
		super.dispatchWindowVisibilityChanged(visibility);
	}
	/**
	 * True after init or initStations, false after detach.
	 */
	boolean isShow = false;
	@Override
	public void functionLocation(int main, int sub) {
		System.out.println("主功能："+main+"子功能："+sub);
		// Function pair 1/0 starts polling, but only while isShow; any other pair stops it.
		if (main == 1 && sub == 0) {
			if(isShow){
				System.out.println("进入车辆位置功能，并且在公交站台位置，开启timer");
				startGetNearlyBus();
			}else{
				System.out.println("进入车辆位置功能，不在公交站台位置，不开启timer");
			}
		} else {
			System.out.println("进入其他功能，暂停timer");
			stopGetLearlyStation();
		}
	}

	public GoFowordMap getGoFowordMap() {
		return goFowordMap;
	}

	/**
	 * isShow and both arguments are set before the empty check, so a null or empty array keeps the
	 * previous strip and map contents.
	 */
	public void initStations(BusLineRoute.Line[] lines, String userStationName) {
		isShow = true;
		this.lines = lines;
		this.userStationName = userStationName;

		if (lines == null || lines.length == 0) {
			return;
		}

		goFowordMap.setBusLineRoutes(lines);

		if (userStationName != null) {
			// Stopping the previous holder's timer hands polling over to the newest layout given a
			// user station.
			if (lastRealtimeStationsLayout != null) {
				lastRealtimeStationsLayout.stopGetLearlyStation();
			}
			lastRealtimeStationsLayout = this;
			goFowordMap.setUserStation(userStationName);
		}

		reloadStationsFromGoFowordMap();
	}

	/**
	 * Last layout that received a user station through initStations; being static, it is shared by
	 * every instance.
	 */
	private static RealtimeStationsLayout lastRealtimeStationsLayout;

	/**
	 * Attribute positions 0, 1 and 2 of the RealtimeStation styleable replace the normal, current
	 * and user drawables; a missing attribute keeps the default, and the TypedArray is recycled
	 * once read.
	 */
	protected void loadStationDrawableFromAttributes(Context context,
			AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RealtimeStation);
		Drawable drawable;

		drawable = a.getDrawable(0);
		if (drawable != null) {
			normalStationDrawable = drawable;
		}

		drawable = a.getDrawable(1);
		if (drawable != null) {
			currentStationDrawable = drawable;
		}

		drawable = a.getDrawable(2);
		if (drawable != null) {
			userStationDrawable = drawable;
		}

		a.recycle();
	}

	public void removeOnLineOrStationChangedLisener(LineOrStationChangedLisener lisener) {
		goFowordMap.removeOnLineOrStationChangedLisener(lisener);
	}

	/**
	 * 当前站与用户站点距离小于控件宽度时使两者的中点居中，否则使当前站居中
	 */
	public void scrollToCenter() {

		// Both stations must be set, because the midpoint logic needs both item positions.
		if(goFowordMap.getCurrentStation()==null
				|| goFowordMap.getUserStation()==null
				){
			return;
		}
		
		// 先查找currentStation和userStation的位置

		int currentIndex = goFowordMap.getCurrentStationIndex();
		int userIndex = goFowordMap.getUserStationIndex();

		View currentStationView = stationsLinearLayout.getChildAt(currentIndex);
		View userStationView = stationsLinearLayout.getChildAt(userIndex);

		int currentStationX = currentStationView.getLeft();
		int userStationX = userStationView.getLeft();

		// Worked case: current item left 200, user item left 500, layout width 480; the gap of 300
		// is under 480, so x becomes 200 + 150 = 350. A user station left of the current one gives
		// a negative gap, which also passes and moves x left by half the gap.
		if (userStationX - currentStationX < getWidth()) {
			int differ = userStationX - currentStationX;
			differ = differ / 2;
			currentStationX += differ;
		}

		final int currentStationY = currentStationView.getTop();
		// Subtracting half the spare width centres the item: with x 350, item width 60 and scroll
		// width 480, centerX is 350 + (60 - 480) / 2 = 140; HorizontalScrollView clamps a negative
		// target to 0.
		final int centerX = currentStationX
				+ (currentStationView.getWidth() - horizontalScrollView
						.getWidth()) / 2;
		MyPost.post(new Runnable() {
			@Override
			public void run() {
				Log.v("RealtimeStationLayout", "scroll to :" + centerX);
				horizontalScrollView.smoothScrollTo(centerX, currentStationY);
			}
		});
	}

	/**
	 * With no current station yet, the user station is centred and a no-position toast is shown;
	 * exceptions, such as a missing child view, are printed and ignored.
	 */
	public void scrollToCurrentStation() {
		try {
			if (goFowordMap.getCurrentStation() == null) {
				scrollUserStationToCenter();
			} else {
				scrollToSpecifyStation(goFowordMap.getCurrentStation(), "center");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only type "center", or null, which becomes it, scrolls; any other type computes and logs the
	 * position and does nothing else. A station with index -1 is ignored.
	 */
	public void scrollToSpecifyStation(Station station, String type) {
		
		if(station==null){
			return;
		}
		
		Log.v("RealtimeStationLayout", "into scroll方法");

		int index = station.getIndex();
		if (index == -1) {
			return;
		}

		StringBuilder logText = new StringBuilder();

		View userStationView = stationsLinearLayout.getChildAt(index);
		int userStationX = userStationView.getLeft();
		final int userStationY = userStationView.getTop();

		int userStationWidth = userStationView.getWidth();
		int displayWidth = horizontalScrollView.getWidth();
		// Example: item left 300, width 60, display 480 gives 300 + (60 - 480) / 2 = 90, which
		// puts the item's middle (330) at the display's middle (90 + 240).
		final int centerX = userStationX + (userStationWidth - displayWidth) / 2;

		// scroll畫面，使用戶站点居中
		logText.append("displayWidth").append(displayWidth);
		Log.v("Testxxx", logText.toString());
		logText.setLength(0);

		logText.append("userStationWidth").append(userStationWidth);
		Log.v("Testxxx", logText.toString());
		logText.setLength(0);

		logText.append("userStationX").append(userStationX);
		Log.v("Testxxx", logText.toString());
		logText.setLength(0);

		logText.append("userStationY").append(userStationY);
		Log.v("Testxxx", logText.toString());
		logText.setLength(0);

		logText.append("centerX").append(centerX);
		Log.v("Testxxx", logText.toString());
		logText.setLength(0);
		if(type==null){
			type = "center";
		}
		
		if(type.equals("center")){
			MyPost.post(new Runnable() {
				@Override
				public void run() {
					Log.v("RealtimeStationLayout", "scroll to :" + centerX);
					horizontalScrollView.smoothScrollTo(centerX, userStationY);
				}
			});
		}
	}

	/**
	 * Used when no bus position can be applied: it centres the user station and posts a toast
	 * saying there is no vehicle position yet.
	 */
	public void scrollUserStationToCenter() {
		try {
			
			scrollToSpecifyStation(goFowordMap.getUserStation(),"center");
			
			MyPost.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(), "暂时没有车辆位置信息", 1000).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Last distance applied; -1 means none, so the first non-negative distance always applies, and
	 * a repeat of the same distance skips restyling and scrolling.
	 */
	private int relativeDistance = -1;

	public void setCurrentStation(int distance) {

		// Negative distances are ignored here; relativeDistance is updated before the lookup, so a
		// distance whose lookup throws is still recorded and is not applied again until a
		// different one arrives.
		if (distance >= 0 && relativeDistance != distance) {
			relativeDistance = distance;
			Station userStation = goFowordMap.getUserStation();
			List<Station> stations = goFowordMap.getStations();
			int index = stations.indexOf(userStation);
			// The distance counts stations back from the user station: user at index 7 with
			// distance 3 selects index 4. On a circle line the count goes on round the circle; on
			// any other line a distance larger than the user index makes get throw, and on the
			// timer path that lands in the catch in onMessageRecieved.
			index = index - distance;
			if (index < 0 && goFowordMap.getCurrentOriginalLine().isCircle()) {
				index += stations.size();
			}
			Station station = stations.get(index);
			setCurrentStation(station.getName());
		}
	}

	public void setCurrentStation(Station station) {
		setCurrentStation(station.getName());
	}

	/**
	 * Restores the old current item to normal unless it is also the user station, which keeps the
	 * user style; the new one is marked the same way, and scrolling happens only if an item exists
	 * at the new index.
	 */
	public void setCurrentStation(String stationName) {

		Station currStation = goFowordMap.getCurrentStation();
		Station userStation = goFowordMap.getUserStation();
		boolean isUerStaion = false;

		if (currStation != null) {
			int index = goFowordMap.getStations().indexOf(currStation);
			View stationView = stationsLinearLayout.getChildAt(index);

			if (stationView != null) {
				if (userStation != null && goFowordMap.getCurrentStation() != null
						&& userStation.equals(goFowordMap.getCurrentStation())) {
					isUerStaion = true;
				}
				if (isUerStaion == false) {
					setStationStyle(stationView, StationType.NOMALSTATION);
				}
			}
		}

		goFowordMap.setCurrentStation(stationName);
		isUerStaion = false;
		currStation = goFowordMap.getCurrentStation();
		int index = goFowordMap.getStations().indexOf(currStation);
		View stationView = stationsLinearLayout.getChildAt(index);
		if (stationView != null) {
			if (userStation != null && goFowordMap.getCurrentStation() != null
					&& userStation.equals(goFowordMap.getCurrentStation())) {
				isUerStaion = true;
			}
			if (isUerStaion == false) {
				setStationStyle(stationView, StationType.CURRENTSTATION);
			}

			scrollToCenter();
		}
	}

	public void setParentBusLocationsShowLayout(
			BusLocationsShowLayout parentBusLocationsShowLayout) {
		this.parentBusLocationsShowLayout = parentBusLocationsShowLayout;
	}

	/**
	 * 设定站点的样式<br>
	 * 
	 * @param view
	 *            站点在视图中的布局对象
	 * @param type
	 *            站点类型<br>
	 * <br>
	 */
	protected void setStationStyle(View view, StationType type) {
		// User and current stations draw index, name and alias in red with their own icon; a
		// normal station keeps a red index, a black name and a gray alias.
		if (view == null) {
			return;
		}
		
		final Drawable stationIMG;
		final int stationIndexColor;
		final int stationColor;
		final int stationbiemingColor;

		switch (type) {
		case USERSTATION:
			stationIMG = this.userStationDrawable;
			stationIndexColor = Color.RED;
			stationColor = Color.RED;
			stationbiemingColor = Color.RED;
			break;
		case CURRENTSTATION:
			stationIMG = this.currentStationDrawable;
			stationIndexColor = Color.RED;
			stationColor = Color.RED;
			stationbiemingColor = Color.RED;
			break;
		case NOMALSTATION:
			stationIMG = this.normalStationDrawable;
			stationIndexColor = Color.RED;
			stationColor = Color.BLACK;
			stationbiemingColor = Color.GRAY;
			break;
		default:
			return;
		}

		// Child views are looked up now, on the calling thread, while the drawable and colour
		// changes are handed to MyPost.post.
		final ImageView iv = (ImageView) view.findViewById(R.id.itemImage);
		final TextView indexTV = (TextView) view.findViewById(R.id.indexTV);
		final TextView aliasTV = (TextView) view.findViewById(R.id.aliasTV);
		final AutoFitHeightTextView tv = (AutoFitHeightTextView) view.findViewById(R.id.itemText);
		MyPost.post(new Runnable() {
			@Override
			public void run() {
				iv.setImageDrawable(stationIMG);
				indexTV.setTextColor(stationIndexColor);
				tv.setTextColor(stationColor);
				aliasTV.setTextColor(stationbiemingColor);
			}
		});
	}

	/**
	 * Hiding is queued only when tipsTV is visible at call time; showing always queues both the
	 * visibility change and the text.
	 */
	public void setTipTV(boolean show, final CharSequence tipsContent) {
		if (tipsTV == null) {
			return;
		}
		if (show == false) {
			if (tipsTV.getVisibility() == View.VISIBLE) {
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						tipsTV.setVisibility(View.GONE);
					}
				});
			}
		} else {
			MyPost.post(new Runnable() {
				@Override
				public void run() {
					tipsTV.setVisibility(View.VISIBLE);
					tipsTV.setText(tipsContent);
				}
			});

		}
	}

	public void setUserStation(Station station) {
		setUserStation(station.getName());
	}

	/**
	 * Returns the previous user item to normal, updates the map, then styles the new user item and
	 * starts polling; a name missing from the map's station list leaves polling as it was.
	 */
	public void setUserStation(String stationName) {
		Station userStation = goFowordMap.getUserStation();
		if (userStation != null) {
			int index = goFowordMap.getStations().indexOf(userStation);
			if (index != -1) {
				View stationView = stationsLinearLayout
						.getChildAt(index);
				setStationStyle(stationView, StationType.NOMALSTATION);
			}
		}

		goFowordMap.setUserStation(stationName);
		userStation = goFowordMap.getUserStation();
		int index = goFowordMap.getStations().indexOf(userStation);
		if (index != -1) {
			View stationView = stationsLinearLayout.getChildAt(index);
			setStationStyle(stationView, StationType.USERSTATION);
			startGetNearlyBus();
		}
	}

	/**
	 * Created as a daemon; Timer.cancel leaves a timer unable to schedule again, so testStart
	 * replaces it on each start.
	 */
	Timer timer = new Timer(true);// 以守护线程方式启动一个timer
	/**
	 * polling is true from startGetNearlyBus until stopGetLearlyStation; pollWhenShown records
	 * that polling was on when the window was hidden.
	 */
	boolean polling = false, pollWhenShown = false;

	public void startGetNearlyBus() {
		Log.i(TAG, "暂时没有实现获取最近位置方法");

		polling = true;
		testStart();
	}

	/**
	 * Timer.cancel may be called on an already cancelled timer; the catch only prints.
	 */
	public void stopGetLearlyStation() {
		polling = false;
		try {
			timer.cancel();
			Log.i(TAG, "成功停止上一个获取最近公交车位置的timer");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换到指定方向，切换成功则重新加载站点
	 * 
	 * @param dirName
	 *            目标方向
	 * @return 是否切换成功
	 */
	public boolean switchToSpecifyDir(String dirName) {

		boolean result = goFowordMap.switchToSpecifyDir(dirName);
		// Resetting the distance lets the first distance on the new direction apply.
		relativeDistance = -1;
		// On success the strip is rebuilt for the new direction, which also restyles the user
		// station and restarts polling with the new end station.
		if (result) {
			reloadStationsFromGoFowordMap();
		}
		return result;
	}

	// 重建timer，每30秒请求一次车辆位置
	public void testStart() {
		// The timer swap runs on a new thread; with no user station, the old timer is cancelled
		// and no new task is scheduled.
		new Thread() {
			@Override
			public void run() {
				timer.cancel();
				timer = new Timer(true);// 以守护线程方式启动一个timer
				Station userStation = goFowordMap.getUserStation();
				if (userStation != null) {
					final String linename = userStation.getLineName();
					final String userstationname = userStation.getName();
					// Line, user station and end station are read once here, so every tick of this
					// timer asks about the same route until the next restart.
					final String finalstation = goFowordMap.getEndStation()
							.getName();

					// The first request goes out after 1 second and then every 30 seconds, each
					// through a new MessageSender with auto-retry set and a 1000 ms retry latency.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							try {
								MyPost.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getContext(), "正在获取车辆位置", Toast.LENGTH_SHORT)
												.show();
									}
								});

								final BusLocationRequest request = new BusLocationRequest(
										linename, userstationname,
										finalstation);
								MessageSender sender = new MessageSender();
								sender.setAutoRetry(true);
								sender.setAutoRetryLatency(1000l);
								sender.setListener(new MessageSendListener() {
									@Override
									public void onMessageRecieved(
											ServerMessage message,
											MessageSender msgSender,
											ClientMessage clientMessage) {
										try {
											BusLocation result = (BusLocation) message;

											final int distance = result
													.getDistance();
											// A negative distance hides the distance panel and is
											// thrown into the catch below, which centres the user
											// station instead; a reply that is not a BusLocation
											// lands in the same catch.
											if (distance < 0) {
												parentBusLocationsShowLayout.setDistanceInfoLLVisible(false);
												throw new RuntimeException(
														"获取最近公交车位置失败，返回距离小于0");
											} else {
												parentBusLocationsShowLayout.setDistanceInfoLLVisible(true);
												setCurrentStation(distance);
											}
										} catch (Exception e) {
											scrollUserStationToCenter();
											parentBusLocationsShowLayout.setDistanceInfoLLVisible(false);
											e.printStackTrace();
										}
									}

									// A failed send prints the error and centres the user station
									// with the no-position toast.
									@Override
									public boolean onError(Exception error,
											MessageSender msgSender,
											ClientMessage clientMessage) {
										error.printStackTrace();
										scrollUserStationToCenter();
										return true;
									}
								});
								sender.send(request);
								Log.i(TAG, "开始取得最近站点");
								Log.i(TAG, "滚动一下");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 1000l, 30000l);
				}
			}
		}.start();
	}


	/**
	 * Callback type passed to goFowordMap through the add and remove methods above; it carries the
	 * current, user and end stations with the current line and its index.
	 */
	public static interface LineOrStationChangedLisener {
		public void onDataChanged(Station currentStation, Station userStation,
				Station endStation, BusLineRoute.Line currentLine, int currentLineIndex);
	}
	
}
