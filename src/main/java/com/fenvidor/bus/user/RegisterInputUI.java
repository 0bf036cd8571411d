/*
 * Registration form of four validated fields and two buttons, inflated from a layout and normally
 * hosted by a RegisterDialog. Each field gets its rule in initViews. The register button checks
 * every field, shows a progress dialog and sends a User to the user service. The service callback
 * closes the progress dialog and closes the host dialog depending on the outer listener or the
 * result. Cancel consults the same outer listener before closing.
 */
package com.fenvidor.bus.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvidor.bus.R;
import com.fenvidor.bus.user.service.ServiceFactory;

import java.util.regex.Pattern;

public class RegisterInputUI extends LinearLayout
{
    
    private EditTextWithTip userName;
    private EditTextWithTip userPass;
    private EditTextWithTip userPass2;
    private EditTextWithTip email;
    private Button btnRegister;
    private Button btnCancel;
    private RegisterDialog dialog;
    private UserOperationListener registerListener;
    
    public RegisterInputUI(Context context, AttributeSet attrs)
    {
	super(context, attrs);
	init(context);
	
    }
    
    /**
     * The dialog passed here is the one both buttons dismiss; the XML constructor leaves it unset.
     */
    public RegisterInputUI(Context context, RegisterDialog dialog)
    {
	super(context);
	this.dialog = dialog;
	init(context);
    }
    
    private void addAllListener()
    {
	addRegisterButtonListener();
	addCancelListener();
    }
    
    private void addCancelListener()
    {
	if (btnCancel != null)
	{
	    btnCancel.setOnClickListener(new View.OnClickListener()
	    {
		@Override
		public void onClick(View v)
		{
		    if (registerListener != null)
		    {
			// Passes fixed codes to the outer listener; the dialog closes only if the listener
			// returns true, or at once when there is no listener.
			if (registerListener.onOperation(1, 3, false))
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
    }
    
    private void addRegisterButtonListener()
    {
	btnRegister.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		// The User is built from trimmed field values before validation and is sent only if every
		// check passes.
		final User user = new User();
		user.setUserName(userName.getText().toString());
		user.setUserPass(userPass.getText().toString());
		user.setEmail(email.getText().toString());
		// && stops at the first failing field, so only that field shows its error; e.g. a bad user
		// name leaves the password fields unchecked.
		if (userName.checkForLast() && userPass.checkForLast()
			&& userPass2.checkForLast() && email.checkForLast())
		{// 等待检测完成
		    final ProgressDialog pd = new ProgressDialog(getContext());
		    pd.setMessage("注册中……");
		    pd.show();
		    UserService service = ServiceFactory
			    .getUserService(getContext());
		    // The callback is installed before register is called so the result of this request
		    // reaches it.
		    service
			    .setUserOperationListener(new UserOperationListener()
			    {
				@Override
				public boolean onOperation(
					int operation,
					int requestType,
					boolean isSuccess)
				{
				    pd
					    .dismiss();
				    // With an outer listener, its return value alone decides dismissal; without
				    // one, only success closes the dialog, so a failed attempt keeps the form open
				    // for a retry.
				    if (registerListener != null)
				    {
					if (registerListener
						.onOperation(operation,
							requestType, isSuccess))
					{
					    dialog.dismiss();
					}
				    }
				    else
				    {
					if (isSuccess)
					{
					    dialog.dismiss();
					}
				    }
				    return false;
				}
				
			    });
		    service.register(user);
		}
	    }
	});
    }
    
    private void init(Context context)
    {
	inflate(getContext(), R.layout.user_register, this);
	initViews();
	addAllListener();
    }
    
    private void initViews()
    {
	userName = (EditTextWithTip) this.findViewById(R.id.userName);
	userPass = (EditTextWithTip) this.findViewById(R.id.userPass);
	userPass2 = (EditTextWithTip) this.findViewById(R.id.userPass2);
	email = (EditTextWithTip) this.findViewById(R.id.email);
	userName.addMatchPatternAndTip("[0-9a-zA-Z]{6,15}", "用户名应当是6-15位数字和字母");
	userPass.addMatchPatternAndTip("[\\S]{6,15}", "密码应当是6-15位组成");
	// The confirmation field uses a custom check instead of a regex list: it must be 6 to 15
	// non-space characters and equal to the password field, and each failure sets its own tip.
	userPass2.setNewCheckText(new EditTextWithTip.CheckInputText()
	{
	    @Override
	    public boolean checkInput()
	    {
		if (!Pattern.compile("[\\S]{6,15}").matcher(
			userPass2.getText()).matches())
		{
		    userPass2.setExtraTip("确认密码应当是6-15位组成");
		}
		else if (!userPass.getText().equals(userPass2.getText()))
		{
		    userPass2.setExtraTip("密码与确认密码不一致");
		}
		else
		{
		    return true;
		}
		return false;
	    }
	});
	// Accepts surrounding whitespace; e.g. "a.b@x-y.com" matches with \w+ taking "a", the optional
	// group taking ".b", "x" and "-y" forming the domain and ".com" the final letters.
	String patt = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
	email.addMatchPatternAndTip(patt, "邮箱格式不正确");
	
	btnRegister = (Button) this.findViewById(R.id.btnRegister);
	btnCancel = (Button) this.findViewById(R.id.btnCancel);
    }
    
    public UserOperationListener getListener()
    {
	return registerListener;
    }
    
    public void setUserOperationListener(UserOperationListener registerListener)
    {
	this.registerListener = registerListener;
    }
}
