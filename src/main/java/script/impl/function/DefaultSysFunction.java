/*
 * Dispatches script calls to system functions by numeric ID. It looks the ID up in a function list
 * that is created on first use. It then checks the parameter list against the item's declared
 * parameter types and forwards the call to the handler registered for that ID. Every failure comes
 * back as an error result rather than an exception.
 */
package script.impl.function;

import android.util.Log;

import script.functions.sysfunctions.SysFunctionList;
import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.general.FunctionImpl;
import script.impl.function.general.ImplSysFunctionItem;
import script.impl.function.general.ImplSysFunctionList;
import script.variablecontrol.ParamerList;
import script.variablecontrol.VariableList;

public class DefaultSysFunction implements SysFunctionImpl {

	/**
	 * Left null until getSysFunctionList first runs, so the list and its handlers are built only
	 * on first use.
	 */
	protected ImplSysFunctionList functionList;

	/**
	 * 实际的函数调用<br>
	 * 
	 * @param functionId
	 *            要调用的系统函数的ID号
	 * @param list
	 *            该函数的参数值，可能为null
	 * @return 返回值，如果出错，返回错误结果<br>
	 *         成功的函数调用，可能有带参数返回值<br>
	 */
	@Override
	public SysFunctionResult call(int functionId, ParamerList list) {

		SysFunctionResult result = null;

		// 判断该ID方法是否存在
		SysFunctionList.FindResult findResult = getSysFunctionList().getFunctionItemListIndex(functionId);

		// An unknown ID stops here, before any cast or handler lookup, with a message such as
		// "[DefaultSysFunction] function id 7 can't be found".
		if (!findResult.isFinded)
			return BaseFunctionhandler.getErrorResult(getClass().getSimpleName(), "function id " + functionId
					+ " can't be found");

		// 取出系统函数item对象，进行参数的错误判定
		ImplSysFunctionItem functionItem = (ImplSysFunctionItem) getSysFunctionList().getFunctionItem(findResult.index);
		// With a null list all parameter checks are skipped and the handler receives null.
		if (list != null) {

			// 断定参数列表的准确性
			if (list.isError) {
				Log.e(getClass().getSimpleName(), "parmerlist is error");
				return BaseFunctionhandler.getErrorResult(getClass().getSimpleName(), "parmerList isError = true");
			}

			// 判定参数个数是否匹配
			VariableList paramerType = functionItem.paramerType;

			// 如果paramerType==null，假设不需要传递参数的话，list.size一定为0,否则，直接返回错误结果
			if (paramerType == null && list.size() != 0)
				return BaseFunctionhandler.getErrorResult(getClass().getSimpleName(), functionItem
						+ " has no parmer");

			// 这个做下传递参数数目的判定（如果需要的参数数目比传递进来的参数少的话，返回错误信息，这里并不判定类型）
			if (paramerType != null) {
				// Only too few parameters is an error; extra ones pass and types are not compared.
				// For example, two declared and one passed returns "not enough paramers, 1 < 2".
				if (list.size() < paramerType.size())
					return BaseFunctionhandler.getErrorResult(getClass().getSimpleName(), functionItem
							+ " not enough paramers, " + list.size() + " < " + paramerType.size());
			}

		}

		// The cast relies on getSysFunctionList returning an ImplSysFunctionList, as the default
		// here does.
		FunctionImpl handler = ((ImplSysFunctionList) getSysFunctionList()).getHandler(functionId);
		result = handler == null ? BaseFunctionhandler.getErrorResult(getClass().getSimpleName(), functionItem
				+ " is not be implemented") : handler.call(functionId, list);

		return result;
	}

	@Override
	public SysFunctionList getSysFunctionList() {

		if (functionList == null)
			functionList = new ImplSysFunctionList();

		return functionList;
	}

}
