/*
 * Script panel shown as a scrolling content layout whose only script-visible property is its
 * title, "panel_title". The title comes from the SPanel at construction and can be read and
 * replaced later; any other property name raises ScriptUIException.
 */
package impl.android.ui.imp;

import impl.android.AndroidSysFunctionContext;

import script.impl.function.ui.abstractui.SPanel;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptViewImpl;
import script.impl.function.ui.abstractui.ViewIDGenerator;

/**
 * SPanel android implements.
 * 
 */
public class ASPanel extends AndroidContentLayout implements ScriptViewImpl {
	public ASPanel(AndroidSysFunctionContext context,SPanel spanel){
		super(context);
		// The parent constructor first sets the title to its default, so the SPanel title is
		// assigned afterwards to replace it.
		title=spanel.getTitle();
		setId(ViewIDGenerator.nextID());
	}
	
	public String getViewProperty(String name) throws ScriptUIException {
		if ("panel_title".equals(name)) return title;
		throw new ScriptUIException(getClass().getSimpleName()+" property "+name+" not found");
	}

	public boolean hasProperty(String name) {
		return "panel_title".equals(name);
	}

	public void setViewProperty(String name, String text)
			throws ScriptUIException {
		if ("panel_title".equals(name)) {
			this.title=text;
			return;
		}
		throw new ScriptUIException(getClass().getSimpleName()+" property "+name+" not found");
	}
}
