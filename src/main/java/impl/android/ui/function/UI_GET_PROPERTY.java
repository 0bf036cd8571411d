/*
 * Reads one named property from a registered script view and returns its value to the script. The
 * view is looked up in the UI holder by its string id and must implement ScriptViewImpl. An
 * unknown view, a view that is not a script view, or a missing property is logged as a warning and
 * gives an empty result.
 */
package impl.android.ui.function;

import android.util.Log;
import android.view.View;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptViewImpl;

/**
 * <b>名称：</b>系统内置的界面函数 - 获取指定控件的属性值<br>
 * <b>功能：</b>用于接收控件ID和需要获取的属性名称，然后将从指定的控件上读取的属性值返回给系统。<br>
 * <b>函数ID：</b>ui_get_property<br>
 * <b>参数：</b>控件ID、属性名称<br>
 */
public class UI_GET_PROPERTY extends AndroidBaseUIFunctionHandler {

    private enum Args {
        VIEW_ID,
        PROPERTY_NAME,
    }

    public UI_GET_PROPERTY() {
        super("ui_get_property", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        SysFunctionResult ret;
        String viewId = parameters.getString(Args.VIEW_ID);
        String propertyName = parameters.getString(Args.PROPERTY_NAME);
        // The lookup uses the same string id that the create functions return to the script.
        View v = getUIholder().getView(viewId);
        // Only views implementing ScriptViewImpl expose getViewProperty. Since instanceof is false
        // for null, a missing id falls into the else branch.
        if (v != null && v instanceof ScriptViewImpl) {
            try {
                String propertyValue = ((ScriptViewImpl) v).getViewProperty(propertyName);
                ret = getSingleResult(propertyValue);
            } catch (ScriptUIException e) {
                Log.w(getClass().getSimpleName(), "view " + viewId + " property " + propertyName + "not found");
                ret = getEmptyResult();
            }
        } else {
            Log.w(getClass().getSimpleName(), "not a script view: " + viewId);
            ret = getEmptyResult();
        }
        return ret;
    }

}
