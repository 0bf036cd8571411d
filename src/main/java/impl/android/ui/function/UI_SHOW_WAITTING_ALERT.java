/*
 * Shows a waiting alert built from a title, a message and an attached script action. It is created
 * as TYPE_WAITING and shown through showDialog. The string that showDialog returns is passed back
 * to the script as a single result.
 */
package impl.android.ui.function;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SAlert;
import script.impl.function.ui.abstractui.ScriptAction;

/**
 * <b>名称 : </b>系统内置界面函数 - 显示带有执行等待滚轮的警告信息框方法。<br>
 * <b>功能 : </b>显示一个等待警告信息框，并返回显示该信息框的结果。<br>
 * <b>函数ID : </b>ui_show_waitting_alert。<br>
 * <b>参数 : </b>
 * <p style="padding-left : 3em">
 *     <b>标题</b> : 警告信息框的标题<br>
 *     <b>信息</b> : 警告信息框的信息<br>
 *     <b>脚本</b> : 警告信息框关联的脚本<br>
 * </p>
 */
public class UI_SHOW_WAITTING_ALERT extends AndroidBaseUIFunctionHandler {

    /**
     * The three constants fix both the arity, 3, and the order in which TITLE, MESSAGE and ACTION
     * are read.
     */
    private enum Args {
        TITLE,
        MESSAGE,
        ACTION,
    }

    public UI_SHOW_WAITTING_ALERT() {
        super("ui_show_waitting_alert", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        String title = parameters.getString(Args.TITLE);
        String message = parameters.getString(Args.MESSAGE);
        String script = parameters.getString(Args.ACTION);
        // The waiting type is given to the constructor, whereas UI_SHOW_CUSTOM_ALERT sets its type
        // afterwards.
        SAlert sAlert = new SAlert(title, message, SAlert.AlertType.TYPE_WAITING);
        // The action is attached before the dialog is shown, so it is already part of the alert
        // that showDialog receives.
        sAlert.setAction(new ScriptAction(script));
        String ret = this.showDialog(sAlert);
        // The string from showDialog is returned unchanged as the function's result.
        return super.getSingleResult(ret);
    }

}
