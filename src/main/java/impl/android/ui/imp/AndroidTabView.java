package impl.android.ui.imp;

import android.content.Context;
import android.widget.RelativeLayout;

import script.impl.function.ui.abstractui.ScriptUIException;
import script.impl.function.ui.abstractui.ScriptView;
import script.impl.function.ui.abstractui.ViewIDGenerator;

/**
 * tab界面里的视图类，包含一个标题栏和一个主体
 * 
 *
 */
public class AndroidTabView extends RelativeLayout{

	/** 主体 */
	protected AndroidTabContent content;
	
	/** 标题栏 */
	protected AndroidTabTitle title;
	
	public AndroidTabView(Context context) {
		super(context);
		
		content=new AndroidTabContent(context);	
		content.setId(ViewIDGenerator.nextID());
		
		title=new AndroidTabTitle(context, content);
		// The title needs an ID so the content can be placed BELOW it.
		title.setId(ViewIDGenerator.nextID());
		
		LayoutParams params=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		this.addView(title,params);
		
		params=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, title.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		this.addView(content,params);
	}
	
	/**
	 * 增加一个标签在tab里
	 * 返回标签的ID号
	 * @param newTabView
	 */
	public int addTab(AndroidContentLayout newTabView){
		// Padding in pixels: 5 left, 16 top, 5 right.
		newTabView.setPadding(5, 16, 5, 0);
		
		// Page and title are added together so both lists grow in step. The first page added is
		// visible and its title selected.
		content.addContentView(newTabView);
		title.addTab(newTabView.getTitle());
		
		// The newly added title is the last child; its ID identifies the tab from now on.
		int last=title.getTitleCount()-1;
		
		return title.getTabIDAt(last);
	}
	
	/**
	 * 添加一个scriptview到tab上
	 * @param tabId
	 * @param view
	 * @return
	 * @throws ScriptUIException
	 */
	public int addViewToTab(int tabId,ScriptView view)throws ScriptUIException{
		// The loop starts at child 0, the base item, so the page index is one less than the child
		// index. If no tab has tabId, index stays -1 and is passed on as-is.
		int count=title.getTitleCount();
		int index=-1;
		
		for(int i=0;i<count;i++)
			if(title.getTabIDAt(i)==tabId){
				index=i-1;
				break;
			}
		
		return content.addView(index, view);
	}
	
	public AndroidTabTitle getTabTitle(){
		return title;
	}
	
	/**
	 * 是否具有该ID对应的tab
	 * @param tabId
	 * @return
	 */
	public boolean hasTab(int tabId){
		return title.hasTab(tabId);
	}
	
	/**
	 * 切换到指定的tab
	 * @param tabId
	 * @throws ScriptUIException
	 */
	public void switchToTab(int tabId)throws ScriptUIException{
		// An unknown ID throws here before the title lookup would yield -1.
		if(!this.hasTab(tabId))
			throw new ScriptUIException("can not switch to tab "+tabId+" beacuse of not found");
		
		title.switchToTab(tabId);
	}
	
}
