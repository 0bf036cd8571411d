/*
 * Check box data holder with a label and a checked state, both given at construction. setChecked
 * overwrites the state rather than toggling it.
 */
package script.impl.function.ui.abstractui;

public class SCheckBox extends ScriptView {
	public static final String PROPERTY_STATUS = "checkbox_status";
	public static final String PROPERTY_LABEL = "checkbox_label";

	protected boolean isChecked;
	protected String label;

	public SCheckBox(String label, boolean isChecked) {
		this.label = label;
		this.isChecked = isChecked;
	}

	public String getLabel() {
		return label;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean status) {
		this.isChecked = status;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
