/*
 * Codes for the type field of UserFunctionItem: 0 local, 1 online.
 */
package script.functions.userfunctions;

/**
 * 用户自行定义的函数与系统函数不同，有两种方式。一种局部函数。一种是联网函数。
 */

public class UserFunctionItem_Type
{
	public final static int localfunction = 0;
	public final static int onlinefunction = 1;// onlinefunction exclude localFunction
}
