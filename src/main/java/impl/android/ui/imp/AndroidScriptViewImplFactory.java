/*
 * Turns abstract script UI descriptions into Android objects: implDialog builds dialogs for alert
 * and input-dialog descriptions, and implView builds widgets for the other view kinds, each chosen
 * by an instanceof chain. Both return null when the description matches no branch. Dialogs come
 * back wrapped in a DialogHolder, so a caller can also reach the input field of an input dialog or
 * the option picked in an option list. The waiting dialog's cancel button calls back into the
 * script named by the context and passes it the alert's ID.
 */
package impl.android.ui.imp;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import impl.android.AndroidSysFunctionContext;

import script.impl.function.ui.abstractui.SAlert;
import script.impl.function.ui.abstractui.SAlert.AlertType;
import script.impl.function.ui.abstractui.SButton;
import script.impl.function.ui.abstractui.SCheckBox;
import script.impl.function.ui.abstractui.SEmailButton;
import script.impl.function.ui.abstractui.SFavorButton;
import script.impl.function.ui.abstractui.SImage;
import script.impl.function.ui.abstractui.SInputDialog;
import script.impl.function.ui.abstractui.SLabel;
import script.impl.function.ui.abstractui.SMapButton;
import script.impl.function.ui.abstractui.SPanel;
import script.impl.function.ui.abstractui.SPhoneButton;
import script.impl.function.ui.abstractui.SRadio;
import script.impl.function.ui.abstractui.SSiteButton;
import script.impl.function.ui.abstractui.STextBox;
import script.impl.function.ui.abstractui.ScriptView;
import script.script.ScriptList;
import script.variablecontrol.ParamerList;

/**
 * 显示对象的Android实现类的生产工厂
 * 
 *
 */
public class AndroidScriptViewImplFactory {

	/**
	 * 包装器，包装一个Dialog，当Dialog需要占用1个以上的View且不方便从showDialog函数中返回时使用
	 */
	public static class DialogHolder{
		/**
		 * The built dialog; in the option-list case it is assigned after the holder is created.
		 */
		public Dialog dialog;
		
		/**
		 * Extra view the caller needs besides the dialog, such as the EditText of an input dialog,
		 * whose text holds the user's entry; null otherwise.
		 */
		public View rootView;
		
		/**
		 * Set by the option-list click listener to the chosen option's text; volatile so a write
		 * from the UI thread is visible to another thread that reads it. Stays null until an
		 * option is picked.
		 */
		public volatile String value;
		
		public DialogHolder(){}
		
		public DialogHolder(Dialog dialog){
			this.dialog=dialog;
		}

		public DialogHolder(Dialog dialog, View rootView) {
			this.dialog=dialog;
			this.rootView=rootView;
		}		
	}
	
