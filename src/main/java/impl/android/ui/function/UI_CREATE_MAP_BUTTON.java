/*
 * Creates a map button control from one array argument of map entries. The array is logged and
 * passed to an SMapButton, and createScripView produces the control and the function's result.
 */
package impl.android.ui.function;

import android.util.Log;

import java.util.Arrays;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SMapButton;

/**
 * 名称：Android实现的地图按钮控件创建函数<br>
 * 描述：用于根据传递过来的参数，创建相应的地图按钮控件。</br>
 */
public class UI_CREATE_MAP_BUTTON extends AndroidUICtrlCreateFunction {

    private enum Args {
        MAPS,
    }

    public UI_CREATE_MAP_BUTTON() {
        super("ui_create_map_button", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        // MAPS is read as a string array rather than a single string.
        String[] maps = parameters.getArray(Args.MAPS);
        // Arrays.toString prints "null" for a null array, so this logging does not throw when the
        // argument is absent.
        Log.d(getClass().getSimpleName(), Arrays.toString(maps));
        return createScripView(new SMapButton(maps));
    }

}
