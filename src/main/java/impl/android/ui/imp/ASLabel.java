/*
 * Renders a script SLabel as a padded dark-gray TextView on a translucent background. Its text can
 * be read and written through the single key label_content. Writing blank or null text makes the
 * label invisible, and writing non-blank text shows it again.
 */
package impl.android.ui.imp;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import script.impl.function.ui.abstractui.SLabel;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptViewImpl;
import script.impl.function.ui.abstractui.ViewIDGenerator;

public class ASLabel extends TextView implements ScriptViewImpl {

	public ASLabel(Context context,SLabel data ){
		super(context);
		setPadding(5, 5, 5, 5);
		setTextSize(18);
		setTextColor(Color.DKGRAY);
		setBackgroundColor(0x20000000);
		String content = data.getContent();
		// Blank content hides the label but keeps its space, as setViewProperty does.
		if( content == null || content.trim().length() == 0 ){
			setVisibility(View.INVISIBLE);
		}
		setText(content);
		
		setId(ViewIDGenerator.nextID());
	}

	@Override
	public void setViewProperty(String key, String value) throws ScriptUIException {
		if( "label_content".equals(key)){
			setText(value);
			// Visibility is recomputed on every write, so a label created blank becomes visible
			// once given text such as "abc", and hides again for "  ".
			setVisibility(value == null || value.trim().length() == 0 ? View.INVISIBLE : View.VISIBLE);
		}else{
			throw new ScriptUIException(this.getClass().getSimpleName() +" property "+key+" not found");
		}
	}
	
	@Override
	public String getViewProperty(String key) throws ScriptUIException {
		if( "label_content".equals(key)){
			// Returns the text as set, even while the label is invisible.
			return getText().toString();
		}else{
			throw new ScriptUIException(this.getClass().getSimpleName() +" property "+key+" not found");
		}
	}

	@Override
	public boolean hasProperty(String key) {
		return "label_content".equals(key);
	}
	
}
