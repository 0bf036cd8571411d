/*
 * Script function newline with no parameters; it returns one value holding a carriage return plus
 * line feed.
 */
package script.impl.function.sys;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

public class NEW_LINE extends BaseFunctionhandler {

	public NEW_LINE() {
		super("newline", 0);
	}

	@Override
	protected SysFunctionResult run(Paramers parmers) {
		return getSingleResult("\r\n");
	}

}
