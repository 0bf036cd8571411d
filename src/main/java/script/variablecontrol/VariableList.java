/*
 * Keeps script variables in one flat list of VariableItem entries, where an array is stored as a
 * contiguous run of entries that share a name and scope and are numbered by arrayItemIndex from 0
 * to arrayLength. Scope lives in each item's isPublic flag and firstString, which is empty for
 * public variables and holds the poc name for local ones. Lookups match name, scope and element
 * index and skip items marked isDeled. The assignment methods locate their target through those
 * lookups, then either rewrite data and type in place or append entries, and they may delete an
 * array run and rebuild it. Positions returned by the add and lookup methods are list indexes, so
 * every removal shifts the positions of later entries.
 */
package script.variablecontrol;

import java.util.ArrayList;

import script.poc.PocItem;
import script.script.Script;

public class VariableList
{
	/**
	 * Null only after the String constructor receives null; most methods test for null and then
	 * return -1, "" or false instead of failing.
	 */
	public ArrayList variableItems = null;
	public boolean isError         = true;
	/**
	 * Set to true only by getVariableList when it cuts out a whole array run, and carried over by
	 * the copy constructor; let uses it to choose array assignment.
	 */
	public boolean isSingleArray   = false;
	
	/**
	 * Empty list with isError cleared; both factory methods start from this.
	 */
	public VariableList()
	{
		this.variableItems = new ArrayList();
		this.isError       = false;
	}
	
	/**
	 * Holds one scalar item built from the arguments; isError keeps its initial true because this
	 * constructor never resets it.
	 */
	public VariableList(String name, String data, int type)
	{
		VariableItem variableItem = new VariableItem(name, data, type);
		this.variableItems        = new ArrayList();
		this.addVariableItem(variableItem);
		this.isSingleArray = false;
	}
	
	/**
	 * Splits on commas and parses each piece with VariableItem(String, boolean, String); each
	 * piece goes through the auto-create add, so a piece with a nonzero arrayLength expands into
	 * arrayLength + 1 entries.
	 */
	public VariableList(String dataStr, boolean isSplit, String pocName)
	{
		if(dataStr == null)
		{
			this.isError = true;
			return;
		}
		
		this.variableItems = new ArrayList();
		
		String[] dataStrList = dataStr.split(",");
		
		for(int i=0; i<dataStrList.length; i++)
		{
			VariableItem variableItem = new VariableItem(dataStrList[i], isSplit, pocName);
			this.addVariableItem_AutoCreateArray(variableItem);
			
			this.isSingleArray = false;
		}
		
		this.isError = false;
	}
	
	/**
	 * A null argument is dropped by addVariableItem, leaving the list empty.
	 */
	public VariableList(VariableItem variableItem)
	{
		this.variableItems = new ArrayList();
		
		if(variableItem == null)
		{
			this.isError = true;
		}
		this.isSingleArray = false;
		this.isError       = false;
		
		this.addVariableItem(variableItem);
	}
	
	/**
	 * Builds a new VariableItem from each source item, so the two lists hold distinct item
	 * objects, and copies both flags.
	 */
	public VariableList(VariableList variableList) 
	{
		this.variableItems = new ArrayList();
		
		if(variableList == null)
		{
			this.isError = true;
		}
		else
		{
			if(variableList.variableItems != null && variableList.variableItems.size() > 0)
			{
				for(int i=0; i<variableList.variableItems.size(); i++)
				{
					this.variableItems.add(new VariableItem((VariableItem)variableList.variableItems.get(i)));
				}
			}
			
			this.isSingleArray = variableList.isSingleArray;
			this.isError       = variableList.isError;
		}
	}
	
