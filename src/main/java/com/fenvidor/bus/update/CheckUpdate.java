/*
 * Asks a server whether the app must, may or need not be updated, and reports the answer through a
 * CheckVertionReturnListener. checkVertionState reads the local version from a string resource and
 * builds an UpdateInfoRequest carrying it plus the device description from getPhoneInfo, then
 * sends it with a MessageSender. The reply callback copies the UpdateInfo fields into this object
 * and then calls one listener method. setOnResultListener must be called before checkVertionState,
 * because both callbacks use the listener without a null check.
 */
package com.fenvidor.bus.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fenvidor.bus.R;
import com.fenvidor.bus.activities.MainActivity;
import com.fenvidor.bus.ksoap.entity.UpdateInfo;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.UpdateInfoRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;

import java.net.MalformedURLException;
import java.net.URL;

public class CheckUpdate implements CheckVertion {
	private Context context;
	private CheckVertionReturnListener cvrl;
	
	/**
	 * Set true when a reply arrives and false when the request fails; it stays false until either
	 * happens.
	 */
	private boolean isSuccess;
	
	private boolean isFourceUpdate;
	
	private boolean isNeedUpdate;
	
	private String updateDescription;
	
	private String updateDescriptionUrl;
	
	private String updateDownUrl;

	private int updateTargetVersion;
	
	private String updateTime;
	
	private boolean isNeedLoadUI;
	public CheckUpdate(Context context){
		this.context=context;
		// No progress dialog is shown unless hasLoadUI(true) is called before checkVertionState.
		isNeedLoadUI=false;
	}

	@Override
	public void setOnResultListener(CheckVertionReturnListener cvrl) {
		this.cvrl=cvrl;

	}

	@Override
	public void checkVertionState() {
		
		
		//获取本地的版本号！！！
		int version=0;
		// A missing or non-numeric version string is swallowed, so the server is asked as if the
		// local version were 0.
		try{
			version=Integer.parseInt(MainActivity.getInstance().getResources().getString(R.string.version));
		}catch(Exception e){}
		Log.d("获取本地版本号！！！","version "+version);
		// The dialog is created even when it is not shown, because both callbacks dismiss it
		// either way.
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("检查版本中……");
		if(isNeedLoadUI){
			pd.show();
		}
		UpdateInfoRequest uir=new UpdateInfoRequest(version, getPhoneInfo());
		uir.setListener(new MessageSendListener() {
			
			@Override
			public void onMessageRecieved(ServerMessage message, MessageSender sender,
					ClientMessage req) {
				pd.dismiss();
				// The cast assumes that the reply to an UpdateInfoRequest is an UpdateInfo.
				UpdateInfo updateInfo=(UpdateInfo) message;
				// The fields are filled before the listener runs, so a listener can read them
				// through the getters.
				isSuccess=true;
				isFourceUpdate=updateInfo.getFourceUpdate();
				isNeedUpdate=updateInfo.getNeedUpdate();
				updateDescription=updateInfo.getUpdateDescription();
				updateDescriptionUrl=updateInfo.getUpdateDescriptionUrl();
				updateDownUrl=updateInfo.getUpdateDownloadUrl();
				updateTargetVersion=updateInfo.getUpdateTargetVersion();
				updateTime=updateInfo.getUpdateTime();
				
				
				
				// Need-update is tested before force-update, so a reply with force set but need
				// false still ends in onNotUpdate. The current version that is passed on is the
				// raw resource string, not the parsed int.
				if(!isNeedUpdate){//不需要升级
					cvrl.onNotUpdate(MainActivity.getInstance().getResources().getString(R.string.version));
					return;
				}else if(isFourceUpdate){//是强制升级
					URL url = null;
					// A malformed download URL calls onError instead and leaves url null, so
					// onMustBeUpdated is skipped.
					try {
						url=new URL(updateDownUrl);
					} catch (MalformedURLException e) {
						
						e.printStackTrace();
						cvrl.onError(MainActivity.getInstance().getResources().getString(R.string.version), e);
					}
					if(url!=null){
						// The target version becomes text by concatenation; for example, 12
						// becomes "12".
						cvrl.onMustBeUpdated(MainActivity.getInstance().getResources().getString(R.string.version), updateTargetVersion+"", url, updateDescription);	
					}
					
				}else{//是选择升级
					// This has the same URL handling as the forced branch: a malformed URL reports
					// onError and suppresses onSelectUpdate.
					URL url = null;
					try {
						url=new URL(updateDownUrl);
					} catch (MalformedURLException e) {
						
						e.printStackTrace();
						cvrl.onError(MainActivity.getInstance().getResources().getString(R.string.version), e);
					}
					if(url!=null){
						cvrl.onSelectUpdate(MainActivity.getInstance().getResources().getString(R.string.version), updateTargetVersion+"", url, updateDescription);	
					}
				}
			}
			
			@Override
			public boolean onError(Exception e, MessageSender sender, ClientMessage req) {
				pd.dismiss();
				e.printStackTrace();
				cvrl.onError(MainActivity.getInstance().getResources().getString(R.string.version), e);
				// Failure clears isSuccess, even when an earlier check on this object succeeded.
				isSuccess=false;
				return false;
			}
		});
		// The listener is attached to the request before sending, since the reply is delivered
		// only through it.
		MessageSender sender=new MessageSender();
		sender.send(uir);
	}
	
	/**
	 * 获取手机信息，格式如：
	 * phwd={value};phhg={value};tel={value};cpu={value};dev={value};id={value};manufacturer={value};model={value};type={value};product={value};user={value};sdk={value};codename={value};
	 * @return
	 */
	public String getPhoneInfo(){
		// Builds key=value pairs from MainActivity's stored window size, the phone line number and
		// Build fields, for example "phwd=1080;phhg=1920;tel=...;". The static MainActivity
		// instance must already exist.
		TelephonyManager tm=(TelephonyManager)MainActivity.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		String info = "phwd="+MainActivity.windowWidth+";phhg="+MainActivity.windowHeigth+";tel="+tm.getLine1Number();
		//部分信息
		info+=";cpu="+Build.CPU_ABI+";dev="+Build.DEVICE+";id="+Build.ID+
				";manufacturer="+Build.MANUFACTURER+";model="+Build.MODEL;
		info+=";type="+Build.TYPE+";product="+Build.PRODUCT+";user="+Build.USER;
		
		info+=";sdk="+Build.VERSION.SDK+
				";codename="+Build.VERSION.CODENAME
				;
		
		// The trailing semicolon makes every pair, including the last, end with ";" as in the
		// documented format.
		info+=";";
		return info;
	}

	
	

	public boolean isSuccess() {
		return isSuccess;
	}

	public boolean isFourceUpdate() {
		return isFourceUpdate;
	}

	public boolean isNeedUpdate() {
		return isNeedUpdate;
	}

	public String getUpdateDescription() {
		return updateDescription;
	}

	public String getUpdateDescriptionUrl() {
		return updateDescriptionUrl;
	}

	public String getUpdateDownUrl() {
		return updateDownUrl;
	}

	public int getUpdateTargetVersion() {
		return updateTargetVersion;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * This only affects later calls to checkVertionState, which reads the flag when it creates the
	 * dialog.
	 */
	public void hasLoadUI(boolean has){
		isNeedLoadUI=has;
	}
	
	

}
