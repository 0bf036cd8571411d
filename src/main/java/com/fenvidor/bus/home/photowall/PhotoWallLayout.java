/*
 * Shows a centred progress spinner and asks the server for picture-wall data sized to the main
 * window as soon as the view is built. The reply comes back through a MessageSendListener. When it
 * carries at least one picture set, MyPost is handed a Runnable that swaps the spinner for a
 * PhotoWall bound to the first set.
 */
package com.fenvidor.bus.home.photowall;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenvidor.bus.activities.MainActivity;
import com.fenvidor.bus.ksoap.entity.PicWall;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.PicWallRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.user.User;
import com.fenvidor.bus.utils.MyPost;

public class PhotoWallLayout extends FrameLayout {
	public PhotoWallLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadImages();

	}

	public void loadImages() {

		// A centred spinner fills the view until a reply with pictures arrives; on error or a null
		// or empty array it stays.
		RelativeLayout body = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams sub = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		sub.addRule(RelativeLayout.CENTER_IN_PARENT);
		body.addView(new ProgressBar(getContext()), sub);
		addView(body);
		// The error callback only logs and prints the stack trace, so the spinner is left in
		// place.
		MessageSender ms = new MessageSender(new MessageSendListener() {

			@Override
			public boolean onError(Exception exception, MessageSender sender,
					ClientMessage send) {
				Log.e("获取图墙", "获取图墙出错");
				exception.printStackTrace();
				return true;
			}

			@Override
			public void onMessageRecieved(ServerMessage message,
					MessageSender sender, ClientMessage send) {
				final PicWall pic = (PicWall) message;
				final PicWall.SinglePicWall[] pics = pic.getPicWalls();
				// Only pics[0] is bound to the adapter; any further picture sets in the reply are
				// not shown.
				if (pics != null && pics.length > 0) {
					MyPost.post(new Runnable() {

						@Override
						public void run() {
							

							// Removing every child drops the spinner container, so the PhotoWall
							// becomes the only child.
							removeAllViews();
							PhotoWall pw = new PhotoWall(getContext());
							PhotoWallAdapter pa = new PhotoWallAdapter(
									getContext(), pics[0]);
							pw.setAdapter(pa);
							addView(pw);
						}
					});
				}

			}
		});
		// The request carries the stored user's uid and the window width and height kept in
		// MainActivity's static fields.
		ms.send(new PicWallRequest(User.getStoredUser(getContext()).getUid(),MainActivity.windowWidth,MainActivity.windowHeigth) );

	}
}
