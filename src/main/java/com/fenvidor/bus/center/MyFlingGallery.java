/*
 * Shows three fixed pages (home, traffic, favorites) in a swipeable gallery, using an adapter that
 * returns the prebuilt page for each position. moveTo steps the gallery one page at a time toward
 * a target and loads favorites data first when that target is index 2. After each processed
 * gesture, the new page index goes to the fling listener. A static registry passes row/column
 * function-location changes to every registered listener, and the row-based helpers reach into the
 * matching page.
 */
package com.fenvidor.bus.center;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.fenvidor.bus.tab.FavoriteLayout;
import com.fenvidor.bus.tab.FunctionLocationListener;
import com.fenvidor.bus.tab.HomeLayout;
import com.fenvidor.bus.tab.TrafficLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * @类名:MyFlingGallery
 * @功能：自定义扩展FlingGallery类
 */
public class MyFlingGallery extends FlingGallery {

	/**
	 * 当屏幕滑动页面变化时的事件监听接口对象
	 */
	OnViewFlingListener mFlingListener;

	private ArrayAdapter<String> circleAdapter;

	private String[] mLabelArray = { "View1", "View2", "View3" };

	// 声明FlingGallery要显示的View控件
	View[] views = new View[3];

	public MyFlingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The three pages must exist before the adapter is set, because getView reads
		// views[position].
		init();
		// 设置间隙宽度
		this.setPaddingWidth(5);
		// 初始化标签适配器
		circleAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, mLabelArray) {
			@Override   
			public View getView(int position, View convertView, ViewGroup parent) {
				// The label array only supplies the item count, and each position maps directly to
				// the view at that index.
				return views[position];
			}
		};

		setAdapter(circleAdapter);
	}

	public void setCircleView(String[] labels) {
		mLabelArray = labels;
		if (circleAdapter != null)
			circleAdapter.notifyDataSetChanged();
	}

	public void setFlingListener(OnViewFlingListener mFlingListener) {
		this.mFlingListener = mFlingListener;
	}

	/**
	 * 根据滑动位置来到相应的子视图
	 * @param position
	 */
	public void moveTo(int position) {
		if(position == 2){
			//当进入到收藏页面时加载数据
			((FavoriteLayout)views[2]).loadData();
		}
		// From page 0 to 2 the difference is 2, so moveNext runs twice; from 2 to 0 it is -2, so
		// the loop runs with i = -2 and -1 and calls movePrevious twice.
		int delIndex = position - this.getmCurrentPosition();
		if (delIndex > 0) { // 向右移动
			for (int i = 0; i < delIndex; i++) {
				this.moveNext();
			}
		} else if (delIndex < 0) {
			for (int i = delIndex; i < 0; i++) {
				this.movePrevious();
			}
		}
	}

	/**
	 * 初始化要显示的PageView
	 */
	public void init() {
		views[0] = new HomeLayout(getContext(), null);
		// 实例化交通信息视图
		views[1] = new TrafficLayout(getContext(), null);
		// 实例化收藏页面
		views[2] = new FavoriteLayout(getContext(), null);
	}
	
	@Override
	void processGesture() {
		super.processGesture();
		// This runs after the superclass has handled the gesture, so the listener receives the
		// updated position; setFlingListener must be called before any gesture.
		mFlingListener.onViewFling(getmCurrentPosition());
	}
	
	/**
	 * 功能位置改变信息使用
	 */
	public static class FunctionLocation{
		
		/**
		 * A single static list is shared by all instances, and the same listener can be registered
		 * more than once.
		 */
		public static List<FunctionLocationListener> registerViews = new LinkedList<FunctionLocationListener>();

		/**
		 * 注册需要监听的view
		 * @param listener
		 * @return 返回true说明注册成功，返回false说明注册失败
		 */
		public static boolean registerView(FunctionLocationListener listener){
			if(listener!=null){
				registerViews.add(listener);
				System.out.println("注册监听："+listener.toString());
				return true;
			}else{
				return false;
			}
		}
		
		/**
		 * 通知注册过的view
		 * @param positionRow 表示功能位于第几行
		 * @param positionColumn 表示功能位于第几列
		 */
		public static void informRegisterView(int positionRow , int positionColumn){
			// Listeners are notified in the order they were registered.
			for(int i=0;i<registerViews.size();i++){
				FunctionLocationListener temp = registerViews.get(i);
				System.out.println("发送功能位置改变信息");
				temp.functionLocation(positionRow, positionColumn);
			}
		}
	}
	
	
	/**
	 * 当用户点击子项时，设置子项为被点击状态
	 * @param positionRow
	 * @param positionColumn
	 */
	public void setChildSubMenuBeClick(int positionRow,int positionColumn){
		LinearLayout itemLayout = (LinearLayout) this.getChildAt(positionRow);
		// The row picks both the gallery child and the page type its first child is cast to; other
		// rows do nothing.
		switch (positionRow) {
		case 0:
			((HomeLayout)itemLayout.getChildAt(0)).setSubMenuBeClicked(positionColumn);
			break;
		case 1:
			((TrafficLayout)itemLayout.getChildAt(0)).setSubMenuBeClicked(positionColumn);
			break;
		case 2:
			((FavoriteLayout)itemLayout.getChildAt(0)).setSubMenuBeClicked(positionColumn);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 根据位置值来获得对应的子项
	 * @param positionRow
	 * @param positionColumn
	 */
	public View getChildView(int positionRow,int positionColumn){
		// Stays null for any row outside 0–2.
		View subView = null;
		LinearLayout itemLayout = (LinearLayout) this.getChildAt(positionRow);
		switch (positionRow) {
		case 0:
			subView = ((HomeLayout)itemLayout.getChildAt(0)).getChildView(positionColumn);
			break;
		case 1:
			subView = ((TrafficLayout)itemLayout.getChildAt(0)).getChildView(positionColumn);
			break;
		case 2:
			subView = ((FavoriteLayout)itemLayout.getChildAt(0)).getChildView(positionColumn);
			break;
		default:
			break;
		}
		return subView;
	}
}
