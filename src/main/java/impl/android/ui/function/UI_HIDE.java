/*
 * Hides the current script UI by posting a task that passes the holder's script UI to the
 * callback's onHide. The function returns an empty result at once, without waiting for the posted
 * task.
 */
package impl.android.ui.function;

import android.util.Log;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

/**
 * <b>名称：</b>系统内置的界面函数 - 隐藏界面方法<br>
 * <b>功能：</b>用于隐藏当前的界面，并触发UI函数的onHide回调方法。<br>
 * <b>函数ID：</b>ui_hide。<br>
 * <b>参数：</b>无参数。<br>
 */
public class UI_HIDE extends AndroidBaseUIFunctionHandler {

    public UI_HIDE() {
        super("ui_hide", 0);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        // The hide work runs inside the posted Runnable and not on the calling path.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    getCallback().onHide(UI_HIDE.this.getUIholder().getScriptUI());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("UI_HIDE", e.getMessage());
                }
            }
        });
        return super.getEmptyResult();
    }

}
