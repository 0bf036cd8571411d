/*
 * Wraps a script SAlert in an Android AlertDialog. The constructor copies the title and message
 * and adds a first button that dismisses. A second button that cancels is added only when the
 * alert allows a choice. Scripts can later change the message or title through setViewProperty,
 * while getViewProperty supports no key.
 */
package impl.android.ui.imp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import script.impl.function.ui.abstractui.SAlert;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptViewImpl;

public class ASAlert extends AlertDialog implements ScriptViewImpl {

	public ASAlert(Context context , SAlert data ) {
		super(context);
		
		setButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
		
		if( data.canMakeChoice()) {
			// This button uses cancel() rather than dismiss(), so a cancel listener, if one is
			// set, can tell it apart from the first button.
			setButton2("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancel();
				}
			});
		}
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		setTitle(data.getTitle());
		setMessage(data.getMessage());
		
	}

	@Override
	public void setViewProperty(String key, String value)
			throws ScriptUIException {
		if( "alert_content".equals(key)){
			setMessage(value);
			return;
		}else if ( "alert_title".equals(key)) {
			setTitle(value);
			return;
		}
		
		throw new ScriptUIException(this.getClass().getSimpleName() +" property "+key+" not found");
	}

	@Override
	public String getViewProperty(String key) throws ScriptUIException {
		// No property can be read: every key throws, including alert_content and alert_title.
		throw new ScriptUIException(this.getClass().getSimpleName() +" property "+key+" not found");
	}

	@Override
	public boolean hasProperty(String key) {
		return "alert_content".equals(key) || "alert_title".equals(key);
	}

}
