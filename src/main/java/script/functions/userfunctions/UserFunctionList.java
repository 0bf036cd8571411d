/*
 * Keeps user-defined functions in an untyped ArrayList of UserFunctionItem and finds them by list
 * index, item ID, name, or name plus parameter types. Lookups return a FindResult whose index is
 * -1 with isFinded false when nothing matches. The getFunctionItem overloads turn that index into
 * the item, or into null. Every search is linear and returns the first match in list order, so
 * with duplicate names the earliest item added wins. refresh re-reads each item's enabled flag and
 * removes the disabled ones.
 */
package script.functions.userfunctions;

import java.util.ArrayList;

import script.cmdline.CmdLineLoc;
import script.variablecontrol.VariableList;

/**
 * 存储用户自己的函数的列表
 */
public class UserFunctionList
{
	/**
	 * Result of a lookup; with the one-argument constructor, isFinded is true exactly when the
	 * index is non-negative.
	 */
	public class FindResult
	{
		public int index;
		public boolean isFinded = false;

		public FindResult(int index)
		{
			this.index = index;
			if (this.index < 0)
				this.isFinded = false;
			else
				this.isFinded = true;
		}

		public FindResult(int index, boolean isFinded)
		{
			this.index = index;
			this.isFinded = isFinded;
		}
	}

	public boolean isError = true; // 设置为已定义过的，则为false
	public ArrayList userFunctionList = new ArrayList();

	public UserFunctionList()
	{
		// Only the no-argument constructor marks a new list as valid; the copy constructor takes
		// the flag from its source.
		this.isError = false;
	}

	/**
	 * 复制一个函数列表，其中的函数项逐个复制
	 * 
	 * @param item
	 */
	public UserFunctionList(UserFunctionList item)
	{
		if (item != null)
		{
			if (item.userFunctionList != null && item.userFunctionList.size() > 0)
			{
				int length = item.userFunctionList.size();
				for (int i = 0; i < length; i++)
				{
					// Each item is duplicated with the UserFunctionItem copy constructor, so the
					// cmdLines objects stay shared between both lists.
					this.userFunctionList.add(new UserFunctionItem((UserFunctionItem) item.userFunctionList.get(i)));
				}
			}
			this.isError = item.isError;
		}
		else
		{
			// A null source yields an empty list flagged as an error.
			this.isError = true;
		}
	}

	public int add(String name, int itemID, CmdLineLoc functionLoc, int type, VariableList paramerType)
	{
		UserFunctionItem item = new UserFunctionItem(name, itemID, functionLoc, type, paramerType);
		userFunctionList.add(item);
		// Returns the item ID of the new entry, not its list position.
		return item.itemID;
	}

	/**
	 * 增加一个新的userFunctionItem。返回该新的UserFunctionItem的itemID
	 * 
	 * @param name
	 * @param functionLoc
	 * @param type
	 * @param paramerType
	 */
	public int add(String name, CmdLineLoc functionLoc, int type, VariableList paramerType)
	{
		UserFunctionItem item = new UserFunctionItem(name, functionLoc, type, paramerType);
		userFunctionList.add(item);
		return item.itemID;
	}

	public int add(UserFunctionItem item)
	{
		// A null item is not stored and gives -1.
		if (item == null)
			return -1;
		userFunctionList.add(item);
		return userFunctionList.size() - 1;// 返回刚加入之自定义函数的索引值。
	}

	public void add(UserFunctionList item)
	{
		if (item != null)
		{
			// Appends the same item objects, not copies, so a change made through either list
			// shows in both.
			userFunctionList.addAll(item.userFunctionList);
		}
	}

	/**
	 * 如果没有删除，则返回假，如果删除，则返回真
	 * 
	 * @param index
	 * @return
	 */
	public boolean del(int index)
	{
		boolean deled = false;
		// An index outside 0..size-1 leaves the list unchanged and returns false.
		if (userFunctionList != null && index >= 0 && index < userFunctionList.size())
		{
			userFunctionList.remove(index);
			deled = true;
		}
		return deled;
	}

	/**
	 * 返回所有函数名直接连接而成的字符串
	 * 
	 * @return
	 */
	public String getAllFunctionrName()
	{
		return this.getAllFunctionrName("");
	}

	public String getAllFunctionrName(String separator)
	{
		String temp = "";
		if (this.userFunctionList == null)
			return temp;
		int length = this.userFunctionList.size();
		for (int i = 0; i < length; i++)
		{
			temp += this.getFunctionItem(i).name;
			// The separator goes only between names: a, b and c with "," give "a,b,c"; an empty
			// list gives "".
			if (i < length - 1)
				temp += separator;
		}
		return temp;
	}

	/**
	 * The FindResult returned here carries the item's itemID in its index field, not a list
	 * position.
	 */
	public FindResult getFucntionItemID(int index)
	{
		if (this.userFunctionList == null)
			return new FindResult(-1, false);
		if (this.userFunctionList.size() == 0)
			return new FindResult(-1, false);
		if (index < 0 || index >= this.userFunctionList.size())
			return new FindResult(-1, false);
		return new FindResult(((UserFunctionItem) this.userFunctionList.get(index)).itemID, true);
	}

	public FindResult getFucntionItemID(String functionName)
	{
		// A missing name yields index -1, which the range check in the int overload turns into a
		// not-found result.
		return getFucntionItemID(this.getFunctionItemListIndex(functionName).index);
	}

	public UserFunctionItem getFunctionItem(int index)
	{
		UserFunctionItem functionItem = null;
		if (this.userFunctionList == null)
			return functionItem;
		if (index < 0 || index >= this.userFunctionList.size())
			return functionItem;
		functionItem = (UserFunctionItem) this.userFunctionList.get(index);
		return functionItem;
	}

