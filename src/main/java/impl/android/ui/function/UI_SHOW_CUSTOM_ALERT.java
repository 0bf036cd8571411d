/*
 * Shows a custom alert whose content is identified by a panel id and whose behaviour is tied to a
 * script action string. The alert is marked TYPE_CUSTOM and shown with showDialog rather than the
 * modal variant. The script receives an empty result regardless of outcome.
 */
package impl.android.ui.function;

import android.util.Log;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SAlert;
import script.impl.function.ui.abstractui.ScriptAction;

/**
 * <b>名称 : </b>系统内置界面函数 - 显示自定义警告信息框方法。<br>
 * <b>功能 : </b>显示一个自定义的警告信息框。<br>
 * <b>函数ID : </b>ui_show_custom_alert。<br>
 * <b>参数 : </b>视图ID，回调脚本。<br>
 */
public class UI_SHOW_CUSTOM_ALERT extends AndroidBaseUIFunctionHandler {

    private enum Args {
        PANEL_ID,
        ACTION,
    }

    public UI_SHOW_CUSTOM_ALERT() {
        super("ui_show_custom_alert", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        String panelID = parameters.getString(Args.PANEL_ID);
        String actionStr = parameters.getString(Args.ACTION);
        Log.d("UI_SHOW_CUSTOM_ALERT", "panelID=" + panelID + ", actionStr=" + actionStr);
        // The panel id takes the first SAlert slot, and the action text is wrapped in a
        // ScriptAction.
        SAlert sAlert = new SAlert(panelID, new ScriptAction(actionStr));
        // The type is set after construction and before the alert is shown, so it is in place when
        // showDialog receives the alert.
        sAlert.setType(SAlert.AlertType.TYPE_CUSTOM);
        // Whatever showDialog returns is ignored here, unlike in UI_SHOW_WAITTING_ALERT.
        this.showDialog(sAlert);
        return super.getEmptyResult();
    }

}
