/*
 * Builds the body of the About dialog. It inflates the about layout into itself, shows the
 * installed version name, and wires two buttons to the Dialog passed in; both dismiss it, and the
 * update button then starts an update check.
 */
package com.fenvidor.bus.more;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.update.CheckUpdate;
import com.fenvidor.bus.update.MyCheckVertionReturnListener;

public class AboutView extends LinearLayout {
	private Dialog dialog;
	private Button checkUpdate,cancle;
	private TextView versionNum;

	public AboutView(Context context, Dialog dialog) {
		super(context);
		this.dialog = dialog;
		init();
	}

	public void init() {
		View.inflate(getContext(), R.layout.about, this);
		checkUpdate = (Button) findViewById(R.id.checkUpdate);
		cancle = (Button) findViewById(R.id.cancle);
		versionNum = (TextView) findViewById(R.id.version);
		// If the package lookup fails, the exception is only printed and the version text keeps
		// whatever the layout set.
		try {
			PackageInfo info = getContext().getPackageManager().getPackageInfo(
					getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
			String version = info.versionName;
			versionNum.setText("版本号："+version);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		checkUpdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The host dialog is already gone, so the check runs against this view's Context.
				// The result listener is attached before checkVertionState, so it is in place
				// before the check starts.
				CheckUpdate check = new CheckUpdate(getContext());
				check.hasLoadUI(true);
				check.setOnResultListener(new MyCheckVertionReturnListener(
						getContext(), true));
				check.checkVertionState();

			}
		});

	}

}
