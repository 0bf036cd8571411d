/*
 * Turns version-check results into user-facing behaviour: it logs each outcome, shows dialogs and
 * opens the download URL with a VIEW intent. isActiveUpdate marks a check the user asked for;
 * error and up-to-date dialogs appear only then, and only then is a skipped version offered again.
 * Optional updates show a dialog with a checkbox that records the target version in the
 * "noNeedToUpdateVersion" preferences. Forced updates show a dialog whose every exit finishes
 * MainActivity. Both update dialogs are posted to the context's main looper.
 */
package com.fenvidor.bus.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.activities.MainActivity;
import com.fenvidor.bus.utils.MyPost;

import java.net.URL;

public class MyCheckVertionReturnListener implements CheckVertionReturnListener{
	private Context context;
	/**
	 * True for a check the user started. False for a background check, which shows no dialog on
	 * errors or when no update is needed.
	 */
	private boolean isActiveUpdate;	
	public MyCheckVertionReturnListener(Context context, boolean isActiveUpdate) {
		this.context = context;
		this.isActiveUpdate=isActiveUpdate;
	}

	public void onError(){
		Log.i("update", "版本检查出错");
		if(isActiveUpdate){
			MyPost.post(new Runnable() {
				@Override
				public void run() {
					@SuppressWarnings("deprecation")
					AlertDialog ad=new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.UpdateDialog)).setTitle("检查升级错误")
					.setMessage("从服务器上获取升级信息失败。")
					.setNegativeButton("确定", null)
					.create();
					ad.show();

				}
			});
	}
	}

	public void onNotNeedUpdate(){
		Log.i("update", "不需要升级操作");
		if(isActiveUpdate){
			MyPost.post(new Runnable() {
				@Override
				public void run() {
					@SuppressWarnings("deprecation")
					AlertDialog ad=new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.UpdateDialog)).setTitle("检查升级结果")
					.setMessage("当前版本为最新版本，不需要升级。")
					.setNegativeButton("确定", null)
					.create();
					ad.show();

				}
			});
					}
		}


	public void onExitApplication(){
		Log.i("update", "退出程序操作");
	}
	
	
	public void onStartUpdate(URL url){
		Log.i("update", "正在升级操作");
		try{
		  	  // Any failure, such as no app handling the URL or a null url reaching toString, is
		  	  // only printed, and no dialog reports it.
		  	  Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url.toString()));
	           MainActivity.getInstance().startActivity(intent);
		 
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void onUserChoseNotToUpdate(){
		Log.i("update", "用户选择暂不升级操作");
	}

	@Override
	public void onError(String currentVersion, Exception e) {
		Log.i("update", "未能检查出正确的版本:"+currentVersion);
		// Delegates to the no-argument onError; the exception is not shown to the user or logged
		// here.
		onError();
	}

	@Override
	public void onNotUpdate(String currentVersion) {
		Log.i("update", "当前版本已经是最新的了:"+currentVersion);
		// This only shows a dialog for an active check; background checks just log.
		onNotNeedUpdate();
	}

	@Override
	public void onSelectUpdate(String currentVersion, final String targetVertionCode,
			final URL downloadUrl, final String updateDescription) {
		
		// Keys in this file are target version strings, and a true value means the user ticked the
		// box to skip that version.
		final SharedPreferences sp=context.getSharedPreferences("noNeedToUpdateVersion", Context.MODE_PRIVATE);
		// Example: a background check finding target "5" while key "5" is true returns silently,
		// but an active check for "5" shows the dialog anyway.
		if(!isActiveUpdate&&sp.getBoolean(targetVertionCode, false)){//判断主动升级情况下, 或是认为不需要升级的版本情况下
			return;
		}
		
		
		new Handler(context.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				View v=View.inflate(context, R.layout.update_dialog, null);
				TextView du=(TextView) v.findViewById(R.id.updateMessage);
				CheckBox cb=(CheckBox) v.findViewById(R.id.isUpdate);
				du.setText(updateDescription);
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Each toggle is written immediately, so the choice persists even if the
						// dialog is then dismissed without pressing a button.
						if(isChecked){
							sp.edit().putBoolean(targetVertionCode, true).commit();
						}else{
							sp.edit().putBoolean(targetVertionCode, false).commit();
						}
						
					}
				});
				@SuppressWarnings("deprecation")
				AlertDialog ad=new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.UpdateDialog)).setTitle("发现新版本，是否升级？").setView(v)
				.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("update", "用户选择了立即升级");
						// This only starts the viewer; the dialog closes and the app keeps
						// running.
						onStartUpdate(downloadUrl);
					}
				}).setNegativeButton("暂不升级", null)
				.create();
				ad.show();
				
			}
		});
	
	}

	@Override
	public void onMustBeUpdated(String currentVersion, String targetVersion,
			final URL downloadUrl, final String updateDescription) {
		
		// isActiveUpdate and the skip preferences are not consulted, so a forced update is always
		// shown.
		new Handler(context.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				@SuppressWarnings("deprecation")
				AlertDialog ad=new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.UpdateDialog)).setTitle("发现新版本").setMessage(updateDescription)
				.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("update", "用户选择了立即升级");
						onStartUpdate(downloadUrl);
						// MainActivity is finished right after the viewer is launched.
						MainActivity.getInstance().finish();
					}
				}).setNegativeButton("退出程序", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.getInstance().finish();
						
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					// Cancelling, for example with the back key, also finishes MainActivity, so
					// every way out of this dialog ends the activity.
					@Override
					public void onCancel(DialogInterface dialog) {
						MainActivity.getInstance().finish();
						
					}
				}).create();
				ad.show();
				
			}
		});
	
	}
	
	
}
