/*
 * Execution context of one process: an ID and a name, the instruction position Pi, a shell ID, a
 * call level, a running type, a wait timer, and the command queue and data stack. LVLUp raises the
 * level and LVLDown lowers it, throwing below 0. The clear methods reset the stacks and the level,
 * and clearRunningType also resets the position and the running state. The level is part of the
 * string keys built by getCurLVLFirstString.
 */
package script.poc;

import script.token.TokenQueue_Cmd;
import script.token.TokenStack_Data;
import script.variablecontrol.ParamerList;

public class PocItem_ContextItem {
	public int curLVL;
	public boolean isError;
	public int Pi;
	public int ID;
	public String name;
	public int pocRunningType;
	public int shellID = -1;
	public TokenQueue_Cmd tokenQueue_Cmd;
	public TokenStack_Data tokenStack_Data;
	public int waitTimer;

	/**
	 * Defaults are set first. With a null source they stay as they are: level 0, type nul, timer
	 * 0, shell ID -1 and Pi 0, with the queue and stack left null.
	 */
	public PocItem_ContextItem(PocItem_ContextItem poc) {
		this.curLVL = 0;
		this.isError = true;
		this.pocRunningType = PocItem_Running_Type.nul;
		this.waitTimer = 0;
		if (poc != null) {
			this.ID = poc.ID;
			this.name = poc.name;
			this.shellID = poc.shellID;
			this.curLVL = poc.curLVL;
			this.pocRunningType = poc.pocRunningType;
			this.waitTimer = poc.waitTimer;
			this.tokenQueue_Cmd = new TokenQueue_Cmd(poc.tokenQueue_Cmd);
			this.tokenStack_Data = new TokenStack_Data(poc.tokenStack_Data);
			this.Pi = poc.Pi;
			this.isError = poc.isError;
		} else {
			this.isError = true;
		}
		this.isError = false;
	}

	public PocItem_ContextItem(int a_ID, String a_Name, int a_Pi, int a_ShellID, int a_LVL, int a_PocRunningType,
			int a_WaitTimer, TokenQueue_Cmd a_TokenQueue, TokenStack_Data a_TokenStack) {
		this.curLVL = 0;
		this.isError = true;
		this.pocRunningType = PocItem_Running_Type.nul;
		this.waitTimer = 0;
		this.ID = a_ID;
		this.name = a_Name;
		this.shellID = a_ShellID;
		this.curLVL = a_LVL;
		this.pocRunningType = a_PocRunningType;
		this.waitTimer = a_WaitTimer;
		// Stores the queue and stack objects passed in as given, without copying them.
		this.tokenQueue_Cmd = a_TokenQueue;
		this.tokenStack_Data = a_TokenStack;
		this.Pi = a_Pi;
		this.isError = false;
	}

	public void LVLDown() {
		this.curLVL -= 1;
		if (this.curLVL < 0) {
			throw new RuntimeException("已是最底层级 " + this.name + " " + this.ID);
		}
	}

	public void LVLUp() {
		this.curLVL += 1;
	}

	/**
	 * Leaves the context paused, not ready, with no shell and Pi 0.
	 */
	public void clearRunningType() {
		clearSubType();
		this.shellID = -1;
		this.Pi = 0;
		this.pocRunningType = PocItem_Running_Type.paused;
		this.waitTimer = 0;
	}

	public void clearStack() {
		this.tokenQueue_Cmd.clear();
		this.tokenStack_Data.clear();
	}

	public void clearSubType() {
		clearStack();
		this.curLVL = 0;
	}

	public int getCurLVL() {
		return this.curLVL;
	}

	/**
	 * Example: ID 3, name main and level 2 give 3_main_2, and getCurVariableFirstString then gives
	 * sub_3_main_2.
	 */
	public String getCurLVLFirstString() {
		return String.valueOf(this.ID) + '_' + this.name + '_' + getCurLVL();
	}

	public String getCurVariableFirstString() {
		return "sub_" + getCurLVLFirstString();
	}

	public ParamerList getLastParamerList(String postfix) {
		if (this.tokenStack_Data == null) {
			return null;
		}
		return this.tokenStack_Data.getLastParamerList(postfix);
	}
}
