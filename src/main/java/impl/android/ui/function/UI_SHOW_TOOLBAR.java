/*
 * Shows the toolbar of the current script UI by posting a task that calls showToolbar on the
 * holder's script UI. The function returns an empty result immediately, without waiting for that
 * task.
 */
package impl.android.ui.function;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

/**
 * <b>名称：</b>系统内置的界面函数 - 显示工具栏</br> 
 * <b>功能：</b>根据传递过来的参数，显示当前的界面主工具栏</br>
 * <b>函数ID：</b>ui_show_toolbar</br>
 * <b>参数：</b>无</br>
 * <b>返回值：</b>空结果</br>
 */

public  class  UI_SHOW_TOOLBAR extends  AndroidBaseUIFunctionHandler{

    public UI_SHOW_TOOLBAR() {
        super("ui_show_toolbar",0);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {

        // The toolbar change happens in the posted task, with no exception handling around
        // showToolbar.
        post(new Runnable() {
            @Override
            public void run() {
                getUIholder().getScriptUI().showToolbar();
            }
        });


        return getEmptyResult();
    }
}
