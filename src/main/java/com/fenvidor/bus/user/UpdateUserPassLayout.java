/*
 * Change-password form with user name, old password, new password and confirmation fields,
 * inflated into this layout and tied to a caller-supplied Dialog. The user name is prefilled from
 * the stored user when it is non-empty. Confirming requires every field to pass its check, then
 * shows a progress dialog and asks the user service to change the password. The confirmation field
 * is only compared, never sent.
 */
package com.fenvidor.bus.user;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvidor.bus.R;
import com.fenvidor.bus.user.service.ServiceFactory;

import java.util.regex.Pattern;

public class UpdateUserPassLayout extends LinearLayout
{
    private Dialog dialog;
    private EditTextWithTip userName;
    private EditTextWithTip oldPass;
    private EditTextWithTip newPass;
    private EditTextWithTip newPass2;
    private Button cancel;
    private Button ok;

    public UpdateUserPassLayout(Context context, Dialog dialog)
    {
	super(context);
	this.dialog = dialog;
	// getViews inflates the layout and finds the buttons, so it must run before setBtnListener.
	getViews();
	setBtnListener();
    }
    
    private void getViews()
    {
	inflate(getContext(), R.layout.update_userpass, this);
	userName = (EditTextWithTip) findViewById(R.id.userName);
	oldPass = (EditTextWithTip) findViewById(R.id.oldPass);
	newPass = (EditTextWithTip) findViewById(R.id.newPass);
	newPass2 = (EditTextWithTip) findViewById(R.id.newPass2);
	userName.addMatchPatternAndTip("[0-9a-zA-Z]{6,15}", "用户名应当是6-15位数字和字母");
	oldPass.addMatchPatternAndTip("[\\S]{6,15}", "密码应当是6-15位组成");
	newPass.addMatchPatternAndTip("[\\S]{6,15}", "密码应当是6-15位组成");
	// Same rule as the registration form: 6 to 15 non-space characters, equal to newPass.
	newPass2.setNewCheckText(new EditTextWithTip.CheckInputText()
	{
	    
	    @Override
	    public boolean checkInput()
	    {
		if (!Pattern.compile("[\\S]{6,15}").matcher(
			newPass2.getText()).matches())
		{
		    newPass2.setExtraTip("确认密码应当是6-15位组成");
		}
		else if (!newPass.getText().equals(newPass2.getText()))
		{
		    newPass2.setExtraTip("密码与确认密码不一致");
		}
		else
		{
		    return true;
		}
		return false;
	    }
	});
	
	ok = (Button) findViewById(R.id.queDing);
	cancel = (Button) findViewById(R.id.btnCancel);
	String storedName = User.getStoredUser(getContext()).getUserName();
	Log.i("UpdateUserPassLayout", "newName:"+storedName);
	// An empty stored name leaves the field blank.
	if(storedName.length() > 0)
	{
	    userName.setText(storedName);
	}
    }
    
    private void setBtnListener()
    {
	if (ok != null)
	{
	    ok.setOnClickListener(new View.OnClickListener()
	    {
		
		@Override
		public void onClick(View v)
		{
		    if (userName.checkForLast() && oldPass.checkForLast()
			    && newPass.checkForLast()
			    && newPass2.checkForLast())
		    {
			final ProgressDialog pd = new ProgressDialog(
				getContext());
			pd.setMessage("更改中………");
			pd.show();
			UserService service = ServiceFactory
				.getUserService(getContext());
			service
				.setUserOperationListener(new UserOperationListener()
				{
				    @Override
				    public boolean onOperation(int operation,
					    int requestType, boolean isSuccess)
				    {
					// Only success closes the form; on failure it stays open with the entered
					// values so the user can retry.
					pd.dismiss();
					if (isSuccess)
					{
					    dialog.dismiss();
					}
					return false;
				    }
				    
				});
			service.updateUserPassWord(userName.getText()
				.toString(), oldPass.getText().toString(),
				newPass.getText()
					.toString());
		    }
		}
	    });
	}
	if (cancel != null)
	{
	    cancel.setOnClickListener(new View.OnClickListener()
	    {
		@Override
		public void onClick(View v)
		{
		    // Cancel closes directly without notifying any listener.
		    dialog.dismiss();
		}
	    });
	}
    }
    
}
