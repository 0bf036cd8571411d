/*
 * Dialog whose content is a script panel looked up by title through the context's holder, and
 * whose back key runs a script callback. If the panel is missing or not an AndroidContentLayout,
 * only a warning is logged and no content view is set.
 */
package impl.android.ui.imp;

import android.app.Dialog;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import impl.android.AndroidSysFunctionContext;

import script.impl.function.ui.abstractui.ScriptAction;
import script.script.ScriptList;
import script.variablecontrol.ParamerList;

/**
 * SCustomAlert android implements.
 * 
 */
public class AndroidCustomAlert extends Dialog {

	private ScriptAction action;

	private String alertID;

	private AndroidSysFunctionContext context;

	public AndroidCustomAlert(AndroidSysFunctionContext context,String title, ScriptAction action,String alertID) {
		super(context.getContext());
		this.context = context;
		this.action = action;
		this.alertID = alertID;

		ViewGroup panel = context.getHolder().getPanel(title);
		if (panel == null) {
			Log.w("AndroidCustomAlert", "panel not found when create custom alert");
		} else {
			if (!(panel instanceof AndroidContentLayout)) {
				Log.w("AndroidCustomAlert", "panel not instance of AndroidContentLayout");
			} else {
				setTitle(((AndroidContentLayout) panel).getTitle());
				setContentView(panel);
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The callback runs on a new thread with its own prepared Looper, off the thread that
			// delivers the key event.
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					String action_str = action!=null ? action.getActionStr() : null;
					if(action_str!=null&&action_str.length()!=0){
						ParamerList list = new ParamerList();
						// The callback receives the alert id as its argument and runs in the
						// script named by the context.
						list.addData(String.valueOf(alertID), 0);
						
						ScriptList.getScript(context.getScriptName()).runAtFunctionName_ByNewPoc(action_str,list);
					}
					else Log.w("AndroidCustomAlert","action return beacuse of empty call back action");
				}
			}).start();
			// Returning true consumes the back key, so the default handling that would cancel the
			// dialog does not run.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
