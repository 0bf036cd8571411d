/*
 * Runs the account flows against the server: anonymous registration for a uid, full registration,
 * login and password change. Each one builds a request, attaches a MessageSendListener and sends
 * it with a new MessageSender. Each reports back on the main thread through a Toast and the single
 * UserOperationListener. Login and password change first fetch the server time, because both
 * credentials mix in the server's day number. register() needs a stored uid first and may get one
 * through a blocking anonymous registration on a worker thread. Success paths save the user
 * locally with the password kept as its MD5 digest.
 */
package com.fenvidor.bus.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.fenvidor.bus.ksoap.entity.AnonymousUser;
import com.fenvidor.bus.ksoap.entity.DateTime;
import com.fenvidor.bus.ksoap.entity.UserLogin;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.AnonymousUserRegisterRequest;
import com.fenvidor.bus.ksoap.message.client.DateTimeRequest;
import com.fenvidor.bus.ksoap.message.client.UserLoginRequest;
import com.fenvidor.bus.ksoap.message.client.UserPasswordChangeRequest;
import com.fenvidor.bus.ksoap.message.client.UserRegisterRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.utils.MyPost;

import java.util.concurrent.CountDownLatch;

public class UserService {
	private static final String TAG = "UserService";
	/**
	 * One observer is shared by every operation. The register callbacks skip it when it is null,
	 * but the login and password callbacks call it directly, so it must be set before those run.
	 */
	private UserOperationListener listener;
	private Context context;
	
	public UserService(Context context){
		this.context = context;
	}
	
	
	/**
	 * Mutates the given user: its password is replaced by its MD5 digest before sending. That
	 * digest is what gets saved locally on success, so passing the same object twice would hash it
	 * twice.
	 */
	private void registerWithoutCheck(final User user) {
		//MD5加密密码
		user.setUserPass(MD5.MD5Encode(user.getUserPass()));
		//发送注册请求
		UserRegisterRequest request = new UserRegisterRequest(user.getUid(),user.getUserName(), user.getUserPass(), user.getEmail(), "android");
		
		MessageSendListener listener = new MessageSendListener() {
			public boolean onError(final Exception e, MessageSender sender,ClientMessage request) {
				// 注册失败，可能重复，毕竟用户名是不能重的
				Log.i(TAG, "注册失败，重新注册");
				// The sender's callbacks may come from a background thread, so the Toast and the
				// observer call are moved onto the main looper.
				Handler mainHandler= new Handler(Looper.getMainLooper()); 
				mainHandler.post(new Runnable() { 
					@Override public void run() {
						Toast.makeText(context, e.getMessage(),1000).show();
						//回调用户观察者
						if(UserService.this.listener!=null){
							UserService.this.listener.onOperation(UserOperationListener.CATEGORY_REGISTER, UserOperationListener.REGISTER_REGISTER, false);
						}
					} 
				});
				return false;
			}

			public void onMessageRecieved(ServerMessage response,
					MessageSender sender,ClientMessage request) {
				// 注册成功
				//储存用户信息
				
				User.saveToLocal(context,user);
				// Saving happens on the callback thread before the post, so the stored user
				// already holds the uid and hashed password when the observer hears of success.
				Handler mainHandler= new Handler(Looper.getMainLooper()); 
				mainHandler.post(new Runnable() { 
					@Override public void run() { 
						//提示toast
						Toast.makeText(context, "注册成功",1000).show();
						//回调用户观察者
						if(UserService.this.listener!=null){
							UserService.this.listener.onOperation(UserOperationListener.CATEGORY_REGISTER, UserOperationListener.REGISTER_REGISTER, true);
						}
						
					} 
				});
				
				
			}
		};
		request.setListener(listener);
		// 发送注册信息
		new MessageSender().send(request);
	}
	
	public void anonymousUserRegister() {
		anonymousUserRegister(false,false);
	}

	public void anonymousUserRegister(boolean syn) {
		anonymousUserRegister(false,syn);
	}

