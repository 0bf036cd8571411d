/*
 * Script function get_system_info, taking no parameters, that always returns the fixed single
 * value "android".
 */
package script.impl.function.sys;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

public class GET_SYSTEM_INFO extends BaseFunctionhandler {

	public GET_SYSTEM_INFO() {
		super("get_system_info", 0);
	}

	@Override
	protected SysFunctionResult run(Paramers parmers) {
		return getSingleResult("android");
	}
}
