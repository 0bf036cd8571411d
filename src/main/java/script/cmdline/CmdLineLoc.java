/*
 * A mutable position record; the copy constructor copies the index and the shell but leaves
 * isError false.
 */
package script.cmdline;

import script.shell.ShellItem;

/**
 * 一条指令的位置：所在的壳和行号
 */
public class CmdLineLoc
{
	public int indexLoc;
	public ShellItem shellItem;
	public boolean isError;

	public CmdLineLoc(int indexLoc, ShellItem shellItem)
	{
		this.indexLoc = indexLoc;
		this.shellItem = shellItem;
	}

	public CmdLineLoc(CmdLineLoc loc)
	{
		this(loc.indexLoc, loc.shellItem);
	}
}
