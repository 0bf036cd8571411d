/*
 * Editable text box seeded with the content and hint of an STextBox. Scripts read and write the
 * current text as "textbox_content" and the hint as "textbox_hint"; any other name raises
 * ScriptUIException.
 */
package impl.android.ui.imp;

import android.content.Context;
import android.widget.EditText;

import script.impl.function.ui.abstractui.STextBox;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptViewImpl;
import script.impl.function.ui.abstractui.ViewIDGenerator;

/**
 * STextBox android implements.
 * 
 */
public class ASTextBox extends EditText implements ScriptViewImpl{

	public ASTextBox(Context context ,STextBox txt) {
		super(context);
		this.setText(txt.getContent());
		this.setHint(txt.getHint());
		setId(ViewIDGenerator.nextID());
	}

	public String getViewProperty(String name) throws ScriptUIException {
		if ("textbox_content".equals(name)) {
			// Reads the live text, so it reflects what the user has typed, not the initial
			// STextBox content.
			return getText().toString();
		}
		else if ("textbox_hint".equals(name)) {
			return getHint().toString();
		}
		throw new ScriptUIException(getClass().getSimpleName()+" property "+name+" not found");
	}

	public boolean hasProperty(String name) {
		return "textbox_content".equals(name)||
			   "textbox_hint".equals(name);
	}

	public void setViewProperty(String name, String text)
			throws ScriptUIException {
		if ("textbox_content".equals(name)) {
			// Replaces whatever the user entered; nothing links back to the STextBox, which is not
			// kept after construction.
			this.setText(text);
			return;
		}
		else if ("textbox_hint".equals(name)) {
			this.setHint(text);
			return;
		}
		throw new ScriptUIException(getClass().getSimpleName()+" property "+name+" not found");
	}
}
