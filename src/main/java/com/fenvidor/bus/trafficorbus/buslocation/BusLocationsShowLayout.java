/*
 * Shows one bus line's realtime stations under a header with the line name, the direction station,
 * a station count and the departure and close times, plus up and down direction buttons. The
 * constructors inflate the layout, find its views and wire their listeners. initStations picks a
 * starting direction on the RealtimeStationsLayout's map and then hands it the lines and the
 * user's station. That layout reports changes through onDataChanged, and the header update is
 * posted via MyPost. currentLineType follows the radio buttons and lets switchToSpecifyDir skip a
 * switch to the direction already shown.
 */
package com.fenvidor.bus.trafficorbus.buslocation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.interactive.FunctionJumper;
import com.fenvidor.bus.ksoap.entity.BusLineRoute;
import com.fenvidor.bus.ksoap.entity.Station;
import com.fenvidor.bus.utils.MyPost;

public class BusLocationsShowLayout extends LinearLayout{
	
	LinearLayout distanceInfoLL;
	TextView dirStationNameTV;
	TextView minCountTV;
	TextView lineNumberTV;
	TextView departureTimeTV;
	TextView closeTimeTV;
	RealtimeStationsLayout realtimeStation;
	RadioButton switchingDownDirRB;
	RadioButton switchingUpDirRB;
	Button backBTN;
	
