/*
 * Lets the user look up buses from a station name or a five-digit GPS code, with an optional line
 * number, and shows the server's replies. The input view's button checks the text and sets three
 * flags: hasNumber, isGPS and lineIsEmp. Those flags steer doSend and later
 * getNetworkResultSuccessView. A TranslateToStation reply turns a GPS code into a station name,
 * clears isGPS and sends again. Without a line number, BusLocation replies arrive every 30 seconds
 * from a shared Timer and fill a list of lines. With a line number, a BusLineRoute reply opens the
 * route layout. The Timer is cancelled on every way back to the input view and when the view is
 * detached.
 */
package com.fenvidor.bus.trafficorbus.buslocation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.baseui.AlwaysMarqueeTextView;
import com.fenvidor.bus.ksoap.entity.BusLineRoute;
import com.fenvidor.bus.ksoap.entity.BusLocation;
import com.fenvidor.bus.ksoap.entity.TranslateToStation;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.BusLineRouteRequest;
import com.fenvidor.bus.ksoap.message.client.BusLocationRequest;
import com.fenvidor.bus.ksoap.message.client.TranslateToStationRequest;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.networkuiframework.SimpleNetworkUI;
import com.fenvidor.bus.trafficorbus.MessageAdapter;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class BusLocationShowNetworkUI extends SimpleNetworkUI{
	private static String TAG = "BusLocationShowNetworkUI";
	BusLocationSelectLayout busLocationSelectLayout;
	BusLocationsShowLayout busLocationsShowLayout;//路
	private boolean hasNumber;//是否有路号
	private boolean lineIsEmp;//路号框是否没填
	/**
	 * Set when the station text is a five-digit code, and cleared once the server has translated
	 * that code, so a later send no longer asks for a translation.
	 */
	private boolean isGPS;//判断是否是GPS或得到了GPS
	
	private String GPS;//GPS值
	private String lineNumber = "";//纯路号
	private String lineType = "";//约定的上行或下行
	private Timer timer;//计时器
	/**
	 * Keeps the last non-empty poll result so the list's item click can map a row position back to
	 * a line number; an empty poll leaves the previous array in place.
	 */
	private BusLocation.BusDistance[] busDistances;//记录公交距离
	public String getUserStationName() {
		return userStationName;
	}
	protected void setUserStationName(String userStationName) {
		this.userStationName = userStationName;
	}
	private String userStationName = "";
	
	boolean initialized = false;
	public BusLocationShowNetworkUI(Context context) {
		super(context);
		
		initSetting();
	}
	public BusLocationShowNetworkUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initSetting();
	}
	/**
	 * 初始化
	 */
	private void initSetting(){
		setShowTopBack(false);
		setShowOutinBackgroud(false);
		setHasPadding(false);
		
		isGPS = false;
		hasNumber = false;
		lineIsEmp = true;
	}
	/**
	 * 发出请求
	 * 无论如何只要有了GPS即发了轮询请求，每30秒发一次
	 * 有路号以路号为标准查询该路所有公交距离回来
	 * 有定位以GPS定位为标准查询该GPS所在路站回来
	 * 当有路号且有定位优先采用定位，以该GPS所在路线查询
	 */
	@Override
	protected void doSend() {
		if(isGPS) {
			// lineNumber is whatever the last valid input or list choice stored, or "" if none has
			// been stored yet.
			TranslateToStationRequest tts=new TranslateToStationRequest(GPS,lineNumber);
			getMessageSender().send(tts);
		} else if(!hasNumber) {
			// A resend (the error view's retry) replaces the timer, so the old one is stopped.
			if (timer!=null) {
				timer.cancel();
			}
			timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// The click handler only lets a send through without a line number when isGPS
					// is set, so GPS holds the five-digit code captured there.
					BusLocationRequest blr = new BusLocationRequest("", GPS, "");
					getMessageSender().send(blr);
				}
			};
			// The first poll goes out after 1 second and then every 30 000 ms, sent from the
			// Timer's own thread rather than the UI thread.
			timer.schedule(timerTask, 1000, 1000*30);
		}
		else {
			BusLineRouteRequest blr = new BusLineRouteRequest(lineNumber);
			getMessageSender().send(blr);
		}
	}

	/**
	 * 初始界面
	 */
	@Override
	protected View getInitialView() {
		if(busLocationSelectLayout==null) {
			busLocationSelectLayout = new BusLocationSelectLayout(getContext());
			busLocationSelectLayout.setSelectBTNOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					String lineNum = busLocationSelectLayout.getLineNumber().trim();
					String userStationStr = busLocationSelectLayout.getUserStationName().trim();
					if(!userStationStr.equals("")){
						//判断是否有必要的路号
						Pattern pattern = Pattern.compile("[1-9][0-9]{0,2}[abAB]?");
						if (pattern.matcher(lineNum).matches()) {
							hasNumber = true;
							lineIsEmp = false;
						}else {
							hasNumber = false;
							if(!lineNum.equals("")){
								Toast.makeText(getContext(), "请输入正确的线路号", 1000).show();
								lineIsEmp = false;
								// The early return leaves isGPS and GPS as they were from the
								// previous click.
								return ;
							}else {
								lineIsEmp = true;
							}
						}
						if (hasNumber) {
							// An empty line field leaves lineNumber at its earlier value, and a
							// later translate request still carries that value.
							setLineNumber(lineNum);
						}
						//判断是否有必要的GPS
						pattern = Pattern.compile("[0-9]{5}");
						if (pattern.matcher(userStationStr).matches()) {
							isGPS = true;
							GPS = userStationStr;
						}else {
							isGPS = false;
						}
						setUserStationName(userStationStr);
						lineType = "";// 每次查询都从无方向开始
						//判断能否进行发送
						if (lineIsEmp&&!isGPS) {
							Toast.makeText(getContext(), "请输入GPS位点号", 1000).show();
						}else {
							SendToServer();
						}
					}else {
						Toast.makeText(getContext(), R.string.please_input_stationName_or_gps, 1000).show();
					}
				}
			});
		}
		return busLocationSelectLayout;
	}
	/**
	 * 处理服务器返回结果
	 */
	@Override
	protected View getNetworkResultSuccessView(ServerMessage result, MessageSender sender, ClientMessage request) {
		/**
		 * 用以轮询的分支
		 */
		if (!hasNumber && !(result instanceof TranslateToStation)) {
			View locationList = LayoutInflater.from(getContext()).inflate(R.layout.buslocation_list, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			params.setMargins(0, 10, 0, 0);
			locationList.setLayoutParams(params);
			AlwaysMarqueeTextView titleTV = (AlwaysMarqueeTextView) locationList.findViewById(R.id.titleTV);
			Button backButton = (Button) locationList.findViewById(R.id.backBTN);
			ListView listView = (ListView) locationList.findViewById(R.id.locationList);
			listView.setCacheColorHint(Color.TRANSPARENT);
			titleTV.setText(getUserStationName());
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (timer!=null) {
						timer.cancel();
					}
					initialFramework();
				}
			});
			BusLocation blr = (BusLocation) result;
			BusLocation.BusDistance[] bd = blr.getBusDistance();
			// An empty reply shows a single placeholder row with no item click handler.
			if(bd.length == 0) {
				String[] lineNumbers = new String[]{"没有查询到相关信息"};
				String[] distance = new String[]{""};
				listView.setDivider(getResources().getDrawable(R.drawable.fenge));
				listView.setAdapter(new MessageAdapter(getContext(), lineNumbers, distance, true));
				return locationList;
			}
			busDistances = bd;
			String[] lineNumbers = new String[bd.length];
			String[] distance = new String[bd.length];
			for(int i=0;i<bd.length;++i) {
				// Each row reads like "12路" beside "距离当前还有3站", taken from one BusDistance.
				lineNumbers[i] = bd[i].getLineNumber() + "路";
				distance[i] = "距离当前还有" + bd[i].getDistance() + "站";
			}
			listView.setDivider(getResources().getDrawable(R.drawable.fenge));
			listView.setAdapter(new MessageAdapter(getContext(), lineNumbers, distance, true));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking a row stops polling and switches to route mode. The translate
					// request with the chosen line comes back through the TranslateToStation
					// branch, which then asks for that line's route.
					if (timer!=null) {
						timer.cancel();
					}
					setLineNumber(busDistances[position].getLineNumber());
					hasNumber = true;
					TranslateToStationRequest tts = new TranslateToStationRequest(GPS, lineNumber);
					onWaittingResult();
					getMessageSender().send(tts);
				}
			});
			return locationList;
		} 
		/**
		 * 由GPS到用户站点路名的分支
		 */
		else if(result instanceof TranslateToStation){
			TranslateToStation tts = (TranslateToStation) result;
			// An empty station name means the server does not know the code, so the error view is
			// shown instead of a result.
			if(tts.getStationName().equals("")){
				onErrorResult(new RuntimeException("不存在您所输入的GPS"), sender, request);
				return null;
			}
			setUserStationName(tts.getStationName());
			// An empty line type from the server keeps the current lineType, which each click
			// resets to "".
			if(!tts.getLineType().equals("")){
				lineType = tts.getLineType();
			}
			// Clearing isGPS makes the next doSend start polling instead of translating again.
			isGPS = false;
			if (!hasNumber) {
				SendToServer();
			}else {
				BusLineRouteRequest blr = new BusLineRouteRequest(lineNumber);
				onWaittingResult();
				getMessageSender().send(blr);
			}
		}
		/**
		 * 用线路规划的分支
		 */
		else if(hasNumber) {
			BusLineRoute busLineRoute = (BusLineRoute)result;
			BusLineRoute.Line[] lines = busLineRoute.getLines();
			// The route is rejected if it has no lines or if its first line has no stations.
			if(lines == null || lines.length == 0 || lines[0].getStationNames().length == 0) {
				onErrorResult(new RuntimeException("没有此线路相关数据"), sender, request);
				return null;
			}
			boolean isHasStationD = false;
			
			// Each direction is searched in order for the user's station. A match in any line
			// after the first forces "下行". A match in the first line keeps the lineType the
			// translation may have set. For example, a station found only in lines[1] gives "下行".
			for(int i = 0;i < lines.length;++i){
				String[] ls = lines[i].getStationNames();
				for (int j = 0; j < ls.length; j++) {
					if(ls[j].equals(userStationName)){
						if (i!=0) {
							lineType = "下行";
						}
						isHasStationD = true;
						break;
					}
				}
				if(isHasStationD){
					break;
				}
			}
			if (!isHasStationD) {
				onErrorResult(new RuntimeException("该线路不包含你输入的站点"), sender, request);
				return null;
			}
			busLocationsShowLayout = new BusLocationsShowLayout(getContext());
			busLocationsShowLayout.setDistanceInfoLLVisible(true);
			busLocationsShowLayout.setOnBackBTNClickedListener(new OnClickListener() {
				public void onClick(View v) {
					Log.i("RealtimeStationsLayout", "into click back button!");
					busLocationsShowLayout.stopGetLearlyStation();
					if (timer != null) {
						timer.cancel();
					}
					// With nothing stacked this goes back to the input view; otherwise it returns
					// to the previous success view.
					if(getStackSize()==0){
						initialFramework();
					}else {
						backToFrontSuccessView();
					}
				}
			});
			busLocationsShowLayout.initStations(lines, userStationName, lineType);
			return busLocationsShowLayout;
		}
		return null;
	}

	@Override
	protected View getSecondLeveBottomView(AdapterView<?> parent, View view,
			int position, long id, int level) {
		return null;
	}
	@Override
	protected void onAttachedToWindow() {
		Log.i(TAG, TAG + ":进入onAttachedToWindow");
		
		super.onAttachedToWindow();
	}
	@Override
	protected void onDetachedFromWindow() {
		// The screen is gone, so the polling stops with it.
		if (timer != null) {
			timer.cancel();
		}
		super.onDetachedFromWindow();
	}
	/**
	 * Every way back to the input view (back, the waiting view's cancel, the error view's back)
	 * stops the polling.
	 */
	@Override
	protected void initialFramework() {
		if (timer != null) {
			timer.cancel();
		}
		super.initialFramework();
	}
	protected void setLineNumber(String lineNumber) {
		this.lineNumber = lineNumber;
	}
	public void setLineNumberFromOut(String lineNumber){
		// busLocationSelectLayout is only created in getInitialView, so it stays null until that
		// method has run.
		initialFramework();
		if (timer != null) {
			timer.cancel();
		}
		busLocationSelectLayout.setLineNumberFromOut(lineNumber);
	}
	public void setUserStationNameFromOut(String userStationName){
		initialFramework();
		if (timer != null) {
			timer.cancel();
		}
		busLocationSelectLayout.setUserStationNameFromOut(userStationName);
	}
}
