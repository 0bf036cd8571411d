/*
 * Pairs a VariableList of result data with an isError flag, both set by the constructor.
 */
package script.separator;

import script.variablecontrol.VariableList;

public class SysSeparatorResult 
{

	/**
	 * 结果数据
	 */
	public VariableList resultData;
	
	public boolean isError;
	
	public SysSeparatorResult(VariableList _result, boolean _isError)
	{
		resultData = _result;
		isError = _isError;
	}
}
