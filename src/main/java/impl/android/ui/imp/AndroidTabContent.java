/*
 * Holds the pages of a tab view stacked in one FrameLayout and shows one page at a time by
 * switching visibility; a page index here is the page's child position, which AndroidTabTitle
 * derives from its own child indices.
 */
package impl.android.ui.imp;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvidor.bus.R;

import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptView;
import script.impl.function.ui.abstractui.ViewIDGenerator;

/**
 * 该类表示Tab式导航栏的内容的实现
 * 
 *
 */
public class AndroidTabContent extends FrameLayout {

	public AndroidTabContent(Context context) {
		super(context);
		
		this.setBackgroundResource(R.drawable.bg_middle_withframe);
	}
	
	public void addContentView(AndroidContentLayout newView){
		// The first page added starts visible and later pages start hidden, so only the first is
		// shown until switchTo is called.
		if(this.getChildCount()==0)
			newView.setVisibility(View.VISIBLE);
		else
			newView.setVisibility(View.INVISIBLE);
		
		// A page without an ID gets a generated one.
		if(newView.getId()==View.NO_ID)
			newView.setId(ViewIDGenerator.nextID());
		
		this.addView(newView);
	}
	
	public int addView(int tabIndex, ScriptView view)throws ScriptUIException{
		// tabIndex is the page's child position; an out-of-range index makes getChildAt return
		// null and the next call throws, and a child that is not an AndroidContentLayout fails the
		// cast.
		AndroidContentLayout page=(AndroidContentLayout)this.getChildAt(tabIndex);
		
		return page.addScriptView(view);
	}
	
	public void switchTo(int index){
		int size=this.getChildCount();
		
		// Pages stay attached and are only shown or hidden; an index outside 0..size-1 hides every
		// page.
		for(int i=0;i<size;i++){
			if(i==index)this.getChildAt(i).setVisibility(View.VISIBLE);
			else this.getChildAt(i).setVisibility(View.INVISIBLE);
		}
	}
	
}
