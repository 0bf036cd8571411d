/*
 * Asks the user for text through a modal input dialog built from a title, hint and default
 * content. After showModelDialog returns, the dialog's root view is read as an EditText. Its text
 * is returned if the user confirmed, and an empty result is returned otherwise.
 */
package impl.android.ui.function;

import android.util.Log;
import android.widget.EditText;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SInputDialog;

/**
 * <b>名称：</b>系统内置的界面函数 - 获取输入的内容方法<br>
 * <b>功能：</b>用于接收来自文字输入框的参数,并将用户输入的内容返回给系统。<br>
 * <b>函数ID：</b>ui_get_input<br>
 * <b>参数：</b>标题、提示、默认内容<br>
 */
public class UI_GET_INPUT extends AndroidBaseUIFunctionHandler {

    /**
     * These three constants set both the expected argument count and the order in which run reads
     * the arguments.
     */
    private enum Args {
        TITLE,
        HINT,
        CONTENT,
    }

    public UI_GET_INPUT() {
        super("ui_get_input", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        String title = parameters.getString(Args.TITLE);
        String hint = parameters.getString(Args.HINT);
        String content = parameters.getString(Args.CONTENT);
        Log.d(getClass().getSimpleName(), "title=" + title + ", hint=" + hint + ", content=" + content);
        ModelDialogReturn r = this.showModelDialog(new SInputDialog(title, hint, content));
        // rootView is read only on confirmation and is assumed to be an EditText. A cancelled
        // dialog gives an empty result rather than the default content.
        return r.confirmed ? super.getSingleResult(((EditText) r.rootView).getText().toString()) : super.getEmptyResult();
    }

}
