/*
 * View description that keeps the address array as passed; getMaps returns that same array, not a
 * copy.
 */
package script.impl.function.ui.abstractui;

/**
 * Toolbar button holding addresses; a click shows one on a map.
 */
public class SMapButton extends ScriptView {

	protected String[] maps;

	public SMapButton(String[] maps) {
		this.maps = maps;
	}

	public String[] getMaps() {
		return maps;
	}
}
