/*
 * Dismisses and unregisters the dialog stored under the given ID, queued through post. The ID
 * isn't checked here, and the holder only logs an unknown one, so the script always gets an empty
 * result.
 */
package impl.android.ui.function;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

public class UI_CLOSE_ALERT extends AndroidBaseUIFunctionHandler{

    public UI_CLOSE_ALERT()
    {
        super("ui_close_alert",Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers paramers) {
        final String id=paramers.getString(Args.ID);
        post(new Runnable() {
            @Override
            public void run() {
                getUIholder().dismissDialog(id);
            }
        });
        return getEmptyResult();
    }

    private enum Args
    {
        ID
    }
}
