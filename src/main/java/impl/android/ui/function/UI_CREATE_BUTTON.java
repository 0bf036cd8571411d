/*
 * Creates a button from a title and an action string, wrapping the action in a ScriptAction, and
 * returns the new view's ID as a string, or an error result if no Android view can be made for it.
 */
package impl.android.ui.function;

import android.util.Log;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SButton;
import script.impl.function.ui.abstractui.ScriptAction;

public class UI_CREATE_BUTTON extends AndroidUICtrlCreateFunction {
    public UI_CREATE_BUTTON()
    {
        super("ui_create_button", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers paramers) {
        String title=paramers.getString(Args.TITLE);
        String action=paramers.getString(Args.ACTION);

        Log.d("UI_CREATE_BUTTON","title="+title+", action="+action);

        return createScripView(new SButton(title, new ScriptAction(action)));
    }
    private enum Args
    {
        TITLE, ACTION
    }
}
