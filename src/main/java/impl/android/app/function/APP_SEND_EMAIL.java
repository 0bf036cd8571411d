/*
 * Starts an email to the script's address by wrapping an ACTION_SEND intent in a chooser, so the
 * user picks the app, and returns an empty result.
 */
package impl.android.app.function;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import impl.android.AndroidBaseFuntionHandler;

import script.functions.sysfunctions.SysFunctionResult;

public class APP_SEND_EMAIL extends AndroidBaseFuntionHandler {

	private enum Args {
		ADDR
	}
	
	public APP_SEND_EMAIL() {
		super("app_send_email", Args.values().length);
	}

	@Override
	protected SysFunctionResult run(Paramers args) {
		final String addr = args.getString(Args.ADDR);
		Intent inte = new Intent(Intent.ACTION_SEND);
		inte.setType("plain/text");
		
		// EXTRA_EMAIL expects an array of recipients, so the single address is wrapped in a
		// one-element array.
		inte.putExtra(Intent.EXTRA_EMAIL, new String[]{addr});
		try {
			// The chooser lists each app that accepts the intent; if none resolves, a toast names
			// the address instead.
			getContext().startActivity(Intent.createChooser(inte, "请选择邮件发送软件"));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getContext(), "无法发送邮件: " + addr, Toast.LENGTH_SHORT).show();
		}
		return getEmptyResult();
	}

}
