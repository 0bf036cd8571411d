/*
 * A stack of VariableLists used as a runtime data stack, tagged by ID. Single-item entries named
 * @newline and @newsub mark where a line or a sub begins. popToNewLine and popToNewSub unwind up
 * to and including those markers. isEmpty_Line and isEmpty_Sub treat a matching marker on top as
 * an empty frame. getLastParamerList pops values down to a caller-named end symbol.
 */
package script.token;

import java.util.Stack;

import script.variablecontrol.ParamerList;
import script.variablecontrol.VariableItem;
import script.variablecontrol.VariableItem_Type;
import script.variablecontrol.VariableList;

public class TokenStack_Data {
	//variable
	public boolean isError = true;
	public int ID; // 用于指定是哪行的分析结果，用于区分多个执行栈
	public Stack variableListStack;
	
	//function part
	//--------------------------------------------------------------------------------------
	public TokenStack_Data(int Id){
		this.variableListStack	= new Stack();
		this.ID = Id;
		this.isError = false;
	}
	/**
	 * Each VariableList is copied from bottom to top, so the copy keeps the same stacking order.
	 */
	public TokenStack_Data(TokenStack_Data tokenStack_Data){
		if(tokenStack_Data == null){
			isError = true;
			return;
		}
		this.ID = tokenStack_Data.ID;
		this.variableListStack = new Stack();
		if(tokenStack_Data.variableListStack!=null){
			for(int i=0;i<tokenStack_Data.variableListStack.size();i++)
				this.variableListStack.add(new VariableList((VariableList)tokenStack_Data.variableListStack.get(i)));
		}
		this.isError = tokenStack_Data.isError;
	}
	
	// ------------- stack move function --------------
	public void popToNewLine() {
		// Pops up to and including the first @newline marker. With no marker, it empties the whole
		// stack.
		while(!this.isEmpty()){
			VariableItem singleItem = this.pop().getSingleItem();
			// Entries with no single item are popped and skipped like any other value.
			if(singleItem!=null && singleItem.name.equals("@newline"))
				return;
		}
		return;
	}
	public void popToNewSub() {
		while(!this.isEmpty()){
			VariableItem singleItem = this.pop().getSingleItem();
			if(singleItem!=null && singleItem.name.equals("@newsub"))
				return;
		}
		return;
	}
	
	
	// ------------- stack function -----------------
	
	public boolean clear() {
		if(this.variableListStack == null)
			return false;
		else{
			variableListStack.clear();
			return true;
		}
	}

	public int count() {
		// -1 marks a missing stack, as opposed to 0 for an empty one.
		if(this.variableListStack == null)
			return -1;
		else
			return this.variableListStack.size();
	}
	
	public boolean isEmpty() {
		
		return variableListStack.isEmpty();
	}
	
	public boolean isEmpty_Line() {
		// True when the stack is empty or its top is a ctrl item named @newline. A variable or any
		// other ctrl name on top gives false.
		boolean ret = true;
		if(this.isEmpty()==false){
			VariableItem singleItem = this.top().getSingleItem();
			if(singleItem.type != VariableItem_Type.ctrl){
				ret = false;
			}else{
				if(!singleItem.name.equals("@newline")){
					ret = false;
				}
			}
		}
		return ret;
	}
	
	public boolean isEmpty_Sub() {
		// Same test as isEmpty_Line, but against the @newsub marker.
		boolean ret = true;
		if(this.isEmpty()==false){
			VariableItem singleItem = this.top().getSingleItem();
			if(singleItem.type != VariableItem_Type.ctrl){
				ret = false;
			}else{
				if(!singleItem.name.equals("@newsub")){
					ret = false;
				}
			}
		}
		return ret;
	}

	public VariableList pop() {
		if(variableListStack.isEmpty())
			return null;
		else{
			return (VariableList)variableListStack.pop();
		}
	}
	
	public boolean push(VariableList variableList) {
		if(variableList==null) return false;
		variableListStack.add(variableList);
		return true;
	}
	
	public boolean push(VariableItem variableItem) {
		if(variableItem==null) return false;
		// Wraps the item in a one-item VariableList, so getSingleItem can later find it.
		return this.push(new VariableList(variableItem));
	}
	
	public int size() {
		if(this.variableListStack == null)
			return -1;
		else
			return this.variableListStack.size();
	}
	
	public VariableList top() {
		VariableList ret = null;
		// Returns null on an empty stack instead of throwing, as Stack.peek would.
		if(isEmpty()==false){
			ret = (VariableList)variableListStack.get(this.size()-1);
		}
		return ret;
	}
	
	public ParamerList getLastParamerList(String subEndSymbol) {
		
		ParamerList paramerList = new ParamerList();
		// Values come out top first, so the last pushed argument is added first.
		VariableList varList = this.pop();
		
		// Returns an empty list when the stack is empty or the top has no single item. That top
		// entry has already been popped.
		if(varList==null||varList.getSingleItem()==null) 
			return paramerList;
		
		do{
			// The end-symbol entry is consumed without being added. For example, bottom-to-top
			// [@end, a, b] with @end yields b then a, and the stack is left empty.
			if(varList.getSingleItem().name.equals(subEndSymbol) == true) 
				return paramerList;
			paramerList.add(varList);
			varList = this.pop();
		}while(varList!=null);
		
		// Reached only after the stack has been drained without finding the symbol.
		throw new RuntimeException("批量获取参数失败，未找到 " + subEndSymbol);
	}
	

}
