/*
 * Bus transfer query screen built on SimpleNetworkUI. Its initial page is an input layout, created
 * once and reused, whose select button checks both station names, stores them and calls
 * SendToServer. doSend then turns the stored names into a BusTransferRouteRequest. The success
 * page casts the reply to BusTransferRoute, keeps its programs and lists each as a chain of lines
 * with its change count. Picking an item leads to the second-level page built from
 * programs[position], where station and line names are clickable and open FunctionJumper.
 */
package com.fenvidor.bus.select.bustransfer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.baseui.AlwaysMarqueeTextView;
import com.fenvidor.bus.baseui.LinkTextView;
import com.fenvidor.bus.interactive.FunctionJumper;
import com.fenvidor.bus.ksoap.entity.BusTransferRoute;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.BusTransferRouteRequest;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.networkuiframework.SimpleNetworkUI;
import com.fenvidor.bus.trafficorbus.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class BusTransferShowNetworkUI extends SimpleNetworkUI {

	/**
	 * Start and end names for the next request; they are set by the select button before
	 * SendToServer and read by doSend.
	 */
	private String starting;
	private String destination;
	/**
	 * Built on the first getInitialView call and reused afterwards, so typed text survives a
	 * return to the initial page.
	 */
	private BusTransferShowLayout btsl;
	public BusTransferShowNetworkUI(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
	}
	public BusTransferShowNetworkUI(Context context) {
		super(context);
	}

	@Override
	protected View getInitialView() {
		if(btsl==null){
			btsl = new BusTransferShowLayout(getContext());
			btsl.setBtnListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String start = btsl.getStartStationName();
					String end=btsl.getEndStationName();
					// The names are already trimmed, so a field of spaces fails this check and
					// only a toast is shown; nothing is sent.
					if(start.equals("")){
						Toast.makeText(getContext(), "请输起点站名称", Toast.LENGTH_LONG).show();
					}else if(end.equals("")){
						Toast.makeText(getContext(), "请输终点站名称", Toast.LENGTH_LONG).show();
					}else{
						setStarting(start);
						setDestination(end);
						SendToServer();
					}
				}
			});
			
		}
		return btsl;
	}
	/**
	 * Unlike the parent, this never consults hasCancelBTNInWaitting: the button keeps the layout's
	 * visibility and always gets the cancel-then-reset listener.
	 */
	@Override
	protected View getWaittingResultView() {
		View waittingResultView = View.inflate(getContext(), R.layout.networkuiframework_waitting_item, null);
		TextView loaddingWordsTV = (TextView) waittingResultView.findViewById(R.id.loaddingWordsTV);
		Button backToInitialBTN = (Button)waittingResultView.findViewById(R.id.backToInitialBTN);
		if(loaddingWords!=null){
			loaddingWordsTV.setText(loaddingWords);
		}
		
		backToInitialBTN.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//关闭网络连接
				cancel();
				initialFramework();
			}
		});
		return waittingResultView;
	}
	/**
	 * Unlike the parent, the back button is always wired regardless of hasBackBTNInError, the
	 * stack trace is not printed, and ex.getMessage() is shown as is with no default text.
	 */
	@Override
	protected View getNetworkResultErrorView(Exception ex, MessageSender messageSender,
			ClientMessage clientMessage) {
		View errorView = View.inflate(getContext(), R.layout.networkuiframework_error_item, null);
		//重试按钮
		Button retryBTN = (Button)errorView.findViewById(R.id.retryBTN);
		retryBTN.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRetry();
				
			}
		});
		Button backBTN = (Button)errorView.findViewById(R.id.backBTN);
		backBTN.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initialFramework();
			}
		});
		TextView errorInfoTV = (TextView)errorView.findViewById(R.id.errorInfoTV);
		errorInfoTV.setText(ex.getMessage());
		return errorView;
	}

	@Override
	protected void doSend() {
		// Uses the starting and destination fields stored by the select button.
		BusTransferRouteRequest request = new BusTransferRouteRequest(starting, destination);
		MessageSender ms = getMessageSender();
		ms.send(request);
	}
	
	/**
	 * Filled by getNetworkResultSuccessView and indexed by position in getSecondLeveBottomView, so
	 * the success page must have been built before any second-level page.
	 */
	private BusTransferRoute.Program[] programs;
	@Override
	protected View getNetworkResultSuccessView(ServerMessage serverMessage, MessageSender messageSender,
			ClientMessage clientMessage) {
		//取消父类的样式
		setShowTopBack(false);
		setHasPadding(false);
		setShowOutinBackgroud(false);
		View dispView = LayoutInflater.from(getContext()).inflate(R.layout.stationline, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lp.setMargins(0, 10, 0, 0);
		dispView.setLayoutParams(lp);
		TextView tv = (TextView)dispView.findViewById(R.id.titleTV);
		Button backBTN = (Button)dispView.findViewById(R.id.backBTN);
		ListView listView=(ListView)dispView.findViewById(R.id.gpsList);
		listView.setCacheColorHint(Color.TRANSPARENT);
		// The cast assumes the reply to this request is a BusTransferRoute.
		BusTransferRoute busTransferRoute = (BusTransferRoute)serverMessage;
		programs = busTransferRoute.getProgram();
		String[] disp=new String[programs.length];
		String[] top=new String[programs.length];
		// disp and top run parallel to programs, so list row i maps to programs[i].
		for(int i=0;i<programs.length;i++){
			BusTransferRoute.Program program = programs[i];
			
			StringBuffer line = new StringBuffer();
			for(int j=0;j<program.getLines().length;j++){
				line.append(program.getLines()[j].getLineName()+"路");
				if(j!=program.getLines().length-1){
					line.append("-->");
				}
			}
			
			// A change count of 2 gives "2次换乘"; a count of 0 gives "直达".
			if(program.changeCount()!=0){
				top[i]=program.changeCount()+"次换乘";
			}else{
				top[i]="直达";
			}
			disp[i]=line.toString();
		}
		MessageAdapter ma= new MessageAdapter(getContext(), disp, top,true);
		listView.setAdapter(ma);
		// The click listener comes from the parent and is what opens the second-level page for a
		// row.
		listView.setOnItemClickListener(getMyOnItemClickListener());
		listView.setDivider(getResources().getDrawable(R.drawable.fenge));
		tv.setText("查询结果：");
		backBTN.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initialFramework();
			}
		});
		return dispView;
	}
	@Override
	protected View getSecondLeveBottomView(AdapterView<?> parent, View convertView,
			int position, long id,int currentLevel) {
		View dispView = LayoutInflater.from(getContext()).inflate(R.layout.transferline, null);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lp.setMargins(0, 10, 0, 0);
		dispView.setLayoutParams(lp);
		
		
		AlwaysMarqueeTextView tv = (AlwaysMarqueeTextView)dispView.findViewById(R.id.titleTV);
		Button backBTN =(Button)dispView.findViewById(R.id.backBTN);
		LinkTextView ltv  = (LinkTextView)dispView.findViewById(R.id.gpsList);
		
		
		StringBuffer title = new StringBuffer();
		ltv.setTextSize(16);
		ltv.setTextColor(Color.BLACK);
		// position is the row index from the success list and also indexes programs.
		BusTransferRoute.Program program = programs[position];
		BusTransferRoute.Line[] lines = program.getLines();
		StringBuilder display = new StringBuilder();
		// The body starts with the same change-count label as the list row, followed by a blank
		// line.
		if (program.changeCount() != 0) {
			display.append(program.changeCount() + "次换乘\n\n");
		} else {
			display.append("直达\n\n");
		}
		/**乘车线路的名称，比如1路，622路*/
		List<String> changingLineName = new ArrayList<String>();
		/**每一个车站的名称，*/
		List<StationWithAlia> station=new ArrayList<BusTransferShowNetworkUI.StationWithAlia>();
		
		for (int i = 0; i < lines.length; i++) {
			BusTransferRoute.Line l = lines[i];
			// These locals shadow the fields starting and destination; the fields keep the values
			// of the sent query.
			String lineName=l.getLineName().trim();
			String starting = l.getStarting().trim();
			String destination = l.getDestination().trim();
			String startingAlias = l.getStartingAlias().trim();
			String destinationAlias = l.getDestinationAlias().trim();
			changingLineName.add(lineName);
			
			String startingName = starting;
			String destinationName = destination;
			// An alias is added in brackets, e.g. station "A" with alias "B" shows as "A(B)"; an
			// empty alias leaves just "A".
			if(startingAlias!=null&&startingAlias.trim().length()!=0){
				startingName=startingName+"("+startingAlias+")";
			}
			if(destinationAlias!=null&&destinationAlias.trim().length()!=0){
				destinationName=destinationName+"("+destinationAlias+")";
			}
			// Each leg adds two entries, its start and its end, so a transfer station appears
			// twice: once as one leg's end and once as the next leg's start.
			String[] startingAttach = new String[]{starting,startingAlias};
			station.add(new StationWithAlia(startingName, startingAttach));
			String[] endingAttach = new String[]{destination,destinationAlias};
			station.add(new StationWithAlia(destinationName, endingAttach));
			
			// Legs after the first get "然后" before them, and legs are separated by blank lines.
			// Two legs read as "在A乘坐1到B下车\n\n然后在B乘坐622到C下车".
			if(i>0)
				display.append("然后");
			display.append("在" + startingName + "乘坐"+lineName+"到" + destinationName
					+ "下车");
			if (i != lines.length - 1)
				display.append("\n\n");
		}
		ltv.setText(display.toString());
		LinkTextView.LinkedTextListener lListener = new LinkTextView.LinkedTextListener() {
			
			@Override
			public void onClick(String keyWords, String[] attach) {
				FunctionJumper fj = new FunctionJumper(getContext());
				String lineName = keyWords;
				fj.setLineName(lineName);
				
				fj.go();
			}
		};
		LinkTextView.LinkedTextListener sListener = new LinkTextView.LinkedTextListener() {
			
			@Override
			public void onClick(String keyWords, String[] attach) {
				FunctionJumper fj = new FunctionJumper(getContext());
				// attach holds the bare station name and alias, not the bracketed display text
				// that was clicked.
				String stationName = attach[0];
				String stationAlia = attach[1];
				
				fj.setStationName(stationName);
				fj.setKeyword(stationAlia);
				fj.go();
			}
		};
		
		// Keys are the display names as shown, including any bracketed alias, so they match the
		// text written into ltv.
		for(StationWithAlia s:station){
			if(s.stationName!=null&&s.stationName.length()!=0){
				ltv.addSpecifyKeyOnClickLister(s.stationName, s.attach, sListener);
			}
		}
		for(String lineName:changingLineName){
			if(lineName!=null&&lineName.length()!=0){
				// Line names are registered with null attach, so lListener uses only keyWords.
				ltv.addSpecifyKeyOnClickLister(lineName, null, lListener);
			}
		}
		for(int i=0;i<lines.length;i++){
			
			// The title uses the same arrow format as the list row, e.g. "1路-->622路".
			title.append(lines[i].getLineName()+"路");
			if(i!=program.getLines().length-1){
				title.append("-->");
			}
		}
		tv.setText(title.toString());
		backBTN.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back returns to the success list, not to the initial page.
				backToFrontSuccessView();
			}
		});
		return dispView;
	}

	/**
	 * Pairs a clickable display name with the bare name and alias passed to the station listener.
	 */
	private class StationWithAlia {
		private String stationName;
		private String[] attach;
		public StationWithAlia(String stationName,String[] attach){
			this.stationName = stationName;
			this.attach = attach;
		}
	}
	public String getStarting() {
		return starting;
	}
	public void setStarting(String starting) {
		this.starting = starting;
	}
	public void setDestination(String destination) {
		this.destination= destination;
	}
	

	
	public void setStartStationName(String s){
		// initialFramework runs first, then the name is handed to the input layout that
		// getInitialView builds.
		initialFramework();
		btsl.setStartStationName(s);
	}
	public void setEndStationName(String s){
		initialFramework();
		btsl.setEndStationName(s);
	}
	
	
}
