/*
 * Builds the lost-and-found list from server replies: the first page is requested on attach and
 * later pages are fetched on demand through an anonymous SampleDataLoaderHandler. Rows from the
 * first reply and from every later page are appended to lafe in the same order as the list rows,
 * so a click position indexes straight into lafe to show that entry's full content. hasData is set
 * from the first reply's total count and decides whether a click opens detail or does nothing.
 */
package com.fenvidor.bus.trafficorbus.lostandfind;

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
import com.fenvidor.bus.ksoap.entity.LostAndFound;
import com.fenvidor.bus.ksoap.entity.LostAndFound.LostAndFoundEntry;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.LostAndFoundRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.networkuiframework.SimpleNetworkUI;
import com.fenvidor.bus.test.pageable.base.DataLoaderHandler;
import com.fenvidor.bus.test.pageable.impl.SampleDataLoaderHandler;
import com.fenvidor.bus.test.pageable.impl.SampleDataResult;
import com.fenvidor.bus.trafficorbus.MoreMessageAdapter;
import com.fenvidor.bus.utils.MyPost;

import java.util.ArrayList;

public class LostAndFindFrameWorkLayout extends SimpleNetworkUI {
	
	//是否已经显示
	boolean initialized;
	
	public LostAndFindFrameWorkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialized = false;
	}
	
	/**
	 * Every received entry in arrival order; its indexes line up with list positions because each
	 * page's entries are added here in the same loop that builds that page's rows.
	 */
	ArrayList<LostAndFoundEntry> lafe = new ArrayList<LostAndFoundEntry>();
	
	/**
	 * When false, getSecondLeveBottomView returns null, so tapping the placeholder row opens
	 * nothing.
	 */
	private boolean hasData = false;
	
	@Override
	protected void doSend() {
		// Asks for page "1" with SampleDataLoaderHandler.maxResult rows; both values go to the
		// request as strings.
		LostAndFoundRequest lostAndFoundRequest = new LostAndFoundRequest("1",SampleDataLoaderHandler.maxResult+"");
		getMessageSender().send(lostAndFoundRequest);
	}
	
	@Override
	protected View getNetworkResultSuccessView(final ServerMessage message, MessageSender sender,ClientMessage clientMessage) {
		Looper.prepare();
		LostAndFound laf = (LostAndFound) message;
		final LostAndFoundEntry entries[] = laf.getLostAndFoundEntrys();
		ListView listview = new ListView(getContext());
		// The total count is read from the first entry of the reply; a total of zero selects the
		// placeholder branch below.
		int totalnum = Integer.valueOf(entries[0].getTotalNum()).intValue();
		//查询到相关数据时显示失物招领列表
		if ( totalnum != 0){
			//查询成功标志设置为true
			this.hasData = true;
			final SampleDataLoaderHandler<MoreMessageAdapter.Message> sdlh = new SampleDataLoaderHandler<MoreMessageAdapter.Message>() {
				@Override
				public void getNext(DataLoaderHandler.DataLoadedCallback<MoreMessageAdapter.Message> mCallback) {
					// Marks a load in flight; the error callback clears it again so another page
					// can be requested.
					this.mLoading = true;
					this.mCallback = mCallback;
					
					final SampleDataLoaderHandler<MoreMessageAdapter.Message> _this = this;
					
					// currentPage is the page to fetch now; the success callback increments it so
					// the next getNext asks for the following page.
					LostAndFoundRequest _lostAndFoundRequest = new LostAndFoundRequest(currentPage + "", maxResult + "");
					
					// Each page uses its own MessageSender, so this listener only ever sees the
					// reply to this page's request.
					MessageSender _sender = new MessageSender();
					_sender.setListener(new MessageSendListener() {
						
						@Override
						public boolean onError(Exception e, MessageSender sender,
								ClientMessage clientMessage) {
							mLoading = false;
							e.printStackTrace();
							return false;
						}
						
						@Override
						public void onMessageRecieved(ServerMessage message,
								MessageSender sender, ClientMessage clientMessage) {
							LostAndFound laf = (LostAndFound) message;
							final LostAndFoundEntry entries[] = laf.getLostAndFoundEntrys();
							final SampleDataResult<MoreMessageAdapter.Message> result = new SampleDataResult<MoreMessageAdapter.Message>();
							result.values = new ArrayList<MoreMessageAdapter.Message>();
							for (int i = 0;i < entries.length;i++){
								// Appending before building the row keeps lafe aligned with list
								// positions across pages.
								lafe.add(entries[i]);
								MoreMessageAdapter.Message message1 = new MoreMessageAdapter.Message();
								message1.setmMessageTitle(entries[i].getTitle());
								message1.setmMessageTime(entries[i].getPubDate());
								// Rows carry only a title and publish date, so the address is set
								// to an empty string.
								message1.setmAddress("");
								result.values.add(message1);
							}
							currentPage ++ ;
							// The result is handed over in a Runnable given to MyPost.post rather
							// than directly inside the network callback.
							MyPost.post(new Runnable() {
								@Override
								public void run() {
									_this.resultAvailable(0, result);
								}
							});
						}
					});
					_sender.send(_lostAndFoundRequest);
				}
				
			};
			// The adapter is bound to the list view, uses the loading layout, and pulls further
			// pages from sdlh.
			final MoreMessageAdapter listAdapter = new MoreMessageAdapter<MoreMessageAdapter.Message>(listview, this.getContext(), R.layout.loading, sdlh);
			final SampleDataResult<MoreMessageAdapter.Message> results = new SampleDataResult<MoreMessageAdapter.Message>();
			results.values = new ArrayList<MoreMessageAdapter.Message>();
			for (int i = 0;i < entries.length;i++){
				lafe.add(entries[i]);
				MoreMessageAdapter.Message message1 = new MoreMessageAdapter.Message();
				message1.setmMessageTitle(entries[i].getTitle());
				message1.setmMessageTime(entries[i].getPubDate());
				message1.setmAddress("");
				results.values.add(message1);
			}
			// The first page has already arrived with this reply, so the handler is moved on
			// before its callback is set and the first rows are delivered.
			sdlh.toNextPage();
			sdlh.initCallBack(listAdapter);
			MyPost.post(new Runnable() {
				@Override
				public void run() {
					sdlh.resultAvailable(0, results);
				}
			});
			listview.setAdapter(listAdapter);
		//否则返回没有查询到相关数据	
		}else{
			//查询成功标志设置为false
			this.hasData = false;
			// A single fixed row saying no related data was found; hasData is false, so clicking
			// it shows nothing.
			listview.setAdapter(new ArrayAdapter(getContext(), R.layout.my_simple_list_item,
					new String[]{"没有查询到相关数据"}));
		}
		return listview;
	}
	
	@Override
	protected View getSecondLeveBottomView(final AdapterView<?> parent,
			View view, int position, long id,int listType) {
		
		if ( ! this.hasData ){
			return null;
		}
		// The click position indexes lafe directly, which holds because rows and lafe were filled
		// in the same order.
		LostAndFoundEntry temp = this.lafe.get(position);
		TextView tv = new TextView(getContext());
		tv.setTextSize(20f);
		tv.setTextColor(Color.BLACK);
		tv.setText(temp.getContent());
		ScrollView sv = new ScrollView(getContext());
		sv.addView(tv);
		// The detail page's top title becomes the entry's title, and its content goes in a
		// scrollable text view.
		this.setTopTitle(temp.getTitle());
		return sv;
	}
	
	/**
	 * 初始化完毕后的回调;
	 */
	public void initializeNetwork() {
		// Only the first call sends; for this initial load the waiting view has no cancel button
		// and the error view has no back button.
		if (!initialized) {	
			this.setHasCancelBTNInWaitting(false);
			this.setHasBackBTNInError(false);
			SendToServer();
			initialized = true;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attaching to a window triggers the first load.
		initializeNetwork();
	}

}
