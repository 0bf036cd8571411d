/*
 * View description holding one panel title, which getTitle returns unchanged.
 */
package script.impl.function.ui.abstractui;

/**
 * A panel (a tab page) with its title.
 */
public class SPanel extends ScriptView {

	protected String title;

	public SPanel(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
