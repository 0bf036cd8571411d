/*
 * Adds access to the list of system functions an implementation serves to the plain call contract.
 */
package script.impl.function;

import script.functions.sysfunctions.SysFunctionList;
import script.impl.function.general.FunctionImpl;

public interface SysFunctionImpl extends FunctionImpl {

	/**
	 * 取得该接口实现类所有的系统函数列表<br>
	 * 
	 * @return 系统函数列表
	 */
	public SysFunctionList getSysFunctionList();

}
