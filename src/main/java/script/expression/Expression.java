/*
 * Turns one script command line into string tokens, reorders them into postfix form, and runs them
 * on a data stack against the owning Script's variables, functions and process state. runCmdLine
 * drives the sequence: SplitCmdLine fills the shared expression list, toRight converts it into
 * tokenQueueCmd, and getResult pops the queue, pushing values and replacing operands with results.
 * Values move as VariableList entries. Parameters are taken from the stack top by getParamerList
 * in the count each function or separator declares. The built-in functions numbered 212 and 213
 * can swap tokenQueueCmd and tokenStackData for another context's queue and stack in the middle of
 * a run, so the loop then continues on those.
 */
package script.expression;

import android.util.Log;

import java.util.ArrayList;
import java.util.StringTokenizer;

import script.functions.sysfunctions.SysFunctionItem;
import script.functions.sysfunctions.SysFunctionResult;
import script.functions.userfunctions.UserFunctionItem;
import script.global.PublicFunctions;
import script.poc.PocItem;
import script.script.Script;
import script.separator.SysSeparatorItem;
import script.separator.SysSeparatorItem_Type;
import script.token.TokenItem;
import script.token.TokenQueue_Cmd;
import script.token.TokenStack_Data;
import script.token.Token_Type;
import script.variablecontrol.ParamerList;
import script.variablecontrol.VariableItem;
import script.variablecontrol.VariableItem_Type;
import script.variablecontrol.VariableList;

