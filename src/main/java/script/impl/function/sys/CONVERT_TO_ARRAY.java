/*
 * Script function convert_to_array, taking one string argument and returning its split pieces as
 * an array result.
 */
package script.impl.function.sys;

import impl.android.utils.StringUtils;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

/**
 * CONVERT_TO_ARRAY<br>
 * 
 * Function static CONVERT_TO_ARRAY(constant:string|left_var:string)<br>
 * 字符串拆分：以','拆分当前字符串为一个array，'\\'为转义字符<br>
 * 
 * @return 返回一个数组结果，每个元素为拆分后的一段字符串
 */
public class CONVERT_TO_ARRAY extends BaseFunctionhandler {

	/**
	 * The ordinal gives the position, so STR reads parameter 0, and the enum's size supplies the
	 * parameter count of 1.
	 */
	private enum Args {
		STR
	};

	public CONVERT_TO_ARRAY() {
		super("convert_to_array", Args.values().length);
	}

	@Override
	protected SysFunctionResult run(Paramers parmers) {

		// A missing argument arrives as ""; a null split result becomes an error result.
		String[] split = StringUtils.split(parmers.getString(Args.STR), ',', '\\');
		return getArrayResult(split);
	}

}
