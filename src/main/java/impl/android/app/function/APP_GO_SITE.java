/*
 * Opens the script's address with an ACTION_VIEW intent, so whichever app handles that URI shows
 * it, and returns an empty result. If no activity can take the intent, a short toast naming the
 * address is shown, and the script does not get an error.
 */
package impl.android.app.function;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import impl.android.AndroidBaseFuntionHandler;

import script.functions.sysfunctions.SysFunctionResult;

public class APP_GO_SITE extends AndroidBaseFuntionHandler {

	private enum Args {
		ADDR
	}
	
	public APP_GO_SITE() {
		super("app_go_site", Args.values().length);
	}

	@Override
	protected SysFunctionResult run(Paramers args) {
		String addr = args.getString(Args.ADDR);
		Log.d("APP_GO_SITE", "addr=" + addr);
		// Uri.parse does not check the address, so a malformed string only fails later, when no
		// activity resolves it.
		Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse(addr));
		try {
			getContext().startActivity(inte);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getContext(), "无法打开链接: " + addr, Toast.LENGTH_SHORT).show();
		}
		return getEmptyResult();
	}

}
