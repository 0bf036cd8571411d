/*
 * Inserts a line break into the script UI as a transparent text view holding a single newline. The
 * view is registered in the UI holder under its id, and that id, as a string, is returned to the
 * script.
 */
package impl.android.ui.function;

import android.graphics.Color;
import android.widget.TextView;

import impl.android.AndroidBaseUIFunctionHandler;
import impl.android.ui.imp.AndroidScriptViewImplFactory;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SLabel;

/**
 * 名称：Android实现的换行控件创建函数<br>
 * 描述：用于根据传递过来的参数，创建相应的换行控件。</br>
 */
public class UI_CREATE_NEWLINE extends AndroidBaseUIFunctionHandler {

    public UI_CREATE_NEWLINE() {
        super("ui_create_newline", 0);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        // The cast relies on the view factory returning a TextView for an SLabel.
        TextView view = (TextView) AndroidScriptViewImplFactory.implView(context, new SLabel("\n"));
        // Clearing the background leaves only the line break, with no visible block.
        view.setBackgroundColor(Color.TRANSPARENT);
        // The view is registered under the same string id that is returned, so later calls can
        // find it by that id.
        getUIholder().putView(String.valueOf(view.getId()), view);
        return super.getSingleResult(String.valueOf(view.getId()));
    }

}
