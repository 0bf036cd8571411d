/*
 * Creates a text label control from a single script argument, the label content. The content is
 * logged and wrapped in an SLabel, and createScripView builds the control and the result returned
 * to the script.
 */
package impl.android.ui.function;

import android.util.Log;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SLabel;

/**
 * 名称：Android实现的标签控件创建函数<br>
 * 描述：用于根据传递过来的参数，创建相应的标签控件。</br>
 */
public  class  UI_CREATE_LABEL extends AndroidUICtrlCreateFunction {

    private enum Args {
        CONTENT,
    }

    public UI_CREATE_LABEL() {
        // The arity is tied to the Args enum: one constant, CONTENT, gives one expected argument.
        super("ui_create_label", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        String content = parameters.getString(Args.CONTENT);
        Log.d(getClass().getSimpleName(), "content=" + content);
        return createScripView(new SLabel(content));
    }

}
