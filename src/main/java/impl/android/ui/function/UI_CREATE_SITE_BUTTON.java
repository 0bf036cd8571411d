/*
 * Creates a site button control from one array argument of site entries. The array is logged,
 * wrapped in an SSiteButton, and passed to createScripView, which builds the control and the
 * returned result.
 */
package impl.android.ui.function;

import android.util.Log;

import java.util.Arrays;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SSiteButton;

/**
 * 名称 : Android实现的地点按钮控件的创建函数
 * <p>描述 : 用于根据传递过来的参数,创建相应的地点按钮控件</p>
 */

public class UI_CREATE_SITE_BUTTON extends AndroidUICtrlCreateFunction {

    private  enum Args {
        SITES,
    }



    public UI_CREATE_SITE_BUTTON() {
        super("ui_create_site_button",Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        // SITES is read as a string array, so one button can hold several sites.
        String[] sites=parameters.getArray(Args.SITES);
        // Arrays.toString prints "null" for a missing array rather than throwing.
        Log.d(getClass().getSimpleName(),Arrays.toString(sites));

        return  createScripView(new SSiteButton(sites));
    }

}
