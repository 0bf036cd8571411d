/*
 * Holds one interpreter instance: named shells of command lines, the user functions collected from
 * them, and the POCs that execute them. A Core schedules the POCs, and all of these share one
 * pocList. coreStart loops until every POC is finished. On each pass it asks the Core for a ready
 * POC, fetches that POC's current line from its shell, advances the POC's line index and hands the
 * line to the Expression. Methods that change shells or functions call runPause and runContinue
 * around the change. init must run once before execution, and coreStart and runByMainScript call
 * it when needed.
 */
package script.script;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import script.cmdline.CmdLines;
import script.expression.Expression;
import script.functions.sysfunctions.SysFunctionList;
import script.functions.userfunctions.UserFunctionItem;
import script.functions.userfunctions.UserFunctionList;
import script.global.PublicFunctions;
import script.impl.function.DefaultSysFunction;
import script.impl.function.SysFunctionImpl;
import script.poc.PocItem;
import script.poc.PocItem_ContextItem;
import script.poc.PocItem_Running_Type;
import script.poc.PocList;
import script.separator.SysSeparatorList;
import script.shell.ShellItem;
import script.shell.ShellItem_Type;
import script.shell.ShellList;
import script.token.TokenQueue_Cmd;
import script.token.TokenStack_Data;
import script.variablecontrol.ParamerList;
import script.variablecontrol.VariableItem;
import script.variablecontrol.VariableList;

public class Script {	
	public String name;
	
	public Expression expression;
	
	/**
	 * Set by coreStart to the POC whose line is being executed. The getCur methods and
	 * runAtFunctionName read it, so they only make sense once a POC has been scheduled.
	 */
	public PocItem curPocItem;
	
	/**
	 * True only while coreStart's loop is active. It blocks a second coreStart and is the
	 * condition under which runPause and runContinue act.
	 */
	public boolean isRunning = false;
	
	/**
	 * While true, coreStart sleeps about 1 ms per pass instead of scheduling a POC.
	 */
	public boolean runPaused = false;
	
	public String scriptID;
	public String callerID;
	
	public SysFunctionList sysFunctionList;
	public UserFunctionList userFunctionList;
	public SysSeparatorList sysSeparatorList;
	public ShellList shellList;
	public PocList pocList;
	
	

	/**
	 * variableList is already built here because field initializers run before the constructor
	 * body. core is given this same pocList object, so POCs added to pocList are what Core
	 * schedules.
	 */
	public Script(){
		variableList.createTestList();
		sysFunctionList = new SysFunctionList();
		userFunctionList = new UserFunctionList();
		sysSeparatorList = new SysSeparatorList();
		shellList = new ShellList();
		pocList = new PocList();
		core = new Core(pocList);
	}
	
	/**
	 * Registers the shell and its user functions while paused. When isAutoRun is true it also
	 * starts a POC on the shell and returns it; otherwise it returns null. runPause only takes
	 * effect while the core is running.
	 */
	public PocItem addShellItem(ShellItem shellItem, boolean isAutoRun){
	 	PocItem retPocItem = null;
	 	if(shellItem == null){
	 		return null;
	 	}
	 	runPause();// 停止运行
	 	shellList.addShell(shellItem);
	 	userFunctionList.add(shellItem.getAllUserFunction(this));
	 	if(isAutoRun){
	 		retPocItem = new PocItem(PublicFunctions.getNextCanCreatePocID(), shellItem.shellName, this);
			retPocItem.pocContext.shellID = shellItem.shellID;
			retPocItem.run();
			pocList.addPoc(retPocItem);
			runContinue();
	 	}else{
	 		// 不自动创建并执行
	 		runContinue();// 继续运行
	 		return null;
	 	}
	 	return retPocItem;
	}
	
	public PocItem addShellItem(String shellName, String shellCmds, boolean isAutoRun){
		PocItem retPocItem = null;
		if(shellName == null || shellCmds == null || shellName.length() == 0){
			return null;
		}
		runPause();// 停止运行
		ShellItem shellItem = new ShellItem(	shellName,
											PublicFunctions.getNextCanCreateShellID(),
											new CmdLines(shellCmds, "\r|\n"),
											ShellItem_Type.shellType_Enable);
		// runContinue is called before throwing so that a running core is not left paused by the
		// runPause above.
		if(shellItem.isError == true){
			runContinue();
			throw new RuntimeException("脚本创建失败:" + shellName);
		}
		shellList.addShell(shellItem);
		userFunctionList.add(shellItem.getAllUserFunction(this));
		
		if(isAutoRun){
			retPocItem = new PocItem(PublicFunctions.getNextCanCreatePocID(), shellName, this);
			retPocItem.pocContext.shellID = shellItem.shellID;
			retPocItem.run();
			pocList.addPoc(retPocItem);
			runContinue();
		}else{
			// 不自动创建并执行
			runContinue();// 继续运行
			return null;
		}
		return retPocItem;
	}
	
