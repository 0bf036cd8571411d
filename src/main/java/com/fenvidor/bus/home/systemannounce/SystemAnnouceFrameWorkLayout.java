/*
 * Lists system announcements page by page on top of SimpleNetworkUI. On first attach it requests
 * page 1, and the success view turns that reply into rows of a ListView. A SampleDataLoaderHandler
 * feeds the rows to a MoreMessageAdapter, and its getNext fetches each later page. Tapping a row
 * builds a scrolling text view of that announcement's content and sets the top title. The info
 * list and the adapter rows grow in the same order, which lets a row position index straight into
 * info.
 */
package com.fenvidor.bus.home.systemannounce;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.ksoap.entity.SystemAnnounceMent;
import com.fenvidor.bus.ksoap.entity.SystemAnnounceMent.SystemAnnounceMentInfo;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.SystemAnnounceMentRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.networkuiframework.SimpleNetworkUI;
import com.fenvidor.bus.test.pageable.base.DataLoaderHandler;
import com.fenvidor.bus.test.pageable.impl.SampleDataLoaderHandler;
import com.fenvidor.bus.test.pageable.impl.SampleDataResult;
import com.fenvidor.bus.trafficorbus.MoreMessageAdapter;
import com.fenvidor.bus.trafficorbus.MoreMessageAdapter.Message;
import com.fenvidor.bus.utils.MyPost;

import java.util.ArrayList;

public class SystemAnnouceFrameWorkLayout extends SimpleNetworkUI {
	/**
	 * Holds every announcement received: the first page, then each later page.
	 * getSecondLeveBottomView reads it by row position, so it must stay in step with the adapter's
	 * rows.
	 */
	ArrayList<SystemAnnounceMentInfo> info=new ArrayList<SystemAnnounceMent.SystemAnnounceMentInfo>();
	/**
	 * Makes sure initializeNetwork sends its request only once, even if the view is attached to a
	 * window again.
	 */
	boolean initialized = false;
	/**
	 * False when the first reply was empty and the list shows only a placeholder row, so a tap
	 * opens no detail view.
	 */
	private boolean hasData=false;
	public SystemAnnouceFrameWorkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	 /**
     * 把请求消息发送给服务器，子类重写此方法，自行制定请求内容
     */
	@Override
	protected void doSend() {
		// The first request asks for page "1" with maxResult as the page size, both passed as
		// strings.
		SystemAnnounceMentRequest san = new SystemAnnounceMentRequest("1",""+SampleDataLoaderHandler.maxResult);
		getMessageSender().send(san);
	}

