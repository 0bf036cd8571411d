/*
 * Form for picking a bus line and a station, each typed into a FullScreenTextInput, and matching
 * either one against the server. The match button runs lineMatch or stationMatch, or lets the user
 * choose between them, depending on which fields are filled. lineMatch fetches the stations a line
 * passes and writes the picked station into the station field; stationMatch fetches stations
 * matching a name and writes a picked line into the line field. Both show a cancelable progress
 * dialog, send through a fresh MessageSender and post their dialog work through MyPost. The select
 * button's action comes from outside through setSelectBTNOnClickListener.
 */
package com.fenvidor.bus.trafficorbus.buslocation;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.baseui.FullScreenTextInput;
import com.fenvidor.bus.ksoap.entity.BusLineRoute;
import com.fenvidor.bus.ksoap.entity.BusStationLines;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.BusLineRouteRequest;
import com.fenvidor.bus.ksoap.message.client.BusStationLinesRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.trafficorbus.MessageAdapter;
import com.fenvidor.bus.utils.MyPost;

public class BusLocationSelectLayout extends LinearLayout{
	private FullScreenTextInput lineNumberFSTI;
	private FullScreenTextInput stationIdentifyFSTI;
	private Button matchBTN;
	private Button selectBTN;
	/**
	 * Holds the station list dialog from stationMatch so that the line chooser opened from it can
	 * dismiss it too.
	 */
	private AlertDialog ad;
	
