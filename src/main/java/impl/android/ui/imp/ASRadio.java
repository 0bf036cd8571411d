/*
 * Radio group built from an SRadio's option labels, one RadioButton per label, with the default
 * index pre-checked. Scripts read and write the checked option as a zero-based index under
 * "radio_selected_index"; other names raise ScriptUIException.
 */
package impl.android.ui.imp;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import script.impl.function.ui.abstractui.SRadio;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptViewImpl;
import script.impl.function.ui.abstractui.ViewIDGenerator;

/**
 * SRadio android implements.
 * 
 */
public class ASRadio extends RadioGroup implements ScriptViewImpl{

	public ASRadio(Context context, SRadio radio) {
		super(context);
		
		String[] rad = radio.getRadios();
		for(int i=0;i<rad.length;i++){
			RadioButton btn = new RadioButton(context);
			btn.setText(rad[i]);
			addView(btn);
			// A default index outside 0..length-1 matches no i, so nothing is checked at start.
			if(i==radio.getDefaultSelected()) this.check(btn.getId());
		}
		setId(ViewIDGenerator.nextID());
	}

	public String getViewProperty(String name) throws ScriptUIException {
		if ("radio_selected_index".equals(name)) {
			int id = getCheckedRadioButtonId();
			if(id!=-1){
				int l = getChildCount();
				for(int i=0;i<l;i++){
					if(getChildAt(i).getId()==id) return String.valueOf(i);
				}
			}
			// With nothing checked the id is -1, so "-1" is returned; e.g. with the second of
			// three options checked the loop returns "1".
			return String.valueOf(id);
		}
		throw new ScriptUIException(getClass().getSimpleName()+" property "+name+" not found");
	}

	public boolean hasProperty(String name) {
		return "radio_selected_index".equals(name);
	}

	public void setViewProperty(String name, String text)
			throws ScriptUIException {
		if ("radio_selected_index".equals(name)) {
			int n = 0;
			try {
				n = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				throw new ScriptUIException(getClass().getSimpleName()+" property "+name+" is not integer number");
			}
			int l = getChildCount();
			// Example: with three options, "2" checks the third and "3" or "-1" throws; a group
			// with no options rejects every value.
			if(n<0||n>(l-1)) throw new ScriptUIException(getClass().getSimpleName()+" property "+name+" must between 0 and "+"len - 1");
			this.check(getChildAt(n).getId());
			return;
		}
		throw new ScriptUIException(getClass().getSimpleName()+" property "+name+" not found");
	}
}
