/*
 * Toolbar button that opens the phone dialer for numbers taken from an SPhoneButton. One number is
 * dialed on click; several are offered in a cancelable list titled with the button text, and the
 * picked entry is dialed. It exposes no script properties.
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

import script.impl.function.ui.abstractui.SPhoneButton;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptViewImpl;
import script.impl.function.ui.abstractui.ViewIDGenerator;

/**
 * SPhoneButton android implements.
 * 
 */
public class ASPhoneButton extends AndroidToobarItem implements ScriptViewImpl {

	/**
	 * Keeps the last list dialog so doAction can dismiss it after a pick; it stays null while only
	 * single-number clicks have happened.
	 */
	protected Dialog dialog;

	protected String[] phones;

	public ASPhoneButton(Context context, SPhoneButton data) {
		super(context);
		this.setImageResource(R.drawable.script_bt_phone);
		setText("电话");

		phones = data.getPhones();

		// The listener field initialiser runs before this constructor body, so it is already set
		// here even though it is declared below.
		this.setOnClickListener(listener);
		setId(ViewIDGenerator.nextID());
	}

	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (phones != null) {
				if (phones.length == 1) {
					doAction(phones[0]);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getContext());
					builder.setCancelable(true);
					builder.setTitle(getText());
					builder.setItems(phones, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							doAction(phones[which]);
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
	
	/**
	 * do phone action
	 * 
	 * @param phone
	 */
	protected void doAction(String phone) {
		// ACTION_DIAL opens the dialer prefilled with the number without placing the call; if no
		// app handles it, a toast names the number.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getContext(), "无法拨打电话: " + phone, Toast.LENGTH_SHORT).show();
		}
		if (dialog != null) dialog.dismiss();
	}
}