	public ShellItem addShellItem(ShellItem shellItem){
	 	if(shellItem == null){
	 		return null;
	 	}
	 	runPause();// 停止运行
	 	shellList.addShell(shellItem);
	 	userFunctionList.add(shellItem.getAllUserFunction(this));	 	
		runContinue();// 继续运行		
	 	
	 	return shellItem;
	}
	
	public ShellItem addShellItem(String shellName, String shellCmds){
		if(shellName == null || shellCmds == null || shellName.length() == 0){
			return null;
		}
		runPause();
		ShellItem shellItem = new ShellItem(	shellName,
											PublicFunctions.getNextCanCreateShellID(),
											new CmdLines(shellCmds, "\r\n"),
											ShellItem_Type.shellType_Enable);
		if(shellItem.isError == true){
			runContinue();
			throw new RuntimeException("脚本创建失败:" + shellName);
		}
		shellList.addShell(shellItem);
		userFunctionList.add(shellItem.getAllUserFunction(this));
		runContinue();
	 	return shellItem;
	}

	/**
	 * The context starts in the ready state with a token queue and stack keyed by the new POC ID.
	 * The POC is run, with parameters when some are given, and then added to pocList so Core can
	 * pick it up. This neither pauses nor starts the core.
	 */
	public PocItem createNewPocWithShellItem(ShellItem shellItem, ParamerList paramerList){
		PocItem retNewPocItem = null;
		int NewPocID = 0;
		if(shellItem == null){
			return null;
		}
		NewPocID = PublicFunctions.getNextCanCreatePocID();
		retNewPocItem = new PocItem(this,
				new PocItem_ContextItem(NewPocID,
						shellItem.shellName,
						0,
						shellItem.shellID,
						0,
						PocItem_Running_Type.ready,
						0,
						new TokenQueue_Cmd(NewPocID),
						new TokenStack_Data(NewPocID)));
		if(paramerList == null){
			retNewPocItem.run();
		}else{
			retNewPocItem.run(paramerList);
		}
		pocList.addPoc(retNewPocItem);
		return retNewPocItem;
	}
	
	public PocItem createNewPocWithShellItem(ShellItem shellItem){
		return createNewPocWithShellItem(shellItem, null);
	}
	
	public PocItem createNewPocWithShellID(int shellID){
		return createNewPocWithShellItem(shellList.getShellItemWithID(shellID), null);
	}
	
	public PocItem createNewPocWithShellName(String shellName){
		return createNewPocWithShellItem(shellList.getShellItem(shellName));
	}
	
	/**
	 * The POC is created and run through createNewPocWithShellName, then run again with
	 * paramerList. The result is null when no shell has that name.
	 */
	public PocItem createNewPocWithShellItem(String shellName, ParamerList paramerList){
		PocItem retPoc = createNewPocWithShellName(shellName);
		if(retPoc == null){
			return null;
		}
		retPoc.run(paramerList);
		return retPoc;
	}
	
	/**
	 * Emptying pocList makes core.isEnd true, so an active coreStart loop exits on its next pass.
	 */
	public void allStop(){
		pocList.clear();
		variableList.clear();
	}
	
	/**
	 * The functions are gathered from every shell, and IDs are renumbered in list order after the
	 * counter is reset. The list is replaced only while paused. A null shell list or an error
	 * result returns false and leaves the current list untouched.
	 */
	public boolean refreshUserFunctionList(ShellList shellList){
		UserFunctionList userFunctions;
		if(shellList == null){
			return false;
		}
		userFunctions = shellList.getAllUserFunction(this);
		if(userFunctions == null || userFunctions.isError == true
				|| userFunctions.userFunctionList == null){
			return false;
		}
		runPause();
		PublicFunctions.restUserFunctionID();
		for(int i=0;i<userFunctions.userFunctionList.size();i++){
			userFunctions.getFunctionItem(i).itemID = PublicFunctions.getNextNewUserFunctionID();
		}
		this.userFunctionList = userFunctions;
		runContinue();
		return true;
	}
	
	public PocItem runAtFunctionName(String funcName, String param){
		return null;
	}
	
	/**
	 * Does nothing unless the core is running and some POC is still active. The function, matched
	 * by name and parameter types, is called inside the current POC, and that POC is returned.
	 */
	public PocItem runAtFunctionName(String funcName, ParamerList paramerList){
		if(	core.isEnd()
				|| isRunning == false){
			return null;
		}
		getCurPoc().gosubUserFunction(userFunctionList.getFunctionItem(funcName, paramerList.toParamerTypeList()), paramerList);
		return getCurPoc();
	}
	
