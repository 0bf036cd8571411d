/*
 * Builds the getBusLocation call from a line number, a vehicle number and the last station.
 * getEntityClass narrows its return type to BusLocation, so callers get the concrete class without
 * a cast.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.BusLocation;
import com.fenvidor.bus.ksoap.message.ClientMessage;

/**
 * 公交车位置信息
 * 
 *
 */
public class BusLocationRequest extends ClientMessage{
	private final static Class<BusLocation> ENTITY_CLASS = BusLocation.class;
	private final static String METHOD_NAME="getBusLocation";
	
	public BusLocationRequest(String lineNumber, String locationNumber,String lastStation) {
		addContent("lineNumber", lineNumber);
		// The locationNumber argument is sent under the key GPSNumber.
		addContent("GPSNumber", locationNumber);
		addContent("lastStation", lastStation);
	}

	@Override
	public Class<BusLocation> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}
}
