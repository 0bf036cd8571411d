/*
 * Puts a previously created control, found by its ID in the UI holder, onto the holder's toolbar;
 * an empty or unknown ID gives an error result before anything is queued.
 */
package impl.android.ui.function;

import android.util.Log;
import android.view.View;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

public class UI_ADD_CTRL_TO_TOOLBAR extends AndroidBaseUIFunctionHandler{

    public UI_ADD_CTRL_TO_TOOLBAR()
    {
        super("ui_add_ctrl_to_toolbar", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers paramers) {
        final String ctrlID=paramers.getString(Args.CTRL_ID);

        if(ctrlID.length()==0)
        {
            return getErrorResult("AndroidUIFunctionHandler", "empty ctrl id ");
        }
        // Lookup uses the string ID returned by a create function such as ui_create_button.
        final View ctrl=getUIholder().getView(ctrlID);
        if(ctrl==null)
        {
            return getErrorResult("AndroidUIFunctionHandler", "can't find ctrl: "+ctrlID);
        }
        // As in the panel functions, the add is posted to the main thread and success is returned
        // before it runs; a later failure is only logged.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The toolbar is read from the holder when the queued task runs; it is the one
                    // taken from the script UI when the holder was built.
                    getUIholder().getToolbar().addView(ctrl);
                }catch(Exception e)
                {
                    Log.w(getClass().getSimpleName(), "add ctrl "+ctrlID+ " to toolbar");
                }
            }
        });
        return getEmptyResult();
    }

    private enum Args
    {
        CTRL_ID
    }
}