	/**
	 * Both constructors inflate the same layout into this view before init, because init finds its
	 * children by id.
	 */
	public BusLocationSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(getContext(), R.layout.realtimelocation_fullscreen_buslocationselect, this);
		init(context, attrs);
	}
	public BusLocationSelectLayout(Context context) {
		super(context);
		View.inflate(getContext(), R.layout.realtimelocation_fullscreen_buslocationselect, this);
		init(context, null);
	}
	/**
	 * Trimmed text of the line field, so input made only of spaces reads as empty.
	 */
	public String getLineNumber(){
		return lineNumberFSTI.getText().toString().trim();
	}
	public String getUserStationName(){
		return stationIdentifyFSTI.getText().toString().trim();
	}
	
	public void init(Context context, AttributeSet attrs){
		lineNumberFSTI=(FullScreenTextInput) findViewById(R.id.lineNumberFSTI);
		// The line field is set to exact rather than fuzzy querying.
		lineNumberFSTI.setFuzzyQuery(false);
		// Limits the line field to ASCII digits and letters: the accepted set is built as 0-9,
		// then a-z, then A-Z, 62 characters in all, and the filter drops any other typed
		// character.
		DigitsKeyListener dkl=new DigitsKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				StringBuffer acceptedCharBuffer=new StringBuffer();
				for(int i=0x0030;i<=0x0039;i++){												//0到9
					acceptedCharBuffer.append((char)i);
				}
				for(int i=0x0061;i<=0x007a;i++){												//a到z
					acceptedCharBuffer.append((char)i);
				}
				for(int i=0x0041;i<=0x005A;i++){												//A到Z
					acceptedCharBuffer.append((char)i);
				}
				return acceptedCharBuffer.toString().toCharArray();	
			}
		};
		lineNumberFSTI.setFilters(new InputFilter[]{dkl});									//对专用于文本框的ＦＳＴＩ文本过滤
		
		stationIdentifyFSTI=(FullScreenTextInput) findViewById(R.id.statIonidentifyFSTI);
		matchBTN=(Button) findViewById(R.id.matchBTN);
		matchBTN.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both inputs are trimmed before the checks, so the four branches below cover
				// every mix of empty and filled fields.
				final String lineInput=lineNumberFSTI.getText().toString().trim();
				final String stationInput=stationIdentifyFSTI.getText().toString().trim();
				Log.i("BusLocationSelectLayout", lineInput);
				
				if(lineInput.equals("") && stationInput.equals("")){							//空输入判断
					Toast.makeText(getContext(), "请输入线路号或站点名称或GPS号", Toast.LENGTH_SHORT).show();
				}else if(!lineInput.equals("")&&!stationInput.equals("")){					//两边都填上了
					// With both fields filled the user picks the kind of match: item 0 matches the
					// line text and item 1 matches the station text.
					Builder builder=new Builder(getContext()).setTitle("选着要匹配的类型").setItems(new String[]{"线路匹配","站点匹配"}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch(which){
							case 0:
								lineMatch(lineInput);
								dialog.dismiss();
								break;
							case 1:
								stationMatch(stationInput);
								dialog.dismiss();
								break;
							}
						}
					});
					// This local ad hides the field of the same name, so the field is not touched
					// here.
					AlertDialog ad=builder.create();
					ad.show();
					
				}else if(!lineInput.equals("")&&stationInput.equals("")){					//进行线路号匹配
					// Only the line field is filled, so its match runs directly with no chooser.
					lineMatch(lineInput);
				}else if(!stationInput.equals("")&&lineInput.equals("")){					//进行站点名字匹配
					stationMatch(stationInput);
				}
			}
		});
		selectBTN=(Button) findViewById(R.id.selectBTN);
	}
	/**
	 * Queries the stations on a line and lets the user put one into the station field; the reply
	 * decides between a not-found message, a single list, and a two-list tab view.
	 */
	public void lineMatch(final String lineInput){
		// A new sender for each query, so the cancel button cancels only this request.
		final MessageSender ms=new MessageSender();
		final ProgressDialog pd=new ProgressDialog(getContext());
		pd.setTitle("网络访问");
		pd.setMessage("正在查询 "+lineInput+"路经过的站点");
		pd.setButton("取消查询", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ms.cancel();
				dialog.dismiss();
			}
		});
		pd.show();
		
		BusLineRouteRequest blrr=new BusLineRouteRequest(lineInput);
		blrr.setListener(new MessageSendListener() {
			
			@Override
			public boolean onError(final Exception e, MessageSender sender, ClientMessage clientMessage) {
				Log.i("BusLocationSelectLayout", "进入接受错误！");
				e.printStackTrace();
				MyPost.post(new Runnable() {
					public void run() {
						pd.dismiss();
						new AlertDialog.Builder(getContext()).setTitle("查询结果：").setMessage(e.getMessage()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
					}
				});
				Log.v("BusLocationSelectLayout", "BuslocationSelectLayout:"+e.getMessage());
				// Every error path dismisses the progress dialog and shows the exception message
				// in a dialog before returning false.
				return false;	//不拦截这个错误了。
			}
			
			@Override
			public void onMessageRecieved(ServerMessage message, MessageSender sender, ClientMessage clientMessage) {
				final BusLineRoute.Line[] lines=((BusLineRoute)message).getLines();
				
				// An empty station list in the first entry of the reply means the line was not
				// found, and a message names the line that was asked for.
				if(lines[0].getStations().length==0){
					Log.i("BusLocationSelectLayout", "得到的数据么有！");
					MyPost.post(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							new AlertDialog.Builder(getContext()).setTitle("查询结果：").setMessage("没有找到"+lineInput+"路经过的站点。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
						}
					});
					
				}else{
					Log.i("BusLocationSelectLayout", "得到的数据有！");
					if(lines[1].getStations().length==0){									//说明是单面行驶的，只显示一个方向的站点。
						// Picking an item writes that station name into the station field.
						final String[] upName=lines[0].getStationNames();
						MyPost.post(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								new AlertDialog.Builder(getContext()).setTitle(lineInput+"路经过的站点").setItems(upName, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										stationIdentifyFSTI.setText(upName[which]);
										dialog.dismiss();
									}
								}).create().show();
							}
						});
					}else{																	//说明有两边
						// Both directions have stations, so their two name lists go to
						// MatchStationTab.
						final String[] stationNames=lines[0].getStationNames();
						final String[] downName=lines[1].getStationNames();
						MyPost.post(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								
								Builder builder=new Builder(getContext());
								// The dialog is created before its content view so that the tab's
								// click listener can capture it and dismiss it after writing the
								// clicked text into the station field.
								final AlertDialog ad=builder.create();
								ad.setTitle(lineInput+"路经过的站点");
								ad.setView(new MatchStationTab(getContext(), stationNames, downName, new MatchStationTab.ListOnClickListener() {
									@Override
									public void listBeClick(String text) {
										stationIdentifyFSTI.setText(text);
										ad.dismiss();
									}
								}));
								ad.show();
								Log.i("BusLocationSelectLayout", "新的dialog");
							}
						});
					}
				}
			}
		});
		ms.send(blrr);
	}
	/**
	 * Posting with a delay of 0 queues the write through MyPost instead of setting the text during
	 * the caller's call.
	 */
	public void setLineNumberFromOut(final String lineNumber){
		MyPost.postDelayed(new Runnable() {
			@Override
			public void run() {
				lineNumberFSTI.setText(lineNumber);
			}
		}, 0);
	}
	/**
	 * Only the select button's action is set from outside; this class never sets it itself.
	 */
	public void setSelectBTNOnClickListener(View.OnClickListener onClickListener){
		selectBTN.setOnClickListener(onClickListener);
	}
	public void setUserStationNameFromOut(final String userStationName){
		MyPost.postDelayed(new Runnable() {
			@Override
			public void run() {
				stationIdentifyFSTI.setText(userStationName);
			}
		}, 0);
	}
	
	/**
	 * Queries stations matching a name, lists each one with its GPS value and the lines through
	 * it, and puts the line the user chooses into the line field.
	 */
	public void stationMatch(final String stationInput){
		final MessageSender ms=new MessageSender();
		final ProgressDialog pd=new ProgressDialog(getContext());
		pd.setTitle("网络访问");
		pd.setMessage("正在查询经过 "+stationInput+"的线路");
		pd.setButton("取消查询", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ms.cancel();
				dialog.dismiss();
			}
		});
		pd.show();
		// The station name is sent together with the fixed arguments "1" and "10".
		BusStationLinesRequest bslr=new BusStationLinesRequest(stationInput,"1","10");
		bslr.setListener(new MessageSendListener() {
			
			@Override
			public boolean onError(final Exception e, MessageSender sender, ClientMessage clientMessage) {
					e.printStackTrace();
					MyPost.post(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							new AlertDialog.Builder(getContext()).setTitle("查询结果：").setMessage(e.getMessage()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
						}
					});
					return false;	//不拦截这个错误了。
			}
			
			@Override
			public void onMessageRecieved(ServerMessage message, MessageSender sender, ClientMessage clientMessage) {
				// The progress dialog is dismissed at the start of every reply, before the result
				// is checked.
				MyPost.post(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
					}
				});
				final BusStationLines.StationInfo[] stationInfoes=((BusStationLines)message).getStationInfoes();
				String mainTitles[];		//主要内容，标题一样的东西。
				String contents[];			//要写在主要内容下面的。
				
				if(stationInfoes.length==0){							//说明没有得到数据
					MyPost.post(new Runnable() {						//提示用户没有数据
						@Override
						public void run() {
							new AlertDialog.Builder(getContext()).setTitle("查询结果：").setMessage("没有相关数据").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
						}
					});
				}else{
					mainTitles=new String[stationInfoes.length];
					contents=new String[mainTitles.length];
					for(int i=0;i<mainTitles.length;i++){
						mainTitles[i]=stationInfoes[i].getStationName()+"(GPS:"+stationInfoes[i].getStationGPS()+")";
						contents[i]="经过该站点的线路有：";
						for(int j=0;j<stationInfoes[i].getLineName().length;j++){
							contents[i]=contents[i]+stationInfoes[i].getLineName()[j]+"路  ";
						}
					}
					// Final copy of the titles, used as the chooser title for a clicked row.
					final String [] stations=mainTitles;
					final Builder builder=new AlertDialog.Builder(getContext());
					builder.setTitle(stationInput);
					// The list is attached to the builder before the posted Runnable creates the
					// dialog; its adapter and click listener are set just after on the same list
					// object.
					ListView listView=new ListView(getContext());
					builder.setView(listView);
					MyPost.post(new Runnable() {
						@Override
						public void run() {
							// The field ad is assigned in the same Runnable that shows the list.
							// An item can only be clicked after that, so ad is set by the time
							// the line chooser dismisses it.
							ad=builder.create();
							ad.show();
						}
					});
					
					listView.setCacheColorHint(Color.TRANSPARENT);		//缓存颜色提示设为透明。
					listView.setBackgroundColor(Color.WHITE);			//设置背景为白色。
					listView.setAdapter(new MessageAdapter(getContext(), mainTitles, contents, true));
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
							// Appends 路 to each of the clicked station's line names for display in
							// the line chooser.
							final String[] lineNames=stationInfoes[position].getLineName();
							for(int i=0;i<lineNames.length;i++){
								lineNames[i]=lineNames[i]+"路";
							}
							MyPost.post(new Runnable() {
								@Override
								public void run() {
									new AlertDialog.Builder(getContext()).setTitle(stations[position]).setItems(lineNames, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Choosing a line fills the line field, then closes
											// both the chooser and the station list dialog held in
											// ad.
											lineNumberFSTI.setText(stationInfoes[position].getLineName()[which]);
											dialog.dismiss();
											ad.dismiss();
										}
									}).create().show();
								}
							});
						}
					});
				}
			}
		});
		ms.send(bslr);
	}
}
