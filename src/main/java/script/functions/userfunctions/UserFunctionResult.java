/*
 * Carries a user function's returned values together with a flag telling whether the call failed.
 */
package script.functions.userfunctions;

import script.variablecontrol.VariableList;

/**
 * 这个类不执行任何运算。它只负责处理自定义函数返回值信息
 */
public class UserFunctionResult
{
	public boolean isError;
	public VariableList resultData;

	public UserFunctionResult(VariableList resultData, boolean isError)
	{
		this.resultData = resultData;
		this.isError = isError;
	}

}
