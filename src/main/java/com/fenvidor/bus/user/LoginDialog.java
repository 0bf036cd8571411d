/*
 * Non-cancelable login dialog that hosts a UserLoginLayout and passes itself to it, so that
 * layout's buttons and login callback can dismiss it; the listener setter forwards to the layout.
 */
package com.fenvidor.bus.user;

import android.app.AlertDialog;
import android.content.Context;

public class LoginDialog extends AlertDialog
{
	private UserLoginLayout ull;
	public LoginDialog(Context context)
	{
		super(context);
		setTitle("登录");
		ull = new UserLoginLayout(getContext(), this);
		this.setView(ull);
		this.setCancelable(false);
	}
	public UserLoginLayout getView()
	{
		return ull;
	}
	public void setUserOperationListener(UserOperationListener loginListener)
	{
		ull.setUserOperationListener(loginListener);
	}
}
