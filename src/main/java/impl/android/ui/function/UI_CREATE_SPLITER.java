/*
 * Builds a divider line as an ImageView that shows a fixed drawable. It gets a fresh id, is
 * registered in the UI holder, and the id is returned to the script as a string. No arguments are
 * read.
 */
package impl.android.ui.function;

import android.widget.ImageView;

import com.fenvidor.bus.R;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.ViewIDGenerator;

/**
 * <b>名称：</b>系统内置的界面函数 - 创建分割线控件方法<br>
 * <b>功能：</b>用于根据传递过来的参数，创建相应的分隔线控件。<br>
 * <b>函数ID：</b>ui_create_spliter。<br>
 * <b>参数：</b>无需参数<br>
 */
public class UI_CREATE_SPLITER extends AndroidBaseUIFunctionHandler {

    public UI_CREATE_SPLITER() {
        super("ui_create_spliter", 0);
    }

    @Override
    protected SysFunctionResult run(BaseFunctionhandler.Paramers parameters) {
        ImageView view=new ImageView(getContext());
        view.setImageResource(R.drawable.fenge);
        // The id must be assigned before registering and returning, because both steps read
        // getId().
        view.setId(ViewIDGenerator.nextID());
        // Unlike the string-keyed registrations elsewhere, the int id is passed here directly.
        getUIholder().putView(view.getId(),view);

        return getSingleResult(String.valueOf(view.getId()));
    }

}
