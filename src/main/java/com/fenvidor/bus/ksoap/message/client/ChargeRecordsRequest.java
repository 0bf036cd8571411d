/*
 * Builds the getChargeRecords call for one card. The card id goes under the key cardID, and the
 * count goes through the int overload, so 10 is stored as "10".
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.ChargeRecords;
import com.fenvidor.bus.ksoap.message.ClientMessage;

/**
 * 充值记录请求
 * 
 *
 */
public class ChargeRecordsRequest extends ClientMessage{
	private static final Class<ChargeRecords> ENTITY_CLASS=ChargeRecords.class;
	private static final String METHOD_NAME="getChargeRecords";
	
	public  ChargeRecordsRequest(String cardId,int num){
		addContent("cardID", cardId);
		addContent("count", num);
	}
	
	@Override
	public Class<ChargeRecords> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}
}
