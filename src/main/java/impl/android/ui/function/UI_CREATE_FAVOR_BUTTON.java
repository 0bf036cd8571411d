/*
 * Creates a favor button control by handing a new SFavorButton to the shared createScripView step.
 * The script call takes no arguments, so run never reads its parameters.
 */
package impl.android.ui.function;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SFavorButton;

/**
 * 名称：Android实现的收藏按钮控件创建函数<br>
 * 描述：用于根据传递过来的参数，创建相应的收藏按钮。</br>
 */
public class UI_CREATE_FAVOR_BUTTON extends AndroidUICtrlCreateFunction {

    public UI_CREATE_FAVOR_BUTTON() {
        // A count of zero declares that the script function takes no arguments.
        super("ui_create_favor_button", 0);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        return createScripView(new SFavorButton());
    }

}
