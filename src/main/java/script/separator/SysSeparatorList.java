/*
 * Keeps a table of separators and answers lookups against it by position, by name and by itemID.
 * The Script constructor fills the table through createDefaultList, and the no-argument
 * constructor starts it empty. A null Script leaves the list null with isError set. Lookups report
 * through the inner FindResult, which pairs an index or ID with a found flag. The name-to-ID
 * lookup chains the name search into the index-to-ID search. Every reader checks for a null list
 * first; the add methods do not.
 */
package script.separator;

import java.util.ArrayList;

import script.global.PublicFunctions;
import script.script.Script;
import script.variablecontrol.VariableList;

/**
 * 系统分隔符表。
 */
public class SysSeparatorList 
{
	
	/**
	 * Raw list that holds SysSeparatorItem objects only by convention; readers cast each element,
	 * so any other type added here fails with ClassCastException on lookup.
	 */
	public ArrayList sysSeparatorList;
	
	public Script script;
	
	/**
	 * 表示该对象存在问题。
	 */
	public boolean isError = true;
	
	public SysSeparatorList()
	{
		sysSeparatorList = new ArrayList();
		isError = false;
	}
	
	public SysSeparatorList(Script _script)
	{
		// A null Script returns with sysSeparatorList still null, so later add calls throw
		// NullPointerException while lookups return not-found results.
		if(_script == null)
		{
			isError = true;
		}
		else
		{
			isError = false;
			script = _script;
			
			sysSeparatorList = new ArrayList();
			// createDefaultList as shown returns true on every path, so isError ends false here.
			if(!createDefaultList())
			{
				isError = true;
			}
			else
			{
				isError = false;
			}
		}
	}
	
	public void add(SysSeparatorItem _item)
	{
		// Needs a non-null list; duplicate names are accepted, and name lookups then return the
		// first match.
		sysSeparatorList.add(_item);
	}
	
	public void add(SysSeparatorList _list)
	{
		// Copies references, not items, so both tables share the same SysSeparatorItem objects
		// afterwards; a null _list throws NullPointerException.
		sysSeparatorList.addAll(_list.sysSeparatorList);
	}
	
