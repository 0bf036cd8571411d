/*
 * Static helpers shared by the interpreter: counters that hand out unique IDs for user functions,
 * system functions, separators, creatable objects and shells, each with a reset to its start
 * value; conversions and checks on raw token text; and the default nesting level for functions.
 * Each getNext method returns the current counter value and then advances it, so IDs of one kind
 * stay distinct until that kind's reset runs. findSeparatorWithString is an instance method
 * because its result type is an inner class, so calling it needs a PublicFunctions object.
 */
package script.global;

import script.separator.SysSeparatorItem;
import script.separator.SysSeparatorList;
import script.variablecontrol.VariableList;

/**
 * 存放最底层的公共简单功能<br>
 *
 */
public class PublicFunctions
{
	/**
	 * 变量样式提示关键字 表示该变量为子变量。只有紧跟在相应的在@后，并在该物件的关键字后才有效<br>
	 *  如@abc.sub_dd  sub_dd 是有效。而@sub_d.abc sub_d是无效。<br>
	 *  物件之间的连接用.   物件与属性的连接用_  变量列名的连接用,
	 * 
	 */
	public final static String SUBVARIABLEFIRST = "sub_";// '子变量要求前缀
	
	/**
	 * 用于创建函数等对象需要使用唯一计数ID的计数器 <br>
	 * 这些计数器均可重置
	 *
	 */
	public static int curUserFunctionID   = 100 ,curSysFunctionID         = 250  ,curSysSeparatorID       = 350 ;
	/**
	 * 当创建一个新可创建对象（poc）或可创建壳对象时，应自动进行计数 
	 */
	public static int  curCanCreatePocID = 900 ,curCanCreateShellID = 1500;
	/**
	 * 默认函数的层数
	 */
	public final static int DEFAULTLVL = 20;
	
	/**
	 * 字符串转成整数，失败时返回0
	 * @param str
	 * @return
	 */
	public static int Val(String str) 
	{
		int result = 0;
		try
		{
			result = Integer.parseInt(str);
		} catch (Exception e)
		{
			// Any parse failure, whether from null, non-digit text or a value beyond int range,
			// gives 0, which cannot be told apart from parsing "0".
			result = 0;
		}
		return result;
	}
	
	/**
	 * 由变量列表中值变量来求定默认LVL
	 * @param variableList
	 * @return
	 */
	public static int getDefaultLVL(VariableList variableList)
	{
		if(variableList == null) return PublicFunctions.DEFAULTLVL;
		// Each parameter lowers the limit by one: three parameters give 20 - 3 = 17.
		return PublicFunctions.DEFAULTLVL - variableList.size();
	}
	
	/**
	 * 用于创建新且唯一ID的Poc公用ID
	 * @return
	 */
	public static int getNextCanCreatePocID()
	{
		// With the counter at 900 this returns 900 and leaves 901 for the next call.
		int temp = PublicFunctions.curCanCreatePocID;
		PublicFunctions.curCanCreatePocID ++;
		return temp;
	}
	
	/**
	 * 用于创建新且唯一ID的Shell公用ID
	 * @return
	 */
	public static int getNextCanCreateShellID()
	{
		int temp = PublicFunctions.curCanCreateShellID;
		PublicFunctions.curCanCreateShellID ++;
		return temp;
	}
	
	public static int getNextNewSysFunctionID()
	{
		int temp = PublicFunctions.curSysFunctionID;
		PublicFunctions.curSysFunctionID ++;
		return temp;
	}
	
	public static int getNextNewSysSeparatorID()
	{
		int temp = PublicFunctions.curSysSeparatorID;
		PublicFunctions.curSysSeparatorID ++;
		return temp;
	}
	
	/**
	 * 用于创建新且唯一ID的UserFunction公用ID
	 * @return
	 */
	public static int getNextNewUserFunctionID()
	{
		int temp = PublicFunctions.curUserFunctionID;
		PublicFunctions.curUserFunctionID ++;
		return temp;
	}
	
	/**
	 * 判断一个字符串是不是样式提示关键字<br>
	 * 目前判断是以@开头为标准
	 * @param str
	 * @return
	 */
	public static boolean isCtrl(String str)
	{
		if(str == null) return false;
		if(str.length() == 0) return false;
		return str.startsWith("@");
	}

	/**
	 * 判断一个字符串是否全由数字构成。包括浮点数小数点，首字符可为正负号
	 * @param str
	 * @return
	 */
	public static boolean isNumbers(String str)
	{
		if(str == null) return false;
		// The scan runs from the last character back to the first; length holds the index being
		// examined.
		int length = str.length() - 1;
		if(length == -1) return false;
		char ch;
		
		boolean isDoted = false;
		
		while(length >=0)
		{
			ch = str.charAt(length);
			if(ch > '9' || ch < '0' )
			{
				// Only the first character may be a sign, and it may not be a dot; every later
				// character must be a digit or the one allowed dot, so "-3.5" and "5." pass, ".5"
				// and "1.2.3" fail, and a lone "+" passes.
				if(length != 0)
				{
					if(ch == '.')
					{
						if(isDoted) return false;
						isDoted = true;
					}
					else
						return false;
				}
				else if(ch != '+' && ch != '-') return false;
			}
			length --;
		}
		
		return true;
	}
	
