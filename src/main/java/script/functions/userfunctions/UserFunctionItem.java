/*
 * Holds one user-defined script function: its name, numeric ID, the command location where it is
 * defined, whether it is local or online, its parameter types, the lines it runs and its nesting
 * limit LVL. An item is built either from parts that are already parsed or by parsing a definition
 * header. Its ID comes from the caller or from the shared counter in PublicFunctions. LVL starts
 * as DEFAULTLVL minus the parameter count, and enabled mirrors the error flag of functionLoc each
 * time setEnabled runs.
 */
package script.functions.userfunctions;

import script.cmdline.CmdLineLoc;
import script.cmdline.CmdLines;
import script.global.PublicFunctions;
import script.variablecontrol.VariableList;

/**
 * 储存用户自己定义的函数
 */
public class UserFunctionItem
{

	public String name;// 用户自定义的函数名,不应该带有空格
	public int itemID;// 用户自定义的函数在系统中的整型ID
	public CmdLineLoc functionLoc;// 函数所在的指令位置
	public int type;// 表示该userFunction的类型,为0 标识是localFunction。1表示onlineFunction
	public VariableList paramerType;// VariableType ：是该函数参数的类型和个数，如'sub abc({integer a,integer b})',则VariabelType中可以表示成integer，integer。PS：该paramerType中的Name是没有意义的。
	public CmdLines cmdLines;// 当它是本地函数时，存储的运行行
	public boolean enabled = true;// 由setEnabled进行刷新
	public int LVL = PublicFunctions.DEFAULTLVL;// 该函数可允许嵌套的层数。当userFunctionItem创建时，由系统指定
	public boolean isError = true; // 为true表示该functionItem未能正确定义

	/**
	 * 初始化该对象时不初始化cmdLines。成员cmdLines需要单独制定
	 * 
	 * @param name
	 * @param itemID
	 * @param functionLoc
	 * @param type
	 * @param paramerType
	 */
	public UserFunctionItem(String name, int itemID, CmdLineLoc functionLoc, int type, VariableList paramerType)
	{
		this.name = name;
		this.itemID = itemID;
		this.functionLoc = functionLoc;
		// enabled depends only on functionLoc, which is already set here; a null functionLoc
		// leaves enabled at its default true.
		this.setEnabled();
		this.type = type;
		this.paramerType = new VariableList(paramerType);
		// Each parameter lowers the limit by one, so two parameters give 20 - 2 = 18.
		this.LVL = PublicFunctions.getDefaultLVL(paramerType);
		this.isError = false;
	}

	/**
	 * 专门用于登记
	 * 
	 * @param topName 该函数的标签。一般传递进来传递的是过程化函数前的标识。即sub 和onlinesub。如有不是则表示定义失败
	 * @param functionLoc 该函数的标签所在的指令位置
	 * @param itemID
	 */
	public UserFunctionItem(String topName, CmdLineLoc functionLoc, int itemID)
	{
		// The flag stays true unless the header starts with "sub " or "onlinesub "; the two
		// prefixes exclude each other, so at most one branch below fills the fields.
		this.isError = true;
		if (topName != null)
		{
			if (topName.length() > 4)
			{
				if (topName.startsWith("sub "))// 一般的函数定义
				{
					// Drops the prefix and the last character, so "sub abc(integer a,integer b)"
					// gives body "abc(integer a,integer b)" minus its ")", name "abc" and
					// parameter text "integer a,integer b"; a header with no "(" makes substring
					// throw StringIndexOutOfBoundsException.
					String body = topName.substring(4, topName.length() - 1);
					String funcName = body.substring(0, body.indexOf("("));
					String paramerTypes = body.substring(body.indexOf("(") + 1, body.length());
					this.paramerType = new VariableList(paramerTypes, true, "");
					this.LVL = PublicFunctions.getDefaultLVL(this.paramerType);
					this.name = funcName;
					this.itemID = itemID;
					this.functionLoc = functionLoc;
					this.type = UserFunctionItem_Type.localfunction;
					this.isError = false;
				}
			}
			if (topName.length() > 10)
			{
				if (topName.startsWith("onlinesub "))// 联网函数的定义
				{
					// Here the name and the parameter text are split at the first space of the
					// body, not at a parenthesis.
					String body = topName.substring(10, topName.length() - 1);
					String funcName = body.substring(0, body.indexOf(" ") - 1);
					String paramerTypes = body.substring(body.indexOf(" ") + 1, body.length() - 1);
					this.paramerType = new VariableList(paramerTypes, true, "");
					this.LVL = PublicFunctions.getDefaultLVL(this.paramerType);
					this.name = funcName;
					this.itemID = itemID;
					this.functionLoc = functionLoc;
					this.type = UserFunctionItem_Type.onlinefunction;
					this.isError = false;
				}
			}
		}
		// Runs even when parsing failed; with functionLoc unset, enabled keeps its default true.
		this.setEnabled();
	}

	public UserFunctionItem(String name, CmdLineLoc functionLoc, int type, VariableList paramerType)
	{
		this.name = name;
		// Takes the next value of the shared counter, so each item built this way gets an ID not
		// handed out since the last reset.
		this.itemID = PublicFunctions.getNextNewUserFunctionID();
		this.functionLoc = functionLoc;
		this.setEnabled();
		this.type = type;
		this.paramerType = new VariableList(paramerType);
		this.LVL = PublicFunctions.getDefaultLVL(paramerType);
		this.isError = false;
	}

	public UserFunctionItem(UserFunctionItem items)
	{
		this.name = items.name;
		this.itemID = items.itemID;
		// functionLoc and paramerType are rebuilt through their copy constructors, while cmdLines
		// is the same object as in the source item.
		this.functionLoc = new CmdLineLoc(items.functionLoc);
		this.type = items.type;
		this.paramerType = new VariableList(items.paramerType);
		this.cmdLines = items.cmdLines;
		this.LVL = items.LVL;
		// enabled is not taken from the source, so the copy starts as true until setEnabled runs.
		this.isError = false;
	}

	public int getDefaultLVL()
	{
		return PublicFunctions.getDefaultLVL(this.paramerType);
	}

	public boolean getEnabled()
	{
		return enabled;
	}

	public int getParamerCount()
	{
		// A null parameter list counts as zero parameters.
		if (this.paramerType == null)
			return 0;
		return this.paramerType.size();
	}

	/**
	 * 对该Item 的enabled进行刷新处理
	 * 
	 * @return
	 */
	public boolean setEnabled()
	{
		if (functionLoc != null)
		{
			// enabled only changes when a location exists; otherwise the previous value is
			// returned unchanged.
			this.enabled = !functionLoc.isError;
		}
		return this.enabled;
	}

	public int setID()
	{
		// With the counter at 100 this gives ID 100 and leaves the counter at 101.
		this.itemID = PublicFunctions.getNextNewUserFunctionID();
		return this.itemID;
	}

	public void setID(int id)
	{
		this.itemID = id;
	}

	public int useDefaultLVL()
	{
		// Recomputes LVL from the current parameter list and discards any value assigned since
		// construction.
		this.LVL = this.getDefaultLVL();
		return this.LVL;
	}
}
