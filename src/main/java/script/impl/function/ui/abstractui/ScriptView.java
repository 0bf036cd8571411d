/*
 * Abstract base that gives every view description a settable string id; the id stays null until
 * setID is called.
 */
package script.impl.function.ui.abstractui;

/**
 * Base of every script view description; the id is the one the script gets back for it.
 */
public abstract class ScriptView {

	protected String id;

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}
}
