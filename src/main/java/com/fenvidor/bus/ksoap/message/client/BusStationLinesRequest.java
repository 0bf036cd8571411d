/*
 * Builds the paged getBusStationLines call for one station. All three arguments are strings stored
 * as given, and a null one is left out after a warning. getEntityClass narrows its return type to
 * BusStationLines.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.BusStationLines;
import com.fenvidor.bus.ksoap.message.ClientMessage;

/**
 * 公交站点线路请求
 * 
 *
 */
public class BusStationLinesRequest extends ClientMessage{
	private static final Class<BusStationLines> ENTITY_CLASS=BusStationLines.class;
	private  static final String METHOD_NAME="getBusStationLines";
	
	public BusStationLinesRequest(String busStation,String pageIndex,String pageSize){
		addContent("busStation",busStation);
		addContent("pageIndex",pageIndex);
		addContent("pageSize",pageSize);
	}
	
	@Override
	public Class<BusStationLines> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}
}
