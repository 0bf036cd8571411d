/*
 * Stack kept in an ArrayList, with the public top holding the index of the last element; push
 * appends, pop removes that index, and both pop and top() give null when the stack is empty.
 */
package script.expression;

import java.util.ArrayList;

/**
 * toRight用的运算符栈。top是栈顶下标，空栈为-1；top()读栈顶而不弹出
 */
public class Stacks
{
	public int top = -1;
	private ArrayList items = new ArrayList();

	public void push(Object o)
	{
		items.add(o);
		top++;
	}

	/**
	 * 空栈返回null
	 */
	public Object pop()
	{
		if (top < 0)
			return null;
		return items.remove(top--);
	}

	public Object top()
	{
		if (top < 0)
			return null;
		return items.get(top);
	}
}
