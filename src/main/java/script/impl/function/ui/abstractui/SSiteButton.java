/*
 * View description that keeps the site array as passed; getSites returns that same array, not a
 * copy.
 */
package script.impl.function.ui.abstractui;

/**
 * Toolbar button holding web sites; a click opens one.
 */
public class SSiteButton extends ScriptView {

	protected String[] sites;

	public SSiteButton(String[] sites) {
		this.sites = sites;
	}

	public String[] getSites() {
		return sites;
	}
}
