/*
 * Serves a list of ready-made item views followed by one footer row, which starts as a "more"
 * button that forwards its clicks to a listener set from outside. The footer can be switched to a
 * loading button or hidden. getCount adds extCount, which is 1 or 0, to the item count, and
 * getView returns the current footer for the index equal to the item count.
 */
package com.fenvidor.bus.baseui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.fenvidor.bus.R;

import java.util.ArrayList;
import java.util.List;

public class PageableAdapter extends BaseAdapter {
	private List<View> datas = new ArrayList<View>();
	private View.OnClickListener onNextPageListener;
	private View nextPageBTN;
	private View loddingMoreView;
	/**
	 * Number of footer rows after the items: 1 while a footer shows, and 0 after
	 * setNothingViewLastView.
	 */
	private int extCount=1;
	private View cuurentLastView;
	
	public void addItemsFromAdapter(PageableAdapter other){
		datas.addAll(other.datas);
	}
	public void addItem(View view){
		datas.add(view);
	}
	
	@Override
	public int getCount() {
		// For example, 10 items with a footer give 11 rows, and index 10 is the footer.
		return datas.size()+extCount;
	}

	@Override
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int index, View view, ViewGroup viewgroup) {
		if(index == datas.size()){
			View v  = null;
			// Both buttons are built only on the first footer request; later calls return
			// whichever footer cuurentLastView holds.
			if(cuurentLastView==null){
				nextPageBTN = new Button(viewgroup.getContext());
				((Button)nextPageBTN).setText(R.string.more);
				((Button)nextPageBTN).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(onNextPageListener !=  null){
							onNextPageListener.onClick(v);
						}					
					}
				});
				loddingMoreView = new Button(viewgroup.getContext());
				((Button)loddingMoreView).setText(R.string.loadding);
				v = nextPageBTN;
				cuurentLastView = v;
			}
			v = cuurentLastView;
			return v;
		}else{
			View v = datas.get(index);
			return v;			
		}
	}
	
	public void setOnNextPageListener(View.OnClickListener onNextPage){
		onNextPageListener = onNextPage;
	}
	
	public void setLoddingLastView(){
		extCount=1;
		cuurentLastView = loddingMoreView;
	}
	
	public void setNextpageLastView(){
		extCount=1;
		cuurentLastView = nextPageBTN;
	}
	
	public void setNothingViewLastView(){
		// Only the row count changes; cuurentLastView is kept, so a later setter brings the same
		// footer back.
		extCount=0;
	}
	
}
