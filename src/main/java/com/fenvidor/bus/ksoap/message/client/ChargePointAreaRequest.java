/*
 * Builds the parameterless getChargePointArea call. With an empty table, the request is identified
 * only by its method name, and the reply maps to ChargePointArea.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.ChargePointArea;
import com.fenvidor.bus.ksoap.message.ClientMessage;

/**
 * 充值营业点区域请求
 * 
 *
 */
public class ChargePointAreaRequest extends ClientMessage{
	private static final Class<ChargePointArea> ENTITY_CLASS=ChargePointArea.class;
	private static final String METHOD_NAME="getChargePointArea";
	
	
	@Override
	public Class<ChargePointArea> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}
}
