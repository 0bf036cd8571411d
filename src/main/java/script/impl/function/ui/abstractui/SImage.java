/*
 * View description holding one image URL string, which getUrl returns unchanged.
 */
package script.impl.function.ui.abstractui;

/**
 * An image loaded from a URL.
 */
public class SImage extends ScriptView {

	protected String url;

	public SImage(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
