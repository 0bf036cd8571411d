/*
 * Binds a script SButton to an Android Button. The title becomes the text, and a click runs the
 * script function named by the button's action on a new background thread, passing the view id as
 * the single argument. setViewProperty and getViewProperty read and write the text through
 * button_text; other keys throw.
 */
package impl.android.ui.imp;

import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import impl.android.AndroidSysFunctionContext;

import script.impl.function.ui.abstractui.SButton;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptViewImpl;
import script.impl.function.ui.abstractui.ViewIDGenerator;
import script.script.ScriptList;
import script.variablecontrol.ParamerList;

public class ASButton extends Button implements ScriptViewImpl {

	public ASButton(final AndroidSysFunctionContext context, final SButton data) {
		super(context.getContext());
		
		// The generated id is what the click handler passes to the script, so the script can tell
		// which button fired.
		setId(ViewIDGenerator.nextID());
		
		setText(data.getTitle());
		
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					public void run() {
						// The worker thread gets its own Looper, so script code run on this thread
						// that creates a Handler does not fail.
						Looper.prepare();
						String action = data.getAction().getActionStr();
												
						if( action == null || action.length() == 0 ){
							Log.w("ASButton", "action return beacuse of empty call back action");
							return;
						}
						
						ParamerList paramlist = new ParamerList();
						paramlist.addData(String.valueOf(getId()), 0);
						
						try{
							// Exceptions from the script call are logged and dropped, so a failing
							// action does not crash the app.
							ScriptList.getScript(context.getScriptName()).runAtFunctionName_ByNewPoc(action, paramlist);
						}catch(Exception e){
							Log.w("ASButton", "exception ocurred when run button action: "+e.getMessage());
						}
					}
				}).start();
			}
		});
	}

	@Override
	public void setViewProperty(String key, String value)
			throws ScriptUIException {
		if ("button_text".equals(key)) {
			setText(value);
			return;
		}
		
		if("button_action".equals(key)){
			
		}
		
		throw new ScriptUIException(this.getClass().getSimpleName() +" property "+key+" not found");

	}

	@Override
	public String getViewProperty(String key) throws ScriptUIException {
		if ("button_text".equals(key)) {
			return getText().toString();
		}
		
		if("button_action".equals(key)){
			
		}
		
		throw new ScriptUIException(this.getClass().getSimpleName() +" property "+key+" not found");
	}

	@Override
	public boolean hasProperty(String key) {
		return "button_text".equals(key) || "button_action".equals(key);
	}

}
