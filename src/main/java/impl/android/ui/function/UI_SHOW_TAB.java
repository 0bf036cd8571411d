/*
 * Shows the title of the current script UI by posting a task that calls showTabTitle on the
 * holder's script UI. An empty result is returned at once, without waiting for the posted task.
 */
package impl.android.ui.function;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

/**
 * <b>名称：</b>系统内置的界面函数 - 显示界面标题</br>
 * <b>功能：</b>根据传递过来的参数，显示当前的界面主标题</br>
 * <b>函数ID：</b>ui_show_tab</br>
 * <b>参数：</b>无</br>
 * <b>返回值：</b>空结果</br>
 */
public class UI_SHOW_TAB extends AndroidBaseUIFunctionHandler {

    public UI_SHOW_TAB() {
        super("ui_show_tab", 0);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        // The call runs only inside the posted Runnable, and exceptions from showTabTitle are not
        // caught here.
        post(new Runnable() {
            @Override
            public void run() {
                getUIholder().getScriptUI().showTabTitle();
            }
        });
        return getEmptyResult();
    }

}
