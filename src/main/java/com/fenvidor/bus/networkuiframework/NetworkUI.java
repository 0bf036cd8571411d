/*
 * Swaps the single child of an abstract LinearLayout among views that subclasses supply, following
 * one network request from initial, to waiting, to success or error, and on to a second-level
 * detail view. SendToServer shows the waiting view and calls the subclass's doSend. The listener
 * registered on the MessageSender sends replies to onSuccessResult or onErrorResult. A success
 * view comes either straight from the subclass or from adapter pages merged into one shared
 * PageableAdapter and ListView. Every change of currentState goes through setCurrentState, which
 * picks and styles the view and posts the swap to the UI thread.
 */
package com.fenvidor.bus.networkuiframework;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.baseui.PageableAdapter;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;

/**
 * 用于Activity里的，进行网络信息获取的界面框架，可简化控件加载流程和逻辑编码量。
 * 应继承此类并作为Activity中某个主要控件，SendToServer()发送信息获取和用户ui更新。
 * 框架中数据的来源为MessageSender提供。
 * 框架的核心方法为：
 * 		 getInitialView、getWaittingResultView、getNetworkResultSuccessView、
 *       getSecondLevelInfoView、假如正常流程都完成，则框架能显示此控件所有直观情况。
 * 操作针对模式(框架运行流程):
 * 		  用户调用SendToServer()方法-->显示等待界面-->调用getNetworkResultSuccessView()//成功返回处理。
 * 		  用户单击某一组（条目）-->调用getSecondLevelInfoView()-->显示第二界面内容
 *        用户单击返回--->显示成功界面内容
 */
