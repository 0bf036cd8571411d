/*
 * Shows a panel already registered in the UI holder as a tab of the script UI. The ID is validated
 * and resolved immediately, but adding the tab is queued through post, so the empty result comes
 * back before the tab exists.
 */
package impl.android.ui.function;

import android.util.Log;
import android.view.ViewGroup;

import impl.android.AndroidBaseUIFunctionHandler;
import impl.android.ui.imp.AndroidContentLayout;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;

public class UI_ADD_PANEL extends AndroidBaseUIFunctionHandler{

    public UI_ADD_PANEL()
    {
        super("ui_add_panel", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers paramers) {
        final String panelID=paramers.getString(Args.PANEL_ID);

        Log.d("UI_ADD_PANEL","panelID="+panelID);

        if(panelID.length()==0)
        {
            return getErrorResult("AndroidUIFunctionHandler", "empty panel id ");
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
                    // The cast requires the registered panel to be an AndroidContentLayout; any
                    // other ViewGroup throws ClassCastException here, which is caught and logged
                    // rather than reported to the script.
                    getUIholder().getScriptUI().addTab((AndroidContentLayout)panel);
                    
                }catch(Exception e)
                {
                    e.printStackTrace();
                    Log.w(getClass().getSimpleName(), "add panel "+panelID+" failed");
                }
            }
        });
        return getEmptyResult();
    }
    
    private enum Args
    {
        PANEL_ID
    }
}
