/*
 * View description holding a hint and an initial content; the constructor takes the hint first and
 * the content second.
 */
package script.impl.function.ui.abstractui;

/**
 * A text box with its hint and initial content.
 */
public class STextBox extends ScriptView {

	protected String content;
	protected String hint;

	public STextBox(String hint, String content) {
		this.hint = hint;
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public String getHint() {
		return hint;
	}
}
