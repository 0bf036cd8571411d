/*
 * Function list pre-filled with the built-in system functions, each wrapped in an
 * ImplSysFunctionItem. It lets DefaultSysFunction turn a function ID back into the handler that
 * implements it.
 */
package script.impl.function.general;

import script.functions.sysfunctions.SysFunctionItem;
import script.functions.sysfunctions.SysFunctionList;
import script.impl.function.sys.CONVERT_TO_ARRAY;
import script.impl.function.sys.GET_NOW;
import script.impl.function.sys.GET_SYSTEM_INFO;
import script.impl.function.sys.NEW_LINE;
import script.impl.function.sys.QUOT;
import script.impl.function.sys.SHELL_GET_VERSION;

/**
 * 一个实现类实现得到的系统函数列表
 */
public class ImplSysFunctionList extends SysFunctionList {

	/**
	 * Six handlers are registered, each with parameter types derived from its own declared count.
	 */
	public ImplSysFunctionList() {

		// SysFunction
		add(new GET_NOW());
		add(new GET_SYSTEM_INFO());
		add(new NEW_LINE());
		add(new QUOT());
		add(new SHELL_GET_VERSION());
		add(new CONVERT_TO_ARRAY());
	}

	public void add(BaseFunctionhandler handler) {
		super.add(new ImplSysFunctionItem(handler));
	}

	/**
	 * Same as the single-argument add, but the parameter type list is built from the given codes
	 * rather than the handler's count.
	 */
	public void add(BaseFunctionhandler handler, int... parmers) {
		super.add(new ImplSysFunctionItem(handler, parmers));
	}

	/**
	 * Returns null both for an unknown ID and for an item not created through these add methods;
	 * DefaultSysFunction turns that null into a "not be implemented" error.
	 */
	public BaseFunctionhandler getHandler(int functionId) {

		SysFunctionItem functionItem = getFunctionItemWithItemID(functionId);
		BaseFunctionhandler handler = null;

		if (functionItem != null && functionItem instanceof ImplSysFunctionItem)
			handler = ((ImplSysFunctionItem) functionItem).getHandler();

		return handler;
	}
}
