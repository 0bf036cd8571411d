/*
 * Checked exception for message errors, with an optional detail text.
 */
package com.fenvidor.bus.ksoap.message;

public class MessageException extends Exception {
	private static final long serialVersionUID = 1L;

	public MessageException() {
		super();
	}

	public MessageException(String detailMessage) {
		super(detailMessage);
	}

}
