/*
 * Stores a string value under a key in the private "script" preferences, where sys_load reads it
 * back, and returns an empty result.
 */
package impl.android.app.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import impl.android.AndroidBaseFuntionHandler;

import script.functions.sysfunctions.SysFunctionResult;

public class SYS_SAVE extends AndroidBaseFuntionHandler {

	private enum Args {
		KEY,
		VALUE
	}
	
	public SYS_SAVE() {
		super("sys_save", Args.values().length);
	}

	@Override
	protected SysFunctionResult run(Paramers args) {
		String key = args.getString(Args.KEY);
		String value = args.getString(Args.VALUE);
		// A null key only logs a warning; nothing is written.
		if(key == null) {
			Log.w("SYS_SAVE", "null key");
			return getEmptyResult();
		}
		SharedPreferences pref = getContext().getSharedPreferences("script", Context.MODE_PRIVATE);
		// commit writes synchronously, so a sys_load called right after this returns sees the new
		// value.
		pref.edit().putString(key, value).commit();
		return getEmptyResult();
	}

}
