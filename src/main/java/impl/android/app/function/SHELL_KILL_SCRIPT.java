/*
 * Stops a script by name from inside another script. Inside the runnable handed to postLock, the
 * script is stopped if ScriptList knows it, the callback's onHide is called, the name is removed
 * and unlock runs.
 */
package impl.android.app.function;

import android.util.Log;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.script.Script;
import script.script.ScriptList;

public class SHELL_KILL_SCRIPT extends AndroidBaseUIFunctionHandler {

	private enum Args {
		SCRIPT_NAME
	}
	
	public SHELL_KILL_SCRIPT() {
		super("script_kill", Args.values().length);
	}

	@Override
	public SysFunctionResult run(Paramers args) {
		final String scriptName = args.getString(Args.SCRIPT_NAME);
		Log.d("SCRIPT_KILL", "scriptName=" + scriptName);
		postLock(new Runnable() {
			
			@Override
			public void run() {
				Script script = ScriptList.getScript(scriptName);
				// An unknown name is not an error: only the stop is skipped, and hiding and
				// removal still run.
				if(script != null) {
					script.allStop();
				}
				getCallback().onHide(null);
				ScriptList.remove(scriptName);
				unlock();
			}
		});
		return getEmptyResult();
	}
	
}
