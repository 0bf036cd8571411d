/*
 * Holds one shell's script as CmdLines along with a name, a numeric ID and a state code, and pulls
 * out the user functions the script declares. getAllUserFunction walks the lines, treats each line
 * whose first token is sub as a function header, and records where it was found as a CmdLineLoc
 * that points back into this shell. FindLabel and FindString look for an exact line match and
 * return the index in the nested FindResult. setDefault replaces the whole script with a main sub
 * that wraps the given content.
 */
package script.shell;

import java.util.ArrayList;

import script.cmdline.CmdLine;
import script.cmdline.CmdLineLoc;
import script.cmdline.CmdLines;
import script.expression.Expression;
import script.functions.userfunctions.UserFunctionItem;
import script.functions.userfunctions.UserFunctionList;
import script.global.PublicFunctions;
import script.script.Script;
import script.variablecontrol.VariableItem;
import script.variablecontrol.VariableList;

public class ShellItem {
	public String shellName;//name of shell
	public int shellID;//id of shell
	/**
	 * May be null; getAllUserFunction, FindLabel and FindString check for that before they touch
	 * it.
	 */
	public CmdLines cmdLines;
	/**
	 * Starts true; only the constructors that receive non-null lines, and the copy constructor
	 * with a non-null source, set it to false.
	 */
	public boolean isError = true;
	public int shellType = ShellItem_Type.shellType_Enable;// 0: enable, 1: disable, 2: lock, 3: killed
	
	//function part
	public ShellItem(String Name, int ID, CmdLines lines, int Type) {
		shellName  = Name;
		shellID    = ID;
		cmdLines   = lines;
		shellType  = Type;
		if(lines==null){
			isError = true;
			return;
		}
		isError = false;
	}
	
	/**
	 * Uses an empty CmdLines when script is null. shellID stays 0 and shellType keeps its enable
	 * default.
	 */
	public ShellItem(String name, String script) {
		this.shellName = name;
		if(script!=null){
			this.cmdLines = new CmdLines(script,"\r\n");
		}else{
			this.cmdLines = new CmdLines();
		}
	}
	
	public ShellItem(String Name, CmdLines lines, int Type) {
		shellName  = Name;
		// Unlike the four-argument constructor, the ID comes from PublicFunctions instead of the
		// caller.
		shellID    = PublicFunctions.getNextCanCreateShellID();
		cmdLines   = lines;
		shellType  = Type;
		if(lines==null){
			isError = true;
			return;
		}
		isError = false;
	}
	
	/**
	 * The copy shares the same CmdLines object as the source, so later edits to those lines show
	 * through both shells. A null source only sets isError.
	 */
	public ShellItem(ShellItem shellItem) {
		if(shellItem==null){
			isError = true;
			return;
		}
		this.shellName  = shellItem.shellName;
		this.shellID    = shellItem.shellID;
		this.cmdLines   = shellItem.cmdLines;
		this.shellType  = shellItem.shellType;
		this.isError = false;
	}
	
	public UserFunctionList getAllUserFunction(Script script) {
		UserFunctionList ret = new UserFunctionList();
		// Stays true only when there are no lines; every other path reaches the reset at the end,
		// even when no sub is found.
		ret.isError = true;
		
		if(this.cmdLines==null) return ret;
		
		Expression expression= new Expression(script);
		for(int i=0;i<this.cmdLines.size();i++){
			CmdLine cmdLine = new CmdLine(cmdLines.getOf(i),expression);
			// A header needs at least four tokens. For example, [sub, f, x, y] qualifies, but
			// [sub, f, x] is skipped.
			if(cmdLine.size() > 3){
				if(cmdLine.get(0).equals("sub")){
					VariableList varList = new VariableList();
					// Parameter scanning starts at token 3, so tokens 1 (the name) and 2 never
					// become parameters. For example, [sub, f, t, a, b] scans only a and b.
					for(int j=3;j<cmdLine.size();j++){
						if(script.sysSeparatorList.isSeparator(cmdLine.get(j))==false){
							int functionItemID = script.sysFunctionList.getFunctionItemID(cmdLine.get(j)).index;
							// Names not in the system function list give -1 and add nothing.
							// Matched IDs other than the two handled cases add nothing either.
							if(functionItemID != -1){
								// argument list parameter types
								switch(functionItemID){
								// Both recognised IDs add an item named arglist; the two cases
								// differ only in the third constructor argument, 0 or 1.
								case 240:
									varList.addVariableItem(new VariableItem("arglist", "", 0, 0, 0, true, ""));
									break;
								case 241:
									varList.addVariableItem(new VariableItem("arglist", "", 1, 0, 0, true, ""));
									break;
								}
							}
						}
					}
					// The location stores the line index i and this shell. Each extraction asks
					// PublicFunctions.getNextNewUserFunctionID for an ID for every sub it finds.
					UserFunctionItem newFunctionItem = new UserFunctionItem(cmdLine.get(1), PublicFunctions.getNextNewUserFunctionID(), new CmdLineLoc(i,this), 0, varList);
					ret.add(newFunctionItem);
				}
			}
		}
		ret.isError = false;
		return ret;
	}
	
	public FindResult FindLabel(String labelStr) {
		if(this.cmdLines == null)
			//Error
			return new FindResult(-1,false,false);
		else
			//Search LableStr
			return new FindResult(this.cmdLines.findString(labelStr, PublicFunctions.SubStringLoc_Type.isEQ, 0).index);
	}

	/**
	 * Same equality search as FindLabel, but it starts from startLoc.
	 */
	public FindResult FindString(String string,int startLoc) {
		if(this.cmdLines == null)
			//Error
			return new FindResult(-1,false,false);
		else
			//Search string
			return new FindResult(this.cmdLines.findString(string, PublicFunctions.SubStringLoc_Type.isEQ, startLoc).index);
	}
	
	public FindResult FindSubWithName(String string){
		
		return null;
	}
	
	/**
	 * Whatever was in cmdLines is dropped. The new script is the main header, then the given
	 * content, then endsub.
	 */
	public void setDefault(ArrayList initDataArray) {
		CmdLines newCmdLines = new CmdLines();
		newCmdLines.add("sub main(ObjectArray args[10])");
		newCmdLines.add(initDataArray);
		newCmdLines.add("endsub");
		cmdLines = newCmdLines;
	}
	
	public void setDefault(String initDataStr) {
		CmdLines newCmdLines = new CmdLines();
		newCmdLines.add("sub main(ObjectArray args[10])");
		newCmdLines.add(initDataStr);
		newCmdLines.add("endsub");
		cmdLines = newCmdLines;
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
		public int index;
		public boolean isFinded = false;
		public boolean isUsed;
		
		/**
		 * isFinded is derived from the index: -1 gives false, 0 gives true. isUsed always starts
		 * false here.
		 */
		public FindResult(int index) {
			this.index = index;
			if(index < 0) {
				isFinded = false;
			}else {
				isFinded = true;
			}
			this.isUsed = false;
		}
		public FindResult(int index,boolean isFinded,boolean isUsed) {
			this.index = index;
			this.isFinded  = isFinded;
			this.isUsed = isUsed;
		}
	}
}
