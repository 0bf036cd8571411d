/*
 * Builds the deprecated getRerouteInfo call with a single count, stored as decimal text.
 * getEntityClass narrows its return type to RerouteInfo.
 */
package com.fenvidor.bus.ksoap.message.client;

import com.fenvidor.bus.ksoap.entity.RerouteInfo;
import com.fenvidor.bus.ksoap.message.ClientMessage;

/**
 * 公交调线信息请求
 * 
 *
 */
@Deprecated 
public class RerouteInfoRequest extends ClientMessage{
	private static final Class<RerouteInfo> ENTITY_CLASS=RerouteInfo.class;
	private static final String METHOD_NAME="getRerouteInfo";
	
	public RerouteInfoRequest(int count){
		addContent("count",count);
	}
	
	@Override
	public Class<RerouteInfo> getEntityClass() {
		return ENTITY_CLASS;
	}

	@Override
	public String getMethodName() {
		return METHOD_NAME;
	}
}
