/*
 * Shows a login dialog on the UI thread and returns the login outcome to the script as a single
 * value, "1" for a successful login and "0" otherwise. run posts the dialog through postLock and
 * then returns returnString. onOperation, called back by the dialog, sets returnString before
 * calling unlock, so the value is in place when the lock is released.
 */
package impl.android.ui.function;

import android.util.Log;

import com.fenvidor.bus.user.LoginDialog;
import com.fenvidor.bus.user.UserOperationListener;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

public class UI_USER_LOGIN extends AndroidBaseUIFunctionHandler implements UserOperationListener {

	public UI_USER_LOGIN() {
		super("ui_user_login",0);
	}

	
	@Override
	public boolean onOperation(int type, int result, boolean succeed) {
		// result codes other than 0 and 2 mean the login was not completed
		if(result != 0 && result != 2){
			Log.d("UI_USER_LOGIN", "user login canceled");
			returnString = "0";
		}else if(succeed){
			Log.d("UI_USER_LOGIN", "user login succeed.");
			returnString = "1";
		}else{
			Log.d("UI_USER_LOGIN", "user login failed.");
			returnString = "0";
		}
		unlock();
		return true;
	}


	@Override
	public SysFunctionResult run(BaseFunctionhandler.Paramers p) {
		
		postLock(new Runnable() {
			
			@Override
			public void run() {
				LoginDialog dialog = new LoginDialog(context.getContext());
				dialog.setUserOperationListener(UI_USER_LOGIN.this);
				dialog.show();
			}
		});
		
		return getSingleResult(returnString);
	}
	
}