public class Expression {
	public Script script;
	public VariableList result;
	/**
	 * Operand stack that getResult works on. runCmdLine takes it from the script's current
	 * context, and the return functions 212 and 213 can replace it with another context's stack
	 * partway through a run.
	 */
	public TokenStack_Data tokenStackData;
	/**
	 * Postfix command queue that toRight fills and getResult drains. Like tokenStackData, it is
	 * reassigned by runCmdLine and by the 212 and 213 return paths.
	 */
	public TokenQueue_Cmd tokenQueueCmd;
	/**
	 * String tokens of the current line. Both split methods clear this same list and return it, so
	 * a caller's reference sees later splits, and toRight reads it by index.
	 */
	public ArrayList expression=new ArrayList();
	public Expression(Script script){
		this.script=script;
	}
	/**
	 * Evaluates the postfix queue: constants are pushed, and each function, separator or variable
	 * token pops its operands through getParamerList or directly, then usually pushes a result.
	 * The value returned is whatever is on top of the data stack at the end, which after a return
	 * function belongs to the context that was switched to.
	 */
	private VariableList getResult(){
		TokenItem tokenItem;
		tokenStackData.clear();
		while(!tokenQueueCmd.isEmpty()){
			tokenItem=tokenQueueCmd.pop();
			switch(tokenItem.type){
			case Token_Type.str://如果是一般字符串
				tokenStackData.push(new VariableList("_str",tokenItem.value,0));
				break;
			case Token_Type.num:
				tokenStackData.push(new VariableList("_num",tokenItem.value,VariableItem_Type.number));
				break;
			case Token_Type.val://变量入栈
				VariableItem var=null;
				int topindex;
				int varIndex;
				// Postfix order places a variable's index before the variable itself, so the index
				// is already on the stack. SplitCmdLine inserts "@all" when no brackets follow a
				// name. A non-numeric index makes parseInt throw NumberFormatException.
				String index=tokenStackData.pop().getSingleItem().data;
				if(index.equals("@all")) topindex=0; else topindex=Integer.parseInt(index);
				// Array elements are stored after their base item in the variable list. If x sits
				// at list index 5, x[2] gives topindex 2 and varIndex 7.
				varIndex=topindex+script.variableList.getVariableItemListIndex((VariableItem)tokenItem.item, false);
				var=script.variableList.getVariableItem(varIndex);
				// "@all" on a scalar pushes that item, and on an array pushes its whole list. An
				// index on an array pushes the single element. An index on a scalar is an error.
				if(index.equals("@all") && !var.isArray()) tokenStackData.push(new VariableList(var));
				if(index.equals("@all") && var.isArray()) tokenStackData.push(script.variableList.getVariableList(varIndex));
				if(!index.equals("@all") && var.isArray()) tokenStackData.push(new VariableList(var));
				if(!index.equals("@all") && !var.isArray()) throw new RuntimeException(tokenItem.string+" 不是一个数组");
				break;
			case Token_Type.userfun:
				//下一记号为211号系统函数时，此处不调用用户函数
				TokenItem nextTokenItem=tokenQueueCmd.readTop();
				// Without the call, the values already pushed stay on the data stack for the 211
				// step that follows.
				if(nextTokenItem!=null && nextTokenItem.type==Token_Type.sysfun &&
						((SysFunctionItem)nextTokenItem.item).itemID==211){
				}else{
					int fid=script.userFunctionList.getFunctionItemListIndex(((UserFunctionItem)tokenItem.item).itemID).index;
					UserFunctionItem userFunctionItem=script.userFunctionList.getFunctionItem(fid);
					ParamerList tmpparamerlist=this.getParamerList(userFunctionItem.paramerType, tokenItem);
					// Parameters are popped before the jump, so the callee receives them and they
					// no longer sit on this stack.
					this.script.curPocItem.gosubUserFunction(userFunctionItem, tmpparamerlist);
				}
				break;
			case Token_Type.sysfun:
				// The function's paramerType list sets how many values getParamerList pops for it.
				int topindex_func=script.sysFunctionList.getFunctionItemListIndex(((SysFunctionItem)tokenItem.item).itemID).index;
				SysFunctionItem sysFunctionItem=script.sysFunctionList.getFunctionItem(topindex_func);
				ParamerList tmpparamerlist=this.getParamerList(sysFunctionItem.paramerType, tokenItem);
				if(sysFunctionItem.isImplFunction){
					SysFunctionResult ret=this.script.implFunctions.call(sysFunctionItem.itemID,tmpparamerlist);
					if(ret==null) throw new RuntimeException("外部函数无返回值 "+sysFunctionItem.name);
					if(ret.isError) throw new RuntimeException("外部函数执行错误："+ret.resultData.getSingleItem().data);
					// Only a result with a non-null variableItems is pushed, so an external
					// function with no value leaves the stack unchanged.
					if(ret.resultData.variableItems!=null)
						tokenStackData.push(ret.resultData);
				}else{
				switch(sysFunctionItem.itemID){
				case 200:
					// Conditional jump: when the first parameter's value is 0, the process counter
					// Pi is set to the value of the second parameter. Any other value lets
					// execution fall through.
					if(PublicFunctions.Val(tmpparamerlist.getSingleVariableItem().data)==0){
						int jumpPi=PublicFunctions.Val(tmpparamerlist.get(1).getSingleItem().data);
						this.script.curPocItem.pocContext.Pi=jumpPi;
					}
					break;
				case 202:
					// Searches the current shell's command lines from Pi-1 for the "endif" that
					// pairs with this "if". The line position is pushed as a string so a later
					// jump can use it.
					int _endifCmdPc=this.script.getCurShellItem().cmdLines.findPairsStrings("if", PublicFunctions.SubStringLoc_Type.isFirst, "endif", PublicFunctions.SubStringLoc_Type.isEnd, this.script.curPocItem.pocContext.Pi-1).index;
					if(_endifCmdPc==-1) throw new RuntimeException("没有找到配对的endif");
					VariableItem endifPcItem=new VariableItem("then_result",String.valueOf(_endifCmdPc),0);
					this.tokenStackData.push(endifPcItem);
					break;
				case 211:
					// Binds a new sub's arguments: every value left on the data stack is popped
					// and assigned into the parameter list recorded under "@newsub". The first
					// value popped, which is the one pushed last, gets argument 0.
					ParamerList newsubparamerlist=this.script.curPocItem.getLastParamerListByStackTop("@newsub");
					int argIndex=0;
					while(!tokenStackData.isEmpty()){
						VariableItem var_newsub=this.tokenStackData.pop().getSingleItem();
						// Giving each value the current firstString scopes it to the current
						// context, so the 212 and 213 return paths delete it again.
						var_newsub.firstString=this.script.getCurVariableFirstString();
						this.script.variableList.let(var_newsub,newsubparamerlist.get(argIndex++));	
					}
					break;
				case 212:
					// Return without a value. When no caller context is left, or the top context
					// is at level 0 or below, the remaining tokens are dropped and the whole
					// process is killed.
					if(this.script.curPocItem.contextStack.size()==0 || (this.script.curPocItem.contextStack.top()==null) ||
							this.script.curPocItem.contextStack.top().contextItem.curLVL<=0){
						tokenQueueCmd.clear();
						this.script.killPoc(this.script.curPocItem);
					}
					else{
						//删除当前环境，跳出return之后的命令，继续
						this.script.variableList.delVariableItemWithFirstString(this.script.getCurVariableFirstString());
						this.script.curPocItem.contextStackPop();
						// The loop reads these fields on every pass, so after the swap it
						// continues with the queue and stack of the context now in pocContext.
						tokenQueueCmd=this.script.curPocItem.pocContext.tokenQueue_Cmd;
						tokenStackData=this.script.curPocItem.pocContext.tokenStack_Data;
					}
					break;
				case 213:
					VariableList retlist=tmpparamerlist.getSingleVariableList();
					// Return with a value. The top-level test here uses curLVL==0, while 212 uses
					// <=0.
					if(this.script.curPocItem.contextStack.size()==0 || (this.script.curPocItem.contextStack.top()==null) ||
							this.script.curPocItem.contextStack.top().contextItem.curLVL==0){
						//脚本过程中返回，删除前面所有命令，工作栈，脚本栈，回到命令工作器，不回到上级脚本调用
						this.script.curFunctionResult=retlist;
						tokenQueueCmd.clear();
						this.script.killPoc(this.script.curPocItem);
					}
					else{
						//过程调用过程中返回，push到工作栈
						this.script.curPocItem.contextStack.top().contextItem.tokenStack_Data.push(new VariableList(retlist));
						this.script.variableList.delVariableItemWithFirstString(this.script.getCurVariableFirstString());
						this.script.curPocItem.contextStackPop();
						tokenQueueCmd=this.script.curPocItem.pocContext.tokenQueue_Cmd;
						tokenStackData=this.script.curPocItem.pocContext.tokenStack_Data;
					}
					break;
				case 222:
					// 222 logs the whole first parameter list, and 217 logs only the data of its
					// first item.
					Log.v("Expression",tmpparamerlist.getSingleVariableList().toString(""));
					break;
				case 217:
					Log.v("Expression",tmpparamerlist.getSingleVariableList().getSingleItem().data);
					break;
				case 228:
					// 228, 229 and 230 clear every variable, the sub-scoped items and the public
					// items, in that order of case.
					this.script.variableList.clear();
					break;
				case 229:
					this.script.variableList.removeAllSubItem();
					break;
				case 230:
					this.script.variableList.removeAllPublicItem();
					break;
				case 231:
					// Kills this script through the external function registered as "script_kill",
					// passing the script's name as "id".
					this.script.implFunctions.call(this.script.sysFunctionList.getFunctionItemID("script_kill").index, new ParamerList(new VariableItem("id",this.script.name,0)));
					break;
				case 240:	
					// Declaration: a name that is already public makes the declaration yield that
					// variable. Any other known name arrives resolved, not as "_unknow_token", and
					// is rejected as a redeclaration or a keyword.
					if(script.variableList.isPublicVariableItem(tmpparamerlist.getSingleVariableItem().name)){
						tokenStackData.push(tmpparamerlist.getSingleVariableItem());
					}
					else{
						if(!tmpparamerlist.getSingleVariableItem().name.equals("_unknow_token")){
							throw new RuntimeException("变量重复声明或以关键字作为变量名 "+tmpparamerlist.getSingleVariableItem().name);
						}else{
						// The error-token case further down pushes undeclared words as
						// "_unknow_token" with the raw text as data, so data holds the new
						// variable's name here.
						String varpublicname=tmpparamerlist.getSingleVariableItem().data;
						if(script.variableList.isVariableItem(varpublicname,script.getCurVariableFirstString()))
							{Log.v("Expression", varpublicname+" "+script.getCurVariableFirstString());
							throw new RuntimeException("变量重复声明 "+varpublicname);}
						// Creates a type-0 scalar scoped to the current firstString. An index of
						// -1 from addVariableItem means it was not added.
						int newvarIndex=script.variableList.addVariableItem(new VariableItem(varpublicname, "", 0, 0, 0 , false, script.getCurVariableFirstString()));
						if(newvarIndex==-1) throw new RuntimeException("变量创建失败 "+varpublicname);
						 this.tokenStackData.push(new VariableList(this.script.variableList.getVariableItem(newvarIndex)));
						Log.i("var",this.script.variableList.getVariableItem(newvarIndex).name+" "+this.script.variableList.getVariableItem(newvarIndex).firstString);
						}
					}
					break;
				case 241:
					// Array form of the declaration. The new item has type 1, and its size is the
					// value of the second parameter, so "x, 10" has
					// addVariableItem_AutoCreateArray build the element items from the value 10.
					if(script.variableList.isPublicVariableItem(tmpparamerlist.getSingleVariableItem().name)){
						tokenStackData.push(tmpparamerlist.getSingleVariableItem());
					}
					else{
						if(!tmpparamerlist.get(0).getSingleItem().name.equals("_unknow_token")){
							throw new RuntimeException("变量重复声明或以关键字作为变量名 "+tmpparamerlist.get(1).getSingleItem().name);
						}else{
						String varpublicname=tmpparamerlist.get(0).getSingleItem().data;
						if(script.variableList.isVariableItem(varpublicname,script.getCurVariableFirstString()))
							{throw new RuntimeException("变量重复声明 "+varpublicname);}
						VariableItem varitem=new VariableItem(varpublicname, "", 1, tmpparamerlist.get(1).getSingleItem().val(), 0 , false, script.getCurVariableFirstString());
						int newvarIndex=script.variableList.addVariableItem_AutoCreateArray(varitem);
						if(newvarIndex==-1) throw new RuntimeException("变量创建失败 "+varpublicname);
						this.tokenStackData.push(new VariableList(this.script.variableList.getVariableItem(newvarIndex)));
						}
					}
					break;
				case 242:	
					// Makes an existing variable public by setting isPublic and clearing
					// firstString, so the scoped cleanup in 212 and 213 no longer matches it.
					VariableItem pubvar=tmpparamerlist.getSingleVariableItem();
					if(!script.variableList.isVariableItem(pubvar.name, this.script)){
						//提示不存在
						throw new RuntimeException("变量不存在 "+pubvar.name);
					}else{
					// A single element cannot change lifetime alone. For arrays the flags are set
					// on every item returned by getVariableList.
					if(pubvar.arrayItemIndex>0){
						//提示不能指定数组单元的生存期
						throw new RuntimeException("不能指定数组单元的生存期 "+pubvar.name+"["+pubvar.arrayItemIndex+"]");
					}else{
						//已存在同名公共变量时先入栈
						if(script.variableList.getVariableItemListIndex(pubvar.name, 0, false, true, "")>-1){
							tokenStackData.push(pubvar);
						};
						//变量注释，生存期为script
						if(!pubvar.isArray())
							{pubvar.isPublic=true;pubvar.firstString="";}
						else{
							//是数组
							VariableList arrayItems=script.variableList.getVariableList(pubvar);
							for(int i=0;i<arrayItems.size();++i)
								{arrayItems.getVariableItem(i).isPublic=true;
								arrayItems.getVariableItem(i).firstString="";}
						}
					};}
					tokenStackData.push(pubvar);//做返回值用
					break;
				case 243:
					// Same as 240 but the new scalar has type 3.
					if(script.variableList.isPublicVariableItem(tmpparamerlist.getSingleVariableItem().name)){
						tokenStackData.push(tmpparamerlist.getSingleVariableItem());
					}
					else{
						if(!tmpparamerlist.getSingleVariableItem().name.equals("_unknow_token")){
							throw new RuntimeException("变量重复声明或以关键字作为变量名 "+tmpparamerlist.getSingleVariableItem().name);
						}else{
						String varpublicname=tmpparamerlist.getSingleVariableItem().data;
						if(script.variableList.isVariableItem(varpublicname,script.getCurVariableFirstString()))
							{throw new RuntimeException("变量重复声明 "+varpublicname);}
						int newvarIndex=script.variableList.addVariableItem(new VariableItem(varpublicname, "", 3, 0, 0 , false, script.getCurVariableFirstString()));
						if(newvarIndex==-1) throw new RuntimeException("变量创建失败 "+varpublicname);
						this.tokenStackData.push(new VariableList(this.script.variableList.getVariableItem(newvarIndex)));
						}
					}
					break;
				case 244:	
					// Same as 241 but the new array items have type 4.
					if(script.variableList.isPublicVariableItem(tmpparamerlist.getSingleVariableItem().name)){
						tokenStackData.push(tmpparamerlist.getSingleVariableItem());
					}
					else{
						if(!tmpparamerlist.get(0).getSingleItem().name.equals("_unknow_token")){
							throw new RuntimeException("变量重复声明或以关键字作为变量名 "+tmpparamerlist.get(1).getSingleItem().name);
						}else{
						String varpublicname=tmpparamerlist.get(0).getSingleItem().data;
						if(script.variableList.isVariableItem(varpublicname,script.getCurVariableFirstString()))
							{throw new RuntimeException("变量重复声明 "+varpublicname);}
						VariableItem varitem=new VariableItem(varpublicname, "", 4, tmpparamerlist.get(1).getSingleItem().val(), 0 , false, script.getCurVariableFirstString());
						int newvarIndex=script.variableList.addVariableItem_AutoCreateArray(varitem);
						if(newvarIndex==-1) throw new RuntimeException("变量创建失败 "+varpublicname);
						this.tokenStackData.push(new VariableList(this.script.variableList.getVariableItem(newvarIndex)));
						}
					}
					break;
				case 223:
					// Creates a shell from the first two parameters' data and pushes its shellID
					// as a string.
					tokenStackData.push(new VariableItem("shellcreateret",String.valueOf(this.script.addShellItem(tmpparamerlist.get(0).getSingleItem().data, tmpparamerlist.get(1).getSingleItem().data).shellID),0,0,0,false,""));
					break;
				case 224:
					// 224 starts a new process at the named function with no arguments, and 225
					// starts one from a shell ID. Both push the new process ID and throw when none
					// is created.
					PocItem poctask=this.script.runAtFunctionName_ByNewPoc(tmpparamerlist.getSingleVariableItem().data,new ParamerList());
					if(poctask==null) throw new RuntimeException("创建线程失败："+tmpparamerlist.getSingleVariableItem().data);
					tokenStackData.push(new VariableItem("createpocret",String.valueOf(poctask.pocContext.ID),0));
					break;
				case 225:
					poctask=this.script.createNewPocWithShellID(PublicFunctions.Val(tmpparamerlist.getSingleVariableItem().data));
					if(poctask==null) throw new RuntimeException("创建线程失败："+tmpparamerlist.getSingleVariableItem().data);
					tokenStackData.push(new VariableItem("createpocret",String.valueOf(poctask.pocContext.ID),0));
					break;
				case 226:
					// Collects the values pushed since the "@netcall" marker and passes them,
					// reversed, to the external function registered as "@call".
					ParamerList netcallparam=this.tokenStackData.getLastParamerList("@netcall");
					int call_serve_cmd=this.script.sysFunctionList.getFunctionItemID("@call").index;
					if(call_serve_cmd==-1) throw new RuntimeException("没有call方法的实现");
					netcallparam.reverse();
					SysFunctionResult ret_call=this.script.implFunctions.call(call_serve_cmd, netcallparam);
					if(ret_call==null) throw new RuntimeException("外部函数无返回值 "+sysFunctionItem.name);
					// A failed call pushes an empty "errorret" item, so the script can test for it
					// instead of stopping.
					if(ret_call.isError) tokenStackData.push(new VariableItem("errorret","",0));
					else tokenStackData.push(ret_call.resultData);
					break;
				case 227:
					// Appends to a variable: its current full list plus the second parameter
					// become one list marked isSingleArray, which is then assigned back and
					// pushed.
					VariableList vl=new VariableList();
					vl.addVariableItem(this.script.variableList.getVariableList(tmpparamerlist.getSingleVariableItem()));
					vl.addVariableItem(tmpparamerlist.get(1));
					vl.isSingleArray=true;
					this.tokenStackData.push(this.script.variableList.let(tmpparamerlist.getSingleVariableItem(), new VariableList(vl)));
					break;
				default:
				}
				}
				break;
			case Token_Type.syssep:
				// Separators are operators. Like functions, they pop as many operands as their
				// paramerType lists, in source order.
				int topindex_sepa=script.sysSeparatorList.getSeparatorItemListIndex(((SysSeparatorItem)tokenItem.item).itemID).index;
				SysSeparatorItem sysSeparatorItem=script.sysSeparatorList.getSeparatorItem(topindex_sepa);
				ParamerList tmpparamerlist_sepa=this.getParamerList(sysSeparatorItem.paramerType, tokenItem);
				switch(sysSeparatorItem.itemID){
				case SysSeparatorItem_Type.let://赋值
					VariableList valueList=tmpparamerlist_sepa.get(1);
					// Assignment pushes what let returns, so a chained expression can use the
					// assigned value.
					this.tokenStackData.push(this.script.variableList.let(tmpparamerlist_sepa.getSingleVariableItem(), valueList));
					break;
				case SysSeparatorItem_Type.eq://==
					// Equality compares the data strings, so "1" and "1.0" count as unequal. The
					// result is the string "1" or "0".
					if(tmpparamerlist_sepa.getSingleVariableItem().data.equals(tmpparamerlist_sepa.get(1).getSingleItem().data)){
						this.tokenStackData.push(new VariableList("arg0", "1", 0));
					}else this.tokenStackData.push(new VariableList("arg0", "0", 0));
					break;
				case SysSeparatorItem_Type.not://!
					// Only the exact string "0" counts as false. "", "0.0" and any other text give
					// "0".
					if("0".equals(tmpparamerlist_sepa.getSingleVariableItem().data)){
						this.tokenStackData.push(new VariableList("arg0", "1", 0));
					}else this.tokenStackData.push(new VariableList("arg0", "0", 0));
					break;
				case SysSeparatorItem_Type.noteq://!=
					if(tmpparamerlist_sepa.getSingleVariableItem().data.equals(tmpparamerlist_sepa.get(1).getSingleItem().data)){
						this.tokenStackData.push(new VariableList("arg0", "0", 0));
					}else this.tokenStackData.push(new VariableList("arg0", "1", 0));
					break;
				case SysSeparatorItem_Type.add://+
					VariableItem varItemA=tmpparamerlist_sepa.get(0).getSingleItem();
					VariableItem varItemB=tmpparamerlist_sepa.get(1).getSingleItem();
					// When the left side is an array, the right operand's list is appended to it
					// and the extended list is pushed.
					if(varItemA.isArray()){
						VariableList varListC=tmpparamerlist_sepa.get(0);
						varListC.addVariableItem(tmpparamerlist_sepa.get(1));
						this.tokenStackData.push(varListC);
					}
					else{
						// The left operand's type chooses the operation. Number literal 1 plus "2"
						// gives "3" through Val. A string "1" plus 2 gives the concatenation "12".
						if(varItemA.type==VariableItem_Type.number){
							VariableItem varItemC=new VariableItem("_tempvalue_add",String.valueOf(PublicFunctions.Val(varItemA.data)+PublicFunctions.Val(varItemB.data)),VariableItem_Type.number);
							this.tokenStackData.push(varItemC);
						}else{
						VariableItem varItemC=new VariableItem("_tempvalue_add",(varItemA.data)+varItemB.data,0);
						this.tokenStackData.push(varItemC);}
					}	
					break;
				case SysSeparatorItem_Type.and://&&
					VariableItem leftItem=tmpparamerlist_sepa.get(0).getSingleItem();
					VariableItem rightItem=tmpparamerlist_sepa.get(1).getSingleItem();
					// Both operands are already evaluated because they are on the stack, so there
					// is no short circuit. A Val of 0 is false.
					if(PublicFunctions.Val(leftItem.data)!=0 && PublicFunctions.Val(rightItem.data)!=0) this.tokenStackData.push(new VariableItem("_tempvalue_and","1",0));
					else this.tokenStackData.push(new VariableItem("_tempvalue_and","0",0));	
					break;
				case SysSeparatorItem_Type.or://||
					leftItem=tmpparamerlist_sepa.get(0).getSingleItem();
					rightItem=tmpparamerlist_sepa.get(1).getSingleItem();
					// The or result reuses the name "_tempvalue_and".
					if(PublicFunctions.Val(leftItem.data)==0 && PublicFunctions.Val(rightItem.data)==0) this.tokenStackData.push(new VariableItem("_tempvalue_and","0",0));
					else this.tokenStackData.push(new VariableItem("_tempvalue_and","1",0));	
					break;
				}
				break;
			case Token_Type.object://对象记号
				this.tokenStackData.push(new VariableList("_object",tokenItem.value,0));
				break;
			case Token_Type.ctrl:
				// Control tokens keep their own text as the name and take the ctrl type.
				this.tokenStackData.push(new VariableList(tokenItem.string,tokenItem.value,VariableItem_Type.ctrl));
				break;
			case Token_Type.nul:break;
			case Token_Type.error:
				// Unrecognised words become "_unknow_token" values with the raw text as data.
				// Declarations 240 to 244 depend on this.
				this.tokenStackData.push(new VariableList("_unknow_token",tokenItem.string,0));
				break;
			default:
				throw new RuntimeException("未定义的符号"+tokenItem.string);
			}//end switch
			
			//有函数返回值时写入sysresult变量
			if(script.curFunctionResult!=null){
				int resultVarIdx=script.variableList.getVariableItemListIndex_EX("sysresult", 0, "", true, true);
				script.variableList.getVariableItem(resultVarIdx).data=script.curFunctionResult.getSingleItem().data;
			}
		}//end while
		return this.tokenStackData.top();
	}

	
	/**
	 * Shunting-yard conversion of the expression list into postfix order in tokenQueueCmd.
	 * Constants go straight to the output, while operators, functions and variables wait on a
	 * local stack until precedence or a closing parenthesis releases them.
	 */
	private void toRight(){//转成右作用式
		int i;
		TokenItem curTokenItem,popTokenItem,top_StackTokenItem;
		this.tokenQueueCmd.clear();
		Stacks tmpstacks=new Stacks();
		i=0;
		do{
			 // Each string is classified by TokenItem's constructor against the script, which sets
			 // its type, LVL and string.
			 curTokenItem=new TokenItem((String)expression.get(i),this.script);
			 if(!isNotConstant(curTokenItem)){//如果是常量
				 this.tokenQueueCmd.add(curTokenItem);
			 }else{//如果不是常量
				 // top is -1 when the stack is empty. "(" is always pushed so it can bound the
				 // matching ")".
				 if(tmpstacks.top==-1 || curTokenItem.string.equals("(")){//如果栈顶是-1或则当前TokenItem是（则不处理不管
					 tmpstacks.push(curTokenItem);//运算符入栈
				 }else{//栈顶不为-1并且当前TokenItem不是（
					 if(curTokenItem.string.equals(")")){
							// A ")" with no "(" below it on the stack reaches the bottom of this
							// loop unguarded.
							while(!((TokenItem)tmpstacks.top()).string.equals("(")){//pop所有字符到自由输出队列里，直至到（为止
									popTokenItem=(TokenItem)tmpstacks.pop();
									this.tokenQueueCmd.add(popTokenItem);
							}
							popTokenItem=(TokenItem)tmpstacks.pop();//pop（得到‘（’
							// With top as the index of the top entry, top>0 needs at least two
							// entries left. The entry popped here is the function or variable name
							// that owned the parentheses, and it goes to the output after its
							// arguments, for example x ( 2 ) becomes 2 x.
							if(tmpstacks.top>0){//若栈中还有token存在，则检测下一个token是否为装载参数的“（”如果不是则记为函数，pop的tokenitem终止
								top_StackTokenItem=(TokenItem)tmpstacks.pop();
								if(!isNotConstant(top_StackTokenItem) || top_StackTokenItem.string.equals("(")){//如果top是常量或“（”
									tmpstacks.push(top_StackTokenItem);
								}else{
									if(top_StackTokenItem.string.equals(")")){//如果是“）”则表示前面没有关联函数名或常量
									throw new RuntimeException("文法错误:"+this.expression.toString());
									}//如果不是函数常量则把tokenitem放回工作序列
									this.tokenQueueCmd.add(top_StackTokenItem);
								}
							}
							
					 }else{//当前TokenItem既不是（也不是）
						 // A comma moves at most one pending operator to the output and is never
						 // pushed itself.
						 if(curTokenItem.string.equals(",")){//如果是分隔逗号参数
							 if(!((TokenItem)tmpstacks.top()).string.equals("(")){//如果top不为‘（’
								 popTokenItem=(TokenItem)tmpstacks.pop();//栈顶元素出栈
								 this.tokenQueueCmd.add(popTokenItem);//放入命令队列
							 }
						 }else{
						 // Pops while the stack top has equal or higher LVL and is not "(". This
						 // makes operators of equal level left-associative: a - b + c gives a b -
						 // c +.
						 while(tmpstacks.top!=-1&& !(curTokenItem.LVL>((TokenItem)tmpstacks.top()).LVL) && !((TokenItem)tmpstacks.top()).string.equals("(")){
						 		popTokenItem=(TokenItem)tmpstacks.pop();
						 		this.tokenQueueCmd.add(popTokenItem);
						 }}
						 if(!curTokenItem.string.equals(","))
							 tmpstacks.push(curTokenItem);
					 }
				 }
			 }//else isNotConstant
			i++;
		}while(i<this.expression.size());
		// Whatever is still on the stack after the last token goes to the output, top first.
		while(tmpstacks.top!=-1){
			 popTokenItem=(TokenItem)tmpstacks.pop();
			 this.tokenQueueCmd.add(popTokenItem);
		}
		// After filling, readLocRest and reverse are applied; getResult then reads the queue with
		// pop and readTop.
		this.tokenQueueCmd.readLocRest();
		this.tokenQueueCmd.reverse();
	}//构造命令记号序列
	public ArrayList SplitCmdLine(String CmdLine){//分割获得普通字符串表达式构成的ArrayList
		// The separator names form the delimiter set, each character being a delimiter, and the
		// third argument true returns delimiters as tokens too.
		StringTokenizer expArray= new StringTokenizer(CmdLine,this.script.sysSeparatorList.getAllSeparatorName(),true);
		String cmdStr = null;
		this.expression.clear();
		while(expArray.hasMoreElements()){
		cmdStr=expArray.nextToken();
		// When a quote character comes back as its own token, the tokens up to the next quote are
		// joined, delimiters included, so "a b" stays one quoted token.
		if(cmdStr.equals("\"")){
			String cmdstrnew="";
			while(expArray.hasMoreElements()){
			cmdStr=expArray.nextToken();
			if(cmdStr.equals("\"")) break;
			else cmdstrnew+=cmdStr;
			}
			// The error fires when the input ran out and the last token read was not a closing
			// quote, as in "abc with no closing quote.
			if(!expArray.hasMoreElements() && !cmdStr.equals("\"")){
				throw new RuntimeException(CmdLine+" 文法错误，没有配对的引号,运行终止");
			}
			this.expression.add("\""+cmdstrnew+"\"");
			continue;
		}
		// Spaces between tokens are dropped here. Spaces inside quotes stay, since they were
		// joined above.
		if(cmdStr.equals(" ")) continue;
		if(cmdStr.equals(",")){
			this.expression.add(cmdStr);
		}else{ if(PublicFunctions.isNumbers(cmdStr)){
			this.expression.add(cmdStr);
		}else{ if(this.script.variableList.isVariableItem(cmdStr, this.script)){//如果是变量名：可以无［］取值
				// A variable not followed by "[" gets "( @all )" inserted. The token read ahead is
				// then added as it is, a "]" as ")", without the quote handling.
				if(expArray.hasMoreElements()){//如果还有下一个token
					// For x + 1 the read-ahead token is " ", giving x ( @all ) followed by " ".
					// The cleanup loop below removes that space.
					this.expression.add(cmdStr);
					String nextstr=expArray.nextToken();
					if(nextstr.equals("[")) this.expression.add("(");//取指定值
					else //取变量全部值
					{this.expression.add("(");this.expression.add("@all");
					this.expression.add(")");this.expression.add(nextstr.equals("]")?")":nextstr);}
				}else{
					this.expression.add(cmdStr);
			    	this.expression.add("(");this.expression.add("@all");
			    	this.expression.add(")");;}
		}else{ if(cmdStr.equals("[")){//如果遇到数组或字符串取单元左括号
			this.expression.add("(");
		}else{ if(cmdStr.equals("]")){//如果遇到数组或字符串取单元右括号
			this.expression.add(")");
		}else{
			this.expression.add(cmdStr);
		}}}}}
		}//end while(expArray.hasMoreElements()){
		// Cleanup pass: removes leftover space and tab tokens and merges two-token comparisons.
		// For a = = b, the first "=" is removed and the second replaced, giving a == b. The index
		// is stepped back after a removal so the next token is not skipped.
		for(int i=0;i<this.expression.size();i++){
			if(((String)this.expression.get(i)).equals(" ") || ((String)this.expression.get(i)).equals("\t")) {this.expression.remove(i--);continue;}
			if(((String)this.expression.get(i)).equals("=")&& i<this.expression.size()-1){
				if(((String)this.expression.get(i+1)).equals("=")){
					this.expression.remove(i);this.expression.set(i, "==");
				}
			}
			if(((String)this.expression.get(i)).equals("!")&& i<this.expression.size()-1){
				if(((String)this.expression.get(i+1)).equals("=")){
					this.expression.remove(i);this.expression.set(i, "!=");
				}
			}
		}
		return this.expression;
	}//end SplitCmdLine
	
