/*
 * Classifies one token string against the script's tables and records its type, the matched entry,
 * its text and its LVL. Matches are tried in a fixed order: user functions, system functions,
 * separators, variables, numbers, quoted strings and control words. The first hit decides, so a
 * name that is both a user and a system function becomes userfun. A null script or an empty string
 * throws IllegalArgumentException.
 */
package script.token;

import script.functions.sysfunctions.SysFunctionItem;
import script.functions.userfunctions.UserFunctionItem;
import script.global.PublicFunctions;
import script.script.Script;
import script.separator.SysSeparatorItem;
import script.variablecontrol.VariableItem;

public class TokenItem {// Used while add token
	//variable
	
	public Object item;
	public String value;
	public String string;
	public int type;
	public boolean isError = true;
	
	/**
	 * Kept at 20 by the three-argument constructor and by unmatched tokens. Classified tokens copy
	 * the matched entry's LVL, or use 0 for literals.
	 */
	public int LVL = 20;
	//token, create by token string and token type
	public TokenItem(String string, String value, int type) {
		this.string = string;
		this.value = value;
		this.type = type;
		isError = false;
	}
	
	public TokenItem(String tokenStr,Script script) {
		this.string = tokenStr;
		
		if(script == null){
			string = "Error";
			isError = true;
			type = Token_Type.error;
			LVL = 0;
			value = "token error";
			throw new IllegalArgumentException("脚本引擎需要实例化");
		}else if(tokenStr == null || tokenStr.length()==0){
			string = "Error";
			value = "";
			type = Token_Type.nul;
			LVL = 0;
			isError = true;
			throw new IllegalArgumentException("空关键字");
		}else{
			// Each check looks up the same table a second time to fetch the entry, by index.
			if(script.userFunctionList.isfunction(tokenStr)){
				this.string = tokenStr;
				this.type = Token_Type.userfun;
				this.item = script.userFunctionList.getFunctionItem(script.userFunctionList.getFunctionItemListIndex(tokenStr).index);
				LVL = ((UserFunctionItem)this.item).LVL;
				isError = false;
			}else if(script.sysFunctionList.isfunction(tokenStr)){
				this.string = tokenStr;
				this.type = Token_Type.sysfun;
				this.item = script.sysFunctionList.getFunctionItem(script.sysFunctionList.getFunctionItemListIndex(tokenStr).index);
				LVL = ((SysFunctionItem)this.item).LVL;
				isError = false;
			}else if(script.sysSeparatorList.isSeparator(tokenStr)){
				this.string = tokenStr;
				this.type = Token_Type.syssep;
				this.item = script.sysSeparatorList.getSeparatorItem(script.sysSeparatorList.getSeparatorItemListIndex(tokenStr).index);
				LVL = ((SysSeparatorItem)this.item).LVL;
				isError = false;
			}else if(script.variableList.isVariableItem(tokenStr, script)){
				this.string = tokenStr;
				this.type = Token_Type.val;
				// Variables are resolved with the script's current scope prefix from
				// getCurVariableFirstString.
				this.item = script.variableList.getVariableItem(script.variableList.getVariableItemListIndex_EX(tokenStr, 0, script.getCurVariableFirstString(),false,false));
				LVL = ((VariableItem)this.item).LVL;
				isError = false;
			}else if(PublicFunctions.isNumbers(tokenStr)){
				this.string = tokenStr;
				this.type = Token_Type.num;
				this.value = tokenStr;
				LVL = 0;
				isError = false;
			}else if(PublicFunctions.isString(tokenStr)){
				this.string = tokenStr;
				this.type = Token_Type.str;
				// Drops the first and last characters. For example, the quoted five-character
				// token for abc yields value abc.
				this.value = tokenStr.substring(1, tokenStr.length()-1);
				LVL = 0;
				isError = false;
			}else if(PublicFunctions.isCtrl(tokenStr)){
				this.string = tokenStr;
				this.type = Token_Type.ctrl;
				this.value = tokenStr;
				LVL = 0;
				isError = false;
			}else{
				// string keeps the raw text, while value and item stay null.
				type = Token_Type.error;
				isError = true;
			}
		}
	}
	
	//copy function
	
	public TokenItem(TokenItem tokenItem) {
		// With a null source, type is left at 0, which equals Token_Type.str, so callers must
		// check isError.
		if(tokenItem==null) {
			this.isError = true;
		}else {
			this.string	= tokenItem.string;
			this.value	= tokenItem.value;
			this.type	= tokenItem.type;
			// The matched entry is shared with the source, not copied.
			this.item	= tokenItem.item;
			this.LVL	= tokenItem.LVL;
			isError = false;
		}
		
	}

	//get function------------------------------------------------------------------------

	public int getType() {
		
		return this.type;
	}
	
}
