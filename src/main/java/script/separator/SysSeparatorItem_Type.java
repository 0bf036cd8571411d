/*
 * Integer codes in two groups. Codes 0 to 3 are shapes, stored in seperatorType and tested by
 * getDefaultParamerTypeList. Codes 20 to 30 name single operators and serve as fixed itemIDs in
 * createDefaultList.
 */
package script.separator;

public class SysSeparatorItem_Type 
{
	/**
	 * 左结合判别类型（Left Associativity）。
	 */
	public final static int left = 0;
	
	/**
	 * 右结合判别类型（Right Associativity）。
	 */
	public final static int right = 1;
	
	/**
	 * 中间类型（Mid）。
	 * 比如+,-,*,/等分割符都是中间类型。
	 */
	public final static int mid = 2;
	
	/**
	 * 双向类型（Dual）。
	 * 比如包覆字符串的引号等。
	 */
	public final static int dual = 3;
	
	public final static int add = 20;//+
	public final static int sub = 21;//-
	public final static int mul = 22;//*
	public final static int div = 23;///
	
	public final static int eq = 24;//==
	public final static int not = 25;//!
	
	public final static int and = 26;//&
	public final static int or = 27;//|
	
	public final static int let = 28;//=
	
	/**
	 * 结束符号。
	 */
	public final static int lineend = 29;//;
	
	public final static int noteq = 30;//!=
}
