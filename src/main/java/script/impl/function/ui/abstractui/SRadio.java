/*
 * Radio group data holder: an array of choice labels plus a default selected index. The array is
 * stored by reference, and neither the constructor nor the setter checks the index against the
 * array's bounds, so any int is kept as given.
 */
package script.impl.function.ui.abstractui;

public class SRadio extends ScriptView {
	public static final String PROPERTY_SELECTED_INDEX = "radio_selected_index";

	protected int defaultSelected;
	protected String[] radios;

	public SRadio(String[] radios, int defaultSelected) {
		this.radios = radios;
		this.defaultSelected = defaultSelected;
	}

	public int getDefaultSelected() {
		return defaultSelected;
	}

	public String[] getRadios() {
		return radios;
	}

	public void setDefaultSelected(int defaultSelected) {
		this.defaultSelected = defaultSelected;
	}

	public void setRadios(String[] radios) {
		this.radios = radios;
	}
}
