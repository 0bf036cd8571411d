/*
 * Builds the parameterless getDateTime call, whose reply maps to DateTime; nothing is added to the
 * table and no connection is set here.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.DateTime;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 服务器日期请求
 * 
 *
 */
public class DateTimeRequest extends ClientMessage {
	private static final Class<DateTime> ENTITY_CLASS=DateTime.class;
	private static final String METHOD_NAME="getDateTime";
	
	@Override
	public Class<? extends ServerMessage> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}
}
