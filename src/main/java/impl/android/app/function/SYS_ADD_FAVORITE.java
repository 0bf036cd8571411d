/*
 * Adds an item to the stored user's favorites through two chained server requests. A
 * DateTimeRequest fetches the server time, which salts an MD5 of the stored password, and an
 * AddFavoriteRequest then sends the name, hash and item ID. The chain starts inside the runnable
 * given to postLock. Each listener writes the shared result field and calls unlock when it
 * finishes, and run returns whatever that field holds.
 */
package impl.android.app.function;

import android.util.Log;

import com.fenvidor.bus.ksoap.entity.DateTime;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.client.AddFavoriteRequest;
import com.fenvidor.bus.ksoap.message.client.DateTimeRequest;
import com.fenvidor.bus.ksoap.message.listener.MessageSendListener;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;
import com.fenvidor.bus.user.MD5;
import com.fenvidor.bus.user.User;

import impl.android.AndroidBaseUIFunctionHandler;

import script.functions.sysfunctions.SysFunctionResult;

public class SYS_ADD_FAVORITE extends AndroidBaseUIFunctionHandler {

	private enum Args {
		ID
	}
	
	public SYS_ADD_FAVORITE() {
		super("sys_add_favorite", Args.values().length);
	}

	/**
	 * Reads the stored user once and asks for the server time. On reply, the credentials go to
	 * add; on error, an error result is set, unlock is called and add is never reached.
	 */
	private void addToFavorite(final String id) {
		final User user = User.getStoredUser(getContext());
		MessageSender sender = new MessageSender(new MessageSendListener() {
			
			@Override
			public boolean onError(Exception e, MessageSender sender, ClientMessage request) {
				Log.e("SYS_ADD_FAVORITE", e.getMessage());
				result = getErrorResult(e.getMessage());
				unlock();
				return true;
			}
			
			@Override
			public void onMessageRecieved(ServerMessage msg,
					MessageSender sender, ClientMessage clientRequest) {
				DateTime date = (DateTime) msg;
				String userName = user.getUserName();
				// The hash input is the stored password followed by the server's calendar time:
				// password "abc" with time "T" hashes the string "abcT".
				String password = MD5.MD5Encode(user.getUserPass() + date.getCalTime());
				// A user with a null or empty name sends its uid and an empty password.
				if(userName == null || userName.length() == 0) {
					userName = user.getUid();
					password = "";
				}
				add(userName, password, id);
			}
		});
		sender.send(new DateTimeRequest());
	}
	
	/**
	 * Any reply counts as success and sets "1", and any send error sets "0", so the script
	 * receives a plain flag rather than an error result.
	 */
	private void add(String uid, String pass, String id) {
		MessageSender sender = new MessageSender(new MessageSendListener() {
			
			@Override
			public boolean onError(Exception e, MessageSender sender, ClientMessage request) {
				Log.e("SYS_ADD_FAVORITE", e.getMessage());
				result = getSingleResult("0");
				unlock();
				return false;
			}
			
			@Override
			public void onMessageRecieved(ServerMessage msg,
					MessageSender sender, ClientMessage clientRequest) {
				result = getSingleResult("1");
				unlock();
			}
		});
		sender.send(new AddFavoriteRequest(uid, pass, id, null));
	}
	
	private SysFunctionResult result;
	
	@Override
	public SysFunctionResult run(Paramers args) {
		final String id = args.getString(Args.ID);
		// A null or empty ID is rejected before any request is sent.
		if(id == null || id.length() == 0) {
			return getErrorResult(this.getClass().getSimpleName(), "favorite id is null or empty.");
		}
		
		postLock(new Runnable() {
			
			@Override
			public void run() {
				addToFavorite(id);
			}
		});
		return result;
	}

}
