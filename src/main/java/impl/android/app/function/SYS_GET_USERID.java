/*
 * Takes no arguments and returns the uid of the user stored on the device, which is read through
 * User.getStoredUser on every call.
 */
package impl.android.app.function;

import com.fenvidor.bus.user.User;

import impl.android.AndroidBaseFuntionHandler;

import script.functions.sysfunctions.SysFunctionResult;

/**
 * 获取用户ID函数
 */
public class SYS_GET_USERID extends AndroidBaseFuntionHandler {
	
	public SYS_GET_USERID() {
		super("sys_get_userid", 0);
	}

	@Override
	protected SysFunctionResult run(Paramers param) {
		return getSingleResult(User.getStoredUser(getContext()).getUid());
	}

}