	/**
	 * Builds arg0 … arg(n-1) as public type-0 scalars; a count of 0 yields an empty list, a
	 * negative count yields null.
	 */
	public static VariableList getDefaultParamerTypeList(int paramerCount)
	{
		VariableList variableList = null;
		
		if(paramerCount < 0)
		{
			return null;
		}
		else
		{
			variableList = new VariableList();
			
			for(int i=0; i<paramerCount; i++)
			{
				VariableItem variableItem = new VariableItem("arg" + i, "", 0, 0, 0, true, "");
				variableList.addVariableItem(variableItem);
			}
		}
		
		return variableList;
	}
	
	/**
	 * Same naming as the count version, with each type taken from the array; unlike a count of 0,
	 * an empty array returns null.
	 */
	public static VariableList getDefaultParamerTypeList(int[] paramerTypes)
	{
		VariableList variableList = null;
		
		if(paramerTypes == null || paramerTypes.length == 0)
		{
			return null;
		}
		else
		{
			variableList = new VariableList();
			
			for(int i=0; i<paramerTypes.length; i++)
			{
				VariableItem variableItem = new VariableItem("arg" + i, "", paramerTypes[i], 0, 0, true, "");
				variableList.addVariableItem(variableItem);
			}
		}
		
		return variableList;
	}
	
	/**
	 * Every item added here is named "arg"; the new item is returned rather than its position.
	 */
	public VariableItem addData(String data, int type)
	{
		VariableItem variableItem = new VariableItem("arg", data, type);
		this.addVariableItem(variableItem);
		return variableItem;
	}
	
	/**
	 * Public items get an empty firstString and local items get pocName; that pair is the scope
	 * key the lookups match on.
	 */
	public int addVariableItem(String name, String data, boolean isPublic, String pocName)
	{
		VariableItem variableItem;
		
		if(isPublic)
		{
			variableItem = new VariableItem(name, data, 0, 0, 0, true, "");
		}
		else
		{
			variableItem = new VariableItem(name, data, 0, 0, 0, false, pocName);
		}
		
		return this.addVariableItem(variableItem);
	}
	
	public int addVariableItem(String name, String data, boolean isPublic, String pocName, int arrayLength, int type)
	{
		VariableItem variableItem;
		
		if(isPublic)
		{
			variableItem = new VariableItem(name, data, type, arrayLength, 0, true, "");
		}
		else
		{
			variableItem = new VariableItem(name, data, type, arrayLength, 0, false, pocName);
		}
		
		return this.addVariableItem(variableItem);
	}
	
	/**
	 * Adds one element entry only; the caller must add the other entries of the run (letArray does
	 * this in a loop).
	 */
	public int addVariableItem(String name, String data, boolean isPublic, String pocName, int arrayIndex, int arrayLength, int type)
	{
		VariableItem variableItem;
		
		if(isPublic)
		{
			variableItem = new VariableItem(name, data, type, arrayLength, arrayIndex, true, "");
		}
		else
		{
			variableItem = new VariableItem(name, data, type, arrayLength, arrayIndex, false, pocName);
		}
		
		return this.addVariableItem(variableItem);
	}
	
	/**
	 * Returns the new entry's position, or -1 when the list or the item is null.
	 */
	public int addVariableItem(VariableItem variableItem)
	{
		if(this.variableItems != null && variableItem != null)
		{
			this.variableItems.add(variableItem);
			return this.variableItems.size() - 1;
		}
		
		return -1;
	}
	
	/**
	 * Returns the position of the last entry after appending, not the first; for example 3 entries
	 * plus 2 appended returns 4, and a null argument returns -1.
	 */
	public int addVariableItem(VariableList variableList)
	{
		int startIndex = -1;
		
		if(variableList != null)
		{
			if(variableList.variableItems != null)
			{
				for(int i=0; i<variableList.variableItems.size(); i++)
				{
					this.addVariableItem(variableList.getVariableItem(i));
				}
			}
			
			startIndex = this.variableItems.size() - 1;
		}
		
		return startIndex;
	}
	
