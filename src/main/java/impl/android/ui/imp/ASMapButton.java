/*
 * Toolbar item that opens a map search for an address from a script SMapButton. A click with a
 * non-null address list always shows a pick list titled with the button text, even for a single
 * address. The chosen address goes to doAction, which opens a map web page for it and closes the
 * list. No script properties are supported.
 */
package impl.android.ui.imp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.fenvidor.bus.R;

import script.impl.function.ui.abstractui.SMapButton;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptViewImpl;
import script.impl.function.ui.abstractui.ViewIDGenerator;

public class ASMapButton extends AndroidToobarItem implements ScriptViewImpl {

	private View.OnClickListener listener = new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if( maps != null ){
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
					dialogBuilder.setCancelable(true);
					dialogBuilder.setTitle(getText());
					dialogBuilder.setItems(maps, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doAction(maps[which]);
						}
					});
					
					dialog = dialogBuilder.create();
					dialog.show();
				}
			}
		};
	
	protected Dialog dialog;
	protected String[] maps;

	public ASMapButton(Context context, SMapButton data) {
		super(context);
				
		maps = data.getMaps();
		setImageResource(R.drawable.script_bt_map);
		setText("位置");

		setOnClickListener(listener);
		
		setId(ViewIDGenerator.nextID());
	}

	protected void doAction(String address) {
		// The address is URL-encoded before it is appended as the q query parameter, so spaces and
		// non-ASCII characters survive; for example, "a b" becomes "a%20b".
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="
				+ Uri.encode(address)));
		try {
			getContext().startActivity(i);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getContext(), "无法打开地图: " + address, Toast.LENGTH_SHORT).show();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void setViewProperty(String key, String value)
			throws ScriptUIException {

	}

	@Override
	public String getViewProperty(String key) throws ScriptUIException {
		return null;
	}

	@Override
	public boolean hasProperty(String key) {
		return false;
	}

}
