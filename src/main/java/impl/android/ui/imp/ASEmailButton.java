/*
 * Toolbar item that offers to send mail to the addresses from a script SEmailButton. A click with
 * one address goes straight to doAction, while several addresses open a pick list whose choice is
 * passed to doAction. doAction launches a send chooser and closes the pick list if one was shown.
 * No script properties are supported.
 */
package impl.android.ui.imp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fenvidor.bus.R;

import script.impl.function.ui.abstractui.SEmailButton;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptViewImpl;
import script.impl.function.ui.abstractui.ViewIDGenerator;

public class ASEmailButton extends AndroidToobarItem implements ScriptViewImpl {
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if( emails != null ){
				if( emails.length == 1){
					doAction(emails[0]);
				}else{
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
					dialogBuilder.setCancelable(true);
					dialogBuilder.setItems(emails, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doAction(emails[which]);
						}
					});
					// The dialog is kept in a field so doAction can dismiss it after a choice;
					// with a single address it stays null unless an earlier click set it.
					dialog = dialogBuilder.create();
					dialog.show();
				}
			}
		}
	};
	protected Dialog dialog;
	protected String[] emails;
	
	public ASEmailButton(Context context,SEmailButton data ){
		super(context);
		
		setImageResource(R.drawable.script_bt_phone);
		setText("邮箱地址");
		
		emails = data.getEmails();
		
		setOnClickListener(listener);
		
		setId(ViewIDGenerator.nextID());
	}
	
	protected void doAction(String email){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
		try{
			// Wrapping the intent in a chooser lets the user pick a mail app; if none can take it,
			// a short toast names the address instead.
			getContext().startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
		}catch(ActivityNotFoundException e){
			Toast.makeText(getContext(), "无法发送邮件: "+email, Toast.LENGTH_SHORT).show();
		}
		if( dialog != null ){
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
