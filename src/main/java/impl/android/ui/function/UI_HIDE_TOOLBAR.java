/*
 * Hides the toolbar of the current script UI by posting a task that calls hideToolbar on the
 * holder's script UI. An empty result is returned immediately, without waiting for the posted
 * task.
 */
package impl.android.ui.function;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

/**
 * <b>名称：</b>系统内置的界面函数 - 隐藏工具栏</br>
 * <b>功能：</b>根据传递过来的参数，隐藏当前的界面主工具栏</br>
 * <b>函数ID：</b>ui_hide_toolbar</br>
 * <b>参数：</b>无</br>
 * <b>返回值：</b>空结果</br>
 */

public  class  UI_HIDE_TOOLBAR extends  AndroidBaseUIFunctionHandler {

    public UI_HIDE_TOOLBAR() {
        super("ui_hide_toolbar", 0);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        // The toolbar change runs only in the posted task, and exceptions thrown by hideToolbar
        // are not caught here.
        post(new Runnable() {
            @Override
            public void run() {
                getUIholder().getScriptUI().hideToolbar();
            }
        });

        return getEmptyResult();
    }
}
