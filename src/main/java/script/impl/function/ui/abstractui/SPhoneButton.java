/*
 * View description that keeps the number array as passed; getPhones returns that same array, not a
 * copy.
 */
package script.impl.function.ui.abstractui;

/**
 * Toolbar button holding phone numbers; a click dials one.
 */
public class SPhoneButton extends ScriptView {

	protected String[] phones;

	public SPhoneButton(String[] phones) {
		this.phones = phones;
	}

	public String[] getPhones() {
		return phones;
	}
}
