/*
 * Shows a modal alert built from a title and a message, with the extra true flag passed to SAlert.
 * It returns "1" to the script if the dialog was confirmed and "0" otherwise. The Args enum is
 * declared at the end of the class, which Java allows.
 */
package impl.android.ui.function;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SAlert;

/**
 * <b>名称：</b>系统内置的界面函数 - 用户选择显示响应是否的消息对话框</br>
 * <b>功能：</b>根据传递过来的参数，显示一个带有标题与消息内容的消息框供用户选择</br>
 * <b>函数ID：</b>ui_show_choice_alert</br>
 * <b>参数：</b>标题，内容</br>
 * <b>返回值：</b>返回用户的选择结果(是/否)</br>
 */

public class UI_SHOW_CHOICE_ALERT extends AndroidBaseUIFunctionHandler {

    public UI_SHOW_CHOICE_ALERT() {
        // Args.values().length is 2 here, one for TITLE and one for MESSAGE.
        super("ui_show_choice_alert", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        String title = parameters.getString(Args.TITLE);
        String message = parameters.getString(Args.MESSAGE);
        ModelDialogReturn dialogReturn = showModelDialog(new SAlert(title, message, true));
        // The choice is encoded as a string: confirmed gives "1", and any other outcome gives "0".
        return getSingleResult(dialogReturn.confirmed ? "1" : "0");
    }

    /**
     * 参数
     */

    private  enum  Args{
        TITLE,
        MESSAGE,
    }
}
