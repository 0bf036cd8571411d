/*
 * A four-cell bottom menu. Each of the first three cells marks itself selected and reports its
 * index, 0 to 2, to an OnMainMenuClickListener, and the fourth opens a small dialog that holds a
 * MoreContentView. The constructor finds the cells and sets their margins, then calls initFuction,
 * which subclasses override to wire different actions.
 */
package com.fenvidor.bus.bottom;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvidor.bus.R;
import com.fenvidor.bus.more.MoreContentView;

public class MainBottomLayout extends FrameLayout {
	protected BottomFunctionUnit[] image = new BottomFunctionUnit[4];
	private OnMainMenuClickListener listener;

	public MainBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.main_bottom, this);
		image[0] = ((BottomFunctionUnit) findViewById(R.id.image1));
		image[1] = ((BottomFunctionUnit) findViewById(R.id.image2));
		// Index order is image1, image2, image4, image5, so index 3 is the cell that opens the
		// dialog.
		image[3] = ((BottomFunctionUnit) findViewById(R.id.image5));
		image[2] = ((BottomFunctionUnit) findViewById(R.id.image4));
		image[1].setCircleMargin(0, 0, 3, 0);
		image[2].setCircleMargin(3, 0, 0, 0);
		image[2].setFuctionMargin(3, 0, 0, 0);
		// The dialog cell never shows a halo.
		image[3].setCircle(false);
		initFuction();
	}

	protected void initFuction() {
		image[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setMoveLp(0);
				// setOnMainMenuClickListener must be called before the first tap, because the
				// listener is called without a null check.
				listener.onMainMenuClick(0);
			}
		});
		image[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setMoveLp(1);
				listener.onMainMenuClick(1);
			}
		});
		image[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setMoveLp(2);
				listener.onMainMenuClick(2);
			}
		});
		image[3].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				new MyDialog(getContext()).show();
			}
		});

	}

	public void setMoveLp(int index) {
		// Every cell is updated, including index 3, where the call does nothing because its halo
		// is off.
		for (int i = 0; i < image.length; i++) {
			if (index != i) {
				image[i].beSelected(false);
			} else {
				image[i].beSelected(true);
			}
		}
	}
	
	class MyDialog extends Dialog{

		public MyDialog(Context context) {
			super(context,R.style.dialog);
			setContentView(new MoreContentView(context,this));
			setCancelable(true);
			setCanceledOnTouchOutside(true);
			Window window = getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// The offset and width are raw pixel values; they are not converted from dp.
			lp.x=43;
			lp.y=75;
			lp.width=200;
			window.setAttributes(lp);
			
		}
	}

	public void setOnMainMenuClickListener(OnMainMenuClickListener listener) {
		this.listener = listener;
	}

}
