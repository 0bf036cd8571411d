/*
 * Root script screen: a tab view filling the area above a bottom toolbar, which starts hidden.
 * Script views are added either to a tab, by tab index, or to the toolbar; both calls return the
 * new view's id. getViewProperty and setViewProperty find a view by that id anywhere in this
 * hierarchy and forward the property call to it when it implements ScriptViewImpl.
 */
package impl.android.ui.imp;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.fenvidor.bus.R;

import script.impl.function.ui.abstractui.ScriptPanel;
import script.impl.function.ui.abstractui.ScriptUI;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptView;
import script.impl.function.ui.abstractui.ScriptViewImpl;

/**
 * ScriptUI android implements.
 * 
 */
public class AndroidScriptUI extends RelativeLayout implements ScriptUI {

	protected AndroidTabView tabView;

	protected AndroidToolbar toolbar;
	
	protected boolean empty = true;

	public AndroidScriptUI(Context context) {
		super(context);
		this.setBackgroundResource(R.drawable.baseui_background);

		tabView = new AndroidTabView(context);
		toolbar = new AndroidToolbar(context);
		// Starts hidden until showToolbar is called.
		toolbar.setVisibility(GONE);

		LayoutParams tparas = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		tparas.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tparas.addRule(RelativeLayout.ABOVE, toolbar.getId());
		addView(tabView, tparas);

		LayoutParams bparas = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		bparas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bparas.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(toolbar, bparas);
	}

	@Override
	public int addScriptView(ScriptView sview, int indexTab)
			throws ScriptUIException {
		return tabView.addViewToTab(indexTab, sview);
	}

	@Override
	public int addTab(ScriptPanel content) {
		// Only AndroidContentLayout panels are accepted; any other ScriptPanel makes the cast
		// throw ClassCastException.
		return tabView.addTab((AndroidContentLayout) content);
	}

	@Override
	public int addToolbarView(ScriptView view) throws ScriptUIException {
		return toolbar.addScriptView(view);
	}

	public AndroidToolbar getToolbar() {
		return toolbar;
	}

	@Override
	public String getViewProperty(int id, String name) throws ScriptUIException {
		// The id is one returned by addScriptView or addToolbarView; findViewById searches both
		// the tabs and the toolbar, since both are children of this layout.
		View view = findViewById(id);
		if (view == null) throw new ScriptUIException("view not found, id=" + id);
		if (view instanceof ScriptViewImpl) return ((ScriptViewImpl) view).getViewProperty(name);
		// A view found by id but not built from a script view, such as a plain layout, is rejected
		// here.
		throw new ScriptUIException("not script view, id=" + id);
	}

	@Override
	public void hideTabTitle() {
		tabView.getTabTitle().setVisibility(View.GONE);
	}

	@Override
	public void hideToolbar() {
		toolbar.setVisibility(View.GONE);
	}

	@Override
	public void setViewProperty(int id, String name, String text)
			throws ScriptUIException {
		View view = findViewById(id);
		// Same lookup and checks as getViewProperty; the view itself validates the name and value
		// and throws for unknown ones.
		if (view == null) throw new ScriptUIException("view not found, id=" + id);
		if (view instanceof ScriptViewImpl){
			((ScriptViewImpl) view).setViewProperty(name, text);
			return ;
		}
		throw new ScriptUIException("not script view, id=" + id);
	}

	@Override
	public void showTabTitle() {
		tabView.getTabTitle().setVisibility(View.VISIBLE);
	}

	@Override
	public void showToolbar() {
		toolbar.setVisibility(View.VISIBLE);
	}

	@Override
	public void switchToTab(int tabIndex) throws ScriptUIException {
		tabView.switchToTab(tabIndex);
	}
}
