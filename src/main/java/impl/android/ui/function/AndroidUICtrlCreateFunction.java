/*
 * Shared base for script functions that create a control: a ScriptView description is turned into
 * an Android view, registered in the UI holder under its view ID, and that ID is returned as a
 * string for later calls.
 */
package impl.android.ui.function;

import android.view.View;

import impl.android.AndroidBaseUIFunctionHandler;
import impl.android.ui.imp.AndroidScriptViewImplFactory;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.ui.abstractui.ScriptView;

public abstract class AndroidUICtrlCreateFunction extends AndroidBaseUIFunctionHandler{
    public AndroidUICtrlCreateFunction(String functionID, int paramerCount) {
        super(functionID, paramerCount);
    }

    protected SysFunctionResult createScripView(ScriptView view)
    {
        View v= AndroidScriptViewImplFactory.implView(context, view);
        if(v==null)
        {
            return getErrorResult("AndroidUIFunctionHandler", "view can't be implemented in function: "+functionID);
        }
        else
        {
            getUIholder().putView(String.valueOf(v.getId()), v);
            return getSingleResult(String.valueOf(v.getId()));
        }
    }
}
