/*
 * Shows bus announcements fetched over the network: on first attach it sends a request for page 1,
 * and the reply is turned into a ListView of titles and times. An empty first page yields a
 * one-row placeholder list. Otherwise a MoreMessageAdapter is paired with a
 * SampleDataLoaderHandler whose getNext requests further pages. Every received AnnouncementInfo is
 * appended to announceInfo, and getSecondLeveBottomView uses the clicked position as an index into
 * it to show the full content and set the title.
 */
package com.fenvidor.bus.trafficorbus.announcement;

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
import com.fenvidor.bus.ksoap.entity.BusAnnouncement;
import com.fenvidor.bus.ksoap.entity.BusAnnouncement.AnnouncementInfo;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.BusAnnouncementRequest;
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

public class AnnouceMentFrameWorkLayout extends SimpleNetworkUI {

	public AnnouceMentFrameWorkLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Filled in arrival order for the first page and each later page, so its indices line up with
	 * adapter positions.
	 */
	ArrayList<AnnouncementInfo> announceInfo = new ArrayList<AnnouncementInfo>();

	@Override
	protected void doSend() {
		// Page number and page size are sent as strings: page "1", sized by maxResult.
		BusAnnouncementRequest request = new BusAnnouncementRequest("1",SampleDataLoaderHandler.maxResult+"");
		getMessageSender().send(request);
	}

	// 提供成功后得到的结果页面
	@Override
	protected View getNetworkResultSuccessView(ServerMessage result,
			MessageSender sender, ClientMessage related) {
		// Looper.prepare throws if this thread already has a Looper, so this method must run on a
		// thread without one.
		Looper.prepare();
		ListView listView = new ListView(getContext());
		BusAnnouncement busAnnouncement = (BusAnnouncement) result;
		final AnnouncementInfo[] announcementInfoes = busAnnouncement.getAnnouncementInfoes();

		if(announcementInfoes.length == 0){
			listView.setAdapter(new ArrayAdapter(getContext(),
					R.layout.my_simple_list_item,new String[]{"没有查询到相关数据"}));
			return listView;
		}else{
			final SampleDataLoaderHandler<MoreMessageAdapter.Message> sdlh = new SampleDataLoaderHandler<MoreMessageAdapter.Message>(){
				@Override
				public void getNext(
						DataLoaderHandler.DataLoadedCallback<MoreMessageAdapter.Message> mCallback) {
					// mLoading marks a request in flight; the error path below clears it.
					mLoading = true;
					this.mCallback = mCallback;
					
					// currentPage is read here and only advanced after a reply arrives, so a
					// failed request leaves the page number unchanged.
					BusAnnouncementRequest request = new BusAnnouncementRequest(""+currentPage,""+maxResult);
					MessageSender sender = new MessageSender();
					sender.setListener(new MessageSendListener() {
						
						@Override
						public void onMessageRecieved(ServerMessage result,
								MessageSender sender, ClientMessage related) {
							final AnnouncementInfo [] announcementInfoes = ((BusAnnouncement)result).getAnnouncementInfoes();
							final SampleDataResult<MoreMessageAdapter.Message> result2 = new SampleDataResult<MoreMessageAdapter.Message>();
							result2.values = new ArrayList<MoreMessageAdapter.Message>();
							for(int i = 0;i<announcementInfoes.length;i++){
								announceInfo.add(announcementInfoes[i]);
								Message message = new Message();
								message.setmMessageTitle(announcementInfoes[i].getInfoTitle());
								message.setmMessageTime(announcementInfoes[i].getInfoTime());
								// Addresses are set to empty so announcement rows never show the
								// map icon.
								message.setmAddress("");
								result2.values.add(message);
							}
							currentPage++;
							MyPost.post(new Runnable()
							{
								public void run()
								{
									// The page goes to the callback through MyPost.post rather
									// than directly from the listener.
									resultAvailable(0, result2);
								}
							});
						}
						
						@Override
						public boolean onError(Exception e, MessageSender sender,
								ClientMessage related) {
							// Clearing the flag lets a later getNext retry the same page.
							mLoading = false;
							e.printStackTrace();
							return false;
						}
					});
					sender.send(request);
				}
			};
			
			final MoreMessageAdapter adapter = new MoreMessageAdapter(listView,
					getContext(), R.layout.loading, sdlh);
			
			final SampleDataResult<Message> results = new SampleDataResult<MoreMessageAdapter.Message>();
			results.values = new ArrayList<MoreMessageAdapter.Message>();
			// The first page is converted the same way as later pages and recorded in announceInfo
			// too.
			for(int i = 0;i<announcementInfoes.length;i++){
				announceInfo.add(announcementInfoes[i]);
				Message message = new Message();
				message.setmMessageTitle(announcementInfoes[i].getInfoTitle());
				message.setmMessageTime(announcementInfoes[i].getInfoTime());
				message.setmAddress("");
				results.values.add(message);
			}
			
			// Page 1 already came from doSend, so the handler is advanced and given the adapter as
			// its callback before that page is delivered.
			sdlh.toNextPage();
			sdlh.initCallBack(adapter);
			
			MyPost.post(new Runnable() {
				public void run() {
					sdlh.resultAvailable(0, results);
				}
			});
			listView.setAdapter(adapter);
			return listView;
		}

	}
	
	@Override
	protected View getSecondLeveBottomView(AdapterView<?> parent, View view,
			int position, long id,int row) {
		final TextView textView = new TextView(getContext());
		textView.setTextSize(20);
		// Position indexes announceInfo directly; e.g. tapping the third row shows
		// announceInfo.get(2).
		textView.setText(announceInfo.get(position).getInfoContent());
		textView.setTextColor(Color.BLACK);
		ScrollView scrollView = new ScrollView(getContext());
		scrollView.addView(textView);
		this.setTopTitle(announceInfo.get(position).getInfoTitle());
		return scrollView;
	}
	
	/**
	 * Ensures the request is sent only once, even if the view is attached to a window again.
	 */
	boolean initialized = false;
	public void initializeNetwork() {
		if(!initialized){
			setHasCancelBTNInWaitting(false);
			setHasBackBTNInError(false);
			SendToServer();
			initialized = true;
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initializeNetwork();
	}
	

}
