/*
 * An abstract LinearLayout that shows one child at a time: an initial view, a waiting view, an
 * error view, or a success view drawn from a stack of earlier success screens. SendToServer clears
 * that stack, shows the waiting view and calls the subclass's doSend. The sender from
 * getMessageSender reports back through MyMessageSenderListener into onErrorResult or
 * onSuccessResult. Every screen change goes through setCurrentState, which picks the view for the
 * state, styles and wraps it, and swaps the children inside MyPost.post. List item clicks push a
 * deeper level and the back button pops it, while a paged list's footer fetches more rows on a new
 * thread.
 */
package com.fenvidor.bus.networkuiframework;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.baseui.PageableAdapter;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.utils.MyPost;

import java.util.Stack;

public abstract class NetworkUI2 extends LinearLayout{
	
	/**
	 * Uses the runtime class's simple name, so log lines carry the concrete subclass's name.
	 */
	protected final String TAG=this.getClass().getSimpleName();
	
	/**
	 * BackFromSecondLevePage is never stored here; setCurrentState records it as SuccessResult.
	 */
	private NetworkUIFrameLifeState currentState=NetworkUIFrameLifeState.Initialized;
	
	private View initialView=null;
	private View waittingResultView=null;
	private View networkResultErrorView=null;
	private View networkResultSuccessView=null;
	/**
	 * Holds the success views that were replaced by deeper ones. Its size is the current level
	 * handed to getSecondLevelInfoView, onGetMoreData and getMoreDatasPageableAdapter: 0 on the
	 * first result screen, 1 after one push.
	 */
	private Stack<View> networkResultSuccessViewsStack=new Stack<View>();
	
	private View nextLevelInfoView=null;
	
	/**
	 * Rebuilt by initialSuccessListView on each adapter-based success.
	 * onNextPageNetworkSuccessResult reads its adapter, so a paged result must have arrived
	 * through onSuccessResult first.
	 */
	private ListView successListView=null;
	
	/**
	 * Only the most recent sender is kept; getMessageSender cancels the previous one before
	 * replacing it.
	 */
	private MessageSender messageSender=null;
	
	private MyOnItemClickListener myOnItemClickListener=new MyOnItemClickListener();
	
	Drawable outinBg=null;
	
	
	Drawable fengge=null;
	
	
	boolean showTopBack=true;
	boolean hasMoreButton=true;
	boolean showOutinBackgroud=true;
	boolean hasPadding=true;
	
	/**
	 * A batch is treated as the last page when it holds fewer than pageSize+1 rows. With 3 rows
	 * the footer becomes the "nothing" view; with 4 rows it becomes the next-page button.
	 */
	final int pageSize=3;
	
	private String topTitle=null;
	
    public NetworkUI2(Context context) {
        super(context);
        // getInitialView runs from here, inside the superclass constructor, before the subclass's
        // field initializers and constructor body have run.
        initialFramework();
    }


