/*
 * Builds the CheckBottle call on the fixed endpoint, sending code under the key GPSNum together
 * with username.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.Bottle;
import com.fenvidor.bus.ksoap.message.FixAddrClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 瓶身防伪请求
 * 
 *
 */
public class BottleRequest extends FixAddrClientMessage {
	private static final Class<Bottle> ENTITY_CLASS = Bottle.class;
	private static final String METHOD_NAME = "CheckBottle";

	public BottleRequest(String code, String username) {
		// Both values use the String overload of addContent, so a null one is only reported and
		// then omitted.
		addContent("GPSNum", code);
		addContent("username", username);
	}

	@Override
	public Class<? extends ServerMessage> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}

}
