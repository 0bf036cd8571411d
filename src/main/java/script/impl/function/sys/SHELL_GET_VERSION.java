/*
 * Script function shell_get_version with no parameters; it always returns the fixed single value
 * "1" as its version.
 */
package script.impl.function.sys;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

public class SHELL_GET_VERSION extends BaseFunctionhandler {

	public SHELL_GET_VERSION() {
		super("shell_get_version", 0);
	}

	@Override
	protected SysFunctionResult run(Paramers parmers) {
		return getSingleResult("1");
	}

}
