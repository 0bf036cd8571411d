/*
 * Confirmation dialog for logging out the named user, with three buttons. Logout clears the stored
 * user, requests an anonymous registration from the user service and posts a toast. Cancel does
 * nothing beyond closing, and switch user opens a new LoginDialog.
 */
package com.fenvidor.bus.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.fenvidor.bus.user.service.ServiceFactory;
import com.fenvidor.bus.utils.MyPost;

public class LogoutDialog extends AlertDialog
{
    public LogoutDialog(Context context, int theme)
    {
	super(context, theme);
    }
    
    public LogoutDialog(Context context, String userName)
    {
	super(context);
	setTitle("注销");
	setMessage("确定要注销" + userName + "?");
	// AlertDialog closes itself after a button handler runs, so none of these handlers needs to
	// call dismiss.
	setButton("注销", new DialogInterface.OnClickListener()
	{
	    
	    @Override
	    public void onClick(DialogInterface dialog, int which)
	    {
			User.clearStoredUser(getContext());
			UserService service = ServiceFactory
			.getUserService(getContext());
			service.anonymousUserRegister(true, true);
		MyPost.post(new Runnable()
		{
		    
		    @Override
		    public void run()
		    {
			Toast.makeText(getContext(), "注销成功", 1000).show();
		    }
		});
		
	    }
	});
	setButton2("取消", new DialogInterface.OnClickListener()
	{
	    
	    @Override
	    public void onClick(DialogInterface dialog, int which)
	    {
	    }
	});
	
	setButton3("切换用户", new DialogInterface.OnClickListener()
	{
	    
	    @Override
	    public void onClick(DialogInterface dialog, int which)
	    {
		new LoginDialog(getContext()).show();
	    }
	});
    }
    
}
