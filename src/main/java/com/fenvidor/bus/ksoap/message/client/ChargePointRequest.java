/*
 * Builds the getChargePoint call filtered by one area string, sent under the key area. A null area
 * is reported and omitted, not rejected.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.ChargePoint;
import com.fenvidor.bus.ksoap.message.ClientMessage;

/**
 * 充值营业点
 * 
 *
 */
public class ChargePointRequest extends ClientMessage{
	private static final Class<ChargePoint> ENTITY_CLASS=ChargePoint.class;
	private static final String METHOD_NAME="getChargePoint";
	
	
	public  ChargePointRequest(String area){
		addContent("area", area);
	}
	
	@Override
	public Class<ChargePoint> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}
}
