/*
 * Reads callerID, script and scriptID from the first child of content on each call; processContent
 * does nothing.
 */
package com.fenvidor.bus.ksoap.entity;

import com.fenvidor.bus.ksoap.message.server.ServerMessage;

import org.ksoap2.serialization.SoapObject;

/**
 * 获取脚本。
 */
public class Script extends ServerMessage {
	@Override
	public void processContent() {
	}

	public String getCallerID() {
		// Nothing here catches failures of the cast or the lookups, so they reach the caller.
		return ((SoapObject) content.getProperty(0)).getProperty("callerID").toString();
	}

	public String getScript() {
		return ((SoapObject) content.getProperty(0)).getProperty("script").toString();
	}

	public String getScriptID() {
		return ((SoapObject) content.getProperty(0)).getProperty("scriptID").toString();
	}
}
