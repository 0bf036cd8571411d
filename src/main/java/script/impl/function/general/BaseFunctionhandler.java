/*
 * Base class for system function handlers. It stores the name and expected parameter count that
 * ImplSysFunctionItem reads. It also provides static helpers that build result objects and read
 * parameters by position. The final call method wraps the raw list and hands it to the subclass's
 * run, so subclasses see only Paramers.
 */
package script.impl.function.general;

import java.util.List;

import script.functions.sysfunctions.SysFunctionResult;
import script.global.PublicFunctions;
import script.variablecontrol.ParamerList;
import script.variablecontrol.VariableItem;
import script.variablecontrol.VariableList;

public abstract class BaseFunctionhandler implements FunctionImpl {

	/**
	 * Assigned per instance when the handler is constructed; ImplSysFunctionItem copies it as the
	 * item ID that DefaultSysFunction looks up.
	 */
	protected int functionID = PublicFunctions.getNextNewSysFunctionID();

	private String functionName;
	private int parmerNumber;

	public BaseFunctionhandler(String functionName, int parmerNumber) {

		this.functionName = functionName;
		this.parmerNumber = parmerNumber;
	}

	/**
	 * Each element becomes an arg0 item built with the element count and its own index, inside a
	 * list flagged as a single array; a null list gives an error result instead.
	 */
	public static SysFunctionResult getArrayResult(List<String> data) {

		if (data != null) {
			VariableList result = new VariableList();
			result.isSingleArray = true;

			int number = data.size();
			for (int position = 0; position < number; position++)
				result.addVariableItem(new VariableItem("arg0", data.get(position), 1, number, position));

			return new SysFunctionResult(result);
		} else
			return getErrorResult("SysFunctionResultFactory", "array result can't be null");
	}

	public static SysFunctionResult getArrayResult(String... data) {

		if (data != null) {
			VariableList result = new VariableList();
			result.isSingleArray = true;

			int number = data.length;
			for (int position = 0; position < number; position++)
				result.addVariableItem(new VariableItem("arg0", data[position], 1, number, position));

			return new SysFunctionResult(result);
		} else
			return getErrorResult("SysFunctionResultFactory", "array result can't be null");
	}

	/**
	 * Returns null, not an empty array, when the entry is null or has no items; it does no bounds
	 * checking of its own before list.get.
	 */
	public static String[] getArrayVariableItemData(ParamerList list, int position) {

		VariableList arrayVariables = list.get(position);
		String[] itemData = null;

		if (arrayVariables != null && arrayVariables.size() != 0) {
			itemData = new String[arrayVariables.size()];

			for (int i = 0; i < itemData.length; i++)
				itemData[i] = arrayVariables.getVariableItem(i).data;
		}

		return itemData;
	}

	public static SysFunctionResult getEmptyResult() {
		return new SysFunctionResult(new VariableList(), false);
	}

	public static SysFunctionResult getErrorResult() {
		return getErrorResult("");
	}

	public static SysFunctionResult getErrorResult(String message) {

		VariableList error = new VariableList();
		error.addVariableItem(new VariableItem("arg0", message, 0));

		return new SysFunctionResult(error, true);
	}

	/**
	 * Prefixes the source name in brackets, so ("QUOT", "bad") gives the text "[QUOT] bad",
	 * flagged as an error.
	 */
	public static SysFunctionResult getErrorResult(String scriptFunctionName, String message) {

		VariableList error = new VariableList();
		error.addVariableItem(new VariableItem("arg0", '[' + scriptFunctionName + "] " + message, 0));

		return new SysFunctionResult(error, true);
	}

	/**
	 * The number is turned into its decimal text, so 42 gives the single value "42".
	 */
	public static SysFunctionResult getSingleResult(long data) {
		return getSingleResult(String.valueOf(data));
	}

	public static SysFunctionResult getSingleResult(String data) {

		VariableList single = new VariableList();
		single.addVariableItem(new VariableItem("arg0", data, 0));

		return new SysFunctionResult(single, false);
	}

	/**
	 * Every bad case, whether a null or empty list, an out-of-range position, or a null item or
	 * data, yields "" rather than null, so callers can use the value directly.
	 */
	public static String getVariableItemData(ParamerList list, int position) {

		String data = "";

		// 碰到错误，则全部返回""
		if (list != null && list.size() != 0 && position >= 0 && position < list.size()) {

			VariableItem item = list.getSingleVariableItem(position);
			if (item != null && item.data != null)
				data = item.data;
		}

		return data;
	}

	/**
	 * 系统函数调用，将参数包装后交给run处理<br>
	 * 
	 * @param functionID
	 *            函数ID号
	 * @param list
	 *            参数
	 */
	@Override
	public final SysFunctionResult call(int functionID, ParamerList list) {
		// The ID argument is not passed on; run sees only the wrapped parameters.
		return run(new Paramers(list));
	}

	public int getFunctionID() {
		return functionID;
	}

	public String getFunctionName() {
		return functionName;
	}

	/**
	 * @return the parmerNumber
	 */
	public int getParmerNumber() {
		return parmerNumber;
	}

	protected abstract SysFunctionResult run(Paramers paramers);

	/**
	 * Uses an enum constant's ordinal as the parameter position, so the declaration order of a
	 * handler's Args enum fixes which argument each constant reads.
	 */
	protected class Paramers {

		private ParamerList list;

		public Paramers(ParamerList list) {
			this.list = list;
		}

		public String[] getArray(Enum<?> arg) {
			return BaseFunctionhandler.getArrayVariableItemData(list, arg.ordinal());
		}

		public ParamerList getInnerContent() {
			return list;
		}

		public String getString(Enum<?> arg) {
			return BaseFunctionhandler.getVariableItemData(list, arg.ordinal());
		}

		public int size() {
			return list.size();
		}
	}
}
