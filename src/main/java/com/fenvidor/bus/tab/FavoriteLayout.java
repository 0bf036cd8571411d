/*
 * Shows the user's favorites as tabs, one tab per favorite category, each paired by index with a
 * content view in a FrameLayout. loadData refreshes the station favorites and then runs a
 * two-request chain. The first request fetches the server time, which is hashed with the stored
 * password into a token. The second request fetches the favorite list, and processData groups that
 * list by category. fillDateToScreen then, inside a runnable handed to MyPost, removes the waiting
 * placeholder, reloads the existing category views and adds tabs for any new categories. Tab i and
 * content child i must stay aligned, because every selection step addresses both by the same
 * index.
 */
package com.fenvidor.bus.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenvidor.bus.R;
import com.fenvidor.bus.favorite.routestation.FavoriteItemData;
import com.fenvidor.bus.favorite.routestation.GeneralFavoriteContentLayout;
import com.fenvidor.bus.favorite.routestation.StationRouteLayout;
import com.fenvidor.bus.ksoap.entity.DateTime;
import com.fenvidor.bus.ksoap.entity.FavoriteList;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.DateTimeRequest;
import com.fenvidor.bus.ksoap.message.client.FavoriteListRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.user.MD5;
import com.fenvidor.bus.user.User;
import com.fenvidor.bus.utils.MyPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteLayout extends LinearLayout {
	private static final String TAG = "FavoriteLayout";

	private FrameLayout mLayout;
	private View view;
	private StationRouteLayout stationFavor;
	private TabTitleLayout mTab;

	public FavoriteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = LayoutInflater.from(context).inflate(
				R.layout.favorite_bottom_menu, null);
		addView(view);
		init();
	}

	/**
	 * Gives every current tab a listener that shows only content child i and marks only header i
	 * as selected. It is called again after tabs are added so the new tabs get listeners too.
	 * These listeners switch views directly, without the animation or the currentSelectPosition
	 * tracking in TabTitleLayout.
	 */
	public void addTabListener() {
		System.out.println("添加Listener:" + mTab.getChildCount());
		for (int i = 0; i < mTab.getChildCount(); i++) {
			final int childNum = i;
			mTab.setOnItemTabClickListener(i, new OnClickListener() {

				public void onClick(View v) {
					for (int i = 0; i < mTab.getChildCount(); i++) {
						ItemTitleLayout child = (ItemTitleLayout) mTab
								.getChildAt(i);
						if (childNum != i) {// 不是选择的子视图
							mLayout.getChildAt(i).setVisibility(View.INVISIBLE);
							child.setOnClickStatus(false);
						} else {// 是选择的子视图
							mLayout.getChildAt(i).setVisibility(View.VISIBLE);
							child.setOnClickStatus(true);
						}
						child.postInvalidate();
					}
				}
			});
		}
	}

	/**
	 * The map is built before posting, and all view changes happen inside the posted runnable. The
	 * placeholder is removed first so that indices in mTab and mLayout line up again before they
	 * are used.
	 */
	protected void fillDateToScreen(final FavoriteList fl) {
		final HashMap<String, List<FavoriteItemData>> dataMap = processData(fl);
		MyPost.post(new Runnable() {

			public void run() {
				removeWaitingTab();
				int childCount = mLayout.getChildCount();
				// Category layouts that already exist reload their own lists; tabs are added below
				// only for new categories.
				for (int i = 0; i < childCount; i++) {
					View child = mLayout.getChildAt(i);
					if (child instanceof GeneralFavoriteContentLayout) {
						((GeneralFavoriteContentLayout) child).reLoad();
					}
				}
				// This selection runs before any new tabs exist. Tabs added below get their
				// visibility from TabTitleLayout.addTab, which leaves every tab after the first
				// one hidden.
				setSubMenuBeClicked(0);
				for (Map.Entry<String, List<FavoriteItemData>> entry : dataMap
						.entrySet()) {
					// The check skips categories that already have a content view, so a reload
					// does not duplicate tabs.
					if (!hasTag(entry.getKey())) {
						GeneralFavoriteContentLayout layout = new GeneralFavoriteContentLayout(
								getContext());
						LayoutParams params = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT);
						layout.setLayoutParams(params);
						layout.showContent();
						layout.addData(entry.getValue());
						layout.setCategory(entry.getKey());
						mTab.addTab(entry.getKey(), null, layout);
					}
				}
				addTabListener();
				view.invalidate();
			}
		});
	}

	public View getChildView(int i) {
		return mLayout.getChildAt(i);
	}

	/**
	 * A response code of "200" fills the screen. Any other code is passed to onError with the code
	 * as the exception message, so both failure paths end by removing the waiting placeholder.
	 */
	protected void getFavorite(String userName, String passWord) {
		Log.i(TAG, "userName:" + userName);
		FavoriteListRequest request = new FavoriteListRequest(userName,
				passWord, 10, 1);
		request.setListener(new MessageSendListener() {

			public boolean onError(Exception e, MessageSender sender,
					ClientMessage request) {
				e.printStackTrace();
				Log.w(TAG, "收藏夹列表加载失败");
				MyPost.post(new Runnable() {

					public void run() {
						removeWaitingTab();
					}
				});
				return true;
			}

			public void onMessageRecieved(ServerMessage response,
					MessageSender sender, ClientMessage request) {
				FavoriteList fl = (FavoriteList) response;
				if ("200".equals(fl.getCode())) {
					fillDateToScreen(fl);
				} else {
					onError(new Exception(fl.getCode()), sender, request);
				}

			}
		});
		new MessageSender().send(request);
	}

	/**
	 * Scans the content frame for a GeneralFavoriteContentLayout whose category equals the tag. A
	 * null tag always returns false.
	 */
	protected boolean hasTag(String tag) {
		if (null == tag) {
			return false;
		} else {
			int childCount = mLayout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = mLayout.getChildAt(i);
				if (child instanceof GeneralFavoriteContentLayout) {
					if (tag.equals(((GeneralFavoriteContentLayout) child)
							.getCategory())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void init() {
		stationFavor = (StationRouteLayout) view
				.findViewById(R.id.station_favor);

		mTab = (TabTitleLayout) view.findViewById(R.id.favorite_tab);
		mLayout = (FrameLayout) view.findViewById(R.id.favorite_content);

		// mLayout is shared with the tab strip, so tabs added later through mTab.addTab put their
		// content into this same frame.
		mTab.setConnectionLayout(mLayout);

		addTabListener();
	}

	/**
	 * The token is MD5Encode of the password followed by the server's calTime. For example,
	 * password "abc" and calTime 1000 hash the string "abc1000". If the stored user has no name,
	 * the uid is sent instead and the token is empty.
	 */
	public void loadContent() {
		final User user = User.getStoredUser(getContext());
		
		DateTimeRequest request = new DateTimeRequest();
		request.setListener(new MessageSendListener() {

			public boolean onError(Exception e, MessageSender sender,
					ClientMessage request) {
				e.printStackTrace();
				MyPost.post(new Runnable() {

					public void run() {
						removeWaitingTab();
					}
				});
				return true;
			}

			public void onMessageRecieved(ServerMessage response,
					MessageSender sender, ClientMessage request) {
				String userName = user.getUserName();
				String userPass = user.getUserPass();
				DateTime dt = (DateTime) response;
				String timeStr = dt.getCalTime()+"";
				String token = MD5.MD5Encode(userPass + timeStr);
				if (userName == null || userName.length() == 0) {
					userName = user.getUid();
					token = "";
				}
				getFavorite(userName, token);
			}
		});
		new MessageSender().send(request);
	}

	
	
	// 加载数据
	public void loadData() {
		Log.i(TAG,"进入loadData");
		// The station favorites are refreshed right away, while the category list loads through
		// the asynchronous requests.
		stationFavor.update();
		loadContent();
	}

	/**
	 * Favorites keep their server order within each category. For categories A, B, A the result is
	 * {A: [first, third], B: [second]}. Because the result is a HashMap, the order of the
	 * categories themselves is not defined. Only the first favorite's category is checked: if it
	 * is null or empty, the whole result is empty.
	 */
	protected HashMap<String, List<FavoriteItemData>> processData(FavoriteList fl) {
		HashMap<String, List<FavoriteItemData>> result = new HashMap<String, List<FavoriteItemData>>();
		FavoriteList.Favorite[] favors = fl.getFavorites();
		if (null == favors || 0 == favors.length) {
			return result;
		}
		if (null == (favors[0]).getCategory()
				|| 0 == (favors[0]).getCategory().length()) {
			return result;
		}
		for (FavoriteList.Favorite favor : favors) {
			String category = favor.getCategory();
			if (!result.containsKey(category)) {
				result.put(category, new ArrayList<FavoriteItemData>());
			}
			ArrayList<FavoriteItemData> favorItems = (ArrayList<FavoriteItemData>) result
					.get(category);
			FavoriteItemData item = new FavoriteItemData();
			item.setTitle(favor.getTitile());
			item.setTime(favor.getTime());
			item.setExtrCode(favor.getId());
			favorItems.add(item);
		}
		return result;
	}

	/**
	 * The placeholder tab and its content view are removed together so that tab indices and
	 * content indices stay paired.
	 */
	protected void removeWaitingTab() {
		mTab.removeView(mTab.findViewById(R.id.waitingTab));
		mTab.requestLayout();
		mLayout.removeView(mLayout.findViewById(R.id.waitingContent));
		mLayout.requestLayout();

	}

	/**
	 * Does the same switch as the listeners from addTabListener: content child n becomes visible,
	 * all the others become invisible, and the header states follow.
	 */
	public void setSubMenuBeClicked(int n) {
		for (int i = 0; i < mTab.getChildCount(); i++) {
			ItemTitleLayout child = (ItemTitleLayout) mTab.getChildAt(i);
			if (n != i) {// 不是选择的子视图
				mLayout.getChildAt(i).setVisibility(View.INVISIBLE);
				child.setOnClickStatus(false);
			} else {// 是选择的子视图
				mLayout.getChildAt(i).setVisibility(View.VISIBLE);
				child.setOnClickStatus(true);
			}
			child.postInvalidate();
		}
	}
}
