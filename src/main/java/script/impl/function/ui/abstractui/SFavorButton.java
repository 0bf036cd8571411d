package script.impl.function.ui.abstractui;

/**
 * ScriptView subclass with no state of its own, only a no-argument constructor.
 */
public class SFavorButton extends ScriptView {
	public SFavorButton() {
		super();
	}
}