	BusLineRoute.Line[] lines;
	String lineNumber = "12";
	String userStationName = "";
	/**
	 * Written by both buttons' checked-change listeners, whichever fired last, whether the button
	 * was checked or unchecked.
	 */
	private String currentLineType = "上行";
	boolean showDistanceInfoLL = true;
	private OnClickListener onBackBTNClickedListener;
	boolean initialized = false;
	/**
	 * 用于在代码中构造类
	 * @param context
	 */
	public BusLocationsShowLayout(Context context) {
		super(context);
		// The children must be inflated into this layout before init, because initFields looks
		// them up with findViewById.
		LayoutInflater.from(context).inflate(R.layout.realtimelocation_fullscreen_buslocationsshow, this);
		init();
	}
	/**
	 * 用于在xml布局中声明类
	 * @param context
	 * @param attrs
	 */
	public BusLocationsShowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.realtimelocation_fullscreen_buslocationsshow, this);
		init();
	}
	
	protected void init() {
		initFields();
		
		initButtonLisener();
	}
	protected void initButtonLisener(){
		switchingUpDirRB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				switchToSpecifyDir("上行");
			}
		});
		switchingUpDirRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				currentLineType = "上行";
			}
		});
		switchingDownDirRB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				switchToSpecifyDir("下行");
			}
		});
		switchingDownDirRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				currentLineType = "下行";
			}
		});
		realtimeStation.addOnLineOrStationChangedLisener(new RealtimeStationsLayout.LineOrStationChangedLisener() {
			public void onDataChanged(final Station currentStation,
					final Station userStation, final Station dirStation,
					final BusLineRoute.Line currentUsedLine, final int directionIndex) {
				// The header update is not applied inside the callback; it is posted through
				// MyPost and runs later.
				MyPost.post(new Runnable(){
					public void run() {
						// The count is shown only when both the user's station and the current
						// station are known; otherwise null clears the text.
						String staionCount = userStation==null||currentStation==null?null:realtimeStation.getGoFowordMap().getStationCount(currentStation)+"";
						String dirStationName = dirStation==null?null:dirStation.getName();
						String departureTime = null;
						String closeTime = null;
						if (currentUsedLine!=null) {
							departureTime = currentUsedLine.getDepartureTime();
							closeTime = currentUsedLine.getCloseOffTime();
							Log.i("BusLocationsShowLayout", departureTime+"--"+closeTime);
						}
						/**
						 * 末班时间为空值时隐藏时间信息
						 */
						if(closeTime==null||closeTime.equals("anyType{}")){
							findViewById(R.id.departureLL).setVisibility(INVISIBLE);
							findViewById(R.id.closeLL).setVisibility(INVISIBLE);
						}
						lineNumberTV.setText(currentUsedLine==null?null:currentUsedLine.getLineName());
						dirStationNameTV.setText(dirStationName);
						minCountTV.setText(staionCount);
						departureTimeTV.setText(departureTime);
						closeTimeTV.setText(closeTime);
						
						// A circular line hides both direction buttons. Otherwise directionIndex 1
						// checks the down button and any other value checks the up button, which
						// also updates currentLineType through the listeners.
						if(currentUsedLine!=null&&currentUsedLine.isCircle()){
							switchingUpDirRB.setVisibility(INVISIBLE);
							switchingDownDirRB.setVisibility(INVISIBLE);
						}else {
							if(directionIndex == 1){
								switchingDownDirRB.setChecked(true);
							}else {
								switchingUpDirRB.setChecked(true);
							}
						}
					}
				});
			}
		});
	}
	
	/**
	 * 初始化成员变量，判空
	 */
	public void initFields(){
		dirStationNameTV = (TextView) findViewById(R.id.dirStationNameTV);
		minCountTV = (TextView) findViewById(R.id.minCountTV);
		lineNumberTV = (TextView) findViewById(R.id.lineNumberTV);
		lineNumberTV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FunctionJumper busLineSearchJumper = new FunctionJumper(getContext());
				busLineSearchJumper.setLineName(lineNumberTV.getText().toString());
				busLineSearchJumper.go();
			}
		});
		departureTimeTV = (TextView) findViewById(R.id.departureTimeTV);
		closeTimeTV = (TextView) findViewById(R.id.closeTimeTV);
		realtimeStation = (RealtimeStationsLayout) findViewById(R.id.realtimeStation);
		realtimeStation.setParentBusLocationsShowLayout(this);
		switchingUpDirRB = (RadioButton) findViewById(R.id.switchingUpDirRB);
		switchingDownDirRB = (RadioButton) findViewById(R.id.switchingDownDirRB);
		backBTN = (Button) findViewById(R.id.backBTN);
		// A layout without backBTN makes construction fail.
		if(backBTN==null){
			throw new RuntimeException("backBTN为null");
		}
		distanceInfoLL = (LinearLayout) findViewById(R.id.distanceInfoLL);
	}
	
	/**
	 * 在Line集合中传入路线集合Line[]的时候
	 * @param lines
	 */
	public void initStations(BusLineRoute.Line[] lines) {
		initStations(lines, null);
	}
	/**
	 * 指定当前用户位置初始化所在站点
	 * @param lines 路线JavaBean
	 * @param userStationName 当前用户所在站点的名称
	 */
	public void initStations(BusLineRoute.Line[] lines,String userStationName) {
		initStations(lines, userStationName, null);
	}
	public void initStations(BusLineRoute.Line[] lines,String userStationName, String lineType){
		this.lines = lines;
		this.userStationName = userStationName;
		if(!showDistanceInfoLL){
			distanceInfoLL.setVisibility(INVISIBLE);
		}else {
			distanceInfoLL.setVisibility(VISIBLE);
		}
		// A starting direction is chosen only when a second direction exists and has stations.
		// "上行" selects index 0 and "下行" selects 1, while any other text, including "", leaves the
		// map's choice as it is.
		if (lines.length>1&&lineType!=null&&lines[1].getStations().length!=0) {
			if(lineType.equals("上行")){
				realtimeStation.getGoFowordMap().initCurrentLineNumber(0);
			}
			if(lineType.equals("下行")){
				realtimeStation.getGoFowordMap().initCurrentLineNumber(1);
			}
		}
		realtimeStation.initStations(lines,userStationName);
	}
	/**
	 * 设置是否显示距离信息栏
	 * @param isVisible
	 */
	public void setDistanceInfoLLVisible(boolean isVisible){
		this.showDistanceInfoLL = isVisible;
		// The posted runnable applies the flag to the bar later; initStations also applies it
		// directly.
		MyPost.post(new Runnable(){
			public void run() {
				try {
					if(!showDistanceInfoLL){
						distanceInfoLL.setVisibility(INVISIBLE);
					}else {
						distanceInfoLL.setVisibility(VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	public void setLineNumber(String lineNumber) {
		this.lineNumber = lineNumber;
	}
	public void setOnBackBTNClickedListener(OnClickListener onBackBTNClickedListener){
		// A null listener is ignored, and the back button is only made visible once a listener has
		// been set.
		if(onBackBTNClickedListener!=null){
			this.onBackBTNClickedListener = onBackBTNClickedListener;
			backBTN.setOnClickListener(onBackBTNClickedListener);
			MyPost.post(new Runnable(){
				public void run() {
					try {
						backBTN.setVisibility(VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}
	}
	public void setUserStationName(String userStationName) {
		this.userStationName = userStationName;
	}
	public void stopGetLearlyStation(){
		realtimeStation.stopGetLearlyStation();
	}
	/**
	 * 切换到指定的方向
	 * @param lineType 想要切换的朝向
	 */
	protected void switchToSpecifyDir(String lineType) {
		// Clicking the direction that is already current does nothing.
		if(lineType.equals(currentLineType)){
			return;
		}
		boolean isSuccess = realtimeStation.switchToSpecifyDir(lineType);
		// The switch is refused when the map already shows the asked direction, so that button ends
		// checked.
		if(!isSuccess){
			Toast.makeText(getContext(), "没有更多的线路可供更改了", Toast.LENGTH_LONG).show();
			switchingUpDirRB.setChecked(!lineType.equals("下行"));
			switchingDownDirRB.setChecked(lineType.equals("下行"));
		}
	}
}