	public ArrayList SplitCmdLine_NoVariable(String CmdLine){//分割获得普通字符串表达式构成的ArrayList
		StringTokenizer expArray= new StringTokenizer(CmdLine,this.script.sysSeparatorList.getAllSeparatorName(),true);
		String cmdStr = null;
		this.expression.clear();
		while(expArray.hasMoreElements()){
		cmdStr=expArray.nextToken();
		if(cmdStr.equals("\"")){
			String cmdstrnew="";
			while(expArray.hasMoreElements()){
			cmdStr=expArray.nextToken();
			if(cmdStr.equals("\"")) break;
			else cmdstrnew+=cmdStr;
			}
			if(!expArray.hasMoreElements() && !cmdStr.equals("\"")){
				throw new RuntimeException(CmdLine+" 文法错误，没有配对的引号,运行终止");
			}
			this.expression.add("\""+cmdstrnew+"\"");
			continue;
		}
		if(cmdStr.equals(" ")) continue;
		if(cmdStr.equals(",")){
			this.expression.add(cmdStr);
		}else{ if(PublicFunctions.isNumbers(cmdStr)){
			this.expression.add(cmdStr);
		}else{ if(cmdStr.equals("[")){//如果遇到数组或字符串取单元左括号
			this.expression.add("(");
		}else{ if(cmdStr.equals("]")){//如果遇到数组或字符串取单元右括号
			this.expression.add(")");
		}else{
			this.expression.add(cmdStr);
		}}}}
		}
		for(int i=0;i<this.expression.size();i++){
			if(((String)this.expression.get(i)).equals(" ") || ((String)this.expression.get(i)).equals("\t")) {this.expression.remove(i--);continue;}
			if(((String)this.expression.get(i)).equals("=")&& i<this.expression.size()-1){
				if(((String)this.expression.get(i+1)).equals("=")){
					this.expression.remove(i);this.expression.set(i, "==");
				}
			}
			if(((String)this.expression.get(i)).equals("!")&& i<this.expression.size()-1){
				if(((String)this.expression.get(i+1)).equals("=")){
					this.expression.remove(i);this.expression.set(i, "!=");
				}
			}
		}
		return this.expression;
	}//end SplitCmdLine_NoVariable

	

