/*
 * Creates an email button from the array of addresses in its one argument, logs that array, and
 * returns the new view's ID as a string, or an error result when no Android view can be built.
 */
package impl.android.ui.function;

import android.util.Log;

import java.util.Arrays;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SEmailButton;

public class UI_CREATE_EMAIL_BUTTON extends AndroidUICtrlCreateFunction {
    public UI_CREATE_EMAIL_BUTTON()
    {
        super("ui_create_email_button", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers paramers) {
        String[] emails=paramers.getArray(Args.EMALS);
        Log.d(getClass().getSimpleName(), Arrays.toString(emails));
        return createScripView(new SEmailButton(emails));
    }

    private enum Args
    {
        EMALS, 
    }
}