	/**
	 * 通过函数的名字来获取函数 <br>
	 * 这一个函数不能解决重载函数的寻找。用此法来寻找一个给定的函数时，永远寻找的是第一个且函数名相同的函数<br>
	 * 
	 * @param functionName :函数名
	 * @return
	 */
	public UserFunctionItem getFunctionItem(String functionName)
	{
		return this.getFunctionItem(this.getFunctionItemListIndex(functionName).index);
	}

	/**
	 * 用于重载函数的寻找。即有相同命名的函数，但是他们的参数不同，若同时要确定一个函数，则写法如function(int,int)则当然是寻找有这样签名的函数
	 * 
	 * @param functionName
	 * @param paramerTypes
	 * @return
	 */
	public UserFunctionItem getFunctionItem(String functionName, VariableList paramerTypes)
	{
		return this.getFunctionItem(this.getFunctionItemListIndex(functionName, paramerTypes).index);
	}

	/**
	 * @param itemID
	 * @return
	 */
	public FindResult getFunctionItemListIndex(int itemID)
	{
		if (this.userFunctionList == null)
			return new FindResult(-1, false);
		if (this.userFunctionList.size() == 0)
			return new FindResult(-1, false);
		int length = userFunctionList.size();
		for (int i = 0; i < length; i++)
		{
			// IDs are compared directly; if several items share an ID, the first in the list is
			// returned.
			if (((UserFunctionItem) userFunctionList.get(i)).itemID == itemID)
			{
				return new FindResult(i, true);
			}
		}
		return new FindResult(-1, false);
	}

	public FindResult getFunctionItemListIndex(String functionName)
	{
		if (this.userFunctionList == null)
			return new FindResult(-1, false);
		if (this.userFunctionList.size() == 0)
			return new FindResult(-1, false);
		if (functionName == null)
			return new FindResult(-1, false);
		// null and empty names never match.
		if (functionName.equals(""))
			return new FindResult(-1, false);
		int length = userFunctionList.size();
		for (int i = 0; i < length; i++)
		{
			if (((UserFunctionItem) userFunctionList.get(i)).name.equals(functionName))
			{
				return new FindResult(i, true);
			}
		}
		return new FindResult(-1, false);
	}

	public FindResult getFunctionItemListIndex(String functionName, VariableList paramerTypes)
	{
		// Without parameter types the search falls back to matching by name alone.
		if (paramerTypes == null)
			return getFunctionItemListIndex(functionName);
		if (this.userFunctionList == null)
			return new FindResult(-1, false);
		if (this.userFunctionList.size() == 0)
			return new FindResult(-1, false);
		if (functionName == null)
			return new FindResult(-1, false);
		if (functionName.equals(""))
			return new FindResult(-1, false);
		int length = userFunctionList.size();
		for (int i = 0; i < length; i++)
		{
			// A candidate needs the same name and the same parameter count, and then the type
			// field at each position must compare equal; when looking up abc(integer,integer), an
			// abc with one parameter is skipped by the count check.
			if (((UserFunctionItem) userFunctionList.get(i)).name.equals(functionName)
					&& ((UserFunctionItem) userFunctionList.get(i)).paramerType.size() == paramerTypes.size())
			{
				boolean matched = true;
				for (int d = 0; d < ((UserFunctionItem) userFunctionList.get(i)).paramerType.size(); d++)
				{
					if (((UserFunctionItem) userFunctionList.get(i)).paramerType.getVariableItem(d).type != paramerTypes
							.getVariableItem(d).type)
					{
						matched = false;
						break;
					}
				}
				// A type mismatch only rejects this candidate; the loop goes on to later items
				// with the same name.
				if (matched)
					return new FindResult(i, true);
			}
		}
		return new FindResult(-1, false);
	}

	/**
	 * 通过itemID获取函数项，找不到时返回null
	 * 
	 * @param itemID
	 * @return
	 */
	public UserFunctionItem getFunctionItemWithItemID(int itemID)
	{
		UserFunctionItem item = null;
		if (this.userFunctionList != null)
		{
			FindResult findResult = getFunctionItemListIndex(itemID);
			if (findResult.isFinded)
				item = (UserFunctionItem) this.userFunctionList.get(findResult.index);
		}
		return item;
	}

	/**
	 * 判断一个字符串是否为已登记的函数名
	 * 
	 * @param functionName
	 * @return
	 */
	public boolean isfunction(String functionName)
	{
		if (this.getFunctionItemListIndex(functionName).isFinded)
			return true;
		return false;
	}

	/**
	 * 对该List中的所有项进行刷新处理。
	 * 刷新后不可用的函数项会被删除
	 */
	public void refresh()
	{
		if (userFunctionList != null)
		{
			for (int i = 0; i < userFunctionList.size(); i++)
			{
				// setEnabled refreshes the flag from the item's location before it is tested.
				if (!getFunctionItem(i).setEnabled())
				{
					del(i);
					// Removal shifts the next item into slot i, so stepping back makes the loop
					// check that item; for [A disabled, B], A is removed, i goes to -1 and then 0,
					// and B is checked.
					i--;
				}
			}
		}
	}

	/**
	 * 对该列表中的全部函数项均进行刷新处理，但不删除任何函数项。它只会给此function项进行enabled处理
	 */
	public void refresh_noKiller()
	{
		if (userFunctionList != null)
		{
			for (int i = 0; i < userFunctionList.size(); i++)
			{
				getFunctionItem(i).setEnabled();
			}
		}
	}

	public int size()
	{
		if (this.userFunctionList == null)
			return -1;
		return userFunctionList.size();
	}

	@Override
	public String toString()
	{
		return this.getAllFunctionrName(",");
	}
}