	/**
	 * 判断一个字符串是否是字符串变量，以'开头，以'结束 或则以"开头，以"结尾
	 * @param str
	 * @return
	 */
	public static boolean isString(String str)
	{
		if(str == null) return false;
		if(str.length() == 0) return false;
		char letter_first  = str.charAt(0);
		char letter_last   = str.charAt(str.length() - 1);
		// Both ends must carry the same kind of quote; a one-character string made of a single
		// quote mark also passes, since its first and last characters are the same.
		if((letter_first == '\"' && letter_last == '\"') ||(letter_first == '\'' && letter_last == '\''))
			return true;
		else return false;
	}
	/**
	 * 还原用于创建IID的一个标准id开始基值
	 */
	public static int restCrearShellID()
	{
		// Puts the shell counter back to its start value of 1500.
		PublicFunctions.curCanCreateShellID = 1500;
		return 300;
	}
	/**
	 * 还原用于创建IID的一个标准id开始基值
	 */
	public static int restCreatPocID()
	{
		PublicFunctions.curCanCreatePocID = 900;
		return 300;
	}
	/**
	 * 还原系统函数的新ID开始值
	 */
	public static int restSysFunctionID()
	{
		PublicFunctions.curSysFunctionID = 250;
		return 250;
	}
	/**
	 * 还原一个分隔符的新ID开始值
	 */
	public static int restSysSeparatorID()
	{
		PublicFunctions.curSysSeparatorID = 350;
		return 350;
	}
	/**
	 * 还原用户自定义的函数唯一ID开始临界基准值
	 */
	public static int restUserFunctionID()
	{
		PublicFunctions.curUserFunctionID = 100;
		return 100;
	}
	
	/**
	 * 在一个对一个字符串的限制区域内，找出一个可匹配的SysSeparatorItem
	 * @param str
	 * @param curLoc
	 * @param length
	 * @param separratorList
	 * @return
	 * 
	 */
	public FindSeparatorWithString_Result findSeparatorWithString(String str, int curLoc, int length,
			SysSeparatorList separratorList)
	{
		if(str == null || str.length() == 0) return new FindSeparatorWithString_Result(-1 , null);
		// length is the exclusive end of the search window and may be at most the last index of
		// str, so the final character is never searched; curLoc must also be below length.
		if(curLoc < 0 || length > str.length() - 1 ) return new FindSeparatorWithString_Result(-1 , null);
		if(curLoc >= length ) return new FindSeparatorWithString_Result(-1 , null);
		if(separratorList == null) return new FindSeparatorWithString_Result(-1 , null);
		int separatorItemCount = separratorList.size();
		// A size of -1 is treated like a missing list.
		if(separatorItemCount == -1) return new FindSeparatorWithString_Result(-1 , null);
		
		// From here on the search works on the window only, and positions are relative to curLoc.
		str = str.substring(curLoc, length);
		boolean ok = true;
		
		length = str.length();
		char ch;
		for(int i = 0 ;i < length ;i ++ )
		{
			ch = str.charAt(i);
			for(int c = 0 ; c < separatorItemCount;c ++ )
			{
				SysSeparatorItem sepItem = separratorList.getSeparatorItem(c);
				String sepName = sepItem.name;
				// At each position, separators are tried in list order, and the first whose whole
				// name fits inside the window wins, not the longest.
				if(sepName.charAt(0) != ch) continue;
				ok = true;
				out2:for(int a = 1 ; a < sepName.length();a++)
				{
					if(i + a >= str.length() || sepName.charAt(a) != str.charAt(i + a))
					{
						ok = false;
						break out2;
					}
				}
				if(ok)
				{
					// Returns the separator's list index, not its position in str; for "a+=b" with
					// curLoc 0, length 3 and separators ["=", "+="], position 1 matches "+=" and
					// index 1 is returned, while with ["+", "+="] the "+" would be returned.
					return new FindSeparatorWithString_Result(c, sepItem);
				}
			}
		}
		
		return new FindSeparatorWithString_Result(-1 , null);
	}
	
	/**
	 * Integer codes 0 to 3 for where a substring sits: first, end, inside or equal.
	 */
	public static class SubStringLoc_Type
	{
		public final static int isFirst = 0;
		public final static int isEnd  = 1;
		public final static int isIn   = 2;
		public final static int isEQ   = 3;
	}
	
	public class FindSeparatorWithString_Result
	{
		public int index = -1;
		public boolean isFinded = false;
		public SysSeparatorItem separatorItem;
		
		public FindSeparatorWithString_Result(int index , SysSeparatorItem separatorItem)
		{
			// A negative index marks the result as not found.
			if(index < 0 )
			{
				this.isFinded = false;
			}
			else
			{
				this.isFinded = true;
			}
			this.index = index;
			this.separatorItem = separatorItem;
		}
		
		public FindSeparatorWithString_Result(int index , boolean isFinded , SysSeparatorItem separatorItem)
		{
			this.index = index;
			this.isFinded = isFinded;
			this.separatorItem = separatorItem;
		}
	}

}
