/*
 * Fetches bike office sites from the server and shows them as a list once the view is attached to
 * a window. onAttachedToWindow calls initializeNetwork, which sets up the inherited network UI and
 * calls SendToServer only on its first call. doSend supplies the request, and
 * getNetworkResultSuccessView turns the BikeOfficeSite reply into a ListView of sites.
 */
package com.fenvidor.bus.trafficorbus.bicycle;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvidor.bus.ksoap.entity.BikeOfficeSite;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.BikeOfficeSiteRequest;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.networkuiframework.SimpleNetworkUI;
import com.fenvidor.bus.trafficorbus.MessageAdapter;

public class BicycleGetFrameWorkLayout extends SimpleNetworkUI {
	/**
	 * Sites from the latest successful reply, replaced on each reply.
	 */
	private BikeOfficeSite.Site[] bikePoint;
	/**
	 * Becomes true after the first request is sent, so later calls to initializeNetwork do
	 * nothing.
	 */
	boolean initialized=false;
	
	public BicycleGetFrameWorkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void doSend() {
		BikeOfficeSiteRequest bosr=new BikeOfficeSiteRequest();
		getMessageSender().send(bosr);
	}

	@Override
	protected View getNetworkResultSuccessView(ServerMessage message, MessageSender sender, ClientMessage clientMessage) {
		// Prepares a Looper on the calling thread before any view is built.
		Looper.prepare();
		bikePoint=((BikeOfficeSite)message).getSites();
		// The first site's total count, parsed as an integer, decides emptiness: 0 returns null
		// instead of a list.
		if(Integer.valueOf(bikePoint[0].getTotalNum())==0){
			return null;
		}else{
			ListView listView;
			// Three parallel arrays, one slot per site, read by MessageAdapter at the same index.
			String[] mainTitles=new String[bikePoint.length];
			String[] contents=new String[bikePoint.length];
			String[] mapaddress=new String[bikePoint.length];
			for(int i=0;i<bikePoint.length;i++){
				mapaddress[i]=bikePoint[i].getMapAdd();
				mainTitles[i]=bikePoint[i].getAddress();
				// A null or empty phone number gives an empty content line rather than a label
				// with no number after it.
				if(bikePoint[i].getTel()==null||bikePoint[i].getTel().equals("")){
					contents[i]="";
				}else{
					contents[i]="电话:"+bikePoint[i].getTel();
				}
			}
			listView=new ListView(getContext());
			
			listView.setAdapter(new MessageAdapter(getContext(), mainTitles, contents, mapaddress, false));
			return listView;
		}
	}

	@Override
	protected View getSecondLeveBottomView(AdapterView<?> parent, View view, int position, long id, int parentPosition) {
		return null;
	}
	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initializeNetwork();
	}
	
	public void initializeNetwork(){
		if(!initialized){
			setHasMoreButton(false);
			setHasCancelBTNInWaitting(false);
			setHasBackBTNInError(false);
			SendToServer();
			initialized=true;
		}
	}

}
