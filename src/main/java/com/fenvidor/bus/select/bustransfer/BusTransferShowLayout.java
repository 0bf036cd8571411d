/*
 * Full-screen input panel with start and end station fields and a select button. The getters
 * return the trimmed field text, so input made only of spaces reads as an empty string. The
 * setters queue the text change through MyPost instead of writing the field directly, and the
 * owner attaches the button action through setBtnListener.
 */
package com.fenvidor.bus.select.bustransfer;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvidor.bus.R;
import com.fenvidor.bus.baseui.FullScreenTextInput;
import com.fenvidor.bus.utils.MyPost;

/**用于输入的全屏布局*/
public class BusTransferShowLayout extends LinearLayout {
	final String TAG="BusTransferShowLayout";
	private FullScreenTextInput startStationFTI;
	private FullScreenTextInput endStationFTI;
	private Button selectBTN;

	public BusTransferShowLayout(Context context) {
		super(context);
		// Inflates into this layout itself, so initFields must run after it for findViewById to
		// find the children.
		View.inflate(context, R.layout.bustransfer_fullscreen_bustransfershow, this);
		initFields();
	}


	public String getEndStationName() {
		return endStationFTI.getText().toString().trim();
	}


	public String getStartStationName(){
		return startStationFTI.getText().toString().trim();
	}

	protected void initFields(){
		startStationFTI=(FullScreenTextInput)findViewById(R.id.startStationFSTI);
		endStationFTI=(FullScreenTextInput)findViewById(R.id.endStationFSTI);
		selectBTN =(Button)findViewById(R.id.selectBTN);

	}
	public void setBtnListener(View.OnClickListener listener) {
		selectBTN.setOnClickListener(listener);
	}

	public void setEndStationName(final String endStationName) {
		// Skips the update while the field is null; the name is final so the posted Runnable can
		// read it when it runs.
		if(endStationFTI!=null){
			MyPost.post(new Runnable() {
				
				@Override
				public void run() {
					endStationFTI.setText(endStationName);
				}
			});
		}
	}


	/**设置起点站*/
	public void setStartStationName(final String startStationName) {
		if(startStationFTI != null){
			MyPost.post(new Runnable() {
				
				@Override
				public void run() {
					startStationFTI.setText(startStationName);
				}
			});
		}
	}
}
