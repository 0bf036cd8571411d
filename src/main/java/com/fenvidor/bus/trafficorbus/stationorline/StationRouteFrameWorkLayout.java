/*
 * Runs a bus search screen that decides from the typed text whether to fetch one line's route or
 * the lines serving matching stations, then builds the result view for whichever reply comes back.
 * The search button stores the text in input and restarts the request. doSend classifies input
 * with a regex and records the choice in isNum, which getNetworkResultSuccessView reads to cast
 * the reply. A line reply is shown in a BusLocationsShowLayout, while a station reply fills a
 * paged list whose later pages load through a SampleDataLoaderHandler. Each station shown is also
 * appended to stationInfos, so getSecondLeveBottomView can map a tapped row to its lines, and
 * tapping a line there sends a route request with isNum set true.
 */
package com.fenvidor.bus.trafficorbus.stationorline;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.baseui.AlwaysMarqueeTextView;
import com.fenvidor.bus.ksoap.entity.BusLineRoute;
import com.fenvidor.bus.ksoap.entity.BusStationLines;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.BusLineRouteRequest;
import com.fenvidor.bus.ksoap.message.client.BusStationLinesRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.networkuiframework.SimpleNetworkUI;
import com.fenvidor.bus.test.pageable.base.DataLoaderHandler;
import com.fenvidor.bus.test.pageable.impl.SampleDataLoaderHandler;
import com.fenvidor.bus.test.pageable.impl.SampleDataResult;
import com.fenvidor.bus.trafficorbus.MoreMessageAdapter;
import com.fenvidor.bus.trafficorbus.MoreMessageAdapter.Message;
import com.fenvidor.bus.trafficorbus.buslocation.BusLocationsShowLayout;
import com.fenvidor.bus.utils.MyPost;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 查找公交线路布局
 */

public class StationRouteFrameWorkLayout extends SimpleNetworkUI {

	/**
	 * Last query text. doSend, the station list title and every later page request read it, so it
	 * must be set before a send.
	 */
	String input;
	/**
	 * True when the pending request is a line-route query and false for a station query. The
	 * success view uses it to choose the reply type and cast.
	 */
	private boolean isNum=false;

	/**
	 * Stations in the order their rows were added to the list, across all pages, so a row position
	 * indexes the matching station. It is cleared at the start of each new station result.
	 */
	ArrayList<BusStationLines.StationInfo> stationInfos =new ArrayList< BusStationLines.StationInfo>();
	
