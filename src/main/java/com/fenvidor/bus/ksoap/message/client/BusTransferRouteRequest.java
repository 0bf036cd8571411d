/*
 * Builds the getBusTransferRoute call from a start string and a destination string. ENTITY_CLASS
 * is public, so other code can name the reply type without an instance.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.BusTransferRoute;
import com.fenvidor.bus.ksoap.message.ClientMessage;

/**
 * 公交换乘路线
 * 
 *
 */
public class BusTransferRouteRequest extends ClientMessage{
	public static final Class<BusTransferRoute> ENTITY_CLASS=BusTransferRoute.class;
	private static final String METHOD_NAME="getBusTransferRoute";
	
	public BusTransferRouteRequest(String starting,String destination){
		// A null start or destination does not throw; it is reported and omitted.
		addContent("starting",starting);
		addContent("destination",destination);
	}
	
	@Override
	public Class<BusTransferRoute> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}
}