	/**
	 * 创建一个默认系统分隔符表。
	 * @return
	 */
	public boolean createDefaultList()
	{
		// Lets the method run on an object whose list was never created.
		if(sysSeparatorList == null)
		{
			sysSeparatorList = new ArrayList();
		}
		
		VariableList _paramList;

		{
			// Each block builds a fresh parameter list, so no two items share one; the constructor
			// arguments are name, shape, itemID and LVL, in that order.
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.mid);
			// LVL is the two-argument default minus 11, as for '-'; '*' and '/' use minus 10, '&'
			// and '|' minus 12, '=' minus 13, so with a default of 20 they would get 9, 10, 8 and
			// 7.
			add(new SysSeparatorItem("+", 
										SysSeparatorItem_Type.mid, 
										SysSeparatorItem_Type.add, 
										PublicFunctions.getDefaultLVL(_paramList) - 11,
										_paramList));
		}
			
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.mid);
			add(new SysSeparatorItem("-", 
										SysSeparatorItem_Type.mid, 
										SysSeparatorItem_Type.sub, 
										PublicFunctions.getDefaultLVL(_paramList) - 11,
										_paramList));
		}
					
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.mid);
			add(new SysSeparatorItem("*", 
										SysSeparatorItem_Type.mid, 
										SysSeparatorItem_Type.mul, 
										PublicFunctions.getDefaultLVL(_paramList) - 10,
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.mid);
			add(new SysSeparatorItem("/", 
										SysSeparatorItem_Type.mid, 
										SysSeparatorItem_Type.div, 
										PublicFunctions.getDefaultLVL(_paramList) - 10,
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.mid);
			add(new SysSeparatorItem("&", 
										SysSeparatorItem_Type.mid, 
										SysSeparatorItem_Type.and, 
										PublicFunctions.getDefaultLVL(_paramList) - 12,
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.mid);
			add(new SysSeparatorItem("|", 
										SysSeparatorItem_Type.mid, 
										SysSeparatorItem_Type.or, 
										PublicFunctions.getDefaultLVL(_paramList) - 12,
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.left);
			// Items without a fixed operator code draw their itemID from
			// PublicFunctions.getNextNewSysSeparatorID; here the shape is mid while the parameter
			// list comes from the left shape and has one argument.
			add(new SysSeparatorItem(",", 
										SysSeparatorItem_Type.mid, 
										PublicFunctions.getNextNewSysSeparatorID(), 
										PublicFunctions.getDefaultLVL(_paramList),
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.mid);
			add(new SysSeparatorItem("(", 
										SysSeparatorItem_Type.dual, 
										PublicFunctions.getNextNewSysSeparatorID(), 
										PublicFunctions.getDefaultLVL(_paramList),
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.left);
			// The brackets and the quote take a fixed LVL of 1, and space, tab and ';' take 0,
			// instead of a derived level.
			add(new SysSeparatorItem(")", 
										SysSeparatorItem_Type.dual, 
										PublicFunctions.getNextNewSysSeparatorID(), 
										1,
										_paramList));
									
		}
			
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.left);
			add(new SysSeparatorItem("\"", 
										SysSeparatorItem_Type.dual, 
										PublicFunctions.getNextNewSysSeparatorID(), 
										1,
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.mid);
			add(new SysSeparatorItem("=", 
										SysSeparatorItem_Type.mid, 
										SysSeparatorItem_Type.let, 
										PublicFunctions.getDefaultLVL(_paramList) - 13, 
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.mid);
			// '==' and '!=' keep the unadjusted default level of a two-argument list.
			add(new SysSeparatorItem("==", 
										SysSeparatorItem_Type.mid, 
										SysSeparatorItem_Type.eq, 
										PublicFunctions.getDefaultLVL(_paramList), 
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.mid);
			add(new SysSeparatorItem("!=", 
										SysSeparatorItem_Type.mid, 
										SysSeparatorItem_Type.noteq, 
										PublicFunctions.getDefaultLVL(_paramList), 
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.right);
			// '!' is given shape mid, but its one-argument list comes from the right shape.
			add(new SysSeparatorItem("!", 
										SysSeparatorItem_Type.mid, 
										SysSeparatorItem_Type.not, 
										PublicFunctions.getDefaultLVL(_paramList), 
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.left);
			add(new SysSeparatorItem(" ", 
										SysSeparatorItem_Type.mid, 
										PublicFunctions.getNextNewSysSeparatorID(), 
										0,
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.left);
			add(new SysSeparatorItem("\t", 
										SysSeparatorItem_Type.mid, 
										PublicFunctions.getNextNewSysSeparatorID(), 
										0,
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.left);
			add(new SysSeparatorItem("[", 
										SysSeparatorItem_Type.dual, 
										PublicFunctions.getNextNewSysSeparatorID(), 
										1,
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.left);
			add(new SysSeparatorItem("]", 
										SysSeparatorItem_Type.dual, 
										PublicFunctions.getNextNewSysSeparatorID(), 
										1,
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.left);
			// ';' uses the fixed code lineend as its itemID and carries the right shape.
			add(new SysSeparatorItem(";", 
										SysSeparatorItem_Type.right, 
										SysSeparatorItem_Type.lineend, 
										0,
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.left);
			add(new SysSeparatorItem("{", 
										SysSeparatorItem_Type.right, 
										PublicFunctions.getNextNewSysSeparatorID(), 
										PublicFunctions.getDefaultLVL(_paramList),
										_paramList));
		}
		
		{
			_paramList = VariableList.getDefaultParamerTypeList
							(SysSeparatorItem_Type.left);
			add(new SysSeparatorItem("}", 
										SysSeparatorItem_Type.right, 
										PublicFunctions.getNextNewSysSeparatorID(), 
										PublicFunctions.getDefaultLVL(_paramList),
										_paramList));
		}

		// No step reports failure, so the result is always true.
		return true;
	}
	
	/**
	 * 获取所有的条件使用的分割符号。
	 * @return
	 */
	public String getAllSeparatorName()
	{
		return this.getAllSeparatorName("");
	}
	
	/**
	 * 获取所有的条件使用的分割符号。
	 * @param _space
	 * @return
	 */
	public String getAllSeparatorName(String _space)
	{
		// Joins names with _space only between them: '+', '-' and '*' joined with ',' give
		// '+,-,*', and an empty list gives the empty string.
		String _rst = "";
		
		if(this.sysSeparatorList == null)
		{
			return _rst;
		}
		else
		{
			int _size = this.sysSeparatorList.size();
			int _iter = 0;
			while(_iter < _size)
			{
				_rst += this.getSeparatorItem(_iter).name;
				
				if(_iter < _size - 1)
				_rst += _space;
				
				_iter++;
			}
		}
		
		return _rst;
	}
	
	public SysSeparatorItem getSeparatorItem(int _index)
	{
		SysSeparatorItem _item = null;

		if(this.sysSeparatorList == null)
		{
			_item = null;
		}
		else if(_index < 0 || _index >= this.sysSeparatorList.size())
		{
			_item = null;
		}
		else
		{
			// The cast relies on every element being a SysSeparatorItem.
			_item = (SysSeparatorItem)this.sysSeparatorList.get(_index); //得到自身的值。
		}
		
		return _item;
	}

	/**
	 * Unlike getSeparatorItem, a bad index or an empty list is reported as FindResult(-1, false)
	 * rather than null.
	 */
	public FindResult getSeparatorItemID(int _index)
	{
		SysSeparatorItem _item = null;
		
		if(this.sysSeparatorList == null)
		{
			return new FindResult(-1, false);
		}
		else if(this.sysSeparatorList.size() == 0)
		{
			return new FindResult(-1, false);
		}
		if(_index < 0 || _index >= this.sysSeparatorList.size())
		{

			return new FindResult(-1, false);
		}
		else
		{
			_item = (SysSeparatorItem)this.sysSeparatorList.get(_index); //得到自身的值。
			return new FindResult(_item.itemID, true);
		}
	}
	
	public FindResult getSeparatorItemID(String _name)
	{
		int _ID = -1;
		
		// An unknown name gives index -1, which the index lookup turns into ID -1, so a miss needs
		// no separate check here.
		_ID = getSeparatorItemID(this.getSeparatorItemListIndex(_name).index).index;
		
		if(_ID == -1)
		{
			//如果没有找到，则返回-1
			return new FindResult(-1, false);
		}
		else
		{
			return new FindResult(_ID, true);
		}
	}
	
	/**
	 * 获取分隔符对于本链表的序号。
	 * @param _itemID
	 * @return
	 */
	public FindResult getSeparatorItemListIndex(int _itemID)
	{
		if(this.sysSeparatorList == null)
		{
			return new FindResult(-1, false);
		}
		else if(this.sysSeparatorList.size() == 0)
		{
			return new FindResult(-1, false);
		}
		else
		{
			int _size = sysSeparatorList.size();
			int _iter = 0;
			while(_iter < _size)
			{
				// Linear scan in list order; the first item with a matching itemID wins.
				if(((SysSeparatorItem)sysSeparatorList.get(_iter)).itemID == _itemID)
				{
					return new FindResult(_iter, true);
				}
				_iter++;
			}
			return new FindResult(-1, false);
		}
	}
	
	/**
	 * 获取分隔符对于本链表的序号。
	 * @param _name
	 * @return
	 */
	public FindResult getSeparatorItemListIndex(String _name)
	{
		if(this.sysSeparatorList == null)
		{
			return new FindResult(-1, false);
		}
		else if(this.sysSeparatorList.size() == 0)
		{
			return new FindResult(-1, false);
		}
		else if(_name == null)
		{
			return new FindResult(-1, false);
		}
		else if(_name.equals(""))
		{
			return new FindResult(-1, false);
		}
		else
		{
			int _size = sysSeparatorList.size();
			int _iter = 0;
			while(_iter < _size)
			{
				// Exact, case-sensitive comparison, so '=' does not match '=='; the first equal
				// name in list order wins.
				if(((SysSeparatorItem)sysSeparatorList.get(_iter)).name.equals(_name))
				{
					return new FindResult(_iter, true);
				}
				_iter++;
			}
		}
		
		return new FindResult(-1, false);
	}

	
	/**
	 * 根据一个数字ID来获取分隔符对象，找不到时返回null。
	 * @param _itemID
	 * @return
	 */
	public SysSeparatorItem getSeparatorItemWithItemID(int _itemID)
	{	
		SysSeparatorItem _rst = null;
		
		if(this.sysSeparatorList == null)
		{
			_rst = null;
		}
		else
		{
			// Reuses the itemID scan, then fetches the item at the position it found.
			FindResult _id = getSeparatorItemListIndex(_itemID);
			if(!_id.isFinded)
			{
				return null;
			}
			_id.isFinded = false;
			_rst = (SysSeparatorItem)sysSeparatorList.get(_id.index);
		}
		
		return _rst;
	}
	
	public boolean isSeparator(String _text)
	{
		// True only for text equal to a whole separator name, not for text that merely contains
		// one.
		return this.getSeparatorItemListIndex(_text).isFinded;
	}
	
	/**
	 * 返回分隔符数量。如果分隔符表不存在，返回-1。
	 * @return
	 */
	public int size()
	{
		int _rst = 0;
		
		if(this.sysSeparatorList == null)
		{
			// -1 tells a missing list apart from an empty one, which gives 0.
			_rst = -1;
		}
		else
		{
			_rst = this.sysSeparatorList.size();
		}
		
		return _rst;
	}

	@Override
	public String toString() 
	{
		// Names are joined with commas; the ',' separator appears in the output as is.
		return this.getAllSeparatorName(",");
	}
	
	/**
	 * 查询结果，包含序号和是否找到。
	 */
	public class FindResult
	{
		/**
		 * Inner non-static class, so each FindResult is created through an enclosing
		 * SysSeparatorList; index holds either a list position or an itemID, depending on the
		 * method that returns it.
		 */
		public int index;
		public boolean isFinded = false;
		
		public FindResult(int _index)
		{
			index = _index;
			
			// A negative index means not found: 3 gives found, -1 gives not found.
			if(index < 0)
			{
				isFinded = false;
			}
			else
			{
				isFinded = true;
			}
		}
		
		public FindResult(int _index, boolean _isFinded)
		{
			index = _index;
			// Takes the flag as given, without checking the index.
			isFinded = _isFinded;
		}
	}
}
