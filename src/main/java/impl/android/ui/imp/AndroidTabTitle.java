/*
 * Horizontally scrolling row of tab title buttons that drives an AndroidTabContent: clicking a
 * title, or calling switchToTab, shows the matching page, marks that title selected and the others
 * unselected. Child 0 of the row is a hidden base item, so a title's child index is one more than
 * its page index, and methods here mix both numberings. Subclasses can react to a switch through
 * onSwitchTo.
 */
package impl.android.ui.imp;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import script.impl.function.ui.abstractui.ViewIDGenerator;

/**
 * 此类表示了tab导航的标题部分的实现
 * 
 *
 */
public class AndroidTabTitle extends HorizontalScrollView {

	/** 对内部的content区域的引用，为了切换标题时切换其内容 */
	protected AndroidTabContent contentArea;
	
	/** 标题视图 */
	protected RelativeLayout titleArea;
	
	/** 储存所有被添加的标签 */
	protected ArrayList<Integer> ids=new ArrayList<Integer>();
	
	/** 基派的ID号，不能被显示，也不能被操作 */
	protected int baseID;
	
	public AndroidTabTitle(Context context,AndroidTabContent contentArea) {
		super(context);
		
		this.contentArea=contentArea;
		
		this.setHorizontalScrollBarEnabled(false);
		this.setFadingEdgeLength(30);
		
		titleArea=new RelativeLayout(context);
				
		// Hidden placeholder at child 0; every real title aligns its bottom with it, and refresh
		// skips it.
		AndroidTabItem base=new AndroidTabItem(context,true);
		base.setId(ViewIDGenerator.nextID());
		base.setVisibility(View.INVISIBLE);
		baseID=base.getId();
		
		titleArea.addView(base);
		
		this.addView(titleArea);
	}
	
	public void addTab(String title){
		// The new item's future child index; the first real title gets 1 and starts selected.
		// Captured for the listener: e.g. the third title gets 3, so a click switches to page 2
		// and selects child 3.
		final int childCount=titleArea.getChildCount();
		
		final AndroidTabItem item=new AndroidTabItem(this.getContext(),childCount==1);
		item.setText(title);
		item.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onTabClicked(item,childCount-1);
				refresh(childCount);
			}
		});
		
		item.setId(ViewIDGenerator.nextID());
		
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Titles chain left to right: the first aligns to the row's left edge, and each later one
		// sits right of the previous child, found by its ID.
		if(childCount==1)
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		else
			params.addRule(RelativeLayout.RIGHT_OF,titleArea.getChildAt(childCount-1).getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM,baseID);
		
		titleArea.addView(item,params);
		
		// Title IDs in the order they were added; this class only appends to the list.
		ids.add(item.getId());
	}
	
	public int getTabIDAt(int index){
		// index counts children, so 0 is the hidden base item.
		return titleArea.getChildAt(index).getId();
	}
	
	/**
	 * 返回ID对应的标签index
	 * @param id
	 * @return
	 */
	public int getTabIndex(int id){
		// Returns the child index, counting the base item, or -1 when no title has the ID.
		int size=getTitleCount();
		
		for(int i=0;i<size;i++)
			if(titleArea.getChildAt(i).getId()==id)
				return i;
		
		return -1;
	}
	
	public int getTitleCount() {
		return titleArea.getChildCount();
	}
	
	/**
	 * 是否具有一个ID对应的tab
	 * @param id
	 * @return
	 */
	public boolean hasTab(int id){
		// findViewById searches this view and all its descendants, so the base item's ID or any
		// other descendant's ID also gives true.
		return this.findViewById(id)!=null;
	}
	
	/**
	 * Empty hook called before the page switch; it receives the page index.
	 */
	protected void onSwitchTo(int tabIndex){};
	
	protected void onTabClicked(View itemView,int index){
		this.onSwitchTo(index);
		contentArea.switchTo(index);
		titleArea.invalidate();
	}
	
	protected void refresh(int childCount){
		// Starts at 1 to skip the base item; only the title at child index childCount becomes
		// selected.
		int start=1,end=titleArea.getChildCount();
		for(int i=start;i<end;i++){
			View view=titleArea.getChildAt(i);
			
			if(view instanceof AndroidTabItem){
				((AndroidTabItem)view).setStatus(i==childCount);
			}
		}
	}
	
	/**
	 * 跳转到tab
	 * @param id
	 */
	public void switchToTab(int id){
		int index=getTabIndex(id);
		// Subtracts one to turn the child index into a page index, as the click listener does.
		this.onTabClicked(titleArea.getChildAt(index), index-1);
		refresh(index);
	}	
}
