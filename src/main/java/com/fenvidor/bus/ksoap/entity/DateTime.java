/*
 * Reads the server's system time from the first child of content on each call, while
 * processContent only logs the body.
 */
package com.fenvidor.bus.ksoap.entity;

import android.util.Log;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import org.ksoap2.serialization.SoapObject;

/**
 * 系统时间。
 */
public class DateTime extends ServerMessage {
	private static final String TAG = "DateTime";

	public long getCalTime() {
		// Divides by the 86,400,000 milliseconds in a day and drops the remainder, so 172,800,000
		// gives 2; a failed read in getTimestamp gives 0 here too.
		long time = this.getTimestamp() / 24 / 60 / 60 / 1000;
		Log.v(TAG, "时间:" + time);
		return time;
	}

	public long getTimestamp() {
		long value = 0;
		try {
			SoapObject rawTime = (SoapObject) content.getProperty(0);
			value = Long.parseLong(rawTime.getProperty("systemTime").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public void processContent() {
		Log.i(TAG, content.toString());
	}
}
