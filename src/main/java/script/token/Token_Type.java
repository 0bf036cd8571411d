/*
 * Codes for TokenItem.type; TokenItem's classifying constructor sets all but object and valarray,
 * using error for unmatched text and nul for empty text.
 */
package script.token;

public class Token_Type {
	public static final int str 		= 0;
	public static final int num 		= 1;
	public static final int val 		= 2;
	public static final int userfun 	= 3;
	public static final int sysfun 		= 4;
	public static final int syssep 		= 5;
	public static final int object 		= 6;
	public static final int valarray	= 7;
	public static final int ctrl		= 8;
	
	public static final int error		= 9999;
	public static final int nul			= 9998;
}
