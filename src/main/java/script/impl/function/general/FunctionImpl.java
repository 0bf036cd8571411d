/*
 * Single contract for calling a function by ID with parameters, returning a result.
 */
package script.impl.function.general;

import script.functions.sysfunctions.SysFunctionResult;
import script.variablecontrol.ParamerList;

public interface FunctionImpl {

	public SysFunctionResult call(int functionID, ParamerList list);

}
