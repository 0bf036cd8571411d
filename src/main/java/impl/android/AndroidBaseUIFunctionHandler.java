/*
 * Lets script handlers running off the main thread drive Android dialogs. Work is posted to the
 * main looper, and the calling thread waits on this handler's monitor until the posted code or a
 * dialog listener calls unlock(). showDialog returns as soon as the dialog is shown.
 * showModelDialog keeps the caller blocked until the dialog is dismissed, then hands back a
 * ModelDialogReturn filled in across the show, cancel and dismiss callbacks.
 */
package impl.android;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;
import android.view.View;

import impl.android.ui.AndroidUIholder;
import impl.android.ui.imp.AndroidScriptViewImplFactory;

import script.impl.function.ui.abstractui.SAbstractDialog;
import script.impl.function.ui.abstractui.ViewIDGenerator;

public abstract class AndroidBaseUIFunctionHandler extends AndroidBaseFuntionHandler{

	protected volatile ModelDialogReturn returnValue;
	protected volatile String returnString;
	public AndroidBaseUIFunctionHandler(String name, int id) {
		super(name, id);
	}

	/**
	 * Reuses the current result object when one exists, so fields set earlier (such as dialogID
	 * after show) are still there when the dismiss listener fills in the value.
	 */
	private  ModelDialogReturn getModelDialogReturn(){	
		return   returnValue == null ? new ModelDialogReturn() : returnValue;
	}

	
	protected AndroidUIholder getUIholder(){ return context.getHolder(); }
	
	protected void post(Runnable runnable) {
		new Handler(context.getContext().getMainLooper()).post(runnable);
	}

	// Runs the runnable on the main thread and blocks until unlock() is called.
	protected void postLock(Runnable runnable) {
		// post runs while this thread holds the monitor, and unlock() needs that monitor, so the
		// posted runnable cannot notify before wait() releases it.
		synchronized (this) {
			post(runnable);
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the generated dialog ID once the dialog is shown; the holder entry for that ID is
	 * removed when the dialog is dismissed.
	 */
	protected String showDialog(final SAbstractDialog dialog ){	
		postLock(new Runnable() {
			@Override
			public void run() {
				final String id  = String.valueOf( ViewIDGenerator.nextID() );
				dialog.setID(id);
				AndroidScriptViewImplFactory.DialogHolder holder =  AndroidScriptViewImplFactory.implDialog(context, dialog);
				getUIholder().putDialog(id,holder.dialog);
				holder.dialog.show();
				holder.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						getUIholder().removeDialog(id);
					}
				});			
				returnString = id;
				unlock();
			}
		});

		return returnString;
	}

	/**
	 * Only the dismiss listener calls unlock(), so the caller stays blocked until the dialog is
	 * dismissed.
	 */
	protected ModelDialogReturn  showModelDialog(final SAbstractDialog dialog) {
		postLock(new Runnable() {
			@Override
			public void run() {
				final String id  = String.valueOf( ViewIDGenerator.nextID() );
				dialog.setID(id);
				final 	AndroidScriptViewImplFactory.DialogHolder  dialogHolder = AndroidScriptViewImplFactory.implDialog(context, dialog);	
				// Cleared so getModelDialogReturn builds a fresh result instead of reusing one
				// from an earlier dialog.
				returnValue = null;

				dialogHolder.dialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {	
						synchronized ( AndroidBaseUIFunctionHandler.this ) {
							returnValue = getModelDialogReturn();
							returnValue.rootView =    dialogHolder.rootView ;
							returnValue.value =  dialogHolder.value;
							dialogHolder.dialog.dismiss();
							getUIholder().removeDialog(id);
							unlock();
						}	
					}
				});
				dialogHolder.dialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						getUIholder().removeDialog(id);
						returnValue = getModelDialogReturn();
						returnValue.rootView =    dialogHolder.rootView ;
						// confirmed starts as true, so this cancel path is the only place it
						// becomes false.
						returnValue.confirmed = false;
					}
				});

				dialogHolder.dialog.show();
				returnValue =getModelDialogReturn() ;		
				returnValue.dialogID =id;
				getUIholder().putDialog(id, dialogHolder.dialog);
			}
		});
		return getModelDialogReturn();
	}
	
	protected void unlock() {
		synchronized (this) {
			this.notify();
		}
	}
	
	public class ModelDialogReturn{
		public String value;
		public View rootView;
		public boolean confirmed =true;
		public String dialogID;
	}
}
