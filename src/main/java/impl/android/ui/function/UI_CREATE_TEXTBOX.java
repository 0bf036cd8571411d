/*
 * Creates a text box control from two script arguments, the hint and the initial content. Both are
 * logged and wrapped in an STextBox, and createScripView turns that into the control and the
 * function's result.
 */
package impl.android.ui.function;

import android.util.Log;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.STextBox;

/**
 * 名称：Android实现的文本框控件创建函数<br>
 * 描述：用于根据传递过来的参数，创建相应的文本框控件。</br>
 */
public class UI_CREATE_TEXTBOX extends AndroidUICtrlCreateFunction {

    /**
     * Declaration order matters here: HINT is read as the first argument and CONTENT as the
     * second, and the two constants give an arity of 2.
     */
    private enum Args {
        HINT,
        CONTENT,
    }

    public UI_CREATE_TEXTBOX() {
        super("ui_create_textbox", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        String hint = parameters.getString(Args.HINT);
        String content = parameters.getString(Args.CONTENT);
        Log.d(getClass().getSimpleName(), "hint=" + hint + ", content=" + content);
        return createScripView(new STextBox(hint, content));
    }

}
