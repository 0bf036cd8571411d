/*
 * Shows recharge areas first, then the recharge points of the area the user picks. On attach it
 * requests the area list. The success view builds a plain list of names for a ChargePointArea
 * reply and a MessageAdapter list of point names and addresses for a ChargePoint reply. Clicking
 * an area row sends a ChargePointRequest for that name and switches to a waiting view, whose
 * cancel button cancels mySender and returns to the success view.
 */
package com.fenvidor.bus.trafficorbus.rechargearea;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.ksoap.entity.ChargePoint;
import com.fenvidor.bus.ksoap.entity.ChargePointArea;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.ChargePointAreaRequest;
import com.fenvidor.bus.ksoap.message.client.ChargePointRequest;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.networkuiframework.SimpleNetworkUI;
import com.fenvidor.bus.trafficorbus.MessageAdapter;

public class RechargeAreaFrameWorkLayout extends SimpleNetworkUI{
	
	private static String TAG = "RechargeAreaFrameWorkLayout";
	
	//是否已经显示
	boolean initialized = false;
	
	public RechargeAreaFrameWorkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	//当点击的是区域时当前显示的区域名
	String currentArea;
	
	//当前发送信息发送者
	MessageSender mySender;
	
	@Override
	protected void doSend() {
		ChargePointAreaRequest chargePointArea = new ChargePointAreaRequest();
		getMessageSender().send(chargePointArea);
	}
	
	@Override
	protected View getNetworkResultSuccessView(ServerMessage message, MessageSender sender,ClientMessage clientMessage) {
		Looper.prepare();
		ListView listview = new ListView(getContext());
		// The reply type selects the list kind; an empty areas or names array leaves the list view
		// without an adapter.
		if (message instanceof ChargePointArea){
			ChargePointArea.Area areas[] = ((ChargePointArea) message).getAreas();
			if ( areas.length != 0){
				String[] areaNames = new String[areas.length];
				for (int i = 0;i < areas.length;i++){
					areaNames[i] = areas[i].getName();
				}
				// The rows hold the area names as plain strings, which is what
				// getSecondLeveBottomView reads back from the adapter on a click.
				listview.setAdapter(new ArrayAdapter(getContext(), R.layout.my_simple_list_item,
						areaNames));
			}
		}
		if (message instanceof ChargePoint){
			ChargePoint cp = (ChargePoint) message;
			String[] names = cp.getPoints();
			String[] address = cp.getPointAddress();
			// No times are shown. The array only has to match the names in length.
			String[] times = new String[names.length];
			if ( names.length != 0){
				listview.setAdapter(new MessageAdapter(getContext(),names,times,address,true));
			}
		}
		return listview;
	}
	
	@Override
	protected View getSecondLeveBottomView(AdapterView<?> parent,
			View view, int position, long id,int listType) {
		// Enabled here so the drill-down request's waiting and error views offer cancel and back,
		// unlike the initial area load.
		this.setHasCancelBTNInWaitting(true);
		this.setHasBackBTNInError(true);
		//当listType==0,代表是区域列表,点击后查询该区域的充值点
		if (listType == 0){
			// The name comes from the clicked adapter itself; with the area list's string adapter,
			// this item is the area name.
			currentArea = (String)parent.getAdapter().getItem(position);
			ChargePointRequest chargePoint = new ChargePointRequest(currentArea);
			//进入等待界面
			onWaittingResult();
			mySender = getMessageSender();
			mySender.send(chargePoint);
	
			this.setTopTitle(currentArea);
		}
		// No detail view is built here; the points list is produced from the ChargePoint reply
		// instead.
		return null;
	}
	
	@Override
	protected View getWaittingResultView() {
		
		View  view = View.inflate(getContext(), R.layout.networkuiframework_waitting_item, null);
		TextView tv = (TextView) view.findViewById(R.id.loaddingWordsTV);
		// When loaddingWords is null, the text from the layout is kept.
		if (loaddingWords != null) {
			tv.setText(loaddingWords);
		}
		Button backToBTN = (Button) view.findViewById(R.id.backToInitialBTN);
		if (isHasCancelBTNInWaitting()){
			backToBTN.setVisibility(View.VISIBLE);
			backToBTN.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Cancels the drill-down request held in mySender, then shows the success view
					// again.
					cancel(mySender);
					showSuccessView();
				}
			});
		}else{
			backToBTN.setVisibility(View.GONE);
		}
		return view;
	}
	
	/**
	 * 初始化完毕后的回调;
	 */
	public void initializeNetwork(){
		if ( ! initialized ){	
			// The first load also hides the more button, on top of the cancel and back buttons.
			this.setHasMoreButton(false);
			this.setHasCancelBTNInWaitting(false);
			this.setHasBackBTNInError(false);
			SendToServer();
			initialized = true;
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		Log.i(TAG,TAG + ":进入onAttachedToWindow");
		super.onAttachedToWindow();
		// Attaching to a window triggers the one-time area request.
		initializeNetwork();
	}
}
