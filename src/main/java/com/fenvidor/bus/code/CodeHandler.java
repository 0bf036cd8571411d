/*
 * Acts on a code string. handle() classifies the string with CodeDetector and sends it to the
 * invalid, shop, station or fallback branch. A shop code fetches a script from the server and runs
 * it in a ScriptEngine. A station code makes two requests in a row: first it turns the code into a
 * location reply, then it asks for a bottle at that GPS and runs the bottle's script. UI work
 * started from network callbacks goes through post().
 */
package com.fenvidor.bus.code;

import activity.ScriptEngine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.fenvidor.bus.interactive.FunctionJumper;
import com.fenvidor.bus.ksoap.entity.Bottle;
import com.fenvidor.bus.ksoap.entity.Script;
import com.fenvidor.bus.ksoap.entity.translateToGPS;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.BottleRequest;
import com.fenvidor.bus.ksoap.message.client.GetScriptRequest;
import com.fenvidor.bus.ksoap.message.client.translateToGPSRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.user.User;

public class CodeHandler {

	protected Context context;
	protected String code;

	public CodeHandler(Context context, String code) {
		this.context = context;
		this.code = code;
	}

	public void handle() {
		// Validity is checked first because the shop and station checks call getCode. Shop
		// prefixes are tested before station ones.
		if (!CodeDetector.isValid(code))
			handleInvalide(code);
		else if (CodeDetector.isShopCode(code))
			handleShops(code);
		else if (CodeDetector.isStationCode(code))
			handleStation(code);
		else
			handleOther(code);
	}

	protected void handleInvalide(String code) {
		post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, "不可识别", Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void handleOther(String code) {
		Toast.makeText(context, "不能识别的二维码内容: " + code, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Sends the whole string with the stored user's uid. The progress dialog is dismissed on
	 * failure, and on success only after the script has run.
	 */
	public void handleShops(String code) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("获取信息中，请稍候...");
		dialog.show();
		new MessageSender(new MessageSendListener() {

			@Override
			public boolean onError(final Exception e, MessageSender sender,
					ClientMessage message) {
				dialog.dismiss();
				post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context,
								"网络连接失败:" + e.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				});
				return false;
			}

			@Override
			public void onMessageRecieved(ServerMessage message,
					MessageSender sender, ClientMessage request) {
				// The reply is taken as a Script. Its script id and caller id set up the engine,
				// which runs the script text.
				Script script = (Script) message;
				new ScriptEngine(context, script.getScriptID(),
						script.getCallerID()).run(script.getScript());
				dialog.dismiss();
			}
		}).send(
				new GetScriptRequest(User.getStoredUser(context).getUid(), code));
	}

	protected void handleStation(final String code) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("查询中，请稍候...");
		dialog.show();
		// The lookup sends only the twelve-character code from getCode, while the shop path sends
		// the whole string.
		new MessageSender(new MessageSendListener() {
			@Override
			public boolean onError(final Exception e, MessageSender sender,
					ClientMessage message) {
				dialog.dismiss();
				post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context,
								"网络连接失败:" + e.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				});
				return false;
			}

			@Override
			public void onMessageRecieved(ServerMessage msg,
					MessageSender sender, ClientMessage request) {
				final ServerMessage message = msg;
				// The lookup reply is kept in a final local so the nested bottle callbacks can
				// read it. The dialog stays up until the bottle request ends.
				MessageSender btSender = new MessageSender(
						new MessageSendListener() {
							@Override
							public boolean onError(final Exception e,
									MessageSender sender, ClientMessage bottleRequest) {
								// A failed bottle request still uses the lookup reply. A
								// translateToGPS reply opens FunctionJumper with its alias,
								// station name and GPS; any other reply shows a toast with the
								// code.
								e.printStackTrace();
								post(new Runnable() {
									@Override
									public void run() {
										dialog.dismiss();
										if (message instanceof translateToGPS) {
											FunctionJumper jumper = new FunctionJumper(
													context);
											jumper.setKeyword(((translateToGPS) message)
													.getAlia());
											jumper.setStationName(((translateToGPS) message)
													.getStation());
											jumper.setGps(((translateToGPS) message)
													.getGPS());
											jumper.go();
										} else
											Toast.makeText(
													context,
													code + "\r\n" + "没有相关的信息",
													Toast.LENGTH_SHORT).show();
									}
								});
								return true;
							}

							@Override
							public void onMessageRecieved(
									final ServerMessage response,
									MessageSender responseSender, ClientMessage bottleRequest) {
								post(new Runnable() {
									@Override
									public void run() {
										dialog.dismiss();
										// A successful reply is taken as a Bottle, whose
										// BottleInfo supplies the script, the script id and the
										// caller id.
										Bottle.BottleInfo info = ((Bottle) response)
												.getBottleInfo();
										ScriptEngine engine = new ScriptEngine(
												context, info.getScriptID(),
												info.getCallerID());
										engine.run(info.getScript());
									}
								});

							}
						});
				btSender.send(new BottleRequest(((translateToGPS) message).getGPS(), User
						.getStoredUser(context).getUid()));
			}
		}).send(new translateToGPSRequest(CodeDetector.getCode(code)));
	}

	/**
	 * Each call builds a new Handler on the context's main looper, so the runnable runs on the UI
	 * thread whichever thread calls post.
	 */
	protected void post(Runnable runnable) {
		Handler handler = new Handler(context.getMainLooper());
		handler.post(runnable);
	}
}
