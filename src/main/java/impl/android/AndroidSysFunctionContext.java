/*
 * Holds the per-script Android state that handlers read: the Android Context, the script view
 * callback, the UI holder, the user ID and the script name, each replaceable through a setter.
 */
package impl.android;

import android.content.Context;

import impl.android.ui.AndroidUIholder;

import script.impl.function.general.SysFunctionContext;
import script.impl.function.ui.abstractui.ScriptViewCallback;

public class AndroidSysFunctionContext implements SysFunctionContext{
	/**
	 * volatile, so a holder replaced on one thread is seen by handlers that read it on another;
	 * the Android Context field is the only non-volatile one.
	 */
	private volatile AndroidUIholder holder;
	
	private  Context context;
	private volatile ScriptViewCallback  callback;
	private volatile String userID;
	private volatile String scriptName;

	public AndroidSysFunctionContext(Context context, ScriptViewCallback  callback){	
		this.context = context;
		this.callback = callback;
		// The holder is built from the constructor's Context; a later setContext does not rebuild
		// it.
		holder = new AndroidUIholder(context);
	}
	
	public ScriptViewCallback getCallback() {return callback;}
	public Context getContext() { return context;}
	public AndroidUIholder getHolder() { return holder;}
	public String getScriptName() { return scriptName;}
	public String getUserID() {	return  userID;}
	public void setCallback(ScriptViewCallback callback) {	this.callback = callback;}
	public void setContext(Context context) { this.context = context;}
	public void setHolder(AndroidUIholder holder) {	this.holder = holder;}
	public void setScriptName(String scriptName) {	this.scriptName = scriptName;	}
	public void setUserID(String userID) { this.userID = userID;}
}
