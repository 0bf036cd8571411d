/*
 * Renders the paged message list, with rows supplied as Message objects by
 * AbstractPageableAdapter, which gets its pages through a DataLoaderHandler. Each row is drawn
 * like the array-based adapter: the layout follows the Message's isRight flag, then title and time
 * text are set. A map icon appears when the address is non-empty and opens a map view intent when
 * tapped. Message is a plain holder whose isRight defaults to true.
 */
package com.fenvidor.bus.trafficorbus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.test.pageable.base.AbstractPageableAdapter;
import com.fenvidor.bus.test.pageable.base.DataLoaderHandler;
import com.fenvidor.bus.utils.MyPost;

public class MoreMessageAdapter<T> extends AbstractPageableAdapter<T>{

	private Context mContext;
	

	public MoreMessageAdapter(ListView refreshListView, Context context,
			int loadingView, DataLoaderHandler<T> handler) {
		super(refreshListView, context, loadingView, handler);
		// Kept for inflating rows, starting the map activity and building the toast.
		mContext = context;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent ) {
		
		// Items are cast to Message, so T must really be Message or this throws
		// ClassCastException.
		final Message message= (Message) getItem(position);
		// Only a newly inflated row takes this message's isRight; a recycled view keeps the layout
		// it was first created with.
		if(convertView == null){
			if(message.isRight()){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.message_center_item,null);
			}else{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.message_center_item_left,null);
			}
		}
		// The address must be non-null; an empty string, as the announcement screen always sets,
		// hides the icon.
		if(message.getmAddress().length()!=0){
			convertView.findViewById(R.id.imageMessage).setVisibility(View.VISIBLE);
			// A new listener is bound each time so a recycled view opens this message's address,
			// not an older one.
			convertView.findViewById(R.id.imageMessage).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					final Intent intent = new Intent(Intent.ACTION_VIEW, 
							Uri.parse( "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" +
									message.getmAddress()));
							
							try
							{
								mContext.startActivity(intent);
							}
							catch (ActivityNotFoundException e)
							{
								MyPost.post(new Runnable() {
									public void run() {
										Toast.makeText(mContext, "无法打开地图: " + message.getmAddress(), Toast.LENGTH_SHORT).show();		
									}
								});
							}
							
					
				}
				
			});
		}else{
			convertView.findViewById(R.id.imageMessage).setVisibility(View.GONE);
		}
		((TextView)convertView.findViewById(R.id.messageTitle)).setText(message.getmMessageTitle());
		((TextView)convertView.findViewById(R.id.messageTime)).setText(message.getmMessageTime());
		
		return convertView;
	}

	public static class Message{
		
		private String mMessageTitle;
		private String mMessageTime;
		private String mAddress;
		/**
		 * Defaults to true, so messages use the right-side layout unless setRight(false) is
		 * called.
		 */
		private boolean isRight = true;

		public boolean isRight() {
			return isRight;
		}
		public void setRight(boolean isRight) {
			this.isRight = isRight;
		}
		public String getmMessageTitle() {
			return mMessageTitle;
		}
		public void setmMessageTitle(String mMessageTitle) {
			this.mMessageTitle = mMessageTitle;
		}
		public String getmMessageTime() {
			return mMessageTime;
		}
		public void setmMessageTime(String mMessageTime) {
			this.mMessageTime = mMessageTime;
		}
		public String getmAddress() {
			return mAddress;
		}
		public void setmAddress(String mAddress) {
			this.mAddress = mAddress;
		}
		
	}
}
