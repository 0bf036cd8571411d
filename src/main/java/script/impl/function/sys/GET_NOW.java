/*
 * Script function get_now with no parameters; it returns the current device time as one formatted
 * string.
 */
package script.impl.function.sys;

import java.text.SimpleDateFormat;
import java.util.Date;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

/**
 * GET_NOW<br>
 * 
 * Function static GET_NOW()<br>
 * 获取当前时间，格式：yy-MM-dd hh:mm:ss<br>
 * 
 * @return 返回一个格式化的当前时间，例如"10-09-07 10:25:41"
 * 
 */
public class GET_NOW extends BaseFunctionhandler {

	public GET_NOW() {
		super("get_now", 0);
	}

	@Override
	protected SysFunctionResult run(Paramers parmers) {
		// hh is the 12-hour hour with no AM/PM marker, so 22:05:09 shows as 10:05:09.
		return getSingleResult(new SimpleDateFormat("yy-MM-dd hh:mm:ss").format(new Date()));
	}

}
