/*
 * Script function quot with no parameters; it returns one value holding a single double-quote
 * character.
 */
package script.impl.function.sys;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

public class QUOT extends BaseFunctionhandler {

	public QUOT() {
		super("quot", 0);
	}

	@Override
	protected SysFunctionResult run(Paramers parmers) {
		return getSingleResult("\"");
	}

}
