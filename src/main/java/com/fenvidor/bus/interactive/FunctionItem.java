/*
 * Base class for popup menu entries. It pairs the label shown in the dialog with a Runnable, and
 * run calls that Runnable, doing nothing when it is null.
 */
package com.fenvidor.bus.interactive;

/**
 * 跳转页面中的弹出项，显示功能名称，运行特定代码<br>
 * 
 * 
 */
public abstract class FunctionItem
{

    protected Runnable action;
    protected String functionName;

    public FunctionItem(String functionName, Runnable action)
    {
        this.functionName = functionName;
        this.action = action;
    }

    public void run()
    {
        if (action != null)
        {
            action.run();
        }
    }

}