	@Override
	protected View getNetworkResultSuccessView(ServerMessage receivedMessage,
			MessageSender sender, ClientMessage sendMessage) {
		Looper.prepare();
		SystemAnnounceMent system=(SystemAnnounceMent)receivedMessage;
		ListView lv=new ListView(getContext());
		SystemAnnounceMentInfo[] sys=system.getSystemAnnouncementInfoes();
		// A non-empty first page gets the pageable list. An empty array gets a single fixed
		// message row through a plain ArrayAdapter.
		if(sys.length>0){
			hasData=true;
		
			// getNext marks loading, keeps the callback, and requests currentPage with page size
			// maxResult. It then converts the reply into Message rows.
			final SampleDataLoaderHandler<Message> sdlh=new SampleDataLoaderHandler<Message>(){

				@Override
				public void getNext(final DataLoaderHandler.DataLoadedCallback<Message> mCallback) {
					
					mLoading = true;
					this.mCallback = mCallback;
					SystemAnnounceMentRequest san = new SystemAnnounceMentRequest(currentPage+"",maxResult+"");
					MessageSender sender = new MessageSender();
					sender.setListener(new MessageSendListener() {
						
						@Override
						public boolean onError(Exception exception, MessageSender sender,
								ClientMessage sendMessage) {
							// Clearing mLoading on error lets another load be attempted; no result
							// is delivered for this page.
							mLoading = false;
							exception.printStackTrace();
							return false;
						}
						
						@Override
						public void onMessageRecieved(ServerMessage receivedMessage,
								MessageSender sender, ClientMessage sendMessage) {
							SystemAnnounceMent sm = (SystemAnnounceMent)receivedMessage;
							final SampleDataResult<Message> result = new SampleDataResult<Message>();   
							 result.values = new ArrayList<Message>();
							SystemAnnounceMentInfo[] systemAnnounceMents = sm.getSystemAnnouncementInfoes();
							// Each announcement is appended to info before its row is added, which
							// keeps row positions and info indexes aligned.
							for(int i=0;i<systemAnnounceMents.length;i++){
								info.add(systemAnnounceMents[i]);
								Message message = new Message();
								message.setmMessageTitle(systemAnnounceMents[i].getInfoTitle());
								message.setmMessageTime(systemAnnounceMents[i].getInfoTime());
								message.setmAddress("");
								result.values.add(message);
							}
							// currentPage advances only after a successful reply, so a page that
							// failed is requested again on the next getNext.
							currentPage++;
							// The result is handed over through MyPost instead of being delivered
							// directly from the listener callback.
							MyPost.post(new Runnable() {
								
								@Override
								public void run() {
									resultAvailable(0, result);

								}
							});
						}
					});
					sender.send(san);
				}
				
			};
			

			MoreMessageAdapter basicExampleListAdapter = new MoreMessageAdapter(
					lv, getContext(), R.layout.loading, sdlh);
			//初始化第一页的数据
			final SampleDataResult<Message> results = new SampleDataResult<Message>();	
			 results.values = new ArrayList<Message>();
			// The first page gets the same conversion as later pages (title, time, empty address).
			// It goes into info before any later page can arrive.
			for(int i=0;i<sys.length;i++){
				info.add(sys[i]);
				Message message = new Message();
				message.setmMessageTitle(sys[i].getInfoTitle());
				message.setmMessageTime(sys[i].getInfoTime());
				message.setmAddress("");
				results.values.add(message);
			}
			
			// toNextPage and initCallBack both run before the first page is delivered.
			// initCallBack wires the adapter as the handler's callback.
			sdlh.toNextPage();
			sdlh.initCallBack(basicExampleListAdapter);
			// The first page reaches the adapter through a posted resultAvailable, after
			// initCallBack has set the callback.
			MyPost.post(new Runnable() {
				
				@Override
				public void run() {
					sdlh.resultAvailable(0, results);
				}
			});
			lv.setAdapter(basicExampleListAdapter);
		}else{
			hasData=false;
			lv.setAdapter(new ArrayAdapter<>(getContext(),
					R.layout.my_simple_list_item, new String[] { "没有查询到相关数据" }));
		}
		return lv;
		
	}

	@Override
	protected View getSecondLeveBottomView(AdapterView<?> parent, View view,
			int position, long id, int secondLevelId) {
		// Without data the tapped row is the placeholder, and no entry exists in info, so null is
		// returned.
		if(hasData==false){
			return null;
		}
		TextView tv=new TextView(getContext());
		tv.setTextSize(20);
		// For example, tapping the third row reads info.get(2), the third announcement received.
		tv.setText(info.get(position).getInfoContent());
		tv.setTextColor(Color.BLACK);
		ScrollView sv_scr=new ScrollView(getContext());
		sv_scr.addView(tv);
		setTopTitle(info.get(position).getInfoTitle());
		return sv_scr;
	}
	/**
	 * Turns off the cancel button in the waiting state and the back button in the error state
	 * before sending.
	 */
	public void initializeNetwork(){
		if(initialized==false){
			this.setHasCancelBTNInWaitting(false);
			this.setHasBackBTNInError(false);
			this.SendToServer();
			initialized = true;
		}
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Sending on attach, not in the constructor, delays the first request until the view is on
		// screen.
		initializeNetwork();
		
	}
	
	
	
}
