/*
 * Shows a full-window intro image that closes on tap. The preference is written in onCreate,
 * before any tap, so leaving with Back also marks the intro as seen when help is not set.
 */
package com.fenvidor.bus.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.fenvidor.bus.R;

/**
 * 第一次运行及"帮助"时显示的介绍页，点击后关闭。<br>
 * 从"帮助"打开时(extra "help"为true)不改动首次运行标记，否则清除MainActivity读取的firstRun。
 */
public class IntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView intro = new ImageView(this);
		intro.setScaleType(ImageView.ScaleType.FIT_XY);
		intro.setImageResource(R.drawable.intro);
		intro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(intro);
		if (!getIntent().getBooleanExtra("help", false)) {
			getSharedPreferences("firstRun", Context.MODE_PRIVATE).edit()
					.putBoolean("firstRun", false).commit();
		}
	}
}