	/**
	 * Pops one stack entry per declared parameter and returns them in source order. A null or
	 * empty varlist returns an empty list without touching the stack.
	 */
	public ParamerList getParamerList(VariableList varlist,TokenItem tokenItem) {
		ParamerList ret;
		if(varlist==null || varlist.size()<=0) { ret= new ParamerList();}
		else{
		int i,j;
		// A function that needs parameters on an empty stack fails here with the token's text in
		// the message.
		if(tokenStackData.size()<=0){//报错，检测常见错
			throw new RuntimeException("缺少参数:" + tokenItem.string);
		}
		i=varlist.size();j=i-1;
		ret= new ParamerList();
		while(j>=0){
			VariableList popvar=tokenStackData.pop();
			if(popvar==null) throw new RuntimeException("缺少参数 "+tokenItem.string);
			VariableItem popvarItem=popvar.getSingleItem();
			if(popvarItem==null) throw new RuntimeException("参数错误 "+tokenItem.string);
			// "@newline" and "@newsub" mark the start of a line or sub on the stack, so reaching
			// one means too few values were pushed.
			if(popvarItem.name.equals("@newline")) throw new RuntimeException("缺少参数 "+tokenItem.string);
			if(popvarItem.name.equals("@newsub")) throw new RuntimeException("缺少参数 "+tokenItem.string);
			ret.add(popvar); j--;
		   }
		// Values come off the stack last first. For f(a, b) the pops give [b, a], and reverse
		// turns that into [a, b].
		ret.reverse();
		}
		return ret;
	}
	/**
	 * A string is a non-constant if it names a separator, a system function, a variable or a user
	 * function, checked in that order. The first match stops the later checks.
	 */
	public boolean isNotConstant(String token){
		boolean ret=false;
		if(!ret) if(this.script.sysSeparatorList.isSeparator(token)) ret=true;
		if(!ret) if(this.script.sysFunctionList.isfunction(token)) ret=true;
		if(!ret) if(this.script.variableList.isVariableItem(token,this.script)) ret=true;
		if(!ret) if(this.script.userFunctionList.isfunction(token)) ret=true;
		return ret;
	}
	/**
	 * Types nul, error, num, str and ctrl are constants, which toRight sends straight to the
	 * output. Every other type goes through the operator stack.
	 */
	public boolean isNotConstant(TokenItem tokenItem){
		boolean ret=true;
		if(tokenItem.type==Token_Type.nul || tokenItem.type==Token_Type.error
				|| tokenItem.type==Token_Type.num || tokenItem.type==Token_Type.str || tokenItem.type==Token_Type.ctrl) ret=false;
		return ret;
	}
	
	/**
	 * Runs one command line through the full pipeline against the script's current token queue and
	 * data stack.
	 */
	public VariableList runCmdLine(String Cmd){//构造并运行命令序列
		VariableList ret=null;
		// Lines starting with an apostrophe return null without splitting or running anything.
		if(Cmd.startsWith("'")) return ret;
		// The fields are reloaded on each call because a previous run may have swapped them for
		// another context's queue and stack.
		this.tokenQueueCmd=this.script.getCurTokenQueue_Cmd();
		this.tokenStackData=this.script.getCurTokensTokenStack_Data();
		SplitCmdLine(Cmd);//分割表达式
		this.toRight();//构造命令序列
		ret=this.getResult();//执行命令序列，并得到结果VariableList
		return ret;//返回执行结果
	}

}
