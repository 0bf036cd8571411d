/*
 * Button for one tab title whose background switches between a selected and an unselected
 * drawable; setStatus stores the flag and redraws, and the constructors go through it so the
 * background is set from the start.
 */
package impl.android.ui.imp;

import android.content.Context;
import android.widget.Button;

import com.fenvidor.bus.R;

/**
 * Tab导航控制类
 * 
 *
 */
public class AndroidTabItem extends Button {

	/** 该容器是否被选中 */
	private boolean selected=false;

	public AndroidTabItem(Context context) {
		this(context,false);
	}
	
	public AndroidTabItem(Context context,boolean selected) {
		super(context);
				
		this.setStatus(selected);
	}
	
	protected void refresh() {
		if(selected)
			this.setBackgroundResource(R.drawable.title_clicked);
		else
			this.setBackgroundResource(R.drawable.title_standby);
		
		this.invalidate();
	}
	
	public void setStatus(boolean selected){
		this.selected=selected;
		refresh();
	}
}
