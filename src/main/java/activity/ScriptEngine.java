/*
 * Runs server-sent script text for one script ID and caller. On the main thread it builds an
 * AndroidSysFunctionContext that reports back to this engine as its view callback, and registers a
 * uniquely named Script with ScriptList. It then hands the text to a new worker thread, which
 * stores it as main.exs and starts it. When the script shows or hides UI, onShow and onHide swap
 * the single dialog field, so at most one dialog made here is showing at a time. Script errors are
 * logged and shown as a toast posted back to the main thread.
 */
package activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvidor.bus.R;
import com.fenvidor.bus.user.User;

import impl.android.AndroidSysFuncation;
import impl.android.AndroidSysFunctionContext;

import script.impl.function.ui.abstractui.ScriptUI;
import script.impl.function.ui.abstractui.ScriptViewCallback;
import script.script.Script;
import script.script.ScriptList;

/**
 * Runs one script sent by the server: builds its Android functions, runs its main.exs off the UI
 * thread and shows its screen in a dialog, full screen or as a plain dialog.
 */
public class ScriptEngine implements ScriptViewCallback {

	/** 每次运行的脚本名都不同，ScriptList按名字区分脚本 */
	private static int runCount = 0;

	private Context context;
	private String scriptID;
	private String callerID;
	/**
	 * Assigned in onShow and read in onHide. It is volatile so that a read on a thread other than
	 * the one that assigned it sees the latest dialog.
	 */
	private volatile Dialog dialog;

	public ScriptEngine(Context context, String scriptID, String callerID) {
		this.context = context;
		this.scriptID = scriptID;
		this.callerID = callerID;
	}

	/**
	 * Callers may be on any thread: the views are built on the main thread, the script runs on a
	 * thread of its own, since its UI functions wait for the main thread.
	 */
	public void run(final String scriptText) {
		new Handler(context.getMainLooper()).post(new Runnable() {
			public void run() {
				AndroidSysFunctionContext sysContext = new AndroidSysFunctionContext(context, ScriptEngine.this);
				// runCount is only incremented here, inside a main-thread Runnable, so two runs of
				// the same scriptID get distinct names such as script_7_1 and script_7_2.
				String name = "script_" + scriptID + "_" + (++runCount);
				sysContext.setScriptName(name);
				sysContext.setUserID(User.getStoredUser(context).getUid());

				final Script script = ScriptList.createAndInit(name, new AndroidSysFuncation(sysContext));
				script.scriptID = scriptID;
				script.callerID = callerID;
				new Thread(new Runnable() {
					public void run() {
						try {
							// Every LF, CRLF or lone CR becomes CRLF before the text is stored.
							// For example, "a\nb\rc" becomes "a\r\nb\r\nc".
							script.addShellItem("main.exs", scriptText.replaceAll("\r?\n|\r", "\r\n"));
							if (script.runByMainScript())
								script.coreStart(null);
						} catch (final RuntimeException e) {
							Log.w("ScriptEngine", "script error: " + e.getMessage());
							new Handler(context.getMainLooper()).post(new Runnable() {
								public void run() {
									Toast.makeText(context, "脚本运行出错: " + e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}).start();
			}
		});
	}

	/**
	 * Dismiss may come from any thread; Dialog posts it to its own.
	 */
	public void onHide(ScriptUI ui) {
		if (dialog != null)
			dialog.dismiss();
	}

	public void onShow(ScriptUI ui, String key) {
		// Any earlier dialog is dismissed first. The view is then detached from its old parent,
		// because a view already attached elsewhere cannot be given to setContentView.
		onHide(ui);
		View view = (View) ui;
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		// equals is called on the constant, so a null key does not throw. Only SHOW_IN_DIALOG
		// gives the plain dialog style; any other key, null included, gives full screen.
		dialog = new Dialog(context, ScriptUI.SHOW_IN_DIALOG.equals(key) ? R.style.dialog : R.style.Dialog_Fullscreen);
		dialog.setContentView(view);
		dialog.show();
	}
}
