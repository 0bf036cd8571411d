/*
 * Base for Android-backed script function handlers: a shared AndroidSysFunctionContext, injected
 * through setContext, supplies the Android Context and script view callback to subclasses.
 */
package impl.android;

import android.content.Context;

import script.impl.function.general.BaseFunctionhandler;
import script.impl.function.ui.abstractui.ScriptViewCallback;

public abstract  class AndroidBaseFuntionHandler  extends BaseFunctionhandler{
	
	protected AndroidSysFunctionContext context;

	
	public AndroidBaseFuntionHandler(String name, int id) {
		super(name, id);
	}
	
	
	/**
	 * Both getters dereference context, so setContext must have been called before either is used.
	 */
	protected ScriptViewCallback getCallback() { return context.getCallback();}
	protected Context getContext() {return context.getContext();}
	
	
	public void setContext(AndroidSysFunctionContext context) { this.context = context;}
}
