/*
 * Keeps ShellItems in a list and finds them by name or by ID with a linear scan that returns the
 * first match. Lookups report a position through the nested FindResult, and callers then fetch
 * that position with a bounds-checked getShellItem. Killing a shell only changes its type code;
 * the shell stays in the list and can still be found. getAllUserFunction merges the user functions
 * of every shell that is neither killed nor disabled.
 */
package script.shell;

import java.util.ArrayList;

import script.cmdline.CmdLines;
import script.functions.userfunctions.UserFunctionList;
import script.script.Script;

public class ShellList {
	//variable
	public ArrayList shellList;
	public boolean isError = true;
	
	public ShellList() {
		this.shellList = new ArrayList();
		this.isError = false;
	}
	
	public ShellList(ShellList shellList) {
	}

	/**
	 * Rejects null only. Duplicate names or IDs are accepted, and later lookups then return the
	 * earliest one added.
	 */
	public boolean addShell(ShellItem newShellLine){
		if(newShellLine==null) return false;
		
		if(this.shellList==null) this.shellList = new ArrayList();
		
		this.shellList.add(newShellLine);
		return true;
	}
	
	public ShellItem getShellItem(String shellName){
		if(this.shellList==null) return null;
			
		ShellList.FindResult findResult = getShellItemListIndex(shellName);
		
		if(findResult.isFinded==true)
			return getShellItem(findResult.index);
		
		return null;
	}
	
	public int size() {
		// -1 marks a missing list, so callers can tell it apart from an empty one, which gives 0.
		if(this.shellList==null)return -1;
			return this.shellList.size();
	}
	
	public ShellList.FindResult getShellItemListIndex(String shellName) {
		if(this.shellList==null) return new FindResult(-1,false);
		
		if(this.shellList.size()==0) return new FindResult(-1,false);
		
		// A null or empty name never matches, even if some shell has an empty name.
		if(shellName==null) return new FindResult(-1,false);
		if(shellName.equals("")) return new FindResult(-1,false);
		
		// The first match wins, so with duplicate names the shell added earliest is returned.
		for(int i=0;i<this.shellList.size();i++)
			if(getShellItem(i).shellName.equals(shellName))
				return new FindResult(i,true);
		
		return new FindResult(-1,false);
	}
	
	public ShellItem getShellItem(int ItemIndex) {
		if(this.shellList==null) return null;
			
		// Any index outside 0 to size-1 gives null instead of an exception.
		if(ItemIndex<0 || ItemIndex>=this.shellList.size()) return null;
		
		return (ShellItem)this.shellList.get(ItemIndex);
	}
	

	// function
	// search shell per ID
	public ShellItem getShellItemWithID(int ID) {
		if(this.shellList==null) return null;
		FindResult shellIndex = this.getShellItemListIndex(ID);
		
		if(shellIndex.isFinded==true)
			return this.getShellItem(shellIndex.index);
		else
			return null;
		
	}
	
	public ShellList.FindResult getShellItemListIndex(int ID) {
		if(this.shellList==null) return new FindResult(-1,false);
		
		if(this.shellList.size()==0) return new FindResult(-1,false);
		
		// IDs are compared with ==, and the first shell carrying that ID wins.
		for(int i=0;i<this.shellList.size();i++)
			if(((ShellItem)this.shellList.get(i)).shellID == ID)
				return new FindResult(i,true);
		
		return new FindResult(-1,false);	
	}
	
	// kill a shell with specific ID
	public boolean killShell(int ID){
		if(this.shellList==null) return false;
		ShellItem shell = getShellItemWithID(ID);
		if(shell==null) return false;
		
		// The shell is not removed, so getShellItem and the ID lookups still return it.
		// getAllUserFunction skips it.
		shell.shellType = ShellItem_Type.shellType_Killed;
		
		return true;
	}
	
	// kill a shell with specific index
	public boolean killShellWithIndex(int Index){
		if(this.shellList==null) return false;
		// The bounds are checked here because getShellItem would return null for a bad index.
		if(Index<0 || Index>=this.shellList.size()) return false;
		
		ShellItem shell = getShellItem(Index);
		shell.shellType = ShellItem_Type.shellType_Killed;
		
		return true;
	}
	
	//inner class
	//----------------------------------------------------------------------
	/**
	 * index: finded->[0,size]<br>
	 *        notfinded->[-1]<br>
	 *        self define all is error info index = -1
	 * isFinded<br>
	 */
	public class FindResult {
		/**
		 * Same rules as ShellItem.FindResult, but without the isUsed flag.
		 */
		public int index;
		public boolean isFinded = false;
		
		public FindResult(int index) {
			this.index = index;
			if(index < 0) {
				isFinded = false;
			}else {
				isFinded = true;
			}
		}
		public FindResult(int index,boolean isFinded) {
			this.index = index;
			this.isFinded  = isFinded;
		}
	}

	public void createTestShellItem() {
		CmdLines cmdLines = new CmdLines();
		cmdLines.createByFile("test_Script.txt");
		
		// The ID is fixed at 0 instead of being drawn from PublicFunctions, so it can collide with
		// another shell's ID.
		this.addShell(new ShellItem("main.exs", 0, cmdLines, ShellItem_Type.shellType_Enable));
	}

	public UserFunctionList getAllUserFunction(Script script) {
		UserFunctionList ret = new UserFunctionList();
		ret.isError = true;
		if(shellList==null) return ret;
		for(int i=0;i<shellList.size();i++){
			// Only enable and lock shells contribute. For example, types [0, 3, 2] take the
			// functions of shells 0 and 2.
			if(	this.getShellItem(i).shellType != ShellItem_Type.shellType_Killed &&
				this.getShellItem(i).shellType != ShellItem_Type.shellType_Disable){
				
				// Each shell's whole UserFunctionList is handed to ret.add in list order.
				ret.add(this.getShellItem(i).getAllUserFunction(script));
			}
			
		}
		ret.isError = false;
		return ret;
	}

}
