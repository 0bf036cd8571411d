/*
 * Builds the content of the More dialog. It inflates the more layout, finds its MoreLayout and
 * adds four menu groups, each paired with a listener array built by an init...Listener method in
 * the same order as the titles. Every listener first dismisses the Dialog given to the constructor
 * and then opens a dialog or an activity. The user group depends on checkLogined when the view is
 * built, so its first item stays either login or logout until the view is built again.
 */
package com.fenvidor.bus.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.fenvidor.bus.R;
import com.fenvidor.bus.activities.BusInteractiveActivity;
import com.fenvidor.bus.activities.BusinessActivity;
import com.fenvidor.bus.activities.IntroActivity;
import com.fenvidor.bus.activities.MainActivity;
import com.fenvidor.bus.user.LoginDialog;
import com.fenvidor.bus.user.LogoutDialog;
import com.fenvidor.bus.user.RegisterDialog;
import com.fenvidor.bus.user.UpdateUserPassLayout;
import com.fenvidor.bus.user.User;

public class MoreContentView extends FrameLayout {
	private Dialog dialog;
	private MoreLayout moreLayout;

	public MoreContentView(Context context, Dialog dialog) {
		super(context);
		this.dialog = dialog;
		init();
	}

	private OnClickListener[] initBusInteractiveListener() {
		OnClickListener[] tempList = new OnClickListener[1];
		tempList[0] = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The activity is launched only while MainActivity reports it is in front, using
				// request code 1 and FLAG_ACTIVITY_SINGLE_TOP; the dialog is dismissed either way.
				MainActivity activity = MainActivity.getInstance();
				if (activity.isFront()) {
					Intent intent = new Intent();
					intent.setClass(getContext(), BusInteractiveActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivityForResult(intent, 1);
					

				}
				dialog.dismiss();
				
			}
		};
		return tempList;
	}
	
	/**
	 * Logged in means the stored user has a non-empty user name.
	 */
	public boolean checkLogined()
	{
		User user=User.getStoredUser(getContext());
		if(user.getUserName().equals(""))
			return false;
		else
			return true;
		
	}
	

	public void init() {
		View view=LayoutInflater.from(getContext()).inflate(R.layout.more, null);
		moreLayout=(MoreLayout) view.findViewById(R.id.contentLayout);
		// Each titles array must match its listener array in length and order, because
		// MenuGroupLayout pairs them by index; the four groups here have three, one, one and two
		// entries.
		if(!checkLogined())
		{
			moreLayout.addMenuGroup(new String[]{"登录","注册","修改密码"}, initUserGroupListener());
		}
		else
		{
			moreLayout.addMenuGroup(new String[]{"注销","注册","修改密码"}, initUserGroupListener());
		}
		moreLayout.addMenuGroup(new String[]{"商家查询"}, initBusinessListener());
		moreLayout.addMenuGroup(new String[]{"公交互动"}, initBusInteractiveListener());
		moreLayout.addMenuGroup(new String[]{"关于","帮助"}, initUpdateListener());
		this.addView(view,new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public OnClickListener[] initBusinessListener() {
		OnClickListener[] tempList = new OnClickListener[1];
		tempList[0] = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MainActivity activity = MainActivity.getInstance();
				if (activity.isFront()) {
					Intent intent = new Intent();
					intent.setClass(getContext(), BusinessActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivityForResult(intent, 1);

				}
				dialog.dismiss();
				
			}
		};
		return tempList;
	}

	public OnClickListener[] initUpdateListener() {
		OnClickListener[] tempList = new OnClickListener[2];
		tempList[0] = new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The new dialog is handed to AboutView so that view's buttons can dismiss it.
				AlertDialog dialog2 = new AlertDialog.Builder(getContext()).create();
				dialog2.setTitle("关于");
				dialog2.setView(new AboutView(getContext(),dialog2));
				
				dialog2.show();

			}
		};
		tempList[1] = new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(MainActivity.getInstance(),
						IntroActivity.class);
				// Help is started directly from MainActivity, without the isFront check, with a
				// boolean extra named help set to true.
				intent.putExtra("help", true);
				MainActivity.getInstance().startActivity(intent);
			}
		};
		return tempList;
	}

	public OnClickListener[] initUserGroupListener() {
		OnClickListener[] tempList = new OnClickListener[3];
		// checkLogined is called again here, separately from init, to choose the login or the
		// logout handler for slot 0.
		if (!checkLogined()) {
			tempList[0] = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					LoginDialog dialog = new LoginDialog(getContext());
					dialog.show();
				}
			};
		} else {
			tempList[0] = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					// The local dialog shadows the field, so the dismiss call above still closes
					// the More dialog. The logout dialog receives the stored user's name.
					LogoutDialog dialog = new LogoutDialog(getContext(),
							User.getStoredUser(getContext()).getUserName());
					dialog.show();
				}
			};
		}

		tempList[1] = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				RegisterDialog dialog = new RegisterDialog(getContext());
				dialog.show();
			}
		};
		tempList[2] = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				AlertDialog dialog2 = new AlertDialog.Builder(getContext()).create();
				dialog2.setTitle("修改密码");
				dialog2.setView(new UpdateUserPassLayout(getContext(),dialog2));
				dialog2.show();
				
			}
		};

		return tempList;
	}
}