	public PocItem runAtFunctionName_ByNewPoc(String funcName, ParamerList paramerList){
		// An unknown function gives null. The new POC is bound to the shell that defines the
		// function.
		UserFunctionItem u = userFunctionList.getFunctionItem(funcName, paramerList.toParamerTypeList());
		if(u == null) return null;
		int newID = PublicFunctions.getNextCanCreatePocID();
		PocItem retNewPocItem = new PocItem(this,
				new PocItem_ContextItem(newID,
						"POC_" + funcName,
						0,
						u.functionLoc.shellItem.shellID,
						0,
						PocItem_Running_Type.ready,
						0,
						new TokenQueue_Cmd(newID),
						new TokenStack_Data(newID)));
		retNewPocItem.gosubUserFunction(userFunctionList.getFunctionItem(funcName, paramerList.toParamerTypeList()),
				paramerList);
		pocList.addPoc(retNewPocItem);//重要
		
		if(isRunning == false){
			coreStart(null);
		}
		return retNewPocItem;
	}
	
	/**
	 * Resets all POCs and variables and rebuilds the function list. It then needs a shell named
	 * main.exs, and returns false without one. It only queues the main POC, so the caller must
	 * still call coreStart, as main does for the test command.
	 */
	public boolean runByMainScript(ParamerList paramerList){
		if(isInit == false){
			init();
		}
		allStop();//allStop() 停止所有进程(POC)并清空全部变量(variableList)
		refreshUserFunctionList(shellList);//创建用户函数列表并为id赋值
		ShellItem shellItem = shellList.getShellItem("main.exs");
		if(shellItem == null){
			return false;
		}
		createNewPocWithShellItem(shellItem, paramerList);
		return true;
	}
	
	public boolean runByMainScript(){
		if(isInit == false){
			init();
		}
		allStop();//allStop() 停止所有进程(POC)并清空全部变量(variableList)
		refreshUserFunctionList(shellList);//创建用户函数列表并为id赋值
		ShellItem shellItem= shellList.getShellItem("main.exs");
		if(shellItem != null){
			createNewPocWithShellItem(shellItem);
			return true;
		}else{
			return false;
		}
	}
	
	public PocItem getCurPoc(){
		return curPocItem;
	}
	public ShellItem getCurShellItem(){
		return shellList.getShellItemWithID(curPocItem.pocContext.shellID);
	}
	public TokenStack_Data getCurTokensTokenStack_Data(){
		return curPocItem.pocContext.tokenStack_Data;
	}
	public TokenQueue_Cmd getCurTokenQueue_Cmd(){
		return curPocItem.pocContext.tokenQueue_Cmd;
	}
	public String getCurVariableFirstString(){
		if(curPocItem == null){
			return "";
		}else{
			return curPocItem.getCurVariableFirstString();
		}
	}
	
	/**
	 * Null when the scheduler found nothing runnable or the POC's shell is gone. Otherwise it
	 * returns the line at the POC's index Pi.
	 */
	public String getCmdLine(PocItem pocItem){
		String cmdLine;
		if(pocItem == null){
			return null;
		}
		ShellItem shellItem = shellList.getShellItemWithID(pocItem.pocContext.shellID);
		if(shellItem == null){
			return null;
		}
		cmdLine = shellItem.cmdLines.getOf(pocItem.pocContext.Pi);
		return cmdLine;
	}
	
	public VariableList variableList = new VariableList();
	

	public SysFunctionImpl implFunctions = new DefaultSysFunction();
	
	public Core core;
	
	public ArrayList pocs;
	
