/*
 * View description that keeps the address array as passed; getEmails returns that same array, not
 * a copy.
 */
package script.impl.function.ui.abstractui;

/**
 * Toolbar button holding mail addresses; a click writes to one.
 */
public class SEmailButton extends ScriptView {

	protected String[] emails;

	public SEmailButton(String[] emails) {
		this.emails = emails;
	}

	public String[] getEmails() {
		return emails;
	}
}
