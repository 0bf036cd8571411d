/*
 * Holds the execution state of one script process. This is the Script it runs, a live context, and
 * a stack of saved contexts. The live context holds the position Pi, the shell ID, the level, the
 * running type, the wait timer, and the command queue and data stack. Entering a user function
 * saves a copy of the live context on that stack, then resets the live context to the function's
 * start, one level deeper; contextStackPop puts a saved context back. Most accessors return false,
 * an empty string, null or -1 when there is no live context.
 */
package script.poc;

import script.functions.userfunctions.UserFunctionItem;
import script.script.Script;
import script.shell.ShellItem;
import script.token.TokenQueue_Cmd;
import script.token.TokenStack_Data;
import script.variablecontrol.ParamerList;
import script.variablecontrol.VariableItem;
import script.variablecontrol.VariableItem_Type;

public class PocItem {
	public PocItemContextStack contextStack;
	public VariableItem curFunctionResult;
	public boolean isError = true;
	public PocItem_ContextItem pocContext;
	public Script script;

	/**
	 * A fresh context starts at Pi 0, shell ID -1, level 0, running type ready and timer 0, with a
	 * new command queue and data stack tied to pocID.
	 */
	public PocItem(int pocID, String pocName, Script scriptS) {
		if (scriptS == null) {
			this.isError = true;
		} else {
			this.script = scriptS;
			this.pocContext = new PocItem_ContextItem(pocID, pocName, 0, -1, 0, PocItem_Running_Type.ready, 0, new TokenQueue_Cmd(pocID),
					new TokenStack_Data(pocID));
			this.contextStack = new PocItemContextStack(this.pocContext.ID);
			this.isError = false;
		}
	}

	/**
	 * Copies the context and the context stack through their copy constructors, but shares the
	 * Script reference.
	 */
	public PocItem(PocItem poc) {
		if (poc != null) {
			this.pocContext = new PocItem_ContextItem(poc.pocContext);
			this.script = poc.script;
			this.contextStack = new PocItemContextStack(poc.contextStack);
			this.isError = false;
			return;
		}
		this.isError = true;
	}

	public PocItem(Script scriptS, PocItem_ContextItem item) {
		if (scriptS == null || item == null) {
			this.isError = true;
		} else {
			this.script = scriptS;
			this.pocContext = item;
			this.contextStack = new PocItemContextStack(this.pocContext.ID);
			this.isError = false;
		}
	}

	public boolean clearSubType() {
		if (this.pocContext == null) {
			return false;
		}
		this.pocContext.clearSubType();
		return true;
	}

	public boolean clearTokenStack() {
		if (this.pocContext == null) {
			return false;
		}
		this.pocContext.clearStack();
		return true;
	}

	public boolean contextStackPop() {
		if (this.contextStack == null) {
			return false;
		}
		this.pocContext = this.contextStack.pop().contextItem;
		return true;
	}

	public boolean contextStackPush() {
		if (this.contextStack == null) {
			return false;
		}
		// Pushes a copy, so later writes to the live context's Pi, level or shell ID leave the
		// saved entry unchanged.
		this.contextStack.push(new PocItemContextStackItem(new PocItem_ContextItem(this.pocContext)));
		return true;
	}

	public String getCurVariableFirstString() {
		if (this.pocContext == null) {
			return "";
		}
		return this.pocContext.getCurVariableFirstString();
	}

	/**
	 * Reads the top saved context, which is the one gosubUserFunction saved right after pushing
	 * its marker and arguments.
	 */
	public ParamerList getLastParamerListByStackTop(String postfix) {
		if (this.contextStack == null || this.contextStack.size() == 0) {
			return null;
		}
		return this.contextStack.top().contextItem.getLastParamerList(postfix);
	}

	public int getRunningType() {
		if (this.pocContext == null) {
			return -1;
		}
		return this.pocContext.pocRunningType;
	}

	public ShellItem getShellItem() {
		if (this.pocContext == null) {
			return null;
		}
		return this.script.shellList.getShellItemWithID(this.pocContext.shellID);
	}

	/**
	 * Linear search over the script's user functions. The first one whose name matches, whose
	 * shell ID equals expectedShellID and whose parameter count equals srcParL.size() is entered.
	 * If none matches, a RuntimeException carrying the name is thrown.
	 */
	public boolean gosubUserFunction(String name, int expectedShellID, ParamerList srcParL) {
		int len = this.script.userFunctionList.size();
		UserFunctionItem item = null;
		for (int i = 0; i < len; i++) {
			item = this.script.userFunctionList.getFunctionItem(i);
			if (item.name.equals(name)) {
				int shellID = item.functionLoc.shellItem.shellID;
				if (shellID == expectedShellID && item.paramerType.size() == srcParL.size()) {
					return gosubUserFunction(item, srcParL);
				}
			}
		}

		throw new RuntimeException("没有找到用户方法：" + name);
	}

	public boolean gosubUserFunction(UserFunctionItem item, ParamerList srcParL) {
		// Pushes the marker first, then the arguments in list order, so the arguments sit above
		// the marker on the data stack.
		this.pocContext.tokenStack_Data.push(new VariableItem("@newsub", "@newsub", VariableItem_Type.ctrl));
		if (srcParL != null && srcParL.size() > 0) {
			for (int i = 0; i < srcParL.size(); i++) {
				this.pocContext.tokenStack_Data.push(srcParL.get(i));
			}
		}
		// The save comes after the pushes, so the copy is built from stacks that hold the marker
		// and arguments. It also comes before the clear that empties the live stacks for the
		// callee.
		contextStackPush();
		clearTokenStack();
		this.pocContext.Pi = item.functionLoc.indexLoc;
		this.pocContext.shellID = item.functionLoc.shellItem.shellID;
		this.pocContext.LVLUp();
		return true;
	}

	public boolean run() {
		return run(new ParamerList(new VariableItem("args", "", 1, 0, 0, true, "")));
	}

	public boolean run(ParamerList srcParL) {
		if (this.pocContext == null) {
			return false;
		}
		// Enters main in the shell the live context points at; main's parameter count must equal
		// srcParL.size().
		return gosubUserFunction("main", getShellItem().shellID, srcParL);
	}

	public boolean setRunningType(int type) {
		if (this.pocContext == null) {
			return false;
		}
		this.pocContext.pocRunningType = type;
		return true;
	}

	public boolean setWaitTimer(int timer) {
		if (this.pocContext == null) {
			return false;
		}
		this.pocContext.waitTimer = timer;
		return true;
	}

	/**
	 * Throws once the level drops below 0. From level 0 it throws and leaves the level at -1.
	 */
	public void subLVLDown() {
		this.pocContext.LVLDown();
	}

	public void subLVLUp() {
		this.pocContext.LVLUp();
	}

	public boolean wait(int time) {
		if (this.pocContext == null) {
			return false;
		}
		this.pocContext.pocRunningType = PocItem_Running_Type.wait;
		this.pocContext.waitTimer = time;
		return true;
	}

	/**
	 * Example: after wait(100), two calls with 50 leave the timer at 0 and the type still wait. A
	 * third call makes it -50 and sets the type to ready, whatever the type was before.
	 */
	public boolean waitTimerDec(int time) {
		if (this.pocContext == null) {
			return false;
		}
		this.pocContext.waitTimer -= time;
		if (this.pocContext.waitTimer < 0) {
			this.pocContext.pocRunningType = PocItem_Running_Type.ready;
		}
		return true;
	}
}