    public NetworkUI2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialFramework();
    }
    
    
    
    /**
     * Builds a fresh ListView with an empty PageableAdapter. The footer's click handler reads
     * hasMoreButton again at click time, so a later setHasMoreButton(false) turns the footer into
     * the "nothing" view instead of fetching.
     */
    private void initialSuccessListView() {
    	successListView=new ListView(getContext());
		final PageableAdapter pageableAdapter=new PageableAdapter(); 
		if(!hasMoreButton){
			pageableAdapter.setNothingViewLastView();
		}
		pageableAdapter.setOnNextPageListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPost.post(new Runnable() {
	        		public void run() {
	        			if(hasMoreButton){
	        				
	        				MyPost.post(new Runnable() {
	        					public void run() {
	        						pageableAdapter.setLoddingLastView();
	        						pageableAdapter.notifyDataSetChanged();
	        					}
	        				});
	        				
	        				// Runs the subclass fetch on its own thread with the next-page sender
	        				// and the current stack depth. Results come back through
	        				// onNextPageNetworkSuccessResult or onNextPageNetworkFailtResult in
	        				// the subclass.
	        				new Thread(){
	        	    			public void run() {
	        	    				onGetMoreData(getOnNextPageMessageSender(),networkResultSuccessViewsStack.size());
	        	    			}
	        	    		}.start();
	        			}else{
	        				
	        				MyPost.post(new Runnable() {
	        					public void run() {
	        						pageableAdapter.setNothingViewLastView();
	        						pageableAdapter.notifyDataSetChanged();
	        					}
	        				});
	        				
	    					
	        			}
	        		}
	        	});
			}
		});
		successListView.setAdapter(pageableAdapter);
     }
	

	private View setTopView(View contentView) {//直接返回原来的View,或者直接返回为二级界面增加了返回的view--secondPageView.添加了顶部。
		
		View backButton=contentView.findViewById(R.id.backBTN);
		TextView title=(TextView) contentView.findViewById(R.id.titleTV);
		// A view that already has both a back button and a title is a wrapper built earlier, for
		// example one popped off the stack. It is returned as is so it is not wrapped twice.
		if(backButton!=null&&title!=null){
			Log.i(TAG, "莫名其妙的退出！");
			return contentView;
		}
		
		Log.i(TAG, "shwoTopBack："+showTopBack+"networkResultSuccessViewsStack.isEmpty():"+networkResultSuccessViewsStack.isEmpty());
		// Only views shown below the top level get the back bar; on the first success screen the
		// stack is empty, so the content is returned bare.
		if(showTopBack&&!networkResultSuccessViewsStack.isEmpty()){
			
			View secondPageView =View.inflate(getContext(), R.layout.networkuiframework_sencondpage_item, null);
			
			Log.i(TAG, "二级或者多级显示界面中View 的类型为："+contentView.getClass().getName());
			// Lists and scroll views go into the plain LinearLayout slot so a scrolling view is
			// not nested in another; other views go into the ScrollView slot so long content can
			// scroll.
			if(contentView instanceof ListView||contentView instanceof ScrollView){
				LinearLayout userFillLL=(LinearLayout) secondPageView.findViewById(R.id.userFillLL);
				try {
					userFillLL.addView(contentView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				ScrollView userFillSV=(ScrollView) secondPageView.findViewById(R.id.userFillSV);
				userFillSV.addView(contentView);
			}
			
			TextView titleTV=(TextView) secondPageView.findViewById(R.id.titleTV);
			// The default title string resource is shown unless setTopTitle supplied text.
			titleTV.setText(R.string.click_the_backBTN_to_backToFrontView);
			if(topTitle!=null){
				titleTV.setText(topTitle);
			}
			
			Button backBTN = (Button)secondPageView.findViewById(R.id.backBTN);
			backBTN.setOnClickListener(new OnClickListener() {
	        	public void onClick(View v) {
	        		Log.w(TAG, "用户点击返回前一个成功界面按钮");
	        		backToFrontSuccessView();
	        	}
	        });
			
			return secondPageView;
		}
		
		return contentView;
	}


	/**
	 * user invoked!
	 */
	public final void SendToServer(){
		// Clearing the stack and the current success view makes the new request start at level 0,
		// and stops onSuccessResult from pushing the old screen. A synchronous exception from
		// onWaittingResult or doSend goes to onErrorResult with a fresh sender, which cancels any
		// sender still running.
		Log.i(TAG, "进入开始发送数据方法--SendToServer()");
		if(networkResultSuccessViewsStack!=null){
			networkResultSuccessViewsStack.clear();
			networkResultSuccessView=null;
		}
		
		try {
			onWaittingResult();
			doSend();
		} catch (Exception e) {
			e.printStackTrace();
			onErrorResult(e, getMessageSender(), null);
		}
		
    }
	
	/**
	 * Pops the previous screen into networkResultSuccessView and shows it through
	 * BackFromSecondLevePage, which skips padding and background because that view was styled when
	 * first shown. At level 0 it returns false and leaves the display unchanged.
	 */
	protected final boolean backToFrontSuccessView(){
		
		if(!networkResultSuccessViewsStack.empty()){
			networkResultSuccessView=networkResultSuccessViewsStack.pop();
			setCurrentState(NetworkUIFrameLifeState.BackFromSecondLevePage);
			Log.w(TAG, "返回前一个success界面成功");
			return true;
		}else{
			Log.w(TAG, "返回前一个success界面失败");
			return false;
		}
	}
	
	
   
    /**
     * 用户实现具体的消息发送操作。
     */
    protected abstract void doSend();


	/**
     * 返回点击条目后要显示的下一级界面,返回null则忽略。
     */
    protected abstract View getSecondLevelInfoView(AdapterView<?> parent, View view,int position, long id,int currentLevel);

    
    /**
     * A non-null view here takes priority; only when it returns null does onSuccessResult ask
     * getNetworkResultSuccessPageableAdapter for a paged list.
     */
    protected abstract View getNetworkResultSuccessView(ServerMessage msg, MessageSender sender,ClientMessage cmsg);

    protected abstract View getWaittingResultView();
    
    protected abstract View getNetworkResultErrorView(Exception e, MessageSender sender,ClientMessage cmsg);
    
    protected abstract PageableAdapter getNetworkResultSuccessPageableAdapter(ServerMessage msg, MessageSender sender,ClientMessage cmsg);


	
	
    protected void initialFramework(){
    	// Stops any sender left from an earlier request before resources are loaded and the
    	// initial view is shown.
    	cancel();
    	Resources resources=getResources();
    	outinBg=resources.getDrawable(R.drawable.baseui_outin_bg);
    	fengge=resources.getDrawable(R.drawable.fenge);
        onInitial();
    }
    
    protected void onInitial() {
    	Log.i(TAG, "进入初始框架方法---onInitial()");
		// The initial view is created once and reused. It must be non-null, because
		// setCurrentState throws an Error for a null view.
		if(initialView==null){
			initialView=getInitialView();
		}
		setCurrentState(NetworkUIFrameLifeState.Initialized);
	}

	protected void onWaittingResult() {
		Log.i(TAG, "进入等待网络操作结果方法---onWaittingResult()");
		// Asked for anew on each request. Returning null keeps whatever view is currently shown.
		waittingResultView=getWaittingResultView();
		if(waittingResultView!=null){
			setCurrentState(NetworkUIFrameLifeState.WaittingResult);
		}else{
			Log.w(TAG, "用户返回的waittingResultView为null,忽略--等待界面功能");
		}
		
	}

    protected void onErrorResult(Exception e, MessageSender sender,ClientMessage cmsg) {
    	Log.i(TAG, "进入网络数据返回错误方法---onErrorResult(Exception e, MessageSender sender,ClientMessage cmsg)");
    	networkResultErrorView=getNetworkResultErrorView(e, sender,cmsg);
    	if(networkResultErrorView!=null){
	    	setCurrentState(NetworkUIFrameLifeState.ErrorResult);
    	}else{
    		Log.w(TAG, "用户返回的networkResultErrorView为null,忽略--进入错误显示界面功能");
    	}
    }
    
    
    protected void onSuccessResult(ServerMessage msg, MessageSender sender,ClientMessage cmsg) {
    		Log.i(TAG, "进入网络数据成功返回方法---onSuccessResult(ServerMessage msg, MessageSender sender,ClientMessage cmsg)");
    		View userView=getNetworkResultSuccessView(msg, sender,cmsg);
	    		if(userView!=null){
	    			// Pushes the old screen only when it differs from the new one, so a subclass
	    			// returning the same view twice does not stack a duplicate level.
	    			if(networkResultSuccessView!=null&&userView!=networkResultSuccessView){
	    				networkResultSuccessViewsStack.push(networkResultSuccessView);
	    				Log.i(TAG, "将成功界面压入成功栈！");
	    			}
	    			networkResultSuccessView=userView;
	    			setCurrentState(NetworkUIFrameLifeState.SuccessResult);
	    			return;
	    		};
	    		final PageableAdapter userAdapter=getNetworkResultSuccessPageableAdapter(msg, sender,cmsg);
    		if(userAdapter!=null){
	    			initialSuccessListView();
	    			// The rows are copied from the subclass's adapter into the framework's own
	    			// adapter, whose footer drives paging.
	    			final PageableAdapter currentPageableAdapter=(PageableAdapter) successListView.getAdapter();
	    			currentPageableAdapter.addItemsFromAdapter(userAdapter);
	    			MyPost.post(new Runnable() {
	    				public void run() {
	    					// With hasMoreButton false and 4 or more rows, the footer set by
	    					// initialSuccessListView (the "nothing" view) is kept.
	    					if(userAdapter.getCount()<pageSize+1){
	    						currentPageableAdapter.setNothingViewLastView();
	    					}else if(hasMoreButton){
	    						currentPageableAdapter.setNextpageLastView();
	    					}
	    					currentPageableAdapter.notifyDataSetChanged();
	    				}
	    			});
	    			if(networkResultSuccessView!=null&&successListView!=networkResultSuccessView){
	    				networkResultSuccessViewsStack.push(networkResultSuccessView);
	    				Log.i(TAG, "将成功界面压入成功栈！");
	    			}
	    			networkResultSuccessView=successListView;
	    			setCurrentState(NetworkUIFrameLifeState.SuccessResult);
	    			return;
    		}
    		Log.w(TAG, "用户返回的networkResultSuccessView为null,忽略--进入网络数据成功返回界面功能");
    }

    /**
     * Each call cancels the request in flight. The error paths in SendToServer, setCurrentState
     * and onEnterNextLevelPage therefore also stop the current sender.
     */
    protected final MessageSender getMessageSender(){
    	if(messageSender!=null){
    		messageSender.cancel();
    	}
		messageSender=new MessageSender();
		messageSender.setListener(new MyMessageSenderListener());
		return messageSender;
	}
    
    protected abstract void onGetMoreData(MessageSender sender,int stackSie);
    
    /**
     * Re-shows networkResultSuccessView and throws an Error if no success view exists yet.
     */
    public void showSuccessView() {
		setCurrentState(NetworkUIFrameLifeState.SuccessResult);
		
	}
    
   
    public void setTopTitle(String topTitle) {
		this.topTitle = topTitle;
	}
    
    /**
     * Maps the requested state to a stored view, styles list and success views, and replaces this
     * layout's children with the result.
     */
    protected void setCurrentState(NetworkUIFrameLifeState newState) {
    		NetworkUIFrameLifeState oldState=this.currentState;
    		final View willSet;
    		switch (newState) {
			case WaittingResult:{
				Log.i(TAG, "设置了--正在等待服务器消息的 UI");
				willSet=waittingResultView;
				this.currentState=NetworkUIFrameLifeState.WaittingResult;
				break;
			}case SuccessResult:
				Log.i(TAG, "设置了--成功返回数据之后的 UI");
				willSet=networkResultSuccessView;
				this.currentState=NetworkUIFrameLifeState.SuccessResult;
				break;
			case ErrorResult:
				Log.i(TAG, "设置了--返回到错误消息后的 UI");
				willSet=networkResultErrorView;
				this.currentState=NetworkUIFrameLifeState.ErrorResult;
				break;
			case EnterSecondLevePage:
				Log.i(TAG, "设置了--进入二级页面 UI");
				willSet=nextLevelInfoView;
				this.currentState=NetworkUIFrameLifeState.EnterSecondLevePage;
				break;
			case BackFromSecondLevePage:
				Log.i(TAG, "设置了--从二级页面返回 UI");
				willSet=networkResultSuccessView;
				this.currentState=NetworkUIFrameLifeState.SuccessResult;
				break;
			case Initialized:
				Log.i(TAG, "设置了--初始化状态的 UI");
				willSet=initialView;
				this.currentState=NetworkUIFrameLifeState.Initialized;
				break;

			default:
				Log.i(TAG, "未知状态");
				throw new UnknownError("未知状态,框架本身问题。");
			}
    		// Each state needs its view assigned before the call; the on* methods only call this
    		// after a non-null check.
    		if(willSet==null){
    			throw new Error("要显示的view 为null.请检查代码");
    		}
    		if(willSet instanceof ListView){
    				MyPost.post(new Runnable() {
    					public void run() {
    						((ListView) willSet).setCacheColorHint(Color.TRANSPARENT);
    						((ListView) willSet).setDivider(fengge);
    					}
    				});
    				// The item click listener is attached only on success screens and only when
    				// none is set, so a listener installed by the subclass is kept.
    				if(this.currentState==NetworkUIFrameLifeState.SuccessResult){
	    				try {
	    					ListView list=(ListView)willSet;
	    					if(list.getOnItemClickListener()==null){
	    						list.setOnItemClickListener(myOnItemClickListener);
	    					}
	    				} catch (Exception e) {
	    					onErrorResult(e, getMessageSender(), null);
	    				}
    				}
    		}
    		
    		final View shownView;
    		if(this.currentState==NetworkUIFrameLifeState.SuccessResult||this.currentState==NetworkUIFrameLifeState.EnterSecondLevePage){
    			
    			// A popped view was already padded and given the background when first shown, so
    			// BackFromSecondLevePage skips styling it again.
    			if(newState!=NetworkUIFrameLifeState.BackFromSecondLevePage){
    				MyPost.post(new Runnable() {//需要在背景上加一个
    					public void run() {
    						if(hasPadding){
    							willSet.setPadding(15, 10, 15, 10);
    						}
    						if(showOutinBackgroud){
    							willSet.setBackgroundDrawable(outinBg);
    						}
    						
    					}
    				});
    				
    			}
    			shownView=setTopView(willSet);
    			// The wrapped view replaces the raw one, so the entry pushed for the next level is
    			// the wrapper. When that entry is popped later, setTopView's early return
    			// recognizes it.
    			networkResultSuccessView=shownView;
    			if(this.currentState==NetworkUIFrameLifeState.EnterSecondLevePage){
    				nextLevelInfoView=shownView;
    			}
    		}else{
    			shownView=willSet;
    		}
    		
    		MyPost.post(new Runnable() {
				public void run() {
		    		// Keeps the view's own layout params when it has some; otherwise it fills this
		    		// layout.
		    		android.view.ViewGroup.LayoutParams params=shownView.getLayoutParams();
		    		if(params==null){
		    			params=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		    		}
		    		NetworkUI2.this.removeAllViews();
		    		NetworkUI2.this.addView(shownView,params);
				}
			});
    		
	}

    public final int getPageSize() {
		return pageSize;
	}
   
	protected abstract View getInitialView() ;
	
	/**
	 * Cancels only the sender from getMessageSender. A next-page sender can be stopped with
	 * cancel(MessageSender).
	 */
	public void cancel(){
		if(messageSender!=null){
    		messageSender.cancel();
    	}
	}
	
	/**
	 * A null sender is ignored.
	 */
	public void cancel(MessageSender sender){
		if(sender!=null){
			sender.cancel();
    	}
	}
	
	public void setShowTopBack(boolean showTopBack) {
		this.showTopBack = showTopBack;
	}
       
    protected abstract MessageSender getOnNextPageMessageSender();

 
    /**
     * One shared instance is attached to success lists. getMyOnItemClickListener lets subclasses
     * attach it to lists of their own.
     */
    class MyOnItemClickListener implements OnItemClickListener{
    	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
    		onEnterNextLevelPage(parent, view, position, id);
    	}
    }
    
    
    protected void onEnterNextLevelPage(AdapterView<?> parent, View view, int position,long id) {
    	Log.i(TAG, "进入显示二级显示界面方法---onEnterSecondLevelPage(AdapterView<?> parent, View view,int position, long id)");
		// Clicks are acted on only in SuccessResult. A second-level screen is stored as
		// EnterSecondLevePage, so clicks there do nothing until the user goes back.
		if(currentState==NetworkUIFrameLifeState.SuccessResult){
			int currentLevel=networkResultSuccessViewsStack.size();
			Log.i(TAG, "进入下一层界面,当前界面层级为："+currentLevel);
			//1.是否有成功界面，那是自然的。如果没有，谁让你进入的。
			//2.如果不显示启动二级界面，直接用原来的成功界面。
			try {
				// currentLevel is the stack size before the push: clicks on the first success
				// screen pass 0.
				nextLevelInfoView = getSecondLevelInfoView(parent, view, position, id,currentLevel);
				if(nextLevelInfoView!=null){
					networkResultSuccessViewsStack.push(networkResultSuccessView);
					Log.i(TAG, "将成功界面压入成功栈！");
					networkResultSuccessView = nextLevelInfoView;
					// The raw view is passed to setCurrentState, which adds the title bar and back
					// button.
					setCurrentState(NetworkUIFrameLifeState.EnterSecondLevePage);//这里传给set的是源数据。而不是包含了顶部title 和返回键的数据
				}else{
					Log.w(TAG, "用户返回的secondLevelInfoView为null,忽略--进入二级显示界面功能");
				}
			} catch (Exception e) {
				// An exception from the subclass callback or from setCurrentState is shown as an
				// error screen.
				onErrorResult(e, getMessageSender(), null);
			}
		}
    }
    
    protected abstract boolean onNextPageNetworkFailtResult(Exception e, MessageSender sender, ClientMessage cmsg);
    
    /**
     * The appended items go to the paged list, which the success view may hold wrapped with a
     * title and back button. The stack size is passed on as the level.
     */
    protected void onNextPageNetworkSuccessResult(ServerMessage msg, MessageSender sender,ClientMessage cmsg){
		// Uses the same last-page rule as onSuccessResult, but here the rows are appended inside
		// the posted runnable. The next-page footer is set regardless of hasMoreButton, which the
		// footer checks again on click. A null adapter leaves the footer unchanged.
		final PageableAdapter userPageableAdapter=getMoreDatasPageableAdapter(msg, sender,cmsg,networkResultSuccessViewsStack.size());
    	if(userPageableAdapter!=null){
    		final PageableAdapter currentAdapter=(PageableAdapter) successListView.getAdapter();
    		MyPost.post(new Runnable() {
    			public void run() {
    				currentAdapter.addItemsFromAdapter(userPageableAdapter);
    				if(userPageableAdapter.getCount()<pageSize+1){
    					currentAdapter.setNothingViewLastView();
    				}else{
    					currentAdapter.setNextpageLastView();
    				}
    				currentAdapter.notifyDataSetChanged();
    			}
    		});
    	}
    }
    
	protected abstract PageableAdapter getMoreDatasPageableAdapter(ServerMessage msg, MessageSender sender, ClientMessage cmsg, int stackSize);

	/**
	 * Equals the current depth: 0 on the first success screen.
	 */
	public int getStackSize() {
		return networkResultSuccessViewsStack.size();
	}

	public void setHasMoreButton(boolean hasMoreButton) {
		this.hasMoreButton = hasMoreButton;
	}

	public void setHasPadding(boolean hasPadding) {
		this.hasPadding = hasPadding;
	}
	
	public void setShowOutinBackgroud(boolean showOutinBackgroud) {
		this.showOutinBackgroud = showOutinBackgroud;
	}
	protected MyOnItemClickListener getMyOnItemClickListener(){
		return myOnItemClickListener;
	}
	
	private class MyMessageSenderListener implements MessageSendListener{
		@Override
		public final boolean onError(Exception e, MessageSender sender,ClientMessage cmsg) {
			onErrorResult(e, sender, cmsg);
			return false;
		}
		
		@Override
		public final void onMessageRecieved(ServerMessage msg, MessageSender sender,ClientMessage cmsg) {
			// A success is shown through onSuccessResult, which may push the current screen onto
			// the stack.
			onSuccessResult(msg, sender, cmsg);
		}
		
	}
}