	/**
	 * 实现一个Dialog
	 * @param context
	 * @param view
	 * @return
	 */
	public static DialogHolder implDialog(final AndroidSysFunctionContext context,ScriptView view){
		// Stays null, and is returned as null, when view is neither an SAlert nor an SInputDialog.
		DialogHolder holder=null;
		
		//一个警告窗
		if(view instanceof SAlert){
			final SAlert alert=(SAlert)view;
			
			//等待窗
			if(AlertType.TYPE_WAITING==alert.getType()){
				ProgressDialog dialog=new ProgressDialog(context.getContext());
				
				// Not cancelable, so the back key cannot dismiss it; the cancel button below is
				// the way out and the path that fires the script action.
				dialog.setCancelable(false);
				dialog.setTitle(alert.getTitle());
				dialog.setMessage(alert.getMessage());
				dialog.setButton("取消", new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Without an action only a warning is logged; otherwise the action runs on
						// a new thread, which keeps the script call off the UI thread that
						// delivers this click.
						if(alert.getAction()==null)
							Log.w(this.getClass().getSimpleName(),"null alert callback action");
						else
							new Thread(new Runnable() {
								public void run() {
									// Prepares a Looper for this worker thread, so Android code
									// called by the script that needs one on the current thread,
									// such as creating a Handler, does not throw.
									Looper.prepare();
									
									String action=alert.getAction().getActionStr();
									// A null or empty action name means there is no script
									// function to call, so nothing runs.
									if(action!=null&&action.length()!=0){
										ParamerList list = new ParamerList();
										// The alert's ID, as a string, is the single argument at
										// position 0, so the script function can tell which alert
										// was cancelled.
										list.addData(String.valueOf(alert.getID()), 0);
										
										ScriptList.getScript(context.getScriptName()).runAtFunctionName_ByNewPoc(action, list);
									}
								}
							}).start();
					}
				});
				
				holder=new DialogHolder(dialog);
			}
			//自定义Dialog窗
			else if(AlertType.TYPE_CUSTOM==alert.getType()){
				holder=new DialogHolder(new AndroidCustomAlert(context, alert.getPanelID(), alert.getAction(), alert.getID()));
			}
			//自定义的选择列表
			else if(AlertType.TYPE_OPTIONLIST==alert.getType()){
				holder=new DialogHolder();
				
				// Final alias so the anonymous listener can write into the holder.
				final DialogHolder optionHolder=holder;
		    	
				Builder builder=new Builder(context.getContext());
				builder.setItems(alert.getOptions(), new OnClickListener() {					
					public void onClick(DialogInterface dialog, int which) {
						// Only records the chosen text, e.g. picking index 1 of {"A","B"} stores
						// "B"; the list dialog dismisses itself on an item click.
						optionHolder.value=alert.getOptions()[which];
					}
				});
				
				optionHolder.dialog=builder.create();
				optionHolder.dialog.setTitle(alert.getTitle());
			}
			//一般警告窗
			else{
				holder=new DialogHolder(new ASAlert(context.getContext(),alert));
			}			
		}
		//输入栏
		else if(view instanceof SInputDialog){
			SInputDialog dialog=(SInputDialog)view;
			
			EditText editText=new EditText(context.getContext());
			editText.setHint(dialog.getHint());
			editText.setText(dialog.getContent());
			
			Builder builder=new AlertDialog.Builder(context.getContext());
			builder.setView(editText);
			builder.setTitle(dialog.getTitle());
			// Both button listeners are empty because AlertDialog dismisses itself on a button
			// press; the entry stays in the EditText returned as rootView for the caller to read.
			builder.setPositiveButton("确定", new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setNegativeButton("取消", new OnClickListener() {								
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			
			holder=new DialogHolder(builder.create(), editText);
		}
		
		return holder;		
	}
	
	/**
	 * 实现一个View
	 * @param context
	 * @param view
	 * @return
	 */
	public static View implView(AndroidSysFunctionContext context,ScriptView view){
		// Null when no branch matches; the first matching instanceof wins, so if one of these
		// types extends another listed later, the earlier branch builds it.
		View v=null;
		
		if(view instanceof STextBox){
			v=new ASTextBox(context.getContext(), (STextBox)view);
		}
		else if(view instanceof SButton){
			v=new ASButton(context, (SButton)view);
		}
		else if(view instanceof SCheckBox){
			v=new ASCheckBox(context.getContext(), (SCheckBox)view);
		}
		else if(view instanceof SRadio){
			v=new ASRadio(context.getContext(), (SRadio)view);
		}
		else if(view instanceof SLabel){
			v=new ASLabel(context.getContext(), (SLabel)view);
		}
		else if(view instanceof SPanel){
			v=new ASPanel(context, (SPanel)view);
		}
		else if(view instanceof SImage){
			v=new ASImage(context.getContext(), (SImage)view);
		}
		else if(view instanceof SSiteButton){
			v=new ASSiteButton(context.getContext(), (SSiteButton)view);
		}
		else if(view instanceof SMapButton){
			v=new ASMapButton(context.getContext(), (SMapButton)view);
		}
		else if(view instanceof SPhoneButton){
			v=new ASPhoneButton(context.getContext(), (SPhoneButton)view);
		}
		else if(view instanceof SFavorButton){
			// Unlike the other branches, this widget gets only the context and not the
			// SFavorButton description.
			v=new ASFavorButton(context);
		}
		else if(view instanceof SEmailButton){
			v=new ASEmailButton(context.getContext(), (SEmailButton)view);
		}
		
		return v;
	}
	
}
