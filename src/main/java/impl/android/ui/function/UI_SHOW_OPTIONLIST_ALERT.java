/*
 * Shows a modal list of options under a title and returns the value chosen by the user. If the
 * options array is missing, it logs a warning and returns an empty result without showing
 * anything. Otherwise the value field of the dialog's return is passed back to the script.
 */
package impl.android.ui.function;

import android.util.Log;

import java.util.Arrays;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SAlert;

/**
 * 名称 : Android实现的选项列表警告信息框显示函数
 * <p>描述 : 获取用户点击的按钮，并根据传递过来的参数，显示选项列表的警告信息框</p>
 */
public class UI_SHOW_OPTIONLIST_ALERT extends AndroidUICtrlCreateFunction {

    private enum Args {
        TITLE,
        OPTIONS,
    }

    public UI_SHOW_OPTIONLIST_ALERT() {
        super("ui_show_optionlist_alert", Args.values().length);
    }

    @Override
    protected SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        String title = parameters.getString(Args.TITLE);
        String[] options = parameters.getArray(Args.OPTIONS);
        SysFunctionResult ret;
        Log.d("UI_SHOW_OPTIONLIST_ALERT", "title=" + title + ",options=" + Arrays.toString(options));
        // A null array skips the dialog entirely, so the script gets an empty result instead of a
        // selection.
        if (options == null) {
            Log.w("UI_SHOW_OPTIONLIST_ALERT", "null options");
            ret = super.getEmptyResult();
        } else {
            ModelDialogReturn r = showModelDialog(new SAlert(title, options));
            // The selection is taken from r.value. The confirmed flag is not checked on this path.
            ret = super.getSingleResult(r.value);
        }
        return ret;
    }

}
