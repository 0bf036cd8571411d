/*
 * Loads the image at the script's URL through a BitmapLocalBuffer on the current context, ignores
 * the bitmap it returns, and hands the same URL back as the single result.
 */
package impl.android.app.function;

import impl.android.AndroidBaseFuntionHandler;
import impl.android.ui.imp.BitmapLocalBuffer;

import script.functions.sysfunctions.SysFunctionResult;

/**
 * 下载图片函数
 */
public class SYS_DOWNLOAD_IMAGE extends AndroidBaseFuntionHandler {
	
	private enum Args {
		URL
	}
	
	public SYS_DOWNLOAD_IMAGE() {
		super("sys_download_image", Args.values().length);
	}

	@Override
	public SysFunctionResult run(Paramers args) {
		final String url = args.getString(Args.URL);
		
		BitmapLocalBuffer buffer = new BitmapLocalBuffer(getContext());
		buffer.getBitmap(url);
		return getSingleResult(url);
	}

}
