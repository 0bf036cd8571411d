/*
 * View description holding one text string, which getContent returns unchanged.
 */
package script.impl.function.ui.abstractui;

/**
 * A label showing a text.
 */
public class SLabel extends ScriptView {

	protected String content;

	public SLabel(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
