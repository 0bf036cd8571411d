/*
 * Takes no arguments and returns the callerID of the ScriptList entry for the script now running,
 * which is found by the context's script name.
 */
package impl.android.app.function;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.script.ScriptList;

/**
 * 获取当前正在执行的shell的caller的ID函数
 */
public class SYS_GET_CALLER_ITEMID extends AndroidBaseUIFunctionHandler {

	public SYS_GET_CALLER_ITEMID() {
		super("sys_get_caller_itemid", 0);
	}

	@Override
	public SysFunctionResult run(Paramers param) {
		return getSingleResult(ScriptList.getScript(context.getScriptName()).callerID);
	}

}
