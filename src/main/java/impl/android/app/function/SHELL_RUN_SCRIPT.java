/*
 * Runs another script file from a script. It reads the file, caller ID, script ID and keep-alive
 * flag, and calls the callback's onHide unless keep-alive is set. It then builds a ScriptEngine on
 * the current context with the script and caller IDs, runs the file and returns an empty result.
 */
package impl.android.app.function;

import activity.ScriptEngine;

import android.util.Log;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;

public class SHELL_RUN_SCRIPT extends AndroidBaseUIFunctionHandler {

	private enum Args {
		SCRIPT,
		CALLER_ID,
		SCRIPT_CODE,
		KEEP_ALIVE
	}

	public SHELL_RUN_SCRIPT() {
		super("shell_run_script", Args.values().length);
	}

	@Override
	public SysFunctionResult run(Paramers args) {
		final String scriptFile = args.getString(Args.SCRIPT);
		final String callerID = args.getString(Args.CALLER_ID);
		final String scriptID = args.getString(Args.SCRIPT_CODE);
		// keepAlive is true only when the argument is exactly "0"; any other string, or null,
		// makes it false, so onHide is called.
		boolean keepAlive = "0".equals(args.getString(Args.KEEP_ALIVE));
		Log.d("SHELL_RUN_SCRIPT", "script=" + scriptFile + ", scriptID=" + scriptID + ", keepAlive=" + keepAlive);
		
		if(!keepAlive) {
			getCallback().onHide(null);
		}
		ScriptEngine engine = new ScriptEngine(getContext(), scriptID, callerID);
		engine.run(scriptFile);
		return getEmptyResult(); 
	}

}
