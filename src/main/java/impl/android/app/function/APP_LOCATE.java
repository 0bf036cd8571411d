/*
 * Shows a place on a map by opening a map search URL through an ACTION_VIEW intent, with the
 * script's address as the query, and returns an empty result.
 */
package impl.android.app.function;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import impl.android.AndroidBaseFuntionHandler;

import script.functions.sysfunctions.SysFunctionResult;

public class APP_LOCATE extends AndroidBaseFuntionHandler {

	private enum Args {
		ADDR
	}
	
	public APP_LOCATE() {
		super("app_locate", Args.values().length);
	}

	@Override
	protected SysFunctionResult run(Paramers args) {
		String addr = args.getString(Args.ADDR);
		// Uri.encode escapes spaces and reserved characters, so an address like "1 Main St"
		// arrives as one query value instead of splitting the URL.
		Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + Uri.encode(addr)));
		try {
			getContext().startActivity(inte);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getContext(), "无法打开地图: " + addr, Toast.LENGTH_SHORT).show();
		}
		return getEmptyResult();
	}

}
