/*
 * Calls the service method getBusLineRoute with one lineNumber parameter, and the reply is parsed
 * into BusLineRoute.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.BusLineRoute;
import com.fenvidor.bus.ksoap.message.ClientMessage;

/**
 * 公交线路经过的站点
 * 
 */
public class BusLineRouteRequest extends ClientMessage {
	private final static Class<BusLineRoute> ENTITY_CLASS = BusLineRoute.class;
	private final static String METHOD_NAME = "getBusLineRoute";

	public BusLineRouteRequest(String lineNumber) {
		addContent("lineNumber", lineNumber);
	}

	@Override
	public Class<BusLineRoute> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}
}
