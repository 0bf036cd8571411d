/*
 * Abstract dialog base over ScriptView, adding only a no-argument constructor.
 */
package script.impl.function.ui.abstractui;

public abstract class SAbstractDialog extends ScriptView {

	public SAbstractDialog() {
		super();
	}

}