	/**
	 * An arrayLength of 0 adds the item itself; otherwise arrayLength + 1 new items built from it
	 * are appended with arrayItemIndex 0..arrayLength. For example, arrayLength 2 on a list of 5
	 * entries fills positions 5, 6 and 7 with indexes 0, 1 and 2 and returns 5.
	 */
	public int addVariableItem_AutoCreateArray(VariableItem variableItem)
	{
		if(this.variableItems != null && variableItem != null)
		{
			if(variableItem.arrayLength == 0)
			{
				this.variableItems.add(variableItem);
				return this.variableItems.size() - 1;
			}
			else
			{
				int startIndex = this.variableItems.size();
				
				for(int i=0; i<=variableItem.arrayLength; i++)
				{
					VariableItem newVariableItem   = new VariableItem(variableItem);
					newVariableItem.arrayItemIndex = i;
					this.variableItems.add(newVariableItem);
				}
				
				return startIndex;
			}
		}
		
		return -1;
	}
	
	public int addVariableItem_AutoCreateArray(VariableList variableList)
	{
		if(variableList == null || variableList.variableItems == null)
		{
			return -1;
		}
		
		// Taken before appending, so the result is the position of the first entry added from the
		// other list.
		int startIndex = this.size();
		
		for(int i=0; i<variableList.variableItems.size(); i++)
		{
			this.addVariableItem_AutoCreateArray(variableList.getVariableItem(i));
		}
		
		return startIndex;
	}
	
	public void clear()
	{
		if(this.variableItems != null && this.variableItems.size() != 0)
		{
			this.variableItems.clear();
		}
	}
	
	public void createTestList()
	{
		VariableItem variableItem = new VariableItem("var1", "1", 1, 0, 0, true, "");
		variableItem.useDefaultLVL();
		this.addVariableItem(variableItem);
		
		variableItem = new VariableItem("var2", "2", 1, 0, 0, true, "");
		variableItem.useDefaultLVL();
		this.addVariableItem(variableItem);
		
		variableItem = new VariableItem("var3", "3", 0, 0, 0, true, "");
		variableItem.useDefaultLVL();
		this.addVariableItem(variableItem);
	}
	