	public StationRouteFrameWorkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	
	}

	@Override
	protected void doSend() {
		// 查询公交线路
		Pattern pattern =Pattern.compile("[1-9][0-9]{0,2}[abAB]?");
		Matcher matcher=pattern.matcher(input);
		if(matcher.matches()){
			//说明是公交线路
			isNum=true;
			BusLineRouteRequest mMessage =
					new BusLineRouteRequest(input);
			MessageSender sender =getMessageSender();
			sender.send(mMessage);
			
		}else{
			//说明是站点
			isNum=false;
			// The station search asks for page 1, using the loader's maxResult as the page size.
			// Later pages come from getNext below.
			BusStationLinesRequest mMessage =
					new BusStationLinesRequest(input, "1", new StringBuilder().append(SampleDataLoaderHandler.maxResult).toString());
			 MessageSender sender =getMessageSender();
	            
	            sender.send(mMessage);
		}
	}

	@Override
	protected View getInitialView() {
		contentView = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.stationorline_center_content, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layoutParams.topMargin=10;
		contentView.setLayoutParams(layoutParams);
		mInputText = (EditText) contentView.findViewById(R.id.busStationorLineNum);
		search = (Button) contentView.findViewById(R.id.searchBusLineorPathButton);
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or whitespace-only input only shows a hint toast and sends nothing.
				String backString=mInputText.getText().toString().trim();
				if(backString.equals("")){
					MyPost.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(getContext(), R.string.stationroutehint, Toast.LENGTH_LONG).show();
						}
					});
					
					
				}else{
					// input is stored before sending because doSend builds its request from it.
					// Any request still running on the current sender is cancelled first.
					setInput(backString);
					MessageSender sender=getMessageSender();
					if(sender!=null){
						sender.cancel();
					}
					SendToServer();
				}
			}
		});
		return contentView;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected View getNetworkResultSuccessView(ServerMessage data,
			MessageSender sender, ClientMessage clientMessage) {
		if(isNum==true){
			//说明是公交线路
			
			setShowTopBack(false);
			setHasPadding(false);
			setShowOutinBackgroud(false);
			// isNum was true, so the reply is taken as a BusLineRoute. Only the first line's
			// station count decides whether the line exists.
			BusLineRoute busLineRoute=(BusLineRoute) data;
			
			if(busLineRoute.getLines()[0].getStations().length==0)
			{
				// With no stations, this returns to the search screen, shows a not-found toast and
				// gives null instead of a view.
				initialFramework();
				MyPost.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getContext(),"没有该线路。", Toast.LENGTH_LONG).show();
						
					}
				});
				
				return null;
			}else{
				BusLocationsShowLayout busLocationsShowLayout=new BusLocationsShowLayout(getContext());
				busLocationsShowLayout.setDistanceInfoLLVisible(false);
				busLocationsShowLayout.setOnBackBTNClickedListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// With an empty stack, back resets to the search screen; otherwise it
						// restores the previous success view.
						if(getStackSize()==0)
						{
							initialFramework();
						}else
						{
							backToFrontSuccessView();
						}
					}
				});
				busLocationsShowLayout.initStations(busLineRoute.getLines(),null);
				// Reset so that a later reply is treated as a station result unless isNum is set
				// again.
				isNum=false;
				return busLocationsShowLayout;
			}
			
		}else{
			//说明是站点
			setShowTopBack(false);
			setHasPadding(false);
			setShowOutinBackgroud(false);
			View linearLayout=LayoutInflater
					.from(getContext()).inflate(R.layout.stationline, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			layoutParams.setMargins(0, 10, 0, 0);
			linearLayout.setLayoutParams(layoutParams);
		
			AlwaysMarqueeTextView titleTV = (AlwaysMarqueeTextView) linearLayout
					.findViewById(R.id.titleTV);
			Button backBTN = (Button) linearLayout
					.findViewById(R.id.backBTN);
			ListView gpsList = (ListView) linearLayout
					.findViewById(R.id.gpsList);
			gpsList.setCacheColorHint(Color.TRANSPARENT);
			titleTV.setText(input);
			backBTN.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					initialFramework();
				}
			});
			
			gpsList.setDivider(getResources().getDrawable(R.drawable.fenge));
			// For a station reply, the first page is already in data, from doSend's page-1
			// request.
			final BusStationLines busStationLines=(BusStationLines) data;
			final BusStationLines.StationInfo[] stationInfoes = busStationLines.getStationInfoes();
			stationInfos.clear();
			// Loader for later pages. Each getNext sends its own request on a new MessageSender
			// for page currentPage and turns the stations into rows the same way the first page
			// does. It then appends them to stationInfos, advances currentPage and hands the rows
			// to the callback.
			final SampleDataLoaderHandler sdlh = new SampleDataLoaderHandler<Message>() {
				@SuppressWarnings("unchecked")
				@Override
				public void getNext(
						final DataLoaderHandler.DataLoadedCallback<Message> mCallback) {
					this.mLoading = true;
					this.mCallback = mCallback;
					BusStationLinesRequest mMessage = 
							new BusStationLinesRequest(input, 
									new StringBuilder().append(currentPage).toString(), 
									new StringBuilder().append(maxResult).toString());
					MessageSender sender = new MessageSender();
					sender.setListener(new MessageSendListener() {
						
						@Override
						public boolean onError(Exception e, MessageSender sender,
								ClientMessage clientMessage) {
							// A failed page clears mLoading so another load can be tried. No rows
							// are delivered.
							mLoading = false;
							e.printStackTrace();
							return false;
						}
						
						@Override
						public void onMessageRecieved(ServerMessage data, MessageSender sender,
								ClientMessage clientMessage) {
						
							BusStationLines busStationLine=(BusStationLines) data;
							final BusStationLines.StationInfo[] stationInfoes = busStationLine.getStationInfoes();
							final SampleDataResult result = new SampleDataResult<Message>();
							result.values = new ArrayList<Message>();
							for (int i = 0; i < stationInfoes.length; i++) {
								stationInfos.add(stationInfoes[i]);
								Message message = new Message();
								message.setmMessageTitle(new StringBuilder()
								.append(stationInfoes[i].getStationName())
								.append("(GPS:").append(stationInfoes[i].getStationGPS())
								.append(")").toString());
								String lines="经过该站点的线路有：";
				
								for (int j = 0; j < stationInfoes[i].getLineName().length; j++) {
									// Builds the row's second text from every line name, each
									// followed by 路. For example, names 1 and 12 give the prefix
									// followed by "1路  12路  ".
									lines += stationInfoes[i].getLineName()[j]+"路  ";
								}
								message.setmMessageTime(lines);
								message.setmAddress("");
								result.values.add(message);
							
							}
							
							// currentPage is raised only after a page arrives, so a failed request
							// leaves it unchanged.
							currentPage ++;
							MyPost.post(new Runnable() {
								
								@SuppressWarnings("unchecked")
								@Override
								public void run() {
									resultAvailable(0, result);
									
								}
							});	
					
							
				
							
						}

						
					});
					sender.send(mMessage);					
					
				}
			};
			final MoreMessageAdapter<Message> adapter = new MoreMessageAdapter<Message>(
					gpsList , getContext(),R.layout.loading,
					sdlh );
			
			// Rows for the first page are built the same way and appended to stationInfos ahead of
			// any later page, which keeps row positions aligned with that list.
			final SampleDataResult results = new SampleDataResult<Message>();
			results.values = new ArrayList<Message>();
			for (int i = 0; i < stationInfoes.length; i++) {
				stationInfos.add(stationInfoes[i]);
				Message message = new Message();
				message.setmMessageTitle(new StringBuilder()
				.append(stationInfoes[i].getStationName())
				.append("(GPS:").append(stationInfoes[i].getStationGPS())
				.append(")").toString());
				String lines="经过该站点的线路有：";

				for (int j = 0; j < stationInfoes[i].getLineName().length; j++) {
					lines += stationInfoes[i].getLineName()[j]+"路  ";
				}
				message.setmMessageTime(lines);
				message.setmAddress("");
				results.values.add(message);
			
			}
			
			if(stationInfoes.length!=0){			
				// Page one already came in data, so toNextPage moves the loader on and
				// initCallBack binds it to the adapter before that page is delivered through a
				// posted resultAvailable.
				sdlh.toNextPage();
				sdlh.initCallBack(adapter);
				MyPost.post(new Runnable() {
					
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						sdlh.resultAvailable(0, results);
						
					}
				});	
				gpsList.setAdapter(adapter);
				gpsList.setOnItemClickListener(getMyOnItemClickListener());
			}else{
				// An empty result shows a single message row, and no item click listener is set
				// for it.
				ArrayAdapter<String> adapter1=new ArrayAdapter<String>(getContext(),
						R.layout.my_simple_list_item, new String[]{"没有查询到相关数据"});
				gpsList.setAdapter(adapter1);
			}
			return linearLayout;
		}
	}
	

	private EditText mInputText;
	private LinearLayout contentView;
	private Button search;

	/**
	 * Builds the detail view for the station at position in stationInfos. Its name and GPS form
	 * the title, and there is one row per serving line. Tapping a row queries that line's route,
	 * and the back button restores the previous success view.
	 */
	protected View getSecondLeveBottomView(
			AdapterView<?> parent,View view, int position, long id,final int flag) {
		setShowTopBack(false);
		setHasPadding(false);
		setShowOutinBackgroud(false);
		View linearLayout=LayoutInflater
				.from(getContext()).inflate(R.layout.stationline, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layoutParams.setMargins(0, 10, 0, 0);
		linearLayout.setLayoutParams(layoutParams);
	
		AlwaysMarqueeTextView titleTV = (AlwaysMarqueeTextView) linearLayout
				.findViewById(R.id.titleTV);
		Button backBTN = (Button) linearLayout
				.findViewById(R.id.backBTN);
		ListView gpsList = (ListView) linearLayout
				.findViewById(R.id.gpsList);
		gpsList.setCacheColorHint(Color.TRANSPARENT);
		titleTV.setText(new StringBuilder().append(stationInfos.get(position).getStationName()).append("(")
				.append(stationInfos.get(position).getStationGPS()).append(")").toString());
		String[] lineName=stationInfos.get(position).getLineName();
		// Appends 路 to each element of the array returned by getLineName, writing into that same
		// array.
		for(int i=0;i<lineName.length;i++){
			lineName[i]=new StringBuilder().append(lineName[i]).append("路").toString();//添加路字
		}
		gpsList.setDivider(getResources().getDrawable(R.drawable.fenge));
		gpsList.setAdapter(new ArrayAdapter<String>(getContext(),R.layout.my_simple_list_item,
				lineName));
		backBTN.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				backToFrontSuccessView();
			}
		});
		gpsList.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(
					AdapterView<?> parent, View view,
					int position, long id) {
			
				isNum=true;//这个表明是顶部数字
				String backString =((ArrayAdapter<String>)parent.getAdapter()).
						getItem(position);
				// Drops the last character, which is the 路 added above, so "12路" becomes the line
				// number "12" for the route request.
				backString = backString.substring(0, backString.length()-1);
				BusLineRouteRequest mMessage =
						new BusLineRouteRequest(backString);
				// 标记等待结果。
			
					onWaittingResult();
				MessageSender sender =getMessageSender();
				
				sender.send(mMessage);
				// The top title keeps the 路 suffix, unlike the request.
				setTopTitle(((ArrayAdapter<String>)parent.getAdapter()).
						getItem(position));
				
			}
		});
		return linearLayout;
	}
	
	public void setEditTextText(String text){
		// Resets to the search screen before filling the box. mInputText is assigned only in
		// getInitialView, so that view must already have been built.
		this.initialFramework();
		mInputText.setText(text);
	}

	public void setInput(String data) {
		this.input = data;
	}

	
}
