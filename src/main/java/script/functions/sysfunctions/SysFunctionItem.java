/*
 * Holds one function's name, fixed itemID, parameter-type list and priority. The constructor takes
 * LVL from PublicFunctions.getDefaultLVL on the parameter list, and callers may overwrite it
 * afterwards, as SysFunctionList.addDefault does.
 */
package script.functions.sysfunctions;

import script.global.PublicFunctions;
import script.variablecontrol.VariableList;

/**
 * 系统函数项：内置关键字（isImplFunction为false，由Expression按itemID执行）或外部实现的函数
 */
public class SysFunctionItem
{
	public String name;
	public int itemID;
	public int LVL;
	public VariableList paramerType;
	public boolean isImplFunction;

	public SysFunctionItem(String name, int itemID, boolean isImplFunction, VariableList paramerType)
	{
		this.name = name;
		this.itemID = itemID;
		this.isImplFunction = isImplFunction;
		this.paramerType = paramerType;
		this.LVL = PublicFunctions.getDefaultLVL(paramerType);
	}
}
