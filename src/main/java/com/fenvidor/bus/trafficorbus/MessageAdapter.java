/*
 * Shows a list of messages backed by parallel string arrays (titles, times and optionally
 * addresses), one row per index. getView inflates one of two row layouts depending on isRight,
 * then fills in the title and time text. It shows a map icon only when that row's address is
 * non-empty. Tapping the icon starts a view intent for a map query on the address, and if no
 * activity can open it, a toast naming the address is handed to MyPost.post.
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
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.utils.MyPost;

public class MessageAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Each array is indexed by list position; getCount reads mMessageTime, so titles and addresses
	 * need at least as many entries as times.
	 */
	private String [] mMessageTitle;
	private String [] mMessageTime;
	private String []mAddress;
	/**
	 * One flag for the whole adapter, so every row uses the same layout.
	 */
	private boolean isRight;
	
	/**
	 * Without addresses mAddress stays null, which makes every row hide the map icon.
	 */
	public MessageAdapter(Context mContext, String[] mMessageTitle,
			String[] mMessageTime,boolean isRight) {
		super();
		this.mContext = mContext;
		this.mMessageTitle = mMessageTitle;
		this.mMessageTime = mMessageTime;
		this.isRight = isRight;
	}

	public MessageAdapter(Context mContext, String[] mMessageTitle,
			String[] mMessageTime, String[] mAddress ,boolean isRight) {
		super();
		this.mContext = mContext;
		this.mMessageTitle = mMessageTitle;
		this.mMessageTime = mMessageTime;
		this.mAddress = mAddress;
		this.isRight = isRight;
		
	}

	@Override
	public int getCount() {
		return mMessageTime.length;
		
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, so callers read row data from the arrays they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Layout is chosen only on first inflation; a recycled row is reused as is, which works
		// because isRight never changes per row.
		if(convertView == null){
			if(isRight){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.message_center_item,null);
			}else{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.message_center_item_left,null);
			}
			
		}
		if(mAddress!=null){
			// An empty string means no location, so the icon is hidden in the else branch.
			if(mAddress[position].length()!=0){
				convertView.findViewById(R.id.imageMessage).setVisibility(View.VISIBLE);
				// The listener is set again on every bind because a recycled view may still carry
				// another position's listener; it captures this final position.
				convertView.findViewById(R.id.imageMessage).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						final Intent intent = new Intent(Intent.ACTION_VIEW, 
								Uri.parse( "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" +
										mAddress[position]));
								
								try
								{
									mContext.startActivity(intent);
								}
								catch (ActivityNotFoundException e)
								{
									MyPost.post(new Runnable() {
										public void run() {
											Toast.makeText(mContext, "无法打开地图: " + mAddress[position], Toast.LENGTH_SHORT).show();		
										}
									});
								}
								
						
					}
					
				});
			}else{
				// Hiding is needed even for new rows, since a recycled view may have the icon left
				// visible from an earlier row.
				convertView.findViewById(R.id.imageMessage).setVisibility(View.GONE);
				
			}
		}else{
			convertView.findViewById(R.id.imageMessage).setVisibility(View.GONE);
		}
		
		((TextView)convertView.findViewById(R.id.messageTitle)).setText(mMessageTitle[position]);
		((TextView)convertView.findViewById(R.id.messageTime)).setText(mMessageTime[position]);
		
		return convertView;
	}
	
}
