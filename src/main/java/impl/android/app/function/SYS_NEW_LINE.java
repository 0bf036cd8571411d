/*
 * Gives scripts a newline function that takes no arguments and returns the two-character sequence
 * carriage return plus line feed.
 */
package impl.android.app.function;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

public class SYS_NEW_LINE extends BaseFunctionhandler {

	public SYS_NEW_LINE() {
		super("newline", 0);
	}

	@Override
	public SysFunctionResult run(Paramers param) {
		return getSingleResult("\r\n");
	}

}
