/*
 * Pairs a VariableList result with an error flag; the one-argument constructor always marks the
 * result as not an error.
 */
package script.functions.sysfunctions;

import script.variablecontrol.VariableList;

/**
 * 系统函数的返回值信息，不执行任何运算
 */
public class SysFunctionResult
{
	public VariableList resultData;
	public boolean isError;

	public SysFunctionResult(VariableList resultData)
	{
		this(resultData, false);
	}

	public SysFunctionResult(VariableList resultData, boolean isError)
	{
		this.resultData = resultData;
		this.isError = isError;
	}
}