	/**
	 * The autoRetry argument is not read here; the sender below is always set to retry. With syn
	 * true on a thread other than the main one, the call returns only after a reply has been
	 * handled.
	 */
	public void anonymousUserRegister(boolean autoRetry, boolean syn) {
		// 异步匿名注册
		AnonymousUserRegisterRequest request = new AnonymousUserRegisterRequest();
		// Counted down only when a reply arrives. Errors return true and count nothing, so a
		// synchronous caller keeps waiting until some reply succeeds.
		final CountDownLatch replied = new CountDownLatch(1);
		MessageSendListener listener = new MessageSendListener() {
			public boolean onError(Exception e, MessageSender sender,ClientMessage request) {
				// 失败重新发送
				return true;
			}

			public void onMessageRecieved(ServerMessage response,
					MessageSender sender,ClientMessage request) {
				// 注册匿名用户
				AnonymousUser user = (AnonymousUser) response;
				User user_LOCAL = new User();
				String uid = user.getUid();
				// A blank or null uid is not saved, but the latch is still released. A waiting
				// register() then reads whatever uid was stored before.
				if (uid != null && uid.trim().length() != 0) {
					user_LOCAL.setUid(uid);
					// 记录到文件
					User.saveToLocal(context,user_LOCAL);
				}
				replied.countDown();
			}
		};

		// 注册监听器
		MessageSender sender = new MessageSender(listener);
		// 始终允许自动重试
		sender.setAutoRetry(true);
		// 发送请求
		sender.send(request);
		// 同步：非UI线程中等到回执再返回(register()随后读取UID)
		if (syn && Looper.myLooper() != Looper.getMainLooper()) {
			// The main thread never blocks here, so a synchronous call from the UI thread behaves
			// like an asynchronous one. An interrupt ends the wait silently.
			try { replied.await(); } catch (InterruptedException e) {}
		}
	}
	
