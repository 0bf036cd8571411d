/*
 * Toolbar button that opens links taken from an SSiteButton. One link opens on click; several are
 * offered in a cancelable list titled with the button text, and the picked entry opens. Null sites
 * make the click do nothing, and no script properties are exposed.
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

import script.impl.function.ui.abstractui.SSiteButton;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptViewImpl;
import script.impl.function.ui.abstractui.ViewIDGenerator;

/**
 * SSiteButton android implements.
 * 
 */
public class ASSiteButton extends AndroidToobarItem implements ScriptViewImpl {

	/**
	 * Last list dialog built, dismissed by doAction after a pick; it is not cleared afterwards, so
	 * later dismiss calls reach the same dialog.
	 */
	protected Dialog dialog;

	protected String[] sites;

	public ASSiteButton(Context context, SSiteButton data) {
		super(context);
		this.setImageResource(R.drawable.script_bt_site);
		setText("访问");

		sites = data.getSites();

		// Field initialisers run before the constructor body, so listener is already assigned
		// here.
		this.setOnClickListener(listener);
		setId(ViewIDGenerator.nextID());
	}

	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (sites != null) {
				if (sites.length == 1) {
					doAction(sites[0]);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getContext());
					builder.setTitle(getText());
					builder.setCancelable(true);
					builder.setItems(sites, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							doAction(sites[which]);
						}
					});
					dialog = builder.create();
					dialog.show();
				}
			}
		}
	};

	@Override
	public String getViewProperty(String name) throws ScriptUIException {
		return null;
	}

	@Override
	public boolean hasProperty(String name) {
		return false;
	}

	@Override
	public void setViewProperty(String name, String text)
			throws ScriptUIException {
		// do nothing
	}
	
	protected void doAction(String site) {
		// The string is parsed as is, with no scheme added, and handed to whichever activity views
		// that URI; if there is none, a toast names the link.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getContext(), "无法打开链接: " + site, Toast.LENGTH_SHORT).show();
		}
		if (dialog != null) dialog.dismiss();
	}
}
