/*
 * Keeps a process-wide registry of named Script instances in a static list created on first use.
 * Every method is static and synchronized on the class, so the check-then-add in create and
 * createAndInit happens as one step. Asking to create an existing name returns the registered
 * Script, and the passed implFunctions are ignored. find is a linear search by name used by the
 * other methods.
 */
package script.script;

import android.util.Log;

import java.util.ArrayList;

import script.impl.function.SysFunctionImpl;

public class ScriptList {
	public ArrayList scripts = new ArrayList();
	public static ScriptList scriptList;
	
	public static synchronized Script create(String name, SysFunctionImpl implFunctions){
		
		if(scriptList == null){
			scriptList = new ScriptList();
		}
		
		if(find(name) > -1){
			return getScript(name);
		}
		
		Script script = new Script();
		script.setImplFunctions(implFunctions);
		script.name = name;
		scriptList.scripts.add(script);
		return script;
		
	}
	
	/**
	 * Same as create except the new Script runs init before it is registered. An existing script
	 * with that name is returned as it is, without init.
	 */
	public static synchronized Script createAndInit(String name, SysFunctionImpl implFunctions){
		
		if(scriptList == null){
			scriptList = new ScriptList();
		}
		
		if(find(name) > -1){
			return getScript(name);
		}
		
		Script script = new Script();
		script.setImplFunctions(implFunctions);
		script.init();
		script.name = name;
		scriptList.scripts.add(script);
		Log.d("ScriptList", "createAndInit: " + name);
		return script;
		
	}
	
	/**
	 * Returns the index of the first script whose name equals scriptName, or -1 when there is
	 * none.
	 */
	public static synchronized int find(String scriptName){
		if(scriptList == null || scriptList.scripts.size() == 0){
			return -1;
		}
		for(int k=0;k<scriptList.scripts.size();k++){
			if(((Script)scriptList.scripts.get(k)).name.equals(scriptName)){
				return k;
			}
		}
		return -1;
	}
	
	public static synchronized Script getScript(String scriptName){
		int index;
		if(scriptList == null){
			Log.d("ScriptList", "scriptlist == null");
			return null;
		}
		index = find(scriptName);
		if(index == -1){
			Log.d("ScriptList", "index == -1");
			return null;
		}
		return (Script) scriptList.scripts.get(index);
	}
	
	public static synchronized boolean remove(String scriptName){
		if(scriptList == null){
			return false;
		}
		
		int index;
		index = find(scriptName);
		if(index == -1){
			return false;
		}
		// Removes the script from the registry by index. It does not stop the script's POCs.
		scriptList.scripts.remove(index);
		return true;
	}
}
