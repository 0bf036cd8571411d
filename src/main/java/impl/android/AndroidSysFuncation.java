/*
 * Android variant of DefaultSysFunction: the constructor builds one AndroidImplSysFunctionList
 * from the given context, and every getSysFunctionList call returns that same list.
 */
package impl.android;

import script.functions.sysfunctions.SysFunctionList;
import script.impl.function.DefaultSysFunction;

public class AndroidSysFuncation extends DefaultSysFunction{
	private AndroidImplSysFunctionList  functionList;
	public AndroidSysFuncation(AndroidSysFunctionContext context){
		this.functionList = new AndroidImplSysFunctionList(context);
	
	}
	
	public SysFunctionList getSysFunctionList() { return functionList;}
}
