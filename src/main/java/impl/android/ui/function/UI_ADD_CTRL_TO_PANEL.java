/*
 * Adds a registered control to a registered panel, both named by the IDs the script passes. The
 * IDs are checked for emptiness and looked up before anything is queued, so bad IDs produce an
 * error result at once. The addView itself is queued through post, and the function returns an
 * empty result without waiting for it.
 */
package impl.android.ui.function;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

public class UI_ADD_CTRL_TO_PANEL extends AndroidBaseUIFunctionHandler{
    public UI_ADD_CTRL_TO_PANEL()
    {
        super("ui_add_ctrl_to_panel", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers paramers) {
        final String ctrlID=paramers.getString(Args.CTRL_ID);
        final String panelID=paramers.getString(Args.PANEL_ID);

        Log.d("UI_ADD_CTRL_TO_PANEL","ctrlID="+ctrlID+", panelID="+panelID);

        if(ctrlID.length()==0)
        {
            return getErrorResult("AndroidUIFunctionHandler", "empty ctrl id ");
        }

        if(panelID.length()==0)
        {
            return getErrorResult("AndroidUIFunctionHandler", "empty panel id ");
        }

        final View ctrl=getUIholder().getView(ctrlID);
        if(ctrl==null)
        {
            return getErrorResult("AndroidUIFunctionHandler", "can't find ctrl: "+ctrlID);
        }

        final ViewGroup panel=getUIholder().getPanel(panelID);
        if(panel==null)
        {
            return getErrorResult("AndroidUIFunctionHandler", "can't find panel: "+panelID);
        }
        
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // addView throws if the control already has a parent, for instance when it is
                    // added twice; that failure is only logged, since the result has already been
                    // returned.
                    panel.addView(ctrl);
                }catch(Exception e)
                {
                    Log.w(getClass().getSimpleName(), "add ctrl "+ctrlID+ " to panel "+panelID);
                }
            }
        });
        return getEmptyResult();
    }

    private enum Args
    {
        CTRL_ID,
        PANEL_ID
    }
}
