/*
 * Shows the current script UI in the display type given by the script's single argument. It posts
 * a task that passes the script UI and that type to the callback's onShow. An empty result comes
 * back at once, without waiting for the posted task.
 */
package impl.android.ui.function;

import android.util.Log;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

/**
 * <b>名称：</b>系统内置的界面函数 - 显示界面方法<br>
 * <b>功能：</b>用于显示创建的UI界面，并触发UI函数的onShow回调方法。<br>
 * <b>函数ID：</b>ui_show。<br>
 * <b>参数：</b>显示类型。<br>
 */
public class UI_SHOW extends AndroidBaseUIFunctionHandler {

    private enum Args {
        TYPE,
    }

    public UI_SHOW() {
        super("ui_show", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        // type is final so that the anonymous Runnable can capture it. The value is passed on
        // as-is, without being checked.
        final String type = parameters.getString(Args.TYPE);
        Log.d("UI_SHOW", "type=" + type);
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    getCallback().onShow(UI_SHOW.this.getUIholder().getScriptUI(), type);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("UI_SHOW", e.getMessage());
                }
            }
        });
        return super.getEmptyResult();
    }

}
