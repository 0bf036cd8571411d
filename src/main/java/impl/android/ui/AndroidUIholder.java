/*
 * Keeps the Android UI objects a script works with: one AndroidScriptUI built from the given
 * Context and its toolbar, plus string-keyed registries of views, panels and dialogs. Script
 * functions store objects here under an ID when creating them and look them up by that ID later,
 * so the ID a create function returns is the key other functions must be passed.
 */
package impl.android.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import impl.android.ui.imp.AndroidScriptUI;
import impl.android.ui.imp.AndroidToolbar;

import java.util.HashMap;

import script.impl.function.ui.abstractui.ScriptUI;

public class AndroidUIholder {

    private ScriptUI ui;
    private AndroidToolbar toolbar;
    private HashMap<String,View> viewMap=new HashMap<String, View>();
    private HashMap<String,ViewGroup> panelMap;
    private HashMap<String,DialogInterface> dialogMap;

    public AndroidUIholder(Context ctx)
    {
        panelMap=new HashMap<String, ViewGroup>();
        dialogMap=new HashMap<String, DialogInterface>();

        ui=new AndroidScriptUI(ctx);
        toolbar = ((AndroidScriptUI)ui).getToolbar();
    }

    /**
     * The entry is removed whether or not a dialog was found, so a second call for the same ID
     * only logs a warning.
     */
    public void dismissDialog(String did)
    {
        DialogInterface dialog=getDialog(did);
        if(dialog!=null)
        {
            dialog.dismiss();
        }
        else
        {
            Log.w("AndroidUIholder","dismissDialog failed: "+did);
        }
        
        dialogMap.remove(did);
    }

    public DialogInterface getDialog(String did)
    {
        return dialogMap.get(did);
    }

    public ViewGroup getPanel(String panelID)
    {
        return panelMap.get(panelID);
    }

    public ScriptUI getScriptUI()
    {
        return ui;
    }

    public AndroidToolbar getToolbar()
    {
        return toolbar;
    }

    public View getView(String viewID)
    {
        return viewMap.get(viewID);
    }

    public void putDialog(String id,DialogInterface dialog)
    {
        dialogMap.put(id,dialog);
    }

    public void putPanel(String panelId,ViewGroup panel)
    {
        panelMap.put(panelId,panel);
    }

    /**
     * Stores under the decimal string of the ID, so getView("42") finds a view put with 42.
     */
    public void putView(int viewID,View view)
    {
        viewMap.put(String.valueOf(viewID), view);
    }

    public void putView(String viewID,View view)
    {
        viewMap.put(viewID, view);
    }

    public void removeDialog(String id)
    {
        dialogMap.remove(id);
    }
}
