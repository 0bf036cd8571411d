/*
 * Creates a phone button control from one array argument of phone entries. The array is logged,
 * wrapped in an SPhoneButton, and handed to createScripView, which produces the control and the
 * result.
 */
package impl.android.ui.function;

import android.util.Log;

import java.util.Arrays;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SPhoneButton;

/**
 * 名称：Android实现的电话按钮控件创建函数<br>
 * 描述：用于根据传递过来的参数，创建相应的电话按钮控件。</br>
 */
public class UI_CREATE_PHONE_BUTTON extends AndroidUICtrlCreateFunction {

    private enum Args {
        PHONES,
    }

    public UI_CREATE_PHONE_BUTTON() {
        super("ui_create_phone_button", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        // PHONES is read as an array, so a single button can carry several numbers.
        String[] phones = parameters.getArray(Args.PHONES);
        // Arrays.toString yields "null" for a null array, so the log call does not throw.
        Log.d(getClass().getSimpleName(), Arrays.toString(phones));
        return createScripView(new SPhoneButton(phones));
    }

}
