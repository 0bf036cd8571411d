/*
 * Toolbar entry that stacks an icon above a dark gray, horizontally centred label in a vertical
 * LinearLayout; subclasses supply the behavior, and the text and image accessors simply forward to
 * the two inner views.
 */
package impl.android.ui.imp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import script.impl.function.ui.abstractui.ViewIDGenerator;

/**
 * 最底部导航栏的一个项目
 * 
 *
 */
public abstract class AndroidToobarItem extends LinearLayout {

	/** 用于表示该项目基本语义的图标 */
	protected ImageView image;
	
	/** 用于表示该项目基本语义的标签 */
	protected TextView text;

	public AndroidToobarItem(Context context) {
		super(context);
		
		// A generated ID lets AndroidToolbar place the next item RIGHT_OF this one.
		this.setId(ViewIDGenerator.nextID());
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		image=new ImageView(context);
		image.setId(ViewIDGenerator.nextID());
		this.addView(image);
		
		text=new TextView(context);
		text.setTextColor(Color.DKGRAY);
		// With no unit given, the size is in scaled pixels.
		text.setTextSize(14);
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		text.setId(ViewIDGenerator.nextID());
		this.addView(text);
	}
	
	public String getText(){
		return text.getText().toString();
	}
	
	public void setImageResource(int id){
		image.setImageResource(id);
	}
	
	public void setText(String text){
		this.text.setText(text);
	}
	
}
