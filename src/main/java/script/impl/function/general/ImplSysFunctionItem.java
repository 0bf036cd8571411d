/*
 * Binds a BaseFunctionhandler to the SysFunctionItem kept in the function list, so a lookup by ID
 * can reach the code that runs. The name and ID come from the handler. Parameter types are built
 * either from the handler's parameter count or from explicitly given codes.
 */
package script.impl.function.general;

import script.functions.sysfunctions.SysFunctionItem;
import script.variablecontrol.VariableList;

/**
 * 客户句柄的SysFunctionItem
 */
public class ImplSysFunctionItem extends SysFunctionItem {

	protected BaseFunctionhandler handler;

	/**
	 * @param handler
	 */
	public ImplSysFunctionItem(BaseFunctionhandler handler) {

		super(handler.getFunctionName(), handler.getFunctionID(), true,
				VariableList.getDefaultParamerTypeList(handler.getParmerNumber()));

		this.handler = handler;
	}

	/**
	 * @param handler
	 * @param parmers
	 */
	public ImplSysFunctionItem(BaseFunctionhandler handler, int... parmers) {

		super(handler.getFunctionName(), handler.getFunctionID(), true, VariableList.getDefaultParamerTypeList(parmers));

		this.handler = handler;
	}

	/**
	 * @return the handler
	 */
	public BaseFunctionhandler getHandler() {
		return handler;
	}

	@Override
	public String toString() {

		// Shows only the name and ID; DefaultSysFunction embeds this text in its error messages.
		return new StringBuffer().append(getClass().getSimpleName()).append("[").append("name=").append(name)
				.append(", id=").append(itemID).append("]").toString();
	}
}
