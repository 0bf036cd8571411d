/*
 * Builds the parameterless getBikeOfficeSite call without setting a connection here; the reply
 * maps to BikeOfficeSite.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.BikeOfficeSite;
import com.fenvidor.bus.ksoap.message.ClientMessage;
import com.fenvidor.bus.ksoap.message.server.ServerMessage;

/**
 * 公共自行车网点信息请求
 * 
 *
 */
public class BikeOfficeSiteRequest extends ClientMessage{
	private static final Class<BikeOfficeSite> ENTITY_CLASS=BikeOfficeSite.class;
	private  static final String METHOD_NAME="getBikeOfficeSite";
	@Override
	public Class<? extends ServerMessage> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}

}
