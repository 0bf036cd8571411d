/*
 * Returns the string stored under the script's key in the preferences that sys_save writes, as a
 * single result.
 */
package impl.android.app.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import impl.android.AndroidBaseFuntionHandler;

import script.functions.sysfunctions.SysFunctionResult;

public class SYS_LOAD extends AndroidBaseFuntionHandler {
	
	private enum Args {
		KEY
	}
	
	public SYS_LOAD() {
		super("sys_load", Args.values().length);
	}

	@Override
	protected SysFunctionResult run(Paramers args) {
		String key = args.getString(Args.KEY);
		// A null key logs a warning and returns an empty result without touching preferences.
		if(key == null) {
			Log.w("SYS_LOAD", "null key");
			return getEmptyResult();
		}
		// This is the same "script" preferences file that sys_save writes, opened in private mode.
		SharedPreferences pref = getContext().getSharedPreferences("script", Context.MODE_PRIVATE);
		
		// A key that was never saved yields an empty string, not null.
		return getSingleResult(pref.getString(key, ""));
	}
	
}
