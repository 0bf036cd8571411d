/*
 * Button data holder that pairs a title with the ScriptAction to run. Both are set at construction
 * and can be replaced through the setters, which do no checks.
 */
package script.impl.function.ui.abstractui;

public class SButton extends ScriptView {
	public static final String PROPERTY_ACTION = "button_action";
	public static final String PROPERTY_TEXT = "button_text";

	protected ScriptAction action;
	protected String title;

	public SButton(String title, ScriptAction action) {
		this.title = title;
		this.action = action;
	}

	public ScriptAction getAction() {
		return action;
	}

	public String getTitle() {
		return title;
	}

	public void setAction(ScriptAction action) {
		this.action = action;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
