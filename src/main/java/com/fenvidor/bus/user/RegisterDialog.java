/*
 * Non-cancelable registration dialog whose content is a RegisterInputUI given this dialog, so that
 * view's buttons and service callback decide when it closes; the listener setter forwards to that
 * view.
 */
package com.fenvidor.bus.user;

import android.app.AlertDialog;
import android.content.Context;

public class RegisterDialog extends AlertDialog
{
    private RegisterInputUI riui;
    public RegisterDialog(Context context)
    {
	super(context);
	this.setTitle("注册");
	riui = new RegisterInputUI(getContext(), this);
	this.setView(riui);
	this.setCancelable(false);
    }
    public RegisterInputUI getView()
    {
	return riui;
    }
    public void setUserOperationListener(UserOperationListener registerListener)
    {
	riui.setUserOperationListener(registerListener);
    }
}
