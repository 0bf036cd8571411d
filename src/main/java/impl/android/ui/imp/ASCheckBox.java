/*
 * Maps a script SCheckBox onto an Android CheckBox. It takes the label and checked state at
 * construction and exposes both through the checkbox_label and checkbox_status keys.
 */
package impl.android.ui.imp;

import android.content.Context;
import android.widget.CheckBox;

import script.impl.function.ui.abstractui.SCheckBox;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptViewImpl;
import script.impl.function.ui.abstractui.ViewIDGenerator;

public class ASCheckBox extends CheckBox implements ScriptViewImpl{

	public ASCheckBox(Context context , SCheckBox data) {
		super(context);
		setText(data.getLabel());
		setChecked(data.isChecked());
		setId(ViewIDGenerator.nextID());
	}

	@Override
	public void setViewProperty(String key, String value)
			throws ScriptUIException {
		if( "checkbox_label".equals(key)){
			setText(value);
		}else if ("checkbox_status".equals(key)){
			// Only "true", in any letter case, checks the box; any other value, including null or
			// "1", unchecks it.
			setChecked("true".equalsIgnoreCase(value));
		}else{
			throw new ScriptUIException(this.getClass().getSimpleName() +" property "+key+" not found");
		} 
	}

	@Override
	public String getViewProperty(String key) throws ScriptUIException {
		if( "checkbox_label".equals(key)){
			return getText().toString();
		}else if ("checkbox_status".equals(key)){
			// Reads back as "true" or "false", so a value read here can be written back through
			// setViewProperty unchanged.
			return String.valueOf(isChecked());
		}
		
		throw new ScriptUIException(this.getClass().getSimpleName() +" property "+key+" not found");
	}

	@Override
	public boolean hasProperty(String key) {
		return "checkbox_label".equals(key) || "checkbox_status".equals(key);
	}

}