public abstract class NetworkUI extends LinearLayout {
	/**
	 * Uses the runtime subclass's simple name, so log lines show the concrete UI class.
	 */
	protected final String TAG = getClass().getSimpleName();
	private View initialView = null;// 初始化界面
	private View waittingResultView = null;// 等待用户界面
	private View networkResultErrorView = null;//未能成功获取数据的用户界面
	private View networkResultSuccessView = null;// 此界面代表获取到服务器相应信息
	private View secondLevelInfoView = null;// 二级显示界面
	/**
	 * Only setCurrentState assigns this, and each of its branches also picks the matching view.
	 */
	private NetworkUIFrameLifeState currentState = NetworkUIFrameLifeState.Initialized;// 记录当前状态
	private MessageSender messageSender;
	/**
	 * One listener instance, attached to every success ListView so that item clicks lead to the
	 * detail view.
	 */
	private MyOnItemClickListener myOnItemClickListener = new MyOnItemClickListener();
	/**
	 * Together with pageableAdapter, this lives for one query: SendToServer clears both, and later
	 * pages of that query reuse them.
	 */
	private ListView successListView = null;
	private PageableAdapter pageableAdapter = null;
	/**
	 * Both constructors run initialFramework, so a subclass's getInitialView is called before the
	 * subclass's own field initializers and constructor body have run.
	 */
	public NetworkUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialFramework();
	}

	public NetworkUI(Context context) {
		super(context);
		initialFramework();
	}

	/**
	 * 初始化框架各种参数状态。。（可以通过子类来重载，一般建议用户不要重写）。
	 * 初始完成后，用户可以直接调用SendToServer方法。
	 */
	protected void initialFramework() {
		// getMessageSender creates a sender lazily, so a sender exists here, and any exception
		// from cancel is printed and ignored.
		if (getMessageSender() != null) {
			try {
				getMessageSender().cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Registers the framework's listener on that sender; without it, replies would never reach
		// onSuccessResult or onErrorResult.
		this.setMessageSender(getMessageSender());
		// Shows the initial view; setCurrentState throws an Error if getInitialView returned null.
		onInitial();
	}

	
	/**
	 * Final and lazy, so every caller shares one sender per instance.
	 */
	protected final MessageSender getMessageSender() {
		if (messageSender == null) {
			messageSender = new MessageSender();
		}
		return messageSender;
	}

	/**
	 * 发送数据：先进入等待界面，再调用doSend()。
	 * 调用方法后，建议用户不要额外对MessageSender进行setListener等操作，
	 * 否则，会引起不可预知的错误。
	 */
	public final void SendToServer() {
		Log.i(TAG,"进入开始发送数据方法--SendToServer()");
		// Throws Error rather than Exception, so the catch below does not turn this into an error
		// view.
		if (messageSender == null) {
			Log.w(TAG, "没有为框架提供消息发送器");
			throw new Error("未设置messageSender,框架无法运行");
		}

		// A new query starts a new list; only next pages are added to the one shown.
		pageableAdapter = null;
		successListView = null;
		// An exception from the waiting step or from doSend is shown through the error view, with
		// a null ClientMessage.
		try {
			onWaittingResult();// 先进入等待界面
			
			this.doSend();
		} catch (Exception e) {
			e.printStackTrace();
			onErrorResult(e, getMessageSender(),null);
		} 
	}

	/**
	 * 自定义发送数据的方法。
	 */
	abstract protected void doSend();



	/**
	 * 设置消息发送器，并为其注册框架的监听器。
	 * 
	 * @param messageSender
	 */
	public final void setMessageSender(MessageSender messageSender) {
		// Calling setListener on a null argument throws NullPointerException; every call registers
		// a new framework listener.
		this.messageSender = messageSender;
		messageSender.setListener(new MyMessageSenderListener());
	}

	/**
	 * 向用户提供原始界面
	 * 
	 * @return
	 */
	protected abstract View getInitialView();

	/**
	 * 向用户提供等待数据界面
	 * 
	 * @return
	 */
	protected abstract View getWaittingResultView();

	/**
	 * 向用户提供成功返回数据界面
	 * 
	 * @param msg
	 * @param sender
	 * @param cmsg
	 * @return
	 */
	protected abstract View getNetworkResultSuccessView(ServerMessage msg,
			MessageSender sender,ClientMessage cmsg);

	/**
	 * 以分页适配器的方式提供数据。仅在getNetworkResultSuccessView(...)返回null时调用。
	 * @param msg
	 * @param sender
	 * @param cmsg
	 * @return 如果不提供，请返回null，框架会忽略成功界面的显示。
	 */
	protected abstract PageableAdapter getNetworkResultSuccessPageableAdapter(ServerMessage msg,MessageSender sender,ClientMessage cmsg);
	/**
	 * 向用户提供成功第二等级界面
	 * 
	 * @param adapter
	 * @param view
	 * @param position
	 * @param id
	 * @return
	 */
	protected abstract View getSecondLevelInfoView(AdapterView<?> adapter,
			View view, int position, long id);

	/**
	 * 向用户提供发送数据出现错误界面。错误类型等数据由具体实现类控制。
	 * @param e
	 * @param sender
	 * @param cmsg 此参数可能为null，所以，不要强行调用非null的传递的cmsg
	 * @return
	 */
	protected abstract View getNetworkResultErrorView(Exception e,
			MessageSender sender,ClientMessage cmsg);

	/**
	 * 用户初始化界面，框架自动调用。
	 * 如，用户初始化一些动态变量，获取到初始界面等。
	 */
	protected void onInitial() {
		Log.i(TAG, "进入初始框架方法---onInitial()");
		// Built once and cached, so later onInitial calls redisplay the same view.
		if (initialView == null) {
			initialView = getInitialView();
		}
		setCurrentState(NetworkUIFrameLifeState.Initialized);
	}

	/**
	 * 用户等待网络操作的结果，框架自动调用。
	 * 如，提示用户正在查询等信息。
	 */
	protected void onWaittingResult() {
		Log.i(TAG, "进入等待网络操作结果方法---onWaittingResult()");
		// Fetched again on every send, unlike the initial view.
		waittingResultView = getWaittingResultView();
		if (waittingResultView != null) {
			setCurrentState(NetworkUIFrameLifeState.WaittingResult);
		}else{
			Log.w(TAG, "用户返回的waittingResultView为null,忽略--等待界面功能");
		}

	}

	/**
	 * 用户显示网络操作成功的响应结果，框架自动调用。
	 * 基本上，用户需要实现具体的显示界面。
	 * 
	 * @param msg
	 * @param sender
	 * @param cmsg
	 */
	protected void onSuccessResult(ServerMessage msg, MessageSender sender,ClientMessage cmsg) {
		Log.i(TAG, "进入网络数据成功返回方法---onSuccessResult(ServerMessage msg, MessageSender sender,ClientMessage cmsg)");
		// A non-null direct view wins, and the adapter path below runs only when this is null.
		View temp=getNetworkResultSuccessView(msg, sender,cmsg);
		if(temp!=null){
			networkResultSuccessView=temp;
			setCurrentState(NetworkUIFrameLifeState.SuccessResult);
		}else{
			PageableAdapter adapter=getNetworkResultSuccessPageableAdapter(msg,sender,cmsg);
			if(adapter!=null){
					// One pageableAdapter and one ListView are created on a query's first success
					// and reused for its next pages. Each later success passes its adapter to the
					// same instance.
					if (pageableAdapter == null) {
						// The next-page listener is attached only when the shared adapter is
						// created, once per query.
						pageableAdapter = new PageableAdapter();
					
						// 单击下一页时显示加载状态并在后台线程获取下一页
					
					pageableAdapter.setOnNextPageListener(new OnClickListener() {
						public void onClick(View v) {
							// The footer change runs on the UI thread, while onNextPage runs on a
							// plain background thread. When its reply comes back through the
							// listener, pageableAdapter is still set, so the new items are
							// appended.
							post(new Runnable() {
								public void run() {
									pageableAdapter.setLoddingLastView();
									pageableAdapter.notifyDataSetChanged();

									new Thread() {
										public void run() {
											onNextPage();
										}
									}.start();
								}

							});
						}
					});
				}
					// Appends rather than replaces: a first page of 10 items followed by a second
					// of 10 leaves 20 rows in the same list.
					pageableAdapter.addItemsFromAdapter(adapter);
					// Switches the footer back from the loading view to the next-page view on the
					// UI thread.
					post(new Runnable() {
						public void run() {
							pageableAdapter.setNextpageLastView();
							pageableAdapter.notifyDataSetChanged();
						}

					});
					// Created once per query and bound to the shared adapter, so later pages keep
					// the same list.
					if (successListView == null) {
						successListView = new ListView(getContext());
						successListView.setAdapter(pageableAdapter);
						
					}
					networkResultSuccessView = successListView;
					setCurrentState(NetworkUIFrameLifeState.SuccessResult);
				}else{
					// With neither a view nor an adapter, the current view, usually the waiting
					// one, stays shown.
					Log.w(TAG, "用户返回的networkResultSuccessView为null,忽略--进入网络数据成功返回界面功能");
				}
			}
	}
	
	/**
	 * 通过单击补页获取进行下页信息。
	 */
	protected abstract void onNextPage();
		
	/**
	 * 获取到失败信息，框架自动调用。
	 * 显示错误界面。
	 * 
	 * @param e
	 * @param sender
	 * @param cmsg
	 */
	protected void onErrorResult(Exception e, MessageSender sender,ClientMessage cmsg) {
		Log.i(TAG, "进入网络数据返回错误方法---onErrorResult(Exception e, MessageSender sender,ClientMessage cmsg)");
		// Rebuilt on every error, so each failure can show its own details.
		networkResultErrorView=getNetworkResultErrorView(e, sender,cmsg);
		if(networkResultErrorView!=null){
			setCurrentState(NetworkUIFrameLifeState.ErrorResult);
		}else{
			Log.w(TAG, "用户返回的networkResultErrorView为null,忽略--进入错误显示界面功能");
		}
	}

	/**
	 * 进入二级显示界面
	 *
	 * @param adapter
	 * @param view
	 * @param position
	 * @param id
	 */
	protected void onEnterSecondLevelPage(AdapterView<?> adapter, View view,
			int position, long id) {
		Log.i(TAG, "进入显示二级显示界面方法---onEnterSecondLevelPage(AdapterView<?> parent, View view,int position, long id)");
		// Clicks count only in the success state; in any other state they are ignored.
		if(currentState==NetworkUIFrameLifeState.SuccessResult){
			secondLevelInfoView=getSecondLevelInfoView(adapter, view, position, id);
			if(secondLevelInfoView!=null){
				setCurrentState(NetworkUIFrameLifeState.EnterSecondLevePage);
			}else{
				Log.w(TAG, "用户返回的secondLevelInfoView为null,忽略--进入二级显示界面功能");
			}
		}
	}

	/**
	 * 从二级界面返回到成功界面
	 */
	protected void onBackFromSecondLevePage() {
		// Acts only from the detail state, and brings back the cached success view without
		// rebuilding it.
		if (currentState == NetworkUIFrameLifeState.EnterSecondLevePage) {
			if(networkResultSuccessView!=null){
				setCurrentState(NetworkUIFrameLifeState.SuccessResult);
			}else{
				Log.w(TAG, "networkResultSuccessView为null,忽略--从二级界面返回到成功界面功能");
			}
		}
	}

	/**
	 * 对UI界面状态进行设置
	 * 
	 * @param state
	 */
	protected void setCurrentState(NetworkUIFrameLifeState state) {
		NetworkUIFrameLifeState oldState = currentState;
		View willset=null;
		// BackFromSecondLevePage is not kept as a state; it shows the success view and records
		// SuccessResult.
		switch (state) {
		case WaittingResult:
				willset = waittingResultView;
				currentState = NetworkUIFrameLifeState.WaittingResult;		
			break;
		case SuccessResult:
			willset = networkResultSuccessView;
			currentState = NetworkUIFrameLifeState.SuccessResult;
			break;
		case ErrorResult:
			willset = networkResultErrorView;
			currentState = NetworkUIFrameLifeState.ErrorResult;
			break;
		case EnterSecondLevePage:
			willset = secondLevelInfoView;
			currentState = NetworkUIFrameLifeState.EnterSecondLevePage;
			break;
		case BackFromSecondLevePage:
			willset = networkResultSuccessView;
			currentState = NetworkUIFrameLifeState.SuccessResult;
			break;
		case Initialized:
			willset = initialView;
			currentState = NetworkUIFrameLifeState.Initialized;
			break;
		default:
			Log.i(TAG, "未知状态");
			throw new UnknownError("未知状态,框架本身问题。");
		}
		// Every state must have a view by now, so a subclass returning null for a view reaches
		// this Error.
		if(willset==null){
			throw new Error("要显示的view 为null.请检查代码");
		}else if(willset instanceof AdapterView&&currentState == NetworkUIFrameLifeState.SuccessResult){			
			try {
				((ListView)willset).setOnItemClickListener(myOnItemClickListener);
			}catch(Exception e){
				onErrorResult(e, messageSender, null);
			}
		}
		// Success and detail views share one background; ListViews among them also get the divider
		// and 15/10 pixel padding.
		if(currentState == NetworkUIFrameLifeState.SuccessResult||
				currentState == NetworkUIFrameLifeState.EnterSecondLevePage){
				// 设置统一的背景风格
				Resources resources = getResources();
				Drawable bg = null;
				Drawable divive=null;
				bg = resources.getDrawable(R.drawable.baseui_outin_bg);
				divive=resources.getDrawable(R.drawable.fenge);
				willset.setBackgroundDrawable(bg);
				if(willset instanceof ListView){
					((ListView) willset).setDivider(divive);
				willset.setPadding(15, 10, 15, 10);
				}
		}
		// The anonymous Runnable needs a final copy of the chosen view.
		final View finalView=willset;
		// Posting keeps the child swap on the UI thread, even when this is reached from the
		// sender's listener or from a background thread.
		this.post(new Runnable() {
			@Override
			public void run() {
				// The shown view fills this layout in both directions.
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				// A transparent cache hint lets the shared background show through while the list
				// scrolls.
				if (finalView instanceof ListView) {
					((ListView) finalView).setCacheColorHint(Color.TRANSPARENT);
				}
				// Removes every child first, so exactly one state view is attached at a time.
				NetworkUI.this.removeAllViews();
				NetworkUI.this.addView(finalView, params);
			}
		});
	}

	/**
	 * 监听返回消息，状态的类
	 *
	 */
	private class MyMessageSenderListener implements MessageSendListener{
		@Override
		public final void onMessageRecieved(ServerMessage msg,
				MessageSender sender,ClientMessage cmsg) {// 收到消息后应回归正常状态
			// Every reply goes through onSuccessResult, which chooses between the direct view and
			// the paged list.
			onSuccessResult(msg, sender,cmsg);
		}

		@Override
		public final boolean onError(Exception e, MessageSender sender,ClientMessage cmsg) {
			onErrorResult(e, sender,cmsg);
			// Shows the error view and then returns false to the sender.
			return false;
		}
	}
	
	/**
	 * 列表条目单击后进入二级界面
	 *
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> adatper, View view, int position,
				long id) {	
			// Forwards the click; onEnterSecondLevelPage decides from currentState whether it
			// takes effect.
			onEnterSecondLevelPage(adatper, view, position, id);
		}		
	}

}
