/*
 * Creates an image control from a single script argument, the image URL. The URL is logged and
 * wrapped in an SImage, and the shared createScripView step turns it into the control and the
 * function's result.
 */
package impl.android.ui.function;

import android.util.Log;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.SImage;

/**
 * 名称：Android实现的图片控件创建函数<br>
 * 描述：用于根据传递过来的参数，创建相应的图片控件。</br>
 */
public class UI_CREATE_IMAGE extends AndroidUICtrlCreateFunction {

    private enum Args {
        URL,
    }

    public UI_CREATE_IMAGE() {
        // The argument count comes from the number of Args constants, here 1, so adding a constant
        // changes the expected arity.
        super("ui_create_image", Args.values().length);
    }

    @Override
    public SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        String url = parameters.getString(Args.URL);
        Log.d(getClass().getSimpleName(), "url=" + url);
        return createScripView(new SImage(url));
    }

}