	/**
	 * Returns false without redoing work if already initialized. Separators and system functions
	 * are set up before the Expression is built around this Script, and user functions are
	 * gathered last.
	 */
	public boolean init(){
		if(isInit == true){
			return false;
		}
		
		sysSeparatorList.createDefaultList();		// 创建操作符串列表
		sysFunctionList.createDefaultList();		// 创建现有函数列表
		sysFunctionList.add(implFunctions.getSysFunctionList());
		sysFunctionList.createDefaultList();
		
		expression = new Expression(this);

		refreshUserFunctionList(shellList);
		isInit = true;
		
		return true;
	}
	/**
	 * Reads commands from standard input until end of input or "exit". The word "test" builds the
	 * test shell, queues main.exs with the parameter cmd="hello" and runs the core. Any other line
	 * is run as a single command.
	 */
	public static void main(String[] args) {
		Script script = new Script();
		String inputStr = new String();
		
		script.init();
		
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			while(true){
				inputStr = in.readLine();
				if(inputStr == null){
					break;
				}
				inputStr = inputStr.trim();
				if(inputStr.equals("exit")){
					break;
				}else if(inputStr.equals("test")){
					script.shellList.createTestShellItem();
					script.runByMainScript(new ParamerList(new VariableItem("cmd", "hello", 0)));
					script.coreStart(null);
					continue;
				}
				// 运行并输出结果
				script.runSingleCmd(inputStr);
				Log.v("Script", "Input another expression or input 'exit' to quit:");
			}
			in.close();
		} catch (IOException e) {
			
		}
	}
	
	/* runSingleCmd
	 * 直接运行命令
	 * @param cmd
	 * @return VariableList
	 */
	public VariableList runSingleCmd(String cmd){
		// curFunctionResult is cleared here and set to null again on entry to coreStart. The
		// returned value therefore comes only from code run by the command.
		curFunctionResult = null;
		
		ShellItem shellItem = shellList.getShellItem("_singlecmdshell");
		if(shellItem == null){
			shellItem = new ShellItem("_singlecmdshell", cmd);
		}
		// The same shell named _singlecmdshell is reused and given the new text. It is then
		// registered with a fresh auto-run POC, and coreStart runs the core until every POC is
		// finished.
		shellItem.setDefault(cmd);
		
		addShellItem(shellItem, true);
		coreStart(null);
		
		return curFunctionResult;
	}
	

	public boolean coreIsRunning(){
		return isRunning;
	}
	
	/* coreStart
	 * 启动调度器
	 * 调度器启动后，将运行所有准备好的POC
	 * @param startVariable
	 * @return VariableList
	 */
	public VariableList curFunctionResult = new VariableList();
	/**
	 * If the core is already running, the call returns null at once. When no POC is runnable the
	 * loop keeps passing, and each pass counts down wait timers through Core until something
	 * becomes ready or everything is finished.
	 */
	public VariableList coreStart(VariableList startVariable){
		if(isInit == false){
			isInit = init();
		}
		if(isRunning == true){
			// 重要：防止重复运行
			return null;
		}
		String cmdLine;
		isRunning = true;
		curFunctionResult = startVariable;
		while(true){
			if(core.isEnd()){
				isRunning = false;
				break;
			}
			if(runPaused == false){
				curPocItem = core.getCanRunPoc();
				cmdLine = getCmdLine(curPocItem);
				if(cmdLine != null){
					// Pi advances before the line runs, so any change the line makes to Pi is kept
					// rather than incremented afterwards. Empty lines advance Pi but are not
					// executed.
					curPocItem.pocContext.Pi++;
					Log.i("cmdline", cmdLine);
					
					if(cmdLine.length() != 0){
						try{
							expression.runCmdLine(cmdLine);
						}catch(RuntimeException e){
							// A failed line ends its POC and the run, so the script's next call
							// starts the core again.
							killPoc(curPocItem);
							isRunning = false;
							throw e;
						}
					}
					
				}
			}else{
				sleep(this, 1);
			}
		}
		return curFunctionResult;
	}
	/* killPoc
	 * 终止指定的POC
	 * @param pocID
	 * @return int
	 */
	public int killPoc(int pocID){
		// Returns -1 when no POC has this ID, otherwise the number of POCs left after removal.
		if(variableList == null || pocList == null){
			return -1;
		}
		if(pocList.getPocItemListIndex(pocID).isFinded == false){
			return -1;
		}
		pocList.killPoc(pocID);
		return pocList.size();
	}
	
	/* killPoc
	 * 终止指定的POC
	 * @param pocItem
	 * @return int
	 */
	public int killPoc(PocItem pocItem){
		if(variableList == null || pocList == null){
			return -1;
		}
		
		pocList.killPoc(pocItem.pocContext.ID);
		return pocList.size();
	}
	
	/* runPause 暂停整个程序的运行 
	 * 可恢复
	 * @return boolean
	 */
	public boolean runPause(){
		// Only sets the flag while coreStart is active. Otherwise it returns false and changes
		// nothing, which is why pausing outside a run has no effect.
		if(isRunning == true){
			runPaused = true;
			return true;
		}else{
			return false;
		}
	}
	/* runContinue
	 * 继续程序的运行
	 * @return boolean
	 */
	public boolean runContinue(){
		if(isRunning == true){
			runPaused = false;
			return true;
		}else{
			return false;
		}
	}
	
	public boolean setImplFunctions(SysFunctionImpl f){
		implFunctions = f;
		return true;
	}
	
	
	public boolean isInit = false;
	/**
	 * Waits up to waitTime milliseconds on the given object's monitor. Any exception, including an
	 * interrupt, is ignored.
	 */
	public static void sleep(Object wait, int waitTime){
		synchronized (wait) {
			try {
				wait.wait(waitTime);
			} catch (Exception e) {
			}
		}
	}
	
}
