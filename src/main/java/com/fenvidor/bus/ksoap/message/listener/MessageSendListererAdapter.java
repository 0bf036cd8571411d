/*
 * Gives listeners a default onError that logs, prints the exception text or "networkerror" to
 * standard error, and reports the error as handled; subclasses still supply onMessageRecieved.
 */
package com.fenvidor.bus.ksoap.message.listener;

import android.util.Log;

import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.sender.MessageSender;

public abstract class MessageSendListererAdapter implements MessageSendListener
{

	public boolean onError(Exception exception, MessageSender sender, ClientMessage message) {
		Log.v("MessageSendListenerAdapter", "--MessageSender--handleError()");
		Log.v("MessageSendListenerAdapter", "--MessageSender--handleError()--errorBySystem");
		
		String errorString = null;
		// A null exception, a null message or an empty message all fall back to "networkerror";
		// for example, new Exception("") prints networkerror.
		if( exception != null && exception.getMessage() != null && exception.getMessage().length() != 0) {
			errorString = exception.getMessage();
		}
		else {
			errorString = "networkerror";
		}
		
		System.err.println(errorString);
		
		return true;
	}
}
