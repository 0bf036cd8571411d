/*
 * Creates a titled panel container from one script argument. The view factory builds the panel for
 * an SPanel, which is then registered in the UI holder as a panel. The string form of its view id
 * is returned to the script, or an error result is returned if no view could be built.
 */
package impl.android.ui.function;

import android.util.Log;
import android.view.ViewGroup;

import impl.android.AndroidBaseUIFunctionHandler;
import impl.android.ui.imp.AndroidScriptViewImplFactory;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SPanel;

/**
 * 名称：Android实现的面板控件创建函数<br>
 * 描述：用于根据传递过来的参数，创建相应的面板控件。</br>
 */
public class UI_CREATE_PANEL extends AndroidBaseUIFunctionHandler {

    private enum Args {
        TITLE,
    }

    public UI_CREATE_PANEL() {
        super("ui_create_panel", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        String title = parameters.getString(Args.TITLE);
        Log.d("UI_CREATE_PANEL", "title=" + title);
        SysFunctionResult ret;
        ViewGroup view = (ViewGroup) AndroidScriptViewImplFactory.implView(context, new SPanel(title));
        // The factory may return null; registering or reading an id from it would then fail, so an
        // error result naming this function is returned instead.
        if (view == null) {
            ret = super.getErrorResult("AndroidUIFunctionHandler", "view can't be implemented in function: " + functionID);
        } else {
            // The panel goes through putPanel, not putView, so it is stored as a container and not
            // as a plain view.
            getUIholder().putPanel(String.valueOf(view.getId()), view);
            ret = super.getSingleResult(String.valueOf(view.getId()));
        }
        return ret;
    }

}
