/*
 * Returns the stored user's name, read fresh on each call. SYS_ADD_FAVORITE sends the uid instead
 * whenever this name is null or empty.
 */
package impl.android.app.function;

import com.fenvidor.bus.user.User;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;

/**
 * 获取用户名函数
 */
public class SYS_GET_USERNAME extends AndroidBaseUIFunctionHandler {

	public SYS_GET_USERNAME() {
		super("sys_get_username", 0);
	}

	@Override
	public SysFunctionResult run(Paramers param) {
		return getSingleResult(User.getStoredUser(getContext()).getUserName());
	}

}
