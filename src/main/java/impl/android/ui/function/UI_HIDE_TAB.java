/*
 * Hides the title of the current script UI by posting a task that calls hideTabTitle on the
 * holder's script UI. The function returns an empty result without waiting for that task.
 */
package impl.android.ui.function;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

/**
 * <b>名称：</b>系统内置的界面函数 - 隐藏界面标题</br>
 * <b>功能：</b>根据传递过来的参数，隐藏当前的界面主标题</br>
 * <b>函数ID：</b>ui_hide_tab</br>
 * <b>参数：</b>无</br>
 * <b>返回值：</b>空结果</br>
 */
public class UI_HIDE_TAB extends AndroidBaseUIFunctionHandler {


    public UI_HIDE_TAB() {
        super("ui_hide_tab", 0);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        // The call is wrapped in a posted Runnable, and unlike UI_HIDE it has no exception
        // handling, so an exception from hideTabTitle is not caught here.
        post(new Runnable() {
            @Override
            public void run() {
                getUIholder().getScriptUI().hideTabTitle();
            }
        });
        return getEmptyResult();
    }

}
