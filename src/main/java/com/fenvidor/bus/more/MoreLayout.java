/*
 * A vertical container of menu groups. Each addMenuGroup call appends a MenuGroupLayout with side
 * margins, so groups stack in call order. Three parallel lists keep a ListView, a group id and
 * that list's item titles at the same index for addMenu.
 */
package com.fenvidor.bus.more;

import android.content.Context;
import android.location.GpsStatus;
import android.util.AttributeSet;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvidor.bus.R;

import java.util.LinkedList;
import java.util.List;

public class MoreLayout extends LinearLayout {
	private List<ListView> mListViewList;

	private List<Integer> GroupId;

	private List<String[]> mListViewArray;

	public MoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mListViewList=new LinkedList<ListView>();
		GroupId=new LinkedList<Integer>();
		mListViewArray=new LinkedList<String[]>();
	}
	

	// 给组添加子菜单
	public boolean addMenu(int GroupId, final String ItemName,GpsStatus.Listener listener) {

		// addMenu scans for every index whose id equals GroupId. It posts the adapter swap to the
		// view's message queue, so the ListView is changed on the UI thread.
		if (this.GroupId.size() == 0) {
			return false;
		} else {
			int index = 0;
			for (; index < this.GroupId.size(); index++) {
				if (this.GroupId.get(index) == GroupId) {
					final String[] items = mListViewArray.get(index);
					final ListView listView = mListViewList.get(index);
					post(new Runnable() {
						
						@Override
						public void run() {
							listView.setAdapter(new ArrayAdapter<String>(MoreLayout.this.getContext(),R.layout.my_simple_list_item,appendStringArray(items,ItemName)));
						}
					});
				}
			}

		}
		return false;

	}

	// 在字符串数组中添加新的
	public String[] appendStringArray(String[] old_list, String addString) {
		// Copies into an array one element longer and puts addString last, so ["A","B"] plus "C"
		// gives ["A","B","C"]; old_list itself is left unchanged.
		String[] new_list = new String[old_list.length+1];
		for (int index = 0; index < old_list.length; index++) {
			new_list[index] = old_list[index];
		}
		new_list[old_list.length] = addString;

		return new_list;

	}

	// 删除子菜单
	public boolean deleteMenu(int GroupId, String ItemName) {
		return false;
	}

	// 删除一个组菜单
	public boolean deleteMenuGroup(int GroupId) {
		return false;
	}

	public void addMenuGroup(String[] MenuTitle, OnClickListener[] onClickListeners) {
		MenuGroupLayout menuGroup=new MenuGroupLayout(getContext(), null);
		menuGroup.setMenuGroup(MenuTitle, onClickListeners);
		LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Margins are in pixels: 10 on the left and right and 5 above and below each group.
		layoutParams.setMargins(10, 5, 10, 5);
		menuGroup.setLayoutParams(layoutParams);
		addView(menuGroup);
		invalidate();
	}

}
