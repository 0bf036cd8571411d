/*
 * Bottom bar whose items are lined up left to right in a RelativeLayout centred inside the content
 * area inherited from AndroidContentLayout. Every addView(View) call is redirected into that
 * central panel, so children added that way never become direct children of the toolbar.
 */
package impl.android.ui.imp;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import script.impl.function.ui.abstractui.ViewIDGenerator;

/**
 * 底部的ToolBar，这里并不是SPanel的引用类型。toolbar的内容只在程序里定义
 * 
 *
 */
public class AndroidToolbar extends AndroidContentLayout {

	/** 底部栏的中心控制面板 */
	protected RelativeLayout centralPanel;
	
	public AndroidToolbar(Context context) {
		super(context, "TOOLBAR");
		
		this.setBackgroundDrawable(null);
		this.setScrollContainer(false);
		this.setVerticalFadingEdgeEnabled(false);
		this.setHorizontalFadingEdgeEnabled(false);
		this.setId(ViewIDGenerator.nextID());
		
		RelativeLayout.LayoutParams centralParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		centralParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		centralPanel=new RelativeLayout(this.getContext());
		
		// Goes to the inherited content view directly, since the overridden addView would try to
		// place the panel inside itself.
		this.content.addView(centralPanel, centralParams);
	}

	@Override
	public void addView(View child) {
		// Each child after the first goes RIGHT_OF the previous child's ID, so each child needs
		// its own ID; AndroidToobarItem sets one.
		int childCount=centralPanel.getChildCount();
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		if(childCount==0)
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		else{
			params.addRule(RelativeLayout.RIGHT_OF,centralPanel.getChildAt(childCount-1).getId());
			// A 20-pixel left padding spaces the items; the first child gets none, so the row
			// stays flush with the panel's left edge.
			child.setPadding(20,0,0,0);
		}
		
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		
		centralPanel.addView(child,params);
	}
	
}
