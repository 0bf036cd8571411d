/*
 * Creates a labelled checkbox and returns its view ID as a string.
 */
package impl.android.ui.function;

import android.util.Log;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SCheckBox;

public class UI_CREATE_CHECKBOX extends AndroidUICtrlCreateFunction{

    public UI_CREATE_CHECKBOX()
    {
        super("ui_create_checkbox", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers paramers) {
        String label=paramers.getString(Args.LABEL);
        String isChecked=paramers.getString(Args.IS_CHECKED);

        Log.d("UI_CREATE_BUTTON","label="+label+", isChecked="+isChecked);

        // Only the text "true", in any letter case, checks the box; "1", "yes" or an empty string
        // leave it unchecked.
        return createScripView(new SCheckBox(label, "true".equalsIgnoreCase(isChecked)));
    }

    private enum Args
    {
        LABEL,IS_CHECKED
    }
}