	/**
	 * Login takes two round trips: this request fetches the server time, and its success handler
	 * calls loginToNet with that timestamp.
	 */
	public void login(final String userName, final String userPass) {
		DateTimeRequest dateTimeRequest = new DateTimeRequest();
		MessageSendListener dateTimeListener = new MessageSendListener() {
			
			@Override
			public boolean onError(final Exception e,MessageSender sender, ClientMessage request) {
				Log.e(TAG, "服务器出错了！");
				e.printStackTrace();
				//回调用户观察者
				Handler mainHandler = new Handler(Looper.getMainLooper());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, e.getMessage(),1000).show();
						listener.onOperation(UserOperationListener.CATEGORY_LOGIN, UserOperationListener.LOGIN_LOGIN, false);
					}
				});
				return true;
			}
			
			@Override
			public void onMessageRecieved(ServerMessage response,
					MessageSender sender, ClientMessage request) {
				// 获得服务器时间
				long time = ((DateTime) response).getTimestamp();
				loginToNet(time,userName,userPass);				
			}
		};
		dateTimeRequest.setListener(dateTimeListener);
		// 建立发送器
		MessageSender sender = new MessageSender();
		// 发送消息
		sender.send(dateTimeRequest);
	}

	/**
	 * 登陆到网络。调用需要网络时间。
	 * @param timestamp
	 * @param userName
	 * @param userPass
	 */
	public void loginToNet(long timestamp,final String userName,final String userPass) {
		// For example, a timestamp of 172800000 ms divides down to day 2, so the sent password is
		// MD5(MD5(pass) + "2"). The client and server must agree on the same UTC day.
		Log.i(TAG, "用户名："+userName);
		// 拼凑时间密码并加密组成最终密码
		String fullPass = MD5.MD5Encode(MD5.MD5Encode(userPass)
				+ (timestamp / 24 / 60 / 60 / 1000));
		// 建立登陆消息
		UserLoginRequest request = new UserLoginRequest(userName, fullPass,"android");

		// 建立网络监听器
		MessageSendListener messageSendListener = new MessageSendListener() {

			public void onMessageRecieved(ServerMessage result,
					MessageSender sender,ClientMessage request) {
				Log.i(TAG, "进入成功登陆！");
				// 处理结果
				final UserLogin userLogin = (UserLogin) result;
				
				// The local user is built and saved inside the posted runnable, on the main
				// thread, and the observer is told afterward.
				MyPost.post(new Runnable(){

					@Override
					public void run() {
						Toast.makeText(context, "登陆成功",1000).show();
						// 记录用户信息
						User user_LOCAL = new User();
						user_LOCAL.setUserName(userName);
						// The stored password is the single MD5 digest, the same base that later
						// day-based tokens and updateUserPassNet build on.
						user_LOCAL.setUserPass(MD5.MD5Encode(userPass));
						// 记录UID
						user_LOCAL.setUid(userLogin.getUid());
						// 记录信息到本地
						User.saveToLocal(context,user_LOCAL);
						// 反馈信息
						listener.onOperation(UserOperationListener.CATEGORY_LOGIN, UserOperationListener.LOGIN_LOGIN, true);
					}
				});
			}

			public boolean onError(final Exception e, MessageSender sender,
					ClientMessage request) {
				// 登陆失败
				Log.i(TAG, "进入错误登陆！");
				// 回调用户观察者
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						// 反馈信息
						Toast.makeText(context, e.getMessage(),1000)
								.show();
						listener.onOperation(UserOperationListener.CATEGORY_LOGIN, UserOperationListener.LOGIN_LOGIN, false);
					}
				});

				return true;
			}

		};
		request.setListener(messageSendListener);
		// 建立发送器
		MessageSender sender = new MessageSender();
		// 发送消息
		sender.send(request);
	}

	/**
	 * 
	 * @param user
	 */
	public void register(final User user){
		//检测UID
		User localUser = User.getStoredUser(context);
		String localUserName = localUser.getUserName();
		String localUid = localUser.getUid();
		// Any stored user name means the local record is not anonymous, so a fresh uid is
		// requested. A stored uid with no user name is reused as is.
		if(localUserName==null||localUserName.trim().length()==0){
			//没有用户名，可能是匿名用户，检查UID
			if(localUid==null||localUid.trim().length()==0){
				//没有UID，重新匿名注册
				new Thread(new Runnable(){
					@Override
					public void run() {
						Looper.prepare();
						// This runs off the main thread, so the synchronous anonymous registration
						// blocks until the reply is saved. The uid is then read back from storage.
						anonymousUserRegister(true,true);
						user.setUid(User.getStoredUser(context).getUid());
						registerWithoutCheck(user);
					}
				}).start();
				
			}else{
				//有UID的话，已经就位，等着注册就好了
				user.setUid(localUid);
				registerWithoutCheck(user);
			}
		}else{
			//有用户名的话，本来就不该是匿名用户，重新匿名注册
			new Thread(new Runnable(){
				@Override
				public void run() {
					Looper.prepare();
					anonymousUserRegister(true,true);
					user.setUid(User.getStoredUser(context).getUid());
					registerWithoutCheck(user);
				}
			}).start();
		}
		
	}
	/**
	 * Replaces the shared observer. Callbacks of requests still in flight will report to the new
	 * one.
	 */
	public void setUserOperationListener(UserOperationListener registerListener) {
		this.listener = registerListener;
	}
	/**
	 * 连网更新
	 * @param timestamp
	 * @param userName
	 * @param oldUserPass
	 * @param newUserPass
	 */
	public void updateUserPassNet(Long timestamp, final String userName, String oldUserPass, String newUserPass) {
		// The old password becomes the same day-based token that login sends. The new one is sent
		// as a plain MD5 digest, matching what is stored locally. timestamp must not be null,
		// since it is unboxed here.
		oldUserPass = MD5.MD5Encode(MD5.MD5Encode(oldUserPass)+(timestamp/24/60/60/1000));
		newUserPass = MD5.MD5Encode(newUserPass);
		final String newUserPassMD5 = newUserPass;
		Log.i(TAG, "USERname"+userName);
		UserPasswordChangeRequest request = new UserPasswordChangeRequest(userName, oldUserPass, newUserPass);
		// 建立监听器
		MessageSendListener messageSendListener = new MessageSendListener() {
			public void onMessageRecieved(ServerMessage result,
					MessageSender sender,ClientMessage request) {
				// 成功
				// 记录新密码(与登陆时一样记录MD5)，之后的请求以新密码生成令牌
				User user_LOCAL = User.getStoredUser(context);
				user_LOCAL.setUserPass(newUserPassMD5);
				User.saveToLocal(context,user_LOCAL);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(context, "密码修改成功",1000).show();
						listener.onOperation(UserOperationListener.CATEGORY_UPDATEPASSWORD, UserOperationListener.UPDATE_UPDATE, true);
					}
				});
				Log.i(TAG, "修改密码成功");
			}
			public boolean onError(final Exception e, MessageSender sender,
					ClientMessage request) {
				Log.v(TAG, e.getMessage());
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(context, e.getMessage(),1000).show();
						listener.onOperation(UserOperationListener.CATEGORY_UPDATEPASSWORD, UserOperationListener.UPDATE_UPDATE, false);
					}
				});

				return true;
			}
		};
		request.setListener(messageSendListener);
		// 发送请求
		MessageSender sender = new MessageSender();
		sender.send(request);
	}
	/**
	 * 更新密码。先获取服务器时间，再连网更新。
	 * @param userName
	 * @param oldUserPass
	 * @param newUserPass
	 */
	public void updateUserPassWord(final String userName, final String oldUserPass,
			final String newUserPass) {
		// Like login, this first fetches the server time. updateUserPassNet then runs from the
		// success callback.
		DateTimeRequest dateTimeRequest = new DateTimeRequest();
		MessageSendListener dateTimeListener = new MessageSendListener() {

			@Override
			public boolean onError(final Exception e,MessageSender sender, ClientMessage request) {
				Log.e(TAG, "服务器出错了！");
				e.printStackTrace();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(context, e.getMessage(),1000).show();
						listener.onOperation(UserOperationListener.CATEGORY_UPDATEPASSWORD, UserOperationListener.UPDATE_UPDATE, false);
					}
				});
				return true;
			}

			@Override
			public void onMessageRecieved(ServerMessage response,
					MessageSender sender, ClientMessage request) {
				// 获得服务器时间
				long time = ((DateTime) response).getTimestamp();

				updateUserPassNet(time,userName,oldUserPass,newUserPass);

			}
		};
		dateTimeRequest.setListener(dateTimeListener);

		// 建立发送器
		MessageSender sender = new MessageSender();
		// 发送消息
		sender.send(dateTimeRequest);
	}
}
