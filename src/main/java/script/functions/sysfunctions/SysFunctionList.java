/*
 * Keeps an ordered list of SysFunctionItem entries and looks them up by name or by itemID with
 * linear scans, returning FindResult pairs of an index and a found flag. createDefaultList fills
 * in the built-in keywords through addDefault, which builds each item and may override its LVL. A
 * lookup by name gives the position in the list, while getFunctionItemID gives the item's own
 * itemID, so callers must keep the two kinds of index apart.
 */
package script.functions.sysfunctions;

import java.util.ArrayList;

import script.variablecontrol.VariableList;

/**
 * 系统函数表：内置关键字和外部实现函数。按名字查找时返回第一个匹配项
 */
public class SysFunctionList
{
	/**
	 * Pairs an index with a found flag; on a miss the index is -1, which getFunctionItem turns
	 * into null.
	 */
	public class FindResult
	{
		public int index;
		public boolean isFinded = false;

		public FindResult(int index, boolean isFinded)
		{
			this.index = index;
			this.isFinded = isFinded;
		}
	}

	private ArrayList sysFunctionList = new ArrayList();

	public void add(SysFunctionItem item)
	{
		sysFunctionList.add(item);
	}

	/**
	 * 加入同一批对象，两表共享其中的函数项
	 */
	public void add(SysFunctionList list)
	{
		// Only the references present at this moment are copied, so items added to either list
		// later are not seen by the other, but a change to a shared item's fields shows in both.
		sysFunctionList.addAll(list.sysFunctionList);
	}

	/**
	 * 创建内置关键字表。itemID固定，Expression和ShellItem按此判断；已有的ID不再加入，所以可重复调用。
	 * LVL：sub低于所有用户函数，if低于then，两者和return低于所有运算符。
	 */
	public boolean createDefaultList()
	{
		addDefault("if", 200, 2, 1);
		addDefault("then", 202, 0, 2);
		addDefault("sub", 211, 0, 0);
		addDefault("endsub", 212, 0, -1);
		addDefault("return", 213, 1, 1);
		addDefault("print", 217, 1, -1);
		addDefault("print_list", 222, 1, -1);
		addDefault("shell_create", 223, 2, -1);
		addDefault("run_sub", 224, 1, -1);
		addDefault("run_shell", 225, 1, -1);
		addDefault("netcall", 226, 0, -1);
		addDefault("array_add", 227, 2, -1);
		addDefault("clear_all", 228, 0, -1);
		addDefault("clear_local", 229, 0, -1);
		addDefault("clear_public", 230, 0, -1);
		addDefault("exit", 231, 0, -1);
		addDefault("Object", 240, 1, -1);
		addDefault("ObjectArray", 241, 2, -1);
		addDefault("public", 242, 1, -1);
		addDefault("Number", 243, 1, -1);
		addDefault("NumberArray", 244, 2, -1);
		return true;
	}

	/**
	 * LVL为-1时用参数个数的默认级别
	 */
	private void addDefault(String name, int itemID, int paramerCount, int LVL)
	{
		if (getFunctionItemListIndex(itemID).isFinded)
			return;
		SysFunctionItem item = new SysFunctionItem(name, itemID, false, VariableList.getDefaultParamerTypeList(paramerCount));
		// For example "if" is built with a two-parameter default list and then gets LVL 1, while
		// "print" passes -1 and keeps whatever getDefaultLVL gave its one-parameter list.
		if (LVL != -1)
			item.LVL = LVL;
		add(item);
	}

	public SysFunctionItem getFunctionItem(int index)
	{
		if (index < 0 || index >= sysFunctionList.size())
			return null;
		return (SysFunctionItem) sysFunctionList.get(index);
	}

	/**
	 * 返回的index是函数的itemID，找不到时为-1
	 */
	public FindResult getFunctionItemID(String name)
	{
		// A name that is not found yields index -1, which getFunctionItem maps to null, so a miss
		// needs no branch of its own here.
		SysFunctionItem item = getFunctionItem(getFunctionItemListIndex(name).index);
		if (item == null)
			return new FindResult(-1, false);
		return new FindResult(item.itemID, true);
	}

	/**
	 * 按itemID返回在本表中的序号
	 */
	public FindResult getFunctionItemListIndex(int itemID)
	{
		// With duplicate itemIDs the earliest entry wins, including entries copied in by
		// add(SysFunctionList).
		for (int i = 0; i < sysFunctionList.size(); i++)
			if (getFunctionItem(i).itemID == itemID)
				return new FindResult(i, true);
		return new FindResult(-1, false);
	}

	/**
	 * 按名字（区分大小写）返回在本表中的序号
	 */
	public FindResult getFunctionItemListIndex(String name)
	{
		for (int i = 0; i < sysFunctionList.size(); i++)
			if (getFunctionItem(i).name.equals(name))
				return new FindResult(i, true);
		return new FindResult(-1, false);
	}

	public SysFunctionItem getFunctionItemWithItemID(int itemID)
	{
		return getFunctionItem(getFunctionItemListIndex(itemID).index);
	}

	public boolean isfunction(String name)
	{
		return getFunctionItemListIndex(name).isFinded;
	}
}
