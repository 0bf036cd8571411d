package impl.android.ui.function;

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
        String ctrlID=paramers.getString(Args.CTRL_ID);

        if(ctrlID.length()==0)
        {
            return getErrorResult("AndroidUIFunctionHandler", "empty ctrl id ");
        }
        View ctrl=getUIholder().getView(ctrlID);
        if(ctrl==null)
        {
            return getErrorResult("AndroidUIFunctionHandler", "can't find ctrl: "+ctrlID);
        }
        // Unlike the panel functions, this adds the control directly on the calling thread without
        // post.
        getUIholder().getToolbar().addView(ctrl);
        return getEmptyResult();
    }

    private enum Args
    {
        CTRL_ID
    }
}
