/*
 * Login form with user name and password fields and login, cancel and register buttons, inflated
 * into this layout and usually hosted by a LoginDialog. On creation the name field is prefilled
 * from the stored user. Login validates both fields, shows a progress dialog and calls the user
 * service, whose callback closes the progress dialog and may close the host dialog. An outer
 * listener, when set, is consulted for that decision and is also handed on to the register dialog.
 */
package com.fenvidor.bus.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvidor.bus.R;
import com.fenvidor.bus.user.service.ServiceFactory;

public class UserLoginLayout extends LinearLayout
{
    private EditTextWithTip userName;
    private EditTextWithTip userPass;
    private Button submit; // 提交
    private Button cancel; // 取消
    private Button register; // 注册
    private LoginDialog dialog;
    // 用于管理登陆事件的监听器
    private UserOperationListener loginListener;
    public UserLoginLayout(Context context, AttributeSet attrs)
    {
	super(context, attrs);
	init();
    }
    public UserLoginLayout(Context context, LoginDialog dialog)
    {
	super(context);
	this.dialog = dialog;
	init();
    }
    /**
     * Only one call, but addSubmitListener wires all three buttons.
     */
    private void addAllListener()
    {
	addSubmitListener();
    }
    //登陆时的各种监听
    private void addSubmitListener()
    {
	if (submit != null)
	{
	    submit.setOnClickListener(new View.OnClickListener()
	    {
		@Override
		public void onClick(View v)
		{
		    // Both checks must pass; && skips the password check once the name fails.
		    if (userName.checkForLast() && userPass.checkForLast())
		    {
			final ProgressDialog pd = new ProgressDialog(
				getContext());
			pd.setMessage("登录中……");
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
						pd.dismiss();
						// The host closes if the outer listener returns true or, failing that, if
						// the login succeeded; e.g. a listener returning false with isSuccess true
						// still dismisses, while no listener and a failure keep the form open.
						if (loginListener != null
							&& loginListener.onOperation(
							    operation,
							    requestType,
							    isSuccess))
						{
						    dialog.dismiss();
						}
						else if (isSuccess == true)
						{
						    dialog.dismiss();
						}
						return false;
				    }
				});
			service.login(userName.getText().toString().trim(),
				userPass.getText().toString().trim());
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
		    if(loginListener != null)
		    {
			// Fixed codes go to the outer listener, which decides whether cancel may close the
			// dialog.
			if(loginListener.onOperation(0, 1, false))
			{
			    dialog.dismiss();
			}
		    }
		    else
		    {
			dialog.dismiss();
		    }
		}
	    });
	}
	if (register != null)
	{
	    register.setOnClickListener(new View.OnClickListener()
	    {
		@Override
		public void onClick(View v)
		{
		    // The login dialog closes before the registration dialog opens, and the same outer
		    // listener receives the registration result.
		    dialog.dismiss();
		    RegisterDialog rd = new RegisterDialog(getContext());
		    rd.setUserOperationListener(loginListener);
		    rd.show();
		}
	    });
	}
    }
    
    private void getViews()
    {
	userName = (EditTextWithTip) this.findViewById(R.id.userName);
	userPass = (EditTextWithTip) this.findViewById(R.id.userPass);
	userName.addMatchPatternAndTip("[0-9a-zA-Z]{6,15}", "用户名应当是6-15位数字和字母");
	userPass.addMatchPatternAndTip("[\\S]{6,15}", "密码应当是6-15位组成");
	submit = (Button) this.findViewById(R.id.btnLogin);
	cancel = (Button) this.findViewById(R.id.btnCancel);
	register = (Button) this.findViewById(R.id.btnRegister);
    }
    private void init()
    {
	// Inflate first so getViews finds the children, then prefill, then attach listeners to the
	// found buttons.
	inflate(getContext(), R.layout.user_login, this);
	getViews();
	setInitShow();
	addAllListener();
    }
    private void setInitShow()
    {
	User user = User.getStoredUser(this.getContext());
	if(user.getUserName().length() > 0)
	{
	    userName.setText(user.getUserName());
	}
	Log.i("UserLoginLayout", "userName:"+user.getUserName());
    }
    public UserOperationListener getListener()
    {
	return loginListener;
    }
    public void setUserOperationListener(UserOperationListener loginListener)
    {
	this.loginListener = loginListener;
    }
}
