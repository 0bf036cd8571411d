/*
 * Inflates the search-box layout into this frame and exposes its trimmed input text and its search
 * button, leaving the search itself to whoever sets the click listener.
 */
package com.fenvidor.bus.trafficorbus.stationorline;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.fenvidor.bus.R;

/*
 * 查找公交站点布局
 */

public class StationRouteLayout extends FrameLayout {

	public StationRouteLayout(Context context) {
		super(context);
		init();
	}

	public StationRouteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private EditText mInputText;
	private Button search;
	public static int lineNum = 0;
	/**
	 * Returns the text with surrounding whitespace removed. It relies on init, which both
	 * constructors call.
	 */
	public String getInputText() {
		return mInputText.getText().toString().trim();
	}

	public void init() {
		inflate(getContext(), R.layout.stationorline_center_content, this);
		mInputText = (EditText) findViewById(R.id.busStationorLineNum);
		search = (Button) findViewById(R.id.searchBusLineorPathButton);
	}
	
	public void setEditTextText(String text){
		mInputText.setText(text);
	}
	
	public void setSelectBTNOnClickListener(
			OnClickListener listener) {
		search.setOnClickListener(listener);
	}
}
