/*
 * Describes one separator: its name, a numeric ID, a level (LVL), a shape code from
 * SysSeparatorItem_Type and a parameter list. There are three ways to build one. isError starts
 * true, and every constructor clears it except the copy from null. The static helper builds empty
 * argument lists by shape, and the level helpers derive LVL from the parameter list through
 * PublicFunctions.getDefaultLVL.
 */
package script.separator;

import script.global.PublicFunctions;
import script.variablecontrol.VariableItem;
import script.variablecontrol.VariableList;

public class SysSeparatorItem
{
	/**
	 * 分割符名称
	 */
	public String name;
	
	/**
	 * 类型ID
	 */
	public int itemID;
	
	/**
	 * 分隔符的等级。
	 */
	public int LVL = 20;
	
	/**
	 * 分割符类型
	 */
	public int seperatorType;
	
	/**
	 * 参数列表
	 */
	public VariableList paramerType;
	
	/**
	 * 是否错误对象
	 */
	public boolean isError = true;
	
	public SysSeparatorItem(SysSeparatorItem _item)
	{
		// A null source leaves isError true and the other fields at their defaults: name and
		// paramerType null, LVL 20.
		if(_item == null)
		{
			isError = true;
			return ;
		}
		else
		{
			name = _item.name;
			itemID = _item.itemID;
			LVL = _item.LVL;
			seperatorType = _item.seperatorType;
			isError = false;
			// Builds a new VariableList from the source list, so this item does not hold the
			// source's list object.
			paramerType = new VariableList(_item.paramerType);//复制参数列表
		}
	}
	
	public SysSeparatorItem(
			String _name,
			int _type,
			int _addition,
			VariableList _param) 
	{
		name = _name;
		// Here the ID is generated and LVL is derived from _param, so the caller picks neither.
		itemID = PublicFunctions.getNextNewSysSeparatorID();
		seperatorType = _type;
		isError = false;
		paramerType = _param;
		LVL = PublicFunctions.getDefaultLVL(_param);
	}
	
	public SysSeparatorItem(String _name, int _type, int _itemID, int _LVL, VariableList _param)
	{
		name = _name;
		itemID = _itemID;
		seperatorType = _type;
		LVL = _LVL;
		isError = false;
		// The caller's list reference is stored as is, so later changes to that list are seen by
		// this item.
		paramerType = _param;
	}

	/**
	 * 获取一个空参数列表。
	 * @param _type <ul>
	 * 		<li> 0：提供 1 个参数</li> 
	 * 		<li> 1：提供 1 个参数</li> 
	 * 		<li> 2：提供 2 个参数</li> 
	 * 		<li> 3：提供 1 个参数</li> 
	 * 		<li> 其他类型返回 null</li> 
	 * </ul>
	 * @return
	 */
	public static VariableList getDefaultParamerTypeList(int _type)
	{
		VariableList _result = null;
		
		// Only the four shape codes 0 to 3 match; an operator code such as add (20) falls through
		// and null is returned.
		switch (_type) 
		{
		case SysSeparatorItem_Type.left:
			VariableItem _param = new VariableItem("arg0", "", 0, 0, 0, true, "");
			_result = new VariableList();
			_result.addVariableItem(_param);
			break;
			
		case SysSeparatorItem_Type.right:
			_param = new VariableItem("arg0", "", 0, 0, 0, true, "");
			_result = new VariableList();
			_result.addVariableItem(_param);
			break;
			
		case SysSeparatorItem_Type.mid:
			//分割符两边的参数
			_param = new VariableItem("arg0", "", 0, 0, 0, true, "");
			_result = new VariableList();
			_result.addVariableItem(_param);
			_param = new VariableItem("arg1", "", 0, 0, 0, true, "");
			_result.addVariableItem(_param);
			break;
			
		case SysSeparatorItem_Type.dual:
			_param = new VariableItem("arg0", "", 0, 0, 0, true, "");
			_result = new VariableList();
			_result.addVariableItem(_param);
			break;
		}
		
		return _result;
	}
	
	/**
	 * 获取默认的等级。
	 * @return
	 */
	public int getDefaultLVL()
	{
		return PublicFunctions.getDefaultLVL(paramerType);
	}
	
	/**
	 * 获取参数数量。如果没有参数列表，就返回0。
	 * @return
	 */
	public int getParamerCount()
	{
		int _rst = 0;
		
		if(paramerType == null)
		{
			_rst = 0;
		}
		else
		{
			_rst = paramerType.size();
		}
		
		return _rst;
	}
	
	public int useDefaultLVL()
	{
		LVL = this.getDefaultLVL();
		return LVL;
	}
	
}
