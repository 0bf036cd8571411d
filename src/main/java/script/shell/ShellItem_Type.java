/*
 * Codes for ShellItem.shellType; ShellList.getAllUserFunction skips killed and disabled shells.
 */
package script.shell;

public class ShellItem_Type {
	final static public int shellType_Enable  = 0;
	final static public int shellType_Disable = 1;
	final static public int shellType_Lock    = 2;
	final static public int shellType_Killed  = 3;
}
