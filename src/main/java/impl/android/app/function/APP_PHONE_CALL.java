/*
 * Opens the dialer with the script's number filled in. ACTION_DIAL shows the number without
 * placing the call, and the script gets an empty result.
 */
package impl.android.app.function;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import impl.android.AndroidBaseFuntionHandler;

import script.functions.sysfunctions.SysFunctionResult;

public class APP_PHONE_CALL extends AndroidBaseFuntionHandler {

	private enum Args {
		PHONE_NUMBER
	}
	
	public APP_PHONE_CALL() {
		super("app_phone_call", Args.values().length);
	}

	@Override
	public SysFunctionResult run(Paramers args) {
		String number = args.getString(Args.PHONE_NUMBER);
		Intent inte = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		try {
			getContext().startActivity(inte);
		} catch (ActivityNotFoundException e) {
			// Unlike go_site, locate and send_email, a missing handler here reaches the script as
			// an error result rather than a toast.
			return getErrorResult(this.getClass().getSimpleName(), "can't call number: " + number);
		}
		return getEmptyResult();
	}

}
