/*
 * Creates a radio group control from an array of option labels and a default-selection argument.
 * The default is parsed as an integer index and falls back to -1 when parsing fails. Both values
 * go into an SRadio, which createScripView turns into the control and the result.
 */
package impl.android.ui.function;

import android.util.Log;

import java.util.Arrays;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SRadio;

/**
 * 名称：Android实现的单选控件创建函数<br>
 * 描述：用于根据传递过来的参数，创建相应的单选控件。</br>
 */
public class UI_CREATE_RADIO extends AndroidUICtrlCreateFunction {

    private enum Args {
        RADIOS,
        DEFAULT_SELECTED,
    }

    public UI_CREATE_RADIO() {
        super("ui_create_radio", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        String[] radios = parameters.getArray(Args.RADIOS);
        String selectedStr = parameters.getString(Args.DEFAULT_SELECTED);
        // -1 is the fallback index, kept whenever the argument cannot be parsed.
        int defaultSelected = -1;
        try {
            // For example "2" gives 2, while "abc" or a null string makes parseInt throw
            // NumberFormatException, which leaves the value at -1.
            defaultSelected = Integer.parseInt(selectedStr);
        } catch (NumberFormatException e) {
            // 非数字时不选中任何项
        }
        // The raw selection string is logged here, not the parsed index.
        Log.d("UI_CREATE_BUTTON", "radios=" + Arrays.toString(radios) + ", defaultSelected=" + selectedStr);
        return createScripView(new SRadio(radios, defaultSelected));
    }

}
