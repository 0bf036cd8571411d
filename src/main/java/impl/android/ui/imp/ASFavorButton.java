/*
 * Toolbar item that adds the current script to the favorites. A click starts a worker thread that
 * posts a progress dialog to the main thread, calls SYS_ADD_FAVORITE with the script's callerID,
 * and then posts onDone, which closes the dialog and shows a success or failure toast. The dialog
 * field is shared between these two posts. Both go through the same main looper in order, so the
 * dialog exists before onDone dismisses it.
 */
package impl.android.ui.imp;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.fenvidor.bus.R;

import impl.android.AndroidBaseFuntionHandler;
import impl.android.AndroidSysFunctionContext;
import impl.android.app.function.SYS_ADD_FAVORITE;

import script.functions.sysfunctions.SysFunctionResult;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptViewImpl;
import script.impl.function.ui.abstractui.ViewIDGenerator;
import script.script.ScriptList;
import script.variablecontrol.ParamerList;
import script.variablecontrol.VariableItem;

public class ASFavorButton extends AndroidToobarItem implements ScriptViewImpl{

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					
					// show dialog.
					Handler h = new Handler(getContext().getMainLooper());
					h.post(new Runnable() {
						
						@Override
						public void run() {
							dialog = new ProgressDialog(getContext());
							dialog.setTitle("添加到收藏夹");
							dialog.setMessage("网络连接中...");
							dialog.show();
						}
					});
					
					// add the current script to the favorites.
					AndroidBaseFuntionHandler function = new SYS_ADD_FAVORITE();
					function.setContext(context);
					// The call runs synchronously on the worker thread, with the script's callerID
					// passed as the single argument named arg.
					SysFunctionResult result = function.call(0, new ParamerList(new VariableItem("arg", ScriptList.getScript(context.getScriptName()).callerID, 0)));
					// Only a single result item equal to "1" counts as success; anything else
					// shows the failure toast.
					if( "1".equals(result.resultData.getSingleItem().data)){
						onDone("添加成功");
					}else{
						onDone("添加失败");
					}
					
				}
			}).start();
		}
	};
	private AndroidSysFunctionContext context;
	private ProgressDialog dialog;
	
	public ASFavorButton(AndroidSysFunctionContext context ){
		super(context.getContext());
		this.context = context;
		
		setImageResource(R.drawable.script_bt_favor);
		setText("收藏");
		setOnClickListener(listener);
		setId(ViewIDGenerator.nextID());
	}
	
	
	@Override
	public void setViewProperty(String key, String value)
			throws ScriptUIException {
	}

	@Override
	public String getViewProperty(String key) throws ScriptUIException {
		return null;
	}

	@Override
	public boolean hasProperty(String key) {
		// Reports no properties, so scripts cannot change this button.
		return false;
	}
	
	protected void onDone(final String msg){
		Handler h = new Handler(getContext().getMainLooper());
		h.post(new Runnable() {
			
			@Override
			public void run() {
	
				dialog.dismiss();
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