	/**
	 * Removes every item whose firstString starts with the "sub_" + ID + "_" + name prefix. The
	 * index advances only when nothing was removed, because a removal slides the next item into
	 * slot i. Returns true even if nothing matched.
	 */
	public boolean delVariableItem(PocItem pocItem)
	{
		if(this.variableItems != null)
		{
			for(int i=0; i<this.variableItems.size(); )
			{
				VariableItem variableItem = (VariableItem)this.variableItems.get(i);
				
				if(variableItem.firstString.startsWith("sub_" + pocItem.pocContext.ID + "_" + pocItem.pocContext.name))
				{
					this.variableItems.remove(i);
				}
				else
				{
					i++;
				}
			}
		}
		else
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Exact match only; removeAllPublicItem passes "" to drop every public item.
	 */
	public boolean delVariableItemWithFirstString(String firstString)
	{
		if(this.variableItems != null)
		{
			for(int i=0; i<this.variableItems.size(); )
			{
				if(((VariableItem)this.variableItems.get(i)).firstString.equals(firstString))
				{
					this.variableItems.remove(i);
				}
				else
				{
					i++;
				}
			}
		}
		else
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Removes one entry at index + offset or, with isDelArray, the tail of the array run from
	 * index + offset through index + arrayLength, using the arrayLength stored on the entry at
	 * index. Example: index 4, offset 0, arrayLength 2 removes positions 4, 5 and 6.
	 */
	public boolean delVariableItemWithIndex(int index, int offset, boolean isDelArray)
	{
		boolean isSuccess = false;
		
		if(this.variableItems == null)
		{
			isSuccess = false;
		}
		else if(this.variableItems.size() == 0)
		{
			isSuccess = false;
		}
		else if(index + offset >= this.variableItems.size())
		{
			isSuccess = false;
		}
		else if(index + offset < 0)
		{
			isSuccess = false;
		}
		else
		{
			// 如果为正常索引，需要看是否删除数组
			int arrayLength = ((VariableItem)this.variableItems.get(index)).arrayLength;
			
			if(index >= 0 && index < this.variableItems.size())
			{
				// 可以删除
				if(isDelArray)
				{
					if(offset > arrayLength)
					{
						return false;
					}
					// Refuses a run that would reach past the list end, so nothing is removed when
					// the run is cut short.
					if(index + arrayLength >= this.variableItems.size())
					{
						return false;
					}
					
					// 删除这个索引用户定义的数组的所有元素
					for(int i=index+offset; i<=index+arrayLength; i++)
					{
						// Always removes at the same position, because each removal shifts the
						// next element of the run into that slot.
						this.variableItems.remove(index + offset);
					}
				}
				else
				{
					this.variableItems.remove(index + offset);
				}
				
				isSuccess = true;
			}
			else
			{
				isSuccess = false;
			}
		}
		
		return isSuccess;
	}
	
	/**
	 * The position found already points at element arrayIndex, so with isAll the loop removes
	 * arrayLength - arrayIndex + 1 entries there. For example, element 0 of a run with arrayLength
	 * 2 removes three entries.
	 */
	public boolean delVariableItemWithName(String name, int arrayIndex, boolean isPublic, String pocName, boolean isAll)
	{
		int index = getVariableItemListIndex(name, arrayIndex, false, isPublic, pocName);
		
		boolean isSuccess = false;
		
		if(index != -1 && index >= 0 && index < this.variableItems.size())
		{
			// 可以删除
			int arrayLength = ((VariableItem)this.variableItems.get(index)).arrayLength;
			
			if(isAll)
			{
				if(arrayIndex > arrayLength)
				{
					return false;
				}
				
				// 删除这个索引用户定义的数组的所有元素
				for(int i=index+arrayIndex; i<=index + arrayLength; i++)
				{
					this.variableItems.remove(index);
				}
			}
			else
			{
				this.variableItems.remove(index);
			}
			
			isSuccess = true;
		}
		else
		{
			isSuccess = false;
		}
		
		return isSuccess;
	}
	
	/**
	 * Removes the whole run, starting at element 0.
	 */
	public boolean delVariableItemWithName(String name, boolean isPublic, String pocName)
	{
		return this.delVariableItemWithName(name, 0, isPublic, pocName, true);
	}
	
	/**
	 * Data strings in list order; a null list gives null, an empty list gives a new empty list.
	 */
	public ArrayList getAllData()
	{
		if(this.variableItems == null)
		{
			return null;
		}
		else if(this.variableItems.size() == 0)
		{
			return new ArrayList();
		}
		else
		{
			ArrayList newArrayList = new ArrayList(); 
			int     varNum         = this.size();
			
			for(int i=0; i<varNum; i++)
			{
				newArrayList.add(this.getVariableItemData(i));
			}
			
			return newArrayList;
		}
	}
	
	public VariableItem getSecondItem()
	{
		return this.getVariableItem(1);
	}
	
	public VariableItem getSingleItem()
	{
		return this.getVariableItem(0);
	}
	
	public VariableItem getThirdItem()
	{
		return this.getVariableItem(2);
	}
	
	public VariableItem getVariableItem(int index)
	{
		return this.getVariableItem(index, 0);
	}
	
	/**
	 * Out-of-range positions throw, but a null or empty list returns null instead.
	 */
	public VariableItem getVariableItem(int index, int offset)
	{
		if(this.variableItems != null && this.variableItems.size() != 0)
		{
			if(index + offset >= this.variableItems.size())
			{
				throw new RuntimeException("变量索引超限：" + (index + offset));
			}
			else if(index + offset < 0)
			{
				throw new RuntimeException("变量索引超限：" + (index + offset));
			}
			else
			{
				return (VariableItem)this.variableItems.get(index + offset);
			}
		}
		
		return null;
	}
	
	public String getVariableItemData(int index)
	{
		return this.getVariableItemData(index, 0);
	}
	
	/**
	 * Returns "" for a null or empty list or an index outside the list rather than throwing.
	 */
	public String getVariableItemData(int index, int offset)
	{
		if(this.variableItems == null)
		{
			return "";
		}
		else if(this.variableItems.size() == 0)
		{
			return "";
		}
		else if(index >= this.variableItems.size())
		{
			return "";
		}
		else if(index < 0)
		{
			return "";
		}
		else
		{
			return ((VariableItem)this.variableItems.get(index + offset)).data;
		}
	}
	
	public String getVariableItemFirstString(int index)
	{
		return this.getVariableItemFirstString(index, 0);
	}
	
	public String getVariableItemFirstString(int index, int offset)
	{
		if(this.variableItems == null)
		{
			return "";
		}
		else if(this.variableItems.size() == 0)
		{
			return "";
		}
		else if(index >= this.variableItems.size())
		{
			return "";
		}
		else if(index < 0)
		{
			return "";
		}
		else
		{
			return ((VariableItem)this.variableItems.get(index + offset)).firstString;
		}
	}
	
	/**
	 * Scans for the first live item with the same name, scope and element index. On a miss with
	 * isMake, only element 0 can be created, as a public or local type-0 scalar with empty data.
	 * An empty list returns -1 before creation is considered.
	 */
	public int getVariableItemListIndex(String name, int arrayIndex, boolean isMake, boolean isPublic, String pocName)
	{
		if(isPublic)
		{
			// Public lookups must match items stored with an empty firstString, so any given
			// pocName is ignored.
			pocName = "";
		}
		
		if(this.variableItems == null)
		{
			return -1;
		}
		else if(this.variableItems.size() == 0)
		{
			return -1;
		}
		else
		{
			for(int i=0, j=this.variableItems.size(); i<j; i++)
			{
				if(((VariableItem)this.variableItems.get(i)).name.equals(name) && 
				   ((VariableItem)this.variableItems.get(i)).isPublic == isPublic && 
				   ((VariableItem)this.variableItems.get(i)).firstString.equals(pocName) && 
				   ((VariableItem)this.variableItems.get(i)).arrayItemIndex == arrayIndex && 
				   !((VariableItem)this.variableItems.get(i)).isDeled)
				{
					return i;
				}
			}
			
			// 若没有找到，那么看是否要创建一个
			if(isMake)
			{
				if(arrayIndex > 0)
				{
					return -1;
				}
				else
				{
					if(isPublic)
					{
						return this.addVariableItem_AutoCreateArray(new VariableItem(name, "", 0, 0, 0, true, ""));
					}
					else
					{
						return this.addVariableItem_AutoCreateArray(new VariableItem(name, "", 0, 0, 0, false, pocName));
					}
				}
			}
			else
			{
				return -1;
			}
		}
	}
	
	public int getVariableItemListIndex(String name, boolean isMake, boolean isPublic, String pocName)
	{	
		return getVariableItemListIndex(name, 0, isMake, isPublic, pocName);
	}
	
	public int getVariableItemListIndex(VariableItem variableItem, boolean isMake) 
	{
		return this.getVariableItemListIndex(variableItem.name, variableItem.arrayItemIndex, isMake, variableItem.isPublic, variableItem.firstString);
	}
	
	/**
	 * Local scope wins over public scope: a local variable with the same name hides the public
	 * one. On a miss, creation appends a scalar through addVariableItem, so unlike
	 * getVariableItemListIndex this also works on an empty list.
	 */
	public int getVariableItemListIndex_EX(String name, int arrayIndex, String pocName, boolean isCreate, boolean isPublic)
	{	
		int returnIndex;
		
		// 1、先找局部变量
		returnIndex = this.getVariableItemListIndex(name, arrayIndex, false, false, pocName);
		
		if(returnIndex == -1)
		{
			// 2、找全局变量
			returnIndex = this.getVariableItemListIndex(name, arrayIndex, false, true, "");
			
			if(returnIndex == -1)
			{
				// 若没有找到，那么看是否要创建一个
				if(isCreate)
				{
					if(isPublic)
					{
						if(arrayIndex > 0)
						{
							returnIndex = -1;
						}
						else
						{
							returnIndex = this.addVariableItem(name, "", true, "", 0, 0);
						}
					}
					else
					{
						if(arrayIndex > 0)
						{
							returnIndex = -1;
						}
						else
						{
							returnIndex = this.addVariableItem(name, "", false, pocName, 0, 0);
						}
					}
				}
				else
				{
					returnIndex = -1;
				}
			}
		}
		
		return returnIndex;
	}
	
	/**
	 * Ignores scope entirely and returns the first live match by name and element index; anything
	 * it creates is public.
	 */
	public int getVariableItemListIndex_OnlyWithName(String name, int arrayIndex, boolean isMake)
	{	
		if(this.variableItems == null)
		{
			return -1;
		}
		else if(this.variableItems.size() == 0)
		{
			return -1;
		}
		else
		{
			for(int i=0, j=this.variableItems.size(); i<j; i++)
			{
				if(((VariableItem)this.variableItems.get(i)).name.equals(name) && 
				   ((VariableItem)this.variableItems.get(i)).arrayItemIndex == arrayIndex && 
				   !((VariableItem)this.variableItems.get(i)).isDeled)
				{
					return i;
				}
			}
			
			// 若没有找到，那么看是否要创建一个
			if(isMake)
			{
				if(arrayIndex > 0)
				{
					return -1;
				}
				else
				{
					return this.addVariableItem_AutoCreateArray(new VariableItem(name, "", 0, 0, 0, true, ""));
				}
			}
			else
			{
				return -1;
			}
		}
	}
	
	public String getVariableItemName(int index)
	{
		return this.getVariableItemName(index, 0);
	}
	
	public String getVariableItemName(int index, int offset)
	{
		if(this.variableItems == null)
		{
			return "";
		}
		else if(this.variableItems.size() == 0)
		{
			return "";
		}
		else if(index >= this.variableItems.size())
		{
			return "";
		}
		else if(index < 0)
		{
			return "";
		}
		else
		{
			return ((VariableItem)this.variableItems.get(index + offset)).name;
		}
	}
	
	/**
	 * For an array head the result holds the same item objects at index..index + arrayLength,
	 * marked isSingleArray. For example, index 5 with arrayLength 2 gives items 5, 6 and 7. A
	 * non-array item is wrapped alone.
	 */
	public VariableList getVariableList(int index)
	{
		if(this.variableItems == null || this.variableItems.size() == 0)
		{
			return null;
		}
		else if(index >= this.variableItems.size())
		{
			return null;
		}
		else if(index < 0)
		{
			return null;
		}
		else
		{
			VariableItem pVariableItem = this.getVariableItem(index);
			
			if(pVariableItem.isArray())
			{
				VariableList newVariableList = new VariableList();
				
				for(int i=index; i<=index+pVariableItem.arrayLength; i++)
				{
					newVariableList.addVariableItem(this.getVariableItem(i));
				}
				
				newVariableList.isSingleArray = true;
				
				return newVariableList;
			}
			else
			{
				return new VariableList(pVariableItem);
			}
		}
	}
	
	/**
	 * A miss in the lookup gives -1, which getVariableList turns into null.
	 */
	public VariableList getVariableList(VariableItem pVariableItem)
	{
		if(pVariableItem == null)
		{
			return null;
		}
		else
		{
			int index = this.getVariableItemListIndex(pVariableItem, false);
			
			return this.getVariableList(index);
		}
	}
	
	public boolean isPublicVariableItem(String name) 
	{
		int index = getVariableItemListIndex(name, 0, false, true, "");
		
		return index >= 0;
	}
	
	public boolean isVariableItem(String name, String pocName)
	{
		int index = getVariableItemListIndex(name, 0, false, false, pocName);
		
		return index >= 0;
	}
	
	/**
	 * Uses the script's current firstString as the local scope, then falls back to public scope.
	 */
	public boolean isVariableItem(String name, Script script) 
	{
		int index = getVariableItemListIndex_EX(name, 0, script.getCurVariableFirstString(), false, false);
		
		return index >= 0;
	}

	/**
	 * A null destination returns the source wrapped without assigning anything. A multi-item
	 * destination must be a whole array cut out by getVariableList, otherwise this throws.
	 */
	public VariableList let(VariableItem srcVariableItem, VariableList destVariableList) 
	{
		if(srcVariableItem == null)
		{
			throw new RuntimeException("缺少被赋值的对象");
		}
		else if(destVariableList == null)
		{
			return new VariableList(srcVariableItem);
		}
		
		// 判断destVariableList的长度
		if(destVariableList.size() > 1 && !destVariableList.isSingleArray)
		{
			throw new RuntimeException("暂不支持多类型的赋值方式");
		}
		
		if(destVariableList.isSingleArray)
		{
			if(srcVariableItem.isArray())
			{
				boolean isSuccess = this.letArray(srcVariableItem, destVariableList, false);
				
				if(!isSuccess)
				{
					throw new RuntimeException("赋值失败：" + srcVariableItem.name + "=" + destVariableList.getSingleItem().name);
				}
				
				// Returns a fresh slice of the stored run, which letArray may have moved to the
				// list end.
				return this.getVariableList(srcVariableItem);
			}
			else
			{
				throw new RuntimeException("被赋值的变量非数组");
			}
		}
		else
		{
			boolean isSuccess = this.let(srcVariableItem, destVariableList.getSingleItem(), false);
			
			if(!isSuccess)
			{
				throw new RuntimeException("赋值失败：" + srcVariableItem.name + "=" + destVariableList.getSingleItem().name);
			}
			
			// Wraps the argument item, not the stored entry whose data and type were just updated.
			return new VariableList(srcVariableItem);
		}
	}
	
	/**
	 * When the target exists, its type becomes the destination type, plus 1 when the target is an
	 * array and the source is not, or minus 1 when the source is an array and the target is not.
	 * For example, a scalar of type 3 assigned to an array element stores type 4.
	 */
	public boolean let(VariableItem resVariableItem, VariableItem destVariableItem, boolean isCreate)
	{
		boolean isSuccess;
		int type;
		
		int index = this.getVariableItemListIndex(resVariableItem, false);
		
		if(index != -1)
		{
			if(!destVariableItem.isArray())
			{
				if(!resVariableItem.isArray())
				{
					type = destVariableItem.type;
				}
				else
				{
					type = destVariableItem.type + 1;
				}
			}
			else
			{
				if(resVariableItem.isArray())
				{
					type = destVariableItem.type;
				}
				else
				{
					type = destVariableItem.type - 1;
				}
			}
			
			this.getVariableItem(index).data = destVariableItem.data;
			this.getVariableItem(index).type = type;
			
			isSuccess = true;
		}
		else
		{
			// 未找到时总是新建变量
			if(!destVariableItem.isArray())
			{
				type = destVariableItem.type;
			}
			else
			{
				type = destVariableItem.type - 1;
			}
			
			// The appended variable is always a scalar with arrayLength 0, keeping the source's
			// scope.
			this.addVariableItem(resVariableItem.name, destVariableItem.data, resVariableItem.isPublic, resVariableItem.firstString, 0, type);
			
			isSuccess = true;
		}
		
		return isSuccess;
	}
	
	/**
	 * Returns false when the target is not already in this list, which makes let throw. Each
	 * stored element takes the data of the matching source element, and its type gains 1 when that
	 * source element is not an array.
	 */
	public boolean letArray(VariableItem srcVariableItem, VariableList destVariableList, boolean isCreate)
	{
		boolean isSuccess = false;
		int     type;
		
		if(srcVariableItem != null && destVariableList != null)
		{
			int arrayCount = destVariableList.size();
			
			int index = this.getVariableItemListIndex(srcVariableItem, false);
			
			if(index != -1)
			{
				// Same element count means the run is overwritten in place: entry index + i
				// receives source element i.
				if(this.getVariableItem(index).arrayLength == destVariableList.size() - 1)
				{
					for(int i=0; i<arrayCount; i++)
					{
						if(!destVariableList.getVariableItem(i).isArray())
						{
							type = destVariableList.getVariableItem(i).type + 1;
						}
						else
						{
							type = destVariableList.getVariableItem(i).type;
						}
						
						this.getVariableItem(i + index).data = destVariableList.getVariableItemData(i);
						this.getVariableItem(i + index).type = type;
					}
					
					isSuccess = true;
				}
				else
				{
					// 删除后，重新建立数组
					isSuccess = this.delVariableItemWithIndex(index, 0, true);
					
					if(!isSuccess)
					{
						throw new RuntimeException("数组删除错误");
					}
					
					for(int i=0; i<arrayCount; i++)
					{
						if(!destVariableList.getVariableItem(i).isArray())
						{
							type = destVariableList.getVariableItem(i).type + 1;
						}
						else
						{
							type = destVariableList.getVariableItem(i).type;
						}
						
						this.addVariableItem(srcVariableItem.name, destVariableList.getVariableItemData(i), srcVariableItem.isPublic, srcVariableItem.firstString, i, destVariableList.size() - 1, type);
					}
					
					isSuccess = true;
				}
			}
		}
		
		return isSuccess;
	}
	
	
	public void removeAllPublicItem()
	{
		this.delVariableItemWithFirstString("");
	}
	
	/**
	 * Removes every item with a non-empty firstString, that is, the local variables of all pocs.
	 */
	public void removeAllSubItem()
	{
		if(this.variableItems != null)
		{
			for(int i=0; i<this.variableItems.size(); )
			{
				if(((VariableItem)this.variableItems.get(i)).firstString.length() > 0)
				{
					this.variableItems.remove(i);
				}
				else
				{
					i++;
				}
			}
		}
	}
	
	
	/**
	 * Returns -1, not 0, when the list is null.
	 */
	public int size()
	{
		if(this.variableItems == null)
		{
			return -1;
		}
		else
		{
			return this.variableItems.size();
		}
	}
	
	/**
	 * Backslashes are escaped before separators so the backslashes added for separators are not
	 * doubled. With sep "," the data a,b\c becomes a\,b\\c. Separators go only between items.
	 */
	public String toNetCallParamer(String sep)
	{
		if(this.variableItems != null)
		{
			int varNum = this.variableItems.size();
			
			StringBuffer sb = new StringBuffer();
			
			for(int i=0; i<varNum; i++)
			{
				sb.append(this.getVariableItemData(i).replace("\\", "\\\\").replace(sep, "\\" + sep));
				
				if(i < varNum - 1)
				{
					sb.append(sep);
				}
			}
			
			return sb.toString();
		}
		else
		{
			return "";
		}
	}
	
	@Override
	public String toString()
	{
		return this.toString(",");
	}
	
	/**
	 * No escaping is applied, and sep follows every item including the last, so items 1 and 2 give
	 * "1,2,".
	 */
	public String toString(String sep)
	{
		if(this.variableItems != null)
		{
			int varNum = this.variableItems.size();
			
			StringBuffer sb = new StringBuffer();
			
			for(int i=0; i<varNum; i++)
			{
				sb.append(this.getVariableItemData(i));
				sb.append(sep);
			}
			
			return sb.toString();
		}
		else
		{
			return "";
		}
	}

}
