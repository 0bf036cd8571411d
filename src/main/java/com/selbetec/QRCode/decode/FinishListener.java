/*
 * Closes one activity when a dialog is clicked or cancelled, or when run as a task; each path ends
 * in run().
 */
package com.selbetec.QRCode.decode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;

public final class FinishListener implements OnClickListener, OnCancelListener,
		Runnable {

	private final Activity activityToFinish;

	public FinishListener(Activity activityToFinish) {
		this.activityToFinish = activityToFinish;
	}

	public void onCancel(DialogInterface dialogInterface) {
		run();
	}

	/**
	 * Every button finishes the activity, because the button index i is ignored.
	 */
	public void onClick(DialogInterface dialogInterface, int i) {
		run();
	}

	@Override
	public void run() {
		activityToFinish.finish();
	}

}
