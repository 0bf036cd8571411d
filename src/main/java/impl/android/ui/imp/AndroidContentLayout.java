/*
 * Vertical scrolling panel that stacks script views one below another inside an inner
 * RelativeLayout. addScriptView turns a ScriptView into an Android view through
 * AndroidScriptViewImplFactory, adds it, and returns its id for later property lookups. The
 * overridden addView places every child under the previous one.
 */
package impl.android.ui.imp;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import impl.android.AndroidSysFunctionContext;

import script.impl.function.ui.abstractui.ScriptPanel;
import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptView;

/**
 * ScriptContent android implement.
 * 
 */
public class AndroidContentLayout extends ScrollView implements ScriptPanel {

	protected String title;

	protected RelativeLayout content;

	protected AndroidSysFunctionContext context;

	public AndroidContentLayout(Context context, String title) {
		super(context);
		setVerticalFadingEdgeEnabled(true);
		setFadingEdgeLength(25);

		this.title = title;
		content = new RelativeLayout(context);
		// ScrollView hosts a single direct child, so the inner layout is added through
		// super.addView; the override below sends all later children into it.
		super.addView(content);

		setAnimationCacheEnabled(true);
		setChildrenDrawnWithCacheEnabled(true);
		setDrawingCacheEnabled(true);
		setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
	}

	public AndroidContentLayout(AndroidSysFunctionContext context) {
		this(context.getContext(), "DEFAULT_PANEL");
		// Only this constructor stores the script context that addScriptView passes to the
		// factory.
		this.context = context;
	}

	public int addScriptView(ScriptView sview) throws ScriptUIException {
		View v = AndroidScriptViewImplFactory.implView(context, sview);
		if (v == null) throw new ScriptUIException("error when adding " + sview + " beacuse of not implemented");
		addView(v);
		return v.getId();
	}

	@Override
	public void addView(View child) {
		int cnt = content.getChildCount();
		RelativeLayout.LayoutParams paras = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		paras.setMargins(10, 0, 10, 0);
		// Chains each child to the last one's id; e.g. the third child is placed BELOW the second,
		// so every child needs its id set before it is added.
		if (cnt == 0)
			paras.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		else
			paras.addRule(RelativeLayout.BELOW, content.getChildAt(cnt - 1).getId());
		paras.addRule(RelativeLayout.CENTER_HORIZONTAL);
		content.addView(child, paras);
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
