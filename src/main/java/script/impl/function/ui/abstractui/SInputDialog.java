/*
 * Dialog description storing a title, a hint and the initial content. The constructor takes them
 * in the order title, hint, content, which differs from STextBox's hint-then-content order.
 */
package script.impl.function.ui.abstractui;

/**
 * Dialog asking for one line of text, with a title, a hint and the initial content.
 */
public class SInputDialog extends SAbstractDialog {

	protected String content;
	protected String hint;
	protected String title;

	public SInputDialog(String title, String hint, String content) {
		this.title = title;
		this.hint = hint;
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public String getHint() {
		return hint;
	}

	public String getTitle() {
		return title;
	}
}
