/*
 * Shows an alert with a title and a message through showModelDialog. Whatever the dialog returns
 * is ignored, and the script always receives an empty result.
 */
package impl.android.ui.function;

import android.util.Log;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SAlert;

/**
 * <b>名称：</b>系统内置的界面函数 - 显示警告信息框方法<br>
 * <b>功能：</b>用于显示一个警告信息框，当点击警告信息框的确定按钮后，此UI函数直接退出。<br>
 * <b>函数ID：</b>ui_show_alert。<br>
 * <b>参数：</b>标题、信息内容。<br>
 */
public class UI_SHOW_ALERT extends AndroidBaseUIFunctionHandler {

    private enum Args {
        TITLE,
        MESSAGE,
    }

    public UI_SHOW_ALERT() {
        super("ui_show_alert", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        String title = parameters.getString(Args.TITLE);
        String message = parameters.getString(Args.MESSAGE);
        Log.d("UI_ADD_PANEL", "title=" + title + ", message=" + message);
        // The returned ModelDialogReturn is discarded, so the script cannot learn how the alert
        // was closed.
        this.showModelDialog(new SAlert(title, message));
        return super.getEmptyResult();
    }

}
