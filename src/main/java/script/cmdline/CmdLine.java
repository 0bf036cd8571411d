/*
 * Stores the tokens for a line from Expression.SplitCmdLine_NoVariable in a private list and
 * returns them by index; get casts each token to String.
 */
package script.cmdline;

import java.util.ArrayList;

import script.expression.Expression;

/**
 * 一行指令拆分成的记号（不识别变量），如 sub main(ObjectArray args[10]) 得到 sub main ( ObjectArray args ( 10 ) )
 */
public class CmdLine
{
	private ArrayList tokens;

	public CmdLine(String line, Expression expression)
	{
		// SplitCmdLine_NoVariable returns the expression's shared list, so it is copied.
		tokens = new ArrayList(expression.SplitCmdLine_NoVariable(line));
	}

	public int size()
	{
		return tokens.size();
	}

	public String get(int i)
	{
		return (String) tokens.get(i);
	}
}
