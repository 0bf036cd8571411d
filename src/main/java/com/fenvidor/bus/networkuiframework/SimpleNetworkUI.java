/*
 * Base for network-backed screens that supplies default pages for the frame's states: an inflated
 * initial layout, a waiting page with custom loading text and an optional cancel button, and an
 * error page with retry and optional back buttons. Subclasses must supply the second-level page
 * through getSecondLeveBottomView, while the other content hooks here return null or do nothing
 * until overridden. The button flags and loading text are read each time a page is built, so set
 * them before that page is requested.
 */
package com.fenvidor.bus.networkuiframework;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.baseui.PageableAdapter;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;

public abstract class SimpleNetworkUI extends NetworkUI2 {

	/**
	 * Text for the waiting page; while null, the layout's own text is kept.
	 */
	protected String loaddingWords=null;
	private int currentPage = 1;
	public int getCurrentPage() {
		return currentPage;
	}

	public SimpleNetworkUI(Context context) {
		super(context);
		initSimpleNetworkUI();
	}
	public SimpleNetworkUI(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		initSimpleNetworkUI();
	}
	private void initSimpleNetworkUI(){
		
	}
	/**发送信息给服务器*/
	@Override
	protected void doSend() {

	}

	/**获得初始化的View*/
	@Override
	protected View getInitialView() {
		// Inflated with no parent, so each call returns a new view.
		View initial =View.inflate(getContext(),R.layout.networkuiframework_initial_view, null);
		return initial;
	}
	/**获得更多数据时用的适配器*/
	@Override
	protected PageableAdapter getMoreDatasPageableAdapter(
			ServerMessage serverMessage, MessageSender messageSender,
			ClientMessage clientMessage,int stackSize) {
		return null;
	}
	/**获得网络传输错误时显示的错误view*/
	@Override
	protected View getNetworkResultErrorView(Exception ex,
			MessageSender messageSender, ClientMessage clientMessage) {
		// Prints the trace, then builds a new error page each call; retry goes through onRetry, so
		// a subclass can change retry by overriding that method.
		ex.printStackTrace();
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
		// Read at build time: when false, the back button is hidden and gets no listener.
		if(hasBackBTNInError){
			backBTN.setVisibility(View.VISIBLE);
			backBTN.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initialFramework();
				}
			});
		}else{
			backBTN.setVisibility(View.GONE);
		}
		TextView errorInfoTV = (TextView)errorView.findViewById(R.id.errorInfoTV);
		
		String msg = ex.getMessage();
		// A null, empty or whitespace-only message such as "  " is replaced by the default busy
		// text.
		if(msg==null||msg.trim().equals("")){
			msg="网络繁忙,请稍后再试。";
		}
		errorInfoTV.setText(msg);
		return errorView;
	}

	/**获得网络传输正确时用的适配器*/
	@Override
	protected PageableAdapter getNetworkResultSuccessPageableAdapter(
			ServerMessage serverMessage, MessageSender messageSender,
			ClientMessage clientMessage) {
		return null;
	}

	/**获得网络传输正确时显示的页面*/
	@Override
	protected View getNetworkResultSuccessView(ServerMessage serverMessage,
			MessageSender messageSender, ClientMessage clientMessage) {
		return null;
	}

	/**获得下一页按钮的发送器*/
	@Override
	protected MessageSender getOnNextPageMessageSender() {
		// Each call makes a new sender whose listener routes replies to
		// onNextPageNetworkSuccessResult and errors to onNextPageNetworkFailtResult, handing that
		// method's boolean back to the sender.
		return new MessageSender(new MessageSendListener() {
			
			@Override
			public void onMessageRecieved(ServerMessage data,
					MessageSender sender, ClientMessage message) {
				onNextPageNetworkSuccessResult(data, sender, message);
				
			}
			
			@Override
			public boolean onError(Exception ex, MessageSender sender,
					ClientMessage message) {
				return	onNextPageNetworkFailtResult(ex, sender, message);
			}
		});
	}

	/**获得二级页面布局的显示(必须重写)*/
	protected abstract View getSecondLeveBottomView(
			AdapterView<?> parent, View convertView, int position, long id,int currentLevel);
			
	
	/**
	 * Passes every argument unchanged to the abstract getSecondLeveBottomView, the one page hook
	 * subclasses must implement.
	 */
	@Override
	protected View getSecondLevelInfoView(
			AdapterView<?> parent, View convertView, int position, long id,int currentLevel) {
		return 	getSecondLeveBottomView(parent, convertView, position, id, currentLevel);
	}

	
	
	/**显示网络等待的页面*/
	@Override
	protected View getWaittingResultView() {
		View waittingResultView = View.inflate(getContext(), R.layout.networkuiframework_waitting_item, null);
		TextView loaddingWordsTV = (TextView) waittingResultView.findViewById(R.id.loaddingWordsTV);
		if(loaddingWords!=null){
			loaddingWordsTV.setText(loaddingWords);
		}
	
		Button backToInitialBTN = (Button)waittingResultView.findViewById(R.id.backToInitialBTN);
		// When false, the cancel button is hidden and gets no listener; when true, cancel runs
		// before initialFramework.
		if(hasCancelBTNInWaitting){
			backToInitialBTN.setVisibility(View.VISIBLE);
			backToInitialBTN.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//关闭网络连接
					cancel();
					initialFramework();
				}
			});
		}else{
			backToInitialBTN.setVisibility(View.GONE);
		}
		return waittingResultView;
	}

	/**
	 * Defaults to true; it is package-private, so classes in this package can read and write it
	 * directly as well as through the accessors.
	 */
	boolean hasCancelBTNInWaitting=true;
	protected boolean isHasCancelBTNInWaitting() {
		return hasCancelBTNInWaitting;
	}

	/**获得更多数据时调用这个方法*/
	@Override
	protected void onGetMoreData(MessageSender newMessageSender,
			int stackSize) {
		
	}

	/**获得下一页的数据失败时调用*/
	@Override
	protected boolean onNextPageNetworkFailtResult(Exception ex,
			MessageSender messageSender, ClientMessage clientMessage) {
		// Prints the trace and returns false to the next-page sender; override to handle the
		// failure.
		ex.printStackTrace();
		return false;
	}
	/**设置重试*/
	protected void onRetry(){
		Log.i(TAG, "进入重试方法");
		// Calls SendToServer again using whatever request state the subclass holds.
		SendToServer();
	}
	
	/**
	 * Defaults to true, so the error page shows its back button unless this is turned off.
	 */
	boolean hasBackBTNInError =true;
	/**设置是否在Error界面中显示返回按钮*/
	public void setHasBackBTNInError(boolean hasBackBTNInError) {
		this.hasBackBTNInError = hasBackBTNInError;
	}
	/**设置是否在等待的时候有取消按钮*/
	public void setHasCancelBTNInWaitting(boolean hasCancelBTNInWaitting) {
		this.hasCancelBTNInWaitting = hasCancelBTNInWaitting;
	}
	public void setLoaddingWords(String loaddingWords){
		this.loaddingWords=loaddingWords;
	}

	
	
}
